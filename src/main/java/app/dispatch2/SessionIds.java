/*
 * Provides the network type from NetworkUtil and a session ID hashed from a fixed decoded string
 * plus the current time.
 */
package app.dispatch2;

import android.content.Context;

import app.codec.StringDecoder;
import app.device.HashUtils;
import app.network.NetworkUtil;

public class SessionIds {

    public static int getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    public static String generateSessionId(final Context context) {
        // The context is unused; two calls in the same millisecond produce the same ID.
        return HashUtils.hashString(StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis());
    }
}
