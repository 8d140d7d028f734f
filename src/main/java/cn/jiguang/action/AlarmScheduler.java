/*
 * Arms or cancels a wake-up broadcast to AlarmReceiver through AlarmManager. Both methods build
 * the same PendingIntent, with request code 0, the same explicit Intent and FLAG_IMMUTABLE, so
 * that cancelAlarm matches whatever scheduleAlarm set. On API 19 and above the alarm fires once
 * and is not re-armed here, so HeartbeatManager re-arms it by calling scheduleAlarm again on each
 * heartbeat cycle. Any failure from the alarm service is caught and only logged, so callers never
 * see an exception.
 */
package cn.jiguang.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.service.AlarmReceiver;

import app.codec.StringDecoder;
import cn.jiguang.log2.Logger;

public class AlarmScheduler {

    public static void cancelAlarm(Context ctx) {
        // The method only logs and returns when both the device API level and the app's target SDK
        // are 31 or higher; if either is below 31, the alarm is cancelled.
        if (Build.VERSION.SDK_INT >= 31 && ctx.getApplicationInfo().targetSdkVersion >= 31) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        try {
            // The parameters must stay identical to those in scheduleAlarm, because cancel only
            // removes a PendingIntent whose request code and Intent match.
            PendingIntent pending = PendingIntent.getBroadcast(ctx, 0,
                    new Intent(ctx, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).cancel(pending);
        } catch (Throwable t) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static void scheduleAlarm(Context ctx) {
        // This uses the same API 31 gate as cancelAlarm, so on such devices no alarm is ever set
        // or cancelled.
        if (Build.VERSION.SDK_INT >= 31 && ctx.getApplicationInfo().targetSdkVersion >= 31) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        SessionManager.getInstance().increaseHeartbeat();
        // The delay from SessionManager is in seconds and is converted to milliseconds, so 290
        // becomes 290000.
        long delayMs = SessionManager.getInstance().alarmDelay() * 1000;
        // RTC_WAKEUP takes a wall-clock time, so the delay is added to currentTimeMillis rather
        // than to elapsed realtime.
        long firstTriggerMs = System.currentTimeMillis() + delayMs;
        Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + delayMs
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            PendingIntent pending = PendingIntent.getBroadcast(ctx, 0,
                    new Intent(ctx, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (Build.VERSION.SDK_INT >= 19) {
                // A window length of 0 asks for delivery at firstTriggerMs, and the alarm does not
                // repeat.
                mgr.setWindow(AlarmManager.RTC_WAKEUP, firstTriggerMs, 0L, pending);
            } else {
                // Below API 19 the alarm repeats on its own every delayMs after the first trigger.
                mgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstTriggerMs,
                        delayMs, pending);
            }
        } catch (Throwable t) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
    }
}
