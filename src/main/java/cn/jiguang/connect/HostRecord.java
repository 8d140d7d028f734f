/*
 * Records one endpoint's connection history as an attempt count, timestamp, duration and error
 * code, and converts it to and from JSON. fromJson requires host and port and defaults the other
 * four fields to zero, while toJson writes all six; equality and hashing cover every field.
 */
package cn.jiguang.connect;

import android.text.TextUtils;

import app.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HostRecord {
    public final HostAddress address;
    public int attempts;
    public long timestamp;
    public long duration;
    public int errorCode;

    /**
     * The counters start at zero and the address stays fixed for the record's lifetime.
     */
    public HostRecord(HostAddress address) {
        this.address = address;
    }

    /**
     * A JSONException can only come from the constructor or the required host and port reads, both
     * before record is assigned, so the catch returns null; empty input also gives null.
     */
    public static HostRecord fromJson(String input) {
        HostRecord record = null;
        if (!TextUtils.isEmpty(input)) {
            try {
                JSONObject json = new JSONObject(input);
                String host = json.getString(StringDecoder.decode(new byte[0], new byte[0]));
                int port = json.getInt(StringDecoder.decode(new byte[0], new byte[0]));
                HostAddress addr = new HostAddress(host, port);
                record = new HostRecord(addr);
                record.attempts = json.optInt(StringDecoder.decode(new byte[0], new byte[0]));
                record.timestamp = json.optLong(StringDecoder.decode(new byte[0], new byte[0]));
                record.duration = json.optLong(StringDecoder.decode(new byte[0], new byte[0]));
                record.errorCode = json.optInt(StringDecoder.decode(new byte[0], new byte[0]));
                return record;
            } catch (JSONException e) {
                return record;
            }
        }

        return null;
    }

    /**
     * Returns null rather than throwing if any put fails.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[0], new byte[0]), this.address.host);
            json.put(StringDecoder.decode(new byte[0], new byte[0]), this.address.port);
            json.put(StringDecoder.decode(new byte[0], new byte[0]), this.attempts);
            json.put(StringDecoder.decode(new byte[0], new byte[0]), this.timestamp);
            json.put(StringDecoder.decode(new byte[0], new byte[0]), this.duration);
            json.put(StringDecoder.decode(new byte[0], new byte[0]), this.errorCode);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Uses instanceof, so an instance of a subclass can equal a HostRecord, unlike
     * HostAddress.equals, which needs the exact class.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HostRecord)) {
            return false;
        } else {
            HostRecord otherRecord = (HostRecord) other;
            if (this.attempts != otherRecord.attempts) {
                return false;
            } else if (this.timestamp != otherRecord.timestamp) {
                return false;
            } else if (this.duration != otherRecord.duration) {
                return false;
            } else if (this.errorCode != otherRecord.errorCode) {
                return false;
            } else {
                return this.address != null ? this.address.equals(otherRecord.address) : otherRecord.address == null;
            }
        }
    }

    /**
     * Longs are folded by XORing their high and low 32 bits: a timestamp of 0x100000001 gives
     * 0x100000000, which casts to int 0.
     */
    public int hashCode() {
        int result = this.address != null ? this.address.hashCode() : 0;
        int hash1 = (result * 31 + this.attempts) * 31;
        long timestampFingerprint = this.timestamp;
        int hash2 = ((hash1 + ((int) (timestampFingerprint ^ (timestampFingerprint >>> 32)))) * 31) + ((int) (this.duration ^ (this.duration >>> 32)));
        return (hash2 * 31) + this.errorCode;
    }

    /**
     * Concatenates labelled fields and closes with a brace; the address part comes from
     * HostAddress.toString.
     */
    public String toString() {
        return StringDecoder.decode(new byte[0], new byte[0]) + this.address + StringDecoder.decode(new byte[0], new byte[0]) + this.attempts + StringDecoder.decode(new byte[0], new byte[0]) + this.timestamp + StringDecoder.decode(new byte[0], new byte[0]) + this.duration + StringDecoder.decode(new byte[0], new byte[0]) + this.errorCode + "}";
    }
}
