/*
 * Thin static facade that turns SDK calls into JCoreManager.onEvent invocations, each tagged with
 * a decoded target string and an integer action code, passing the payload as trailing arguments or
 * in a Bundle. applySettings is the only method that changes local state: it reads enabled and
 * mode from a settings Bundle and may reset the heartbeat and notify FeatureManager. The two query
 * methods map onEvent's Object result to a typed value with a fallback.
 */
package cn.jiguang.report4;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.action.SafeInvoker;
import cn.jiguang.action.SessionManager;
import cn.jiguang.feature.FeatureManager;
import cn.jiguang.log2.Logger;

import java.util.Map;

import app.codec.StringDecoder;

public class EventReporter {
    /**
     * Written only by applySettings.
     */
    public static boolean enabled = false;
    /**
     * Set by applySettings; -1 from the bundle is replaced by 1 or 0 following enabled.
     */
    public static int mode = 0;

    public static void reportStart(Context context) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 38, null, null);
    }

    public static void reportValue(Context context, int valueData) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 57, null, null, Integer.valueOf(valueData));
    }

    public static void reportDuration(Context context, long durationMilli) {
        // Zero and negative durations are dropped without sending anything.
        if (durationMilli > 0L) {
            JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 37, null, null, Long.valueOf(durationMilli));
        }
    }

    public static void reportEvent(Context context, long id, String key, String event) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 35, null, null, Long.valueOf(id), key, event);
    }

    public static void applySettings(Context context, Bundle bundle) {
        if (bundle != null) {
            // Bundle.getBoolean and getInt return false and 0 for missing keys, so an absent mode
            // key leaves mode at 0 rather than triggering the -1 rule.
            enabled = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            mode = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // For example, enabled true with mode -1 becomes mode 1, and enabled false becomes 0;
            // enabled must be read first for this to work.
            if (mode == -1) {
                mode = enabled ? 1 : 0;
            }
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled + StringDecoder.decode(new byte[]{}, new byte[]{}) + mode);
            if (enabled) {
                // The heartbeat is reset only when enabling and the current interval is at least
                // 0x78 (120).
                if (SessionManager.getInstance().getHeartbeatInterval() >= 0x78) {
                    SessionManager.getInstance().resetHeartbeat();
                }
                FeatureManager.getInstance().onEnabled(context);
            }
            // Runs whether or not enabled is set, and always receives the original bundle.
            SafeInvoker.invokeSafely(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
        }
    }

    public static void reportObject(Context context, Object messageData) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 39, null, null, messageData);
    }

    public static void reportMessage(Context context, String message) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 36, null, null, message);
    }

    public static void reportData(Context context, String label, int valueType, int severity, long timestamp, long durationMilli, byte[] content) {
        // Always sends with the flag set, so this path uses action code 17.
        reportDataWithFlag(context, label, valueType, severity, timestamp, durationMilli, content, true);
    }

    public static void reportDataWithFlag(Context context, String label, int valueType, int severity, long timestamp, long durationMilli, byte[] content, boolean enqueue) {
        Bundle bundle = new Bundle();

        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), valueType);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), severity);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), durationMilli);
        bundle.putByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
        // true selects code 17 and false selects 16; the five bundle values are identical in both
        // cases.
        int eventCode = enqueue ? 17 : 16;

        // Here the caller's label is the target, unlike most methods, which use a decoded
        // constant.
        JCoreManager.onEvent(context, label, eventCode, null, bundle);
    }

    public static void reportTimed(Context context, String key, long timestamp) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 44, null, null, key, timestamp);
    }

    public static void postRunnable(Runnable task, int... slots) {
        // The slots varargs are ignored; context and target are null, and only the action code (75
        // here, 77 and 76 in the sibling methods) differs.
        JCoreManager.onEvent(null, null, 75, null, null, task);
    }

    public static void reportText(String key) {
        // The key goes in the fourth argument position, not the trailing payload.
        JCoreManager.onEvent(null, null, 13, key, null);
    }

    public static Map getStatsMap(Context context) {
        Object onEvent = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 45, null, null);
        // Any non-Map result, including null, yields null.
        if (onEvent instanceof Map) {
            return (Map) onEvent;
        }
        return null;
    }

    public static void reportCode(Context context, int id) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 51, "", null, Integer.valueOf(id));
    }

    public static void reportBundleData(Context context, String label, int valueType, int severity, long timestamp, long durationMilli, byte[] content) {
        Bundle bundle = new Bundle();

        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), valueType);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), severity);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        // One key is always set to 0, while durationMilli is stored under a separate key after the
        // content.
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

        bundle.putByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), durationMilli);
        JCoreManager.onEvent(context, label, 59, null, bundle);
    }

    public static void postRunnableNow(Runnable task, int... slots) {
        JCoreManager.onEvent(null, null, 77, null, null, task);
    }

    public static int getStatus(Context context) {
        Object onEvent = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 47, null, null);
        // A missing or non-Integer result is reported as status 1.
        return onEvent instanceof Integer ? (Integer) onEvent : 1;
    }

    public static void postRunnableLater(Runnable task, int... slots) {
        JCoreManager.onEvent(null, null, 76, null, null, task);
    }

    public static void reportFlush(Context context) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 48, null, null);
    }
}
