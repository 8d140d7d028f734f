/*
 * Mutable result holder for a verification attempt: a numeric code, a type, a message, a retry
 * count, two status flags and a map of extras.
 */
package cn.jiguang.verifysdk.util;

import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

public class ResultBean {

    /**
     * Stays -1 until setCode is called.
     */
    public int code = -1;
    public String type;
    public String message;
    public int retryCount;
    public boolean connected;
    public boolean verified;
    public Map<String, Object> extras;

    public ResultBean() {
        this.extras = new HashMap<>();
    }

    public ResultBean(String verifyType) {
        this.type = verifyType;
        this.retryCount = 0;
        this.connected = false;
        this.verified = false;
        this.extras = new HashMap<>();
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Skips silently if extras was set to null through the public field; both constructors create
     * the map.
     */
    public void putExtra(String key, String value) {
        if (this.extras != null) {
            this.extras.put(key, value);
        }
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        // Only message and code appear in the text.
        return StringDecoder.decode(new byte[] {}, new byte[] {}) + message + "'" + StringDecoder.decode(new byte[] {}, new byte[] {}) + code + "}";
    }
}
