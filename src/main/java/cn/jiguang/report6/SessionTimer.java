/*
 * Keeps the difference between a server clock and the device clock and uses it to turn local time
 * into server-adjusted seconds. saveServerTime records a server time together with the local time
 * it was seen at, both in the volatile static fields and in preferences. getTimeOffset uses the
 * fields when both are set and otherwise reloads them from preferences, so the offset survives a
 * restart. isRegistered separately checks that two stored items are present.
 */
package cn.jiguang.report6;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.log2.Logger;

import app.codec.StringDecoder;

public class SessionTimer {
    public static volatile Long serverTime;
    public static volatile Long localTime;

    // Converts a local timestamp in milliseconds to server-adjusted seconds
    public static long toServerSeconds(Context context, long time) {
        // With an offset of 500 ms, a local time of 2,000,000 ms becomes 2,000,500 and then 2,000
        // seconds, because the division truncates.
        long serverTime = time + getTimeOffset(context);
        return serverTime / 1000L;
    }

    public static boolean isRegistered(Context context) {
        if ((Long)PrefsUtil.getValue(context, ConfigItem.longZeroEnabledAlt()) <= 0L) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        } else if (TextUtils.isEmpty((String)PrefsUtil.getValue(context, ConfigItem.stringEnabledAlt()))) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        } else {
            return true;
        }
    }

    public static long getServerSeconds(Context context) {
        long localTime = System.currentTimeMillis();
        return toServerSeconds(context, localTime);
    }

    public static void saveServerTime(Context context, long serverTime) {
        // Non-positive server times are ignored, leaving any earlier offset in place.
        if (serverTime > 0L) {
            long localTime = System.currentTimeMillis();
            SessionTimer.serverTime = serverTime;
            SessionTimer.localTime = localTime;
            PrefsUtil.save(context, new ConfigItem[]{ConfigItem.longMinusOneOther().setValue(serverTime), ConfigItem.longMinusOneAlt().setValue(localTime)});
        }
    }

    // Difference between server and local clock, loaded from preferences when not cached
    public static long getTimeOffset(Context context) {
        if (serverTime != null && localTime != null) {
            return serverTime.longValue() - localTime.longValue();
        } else {
            long localTime = (Long)PrefsUtil.getValue(context, ConfigItem.longMinusOneAlt());
            long serverTime = (Long)PrefsUtil.getValue(context, ConfigItem.longMinusOneOther());
            // A zero in either stored value yields no offset and caches nothing, so later calls
            // read preferences again.
            if (localTime != 0L && serverTime != 0L) {
                SessionTimer.serverTime = serverTime;
                SessionTimer.localTime = localTime;
                return serverTime - localTime;
            } else {
                return 0L;
            }
        }
    }
}
