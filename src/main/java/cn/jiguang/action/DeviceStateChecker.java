/*
 * Detects changes in two stored device values and reports when they change. refreshIdentity
 * compares a cached value with the channel from ReportHelper, stores the new one and reports a
 * start event when they differ. syncDeviceState compares the stored key with a fixed decoded key,
 * may request a flush on a prefix transition, and persists the key whenever it changed.
 */
package cn.jiguang.action;

import android.content.Context;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.log2.Logger;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.report6.ReportHelper;
import cn.jiguang.util2.StringUtils;

public class DeviceStateChecker {

    public static boolean refreshIdentity(Context ctx) {
        String cached = PrefsUtil.getValue(ctx, ConfigItem.groupStringEmpty());
        String current = ReportHelper.getChannel(ctx);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + current
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + cached);
        // The value is treated as changed when the cached value is blank, equals one particular
        // literal, or differs from the current value ignoring case, so a change of case alone is
        // not a change.
        if (StringUtils.isBlank(cached) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(cached)
                || !cached.equalsIgnoreCase(current)) {
            PrefsUtil.save(ctx, new ConfigItem[]{ConfigItem.groupStringEmpty().setValue(current)});
            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            EventReporter.reportStart(ctx);
            // True is returned only after the new value is saved and the start event is reported.
            return true;
        }
        return false;
    }

    public static void syncDeviceState(Context ctx) {
        String previousKey = PrefsUtil.getValue(ctx, ConfigItem.stringEnabledDefault());
        // The current key is a constant, not a stored value, so after the first save only a change
        // in the stored value can trigger the later branches.
        String currentKey = StringDecoder.decode(new byte[]{}, new byte[]{});

        // A flush is reported only when the stored key is absent or has the first prefix and the
        // current key has the second prefix.
        if ((TextUtils.isEmpty(previousKey) || previousKey.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
                && currentKey.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            EventReporter.reportFlush(ctx);
        }

        // The value is saved only when absent or different, which avoids rewriting an unchanged
        // value.
        if (TextUtils.isEmpty(previousKey) || !currentKey.equals(previousKey)) {
            PrefsUtil.save(ctx, new ConfigItem[]{ConfigItem.stringEnabledDefault().setValue(currentKey)});
        }
    }
}
