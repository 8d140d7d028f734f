/*
 * Converts lists of Record entries to and from a JSON array, with one object per record using
 * eight decoded key names. parseRecords reads each object and merges it, through insertOrMerge,
 * into the given list or a new one. Entries are therefore keyed by index, and a later object with
 * the same index overwrites an earlier one. toJson writes the same eight fields back, so the key
 * strings used in both directions must stay in step for a round trip to work.
 */
package app.analytics.events;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class RecordJsonUtil {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Mutable entry identified only by index. Two records with the same index are equal even if
     * every other field differs.
     */
    public static class Record implements Serializable {
        public int index = -1;
        public long duration;
        public long position;
        public long timestamp;
        public int status;
        public int type;
        public long length;
        public int flags;

        public boolean equals(Object target) {
            boolean matches = false;
            if (!(target instanceof Record)) {
                // A non-Record target falls back to Object's identity comparison.
                return super.equals(target);
            }
            if (((Record) target).index == this.index) {
                matches = true;
            }
            return matches;
        }

        /**
         * Copies every field, including index. A null source leaves this record unchanged.
         */
        public void copyFrom(Record from) {
            if (from != null) {
                this.index = from.index;
                this.duration = from.duration;
                this.position = from.position;
                this.timestamp = from.timestamp;
                this.status = from.status;
                this.type = from.type;
                this.length = from.length;
                this.flags = from.flags;
            }
        }

        /**
         * Builds the text by placing a decoded label before each of seven fields, starting with
         * index.
         */
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.index
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.duration
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.position
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.status
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.timestamp
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.type
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.length;
        }
    }

    /**
     * Returns null for null or empty input or for malformed JSON. Otherwise it returns the given
     * list, or a new one when records is null, with the parsed entries merged in. If a
     * caller-supplied list is used and parsing fails partway, entries merged before the failure
     * remain in it.
     */
    public static List<Record> parseRecords(List<Record> records, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray list = new JSONArray(json);
            if (records == null) {
                records = new ArrayList<>();
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject jObj = list.optJSONObject(i);
                Record headRecord = new Record();
                // A missing key reads as 0 through optInt and optLong. A record without an index
                // key therefore gets index 0, not the field's default of -1.
                headRecord.index = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                headRecord.timestamp = jObj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                headRecord.status = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                headRecord.duration = jObj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                headRecord.position = jObj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                headRecord.type = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                headRecord.length = jObj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                headRecord.flags = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Because merging is by index, an array with indices 3, 5, 3 yields two entries.
                // The second 3 overwrites the first one in place at position 0.
                insertOrMerge(records, headRecord);
            }
            return records;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(List<Record> mHistory) {
        // A null or empty list returns an empty string rather than an empty JSON array, and
        // parseRecords maps that empty string back to null.
        if (mHistory == null || mHistory.size() == 0) {
            return "";
        }
        JSONArray jArrayRecords = new JSONArray();
        for (Record record : mHistory) {
            JSONObject jObjectRecord = new JSONObject();
            try {
                jObjectRecord.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.index);
                jObjectRecord.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.duration);
                jObjectRecord.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.position);
                jObjectRecord.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.status);
                jObjectRecord.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.length);
                jObjectRecord.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.timestamp);
                jObjectRecord.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.type);
                jObjectRecord.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.flags);
                jArrayRecords.put(jObjectRecord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jArrayRecords.toString();
    }

    // Updates the entry with the same index in place, or appends the record.
    public static void insertOrMerge(List<Record> entries, Record In) {
        // Linear search using Record.equals, so each call costs O(n) and parsing n objects costs
        // O(n squared). The first matching entry wins.
        int idx = -1;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).equals(In)) {
                idx = i;
                break;
            }
        }
        if (idx == -1) {
            entries.add(In);
        } else {
            // The stored object keeps its identity and list position. The incoming object is not
            // added, so later changes to it do not affect the list.
            entries.get(idx).copyFrom(In);
        }
    }
}
