/*
 * Maps integer result codes to message strings, filled once by the static block when the class
 * initializes, and hands them out through getMessage. An unknown code is logged at debug level and
 * yields null, so callers must handle a missing message.
 */
package cn.jiguang.data;

import android.util.SparseArray;

import app.codec.StringDecoder;
import cn.jiguang.log2.Logger;
import cn.jiguang.startup.SdkBootstrap;

public class ErrorCodes {
    /**
     * Keys mix negative, small positive and five-digit codes; SparseArray holds such sparse int
     * keys without boxing them.
     */
    public static final SparseArray<String> messages = new SparseArray<>();

    public static String getMessage(int errorCode) {
        // A code mapped to a null value is treated the same as one that is absent.
        if (messages.get(errorCode) == null) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode);
            return null;
        }
        return messages.get(errorCode);
    }

    static {
        // Each code is inserted once here; putting the same key again would keep only the last
        // value.
        messages.put(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-1001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-1000, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-998, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-997, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-996, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-994, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-993, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(11, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1005, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1006, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1007, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1008, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1009, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(10000, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(102, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(108, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1012, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1000, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The 1001 message appends SdkBootstrap.receiverPermission as it stands when this class
        // initializes; a later change to that field does not alter the stored text.
        messages.put(1001, StringDecoder.decode(new byte[]{}, new byte[]{}) + SdkBootstrap.receiverPermission);
        messages.put(1002, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(10001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(10002, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(10003, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
