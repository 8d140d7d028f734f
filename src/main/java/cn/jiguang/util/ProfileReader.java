/*
 * Fetches a profile through ServiceBridge.invokeBridge with the fixed code 101 and returns the
 * result only if it is a JSONObject; any other result or a thrown error yields null.
 */
package cn.jiguang.util;

import android.content.Context;

import app.codec.StringDecoder;
import cn.jiguang.log.Logger;

import org.json.JSONObject;

public class ProfileReader {

    public static JSONObject readProfile(Context context) {
        try {
            Object obj = ServiceBridge.invokeBridge(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 101, null, null, new Object[0]);
            if (obj instanceof JSONObject) {
                return (JSONObject) obj;
            }
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
        return null;
    }
}
