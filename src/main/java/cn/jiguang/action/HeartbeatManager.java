/*
 * Drives a periodic heartbeat through MessageScheduler, with an AlarmManager alarm alongside it.
 * start stores the context and schedules wakeListener; each callback runs runTasks, which re-arms
 * or cancels the alarm and then dispatches several actions. onAlarm uses lastActiveTime to decide
 * whether the scheduled heartbeat has stalled and must be restarted at once. resume records
 * activity, drops the alarm and reschedules the heartbeat.
 */
package cn.jiguang.action;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import app.codec.StringDecoder;
import cn.jiguang.config2.CommandSender;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.log2.Logger;
import cn.jiguang.scheduler.ActionCallback;
import cn.jiguang.scheduler.MessageScheduler;
import cn.jiguang.startup.SdkBootstrap;

public class HeartbeatManager {
    /**
     * The field is volatile so that the double-checked locking in getInstance never publishes a
     * partly built instance.
     */
    public static volatile HeartbeatManager instance;
    public static final Object lock = new Object();

    /**
     * This is elapsedRealtime in milliseconds, set by applyAlarmMode and resume, and it stays 0
     * until one of them runs, which keeps onAlarm from ever seeing an expiry.
     */
    public long lastActiveTime;
    /**
     * The context is assigned only in start, and resume and wakeListener rely on an earlier call
     * to start having set it.
     */
    public Context context;

    public static HeartbeatManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }

    /**
     * These static helpers let the anonymous wakeListener reach the instance's context and private
     * runTasks.
     */
    public static Context getContext(HeartbeatManager manager) {
        return manager.context;
    }

    public static void restartWith(HeartbeatManager manager, Context ctx) {
        manager.runTasks(ctx);
    }

    public void start(Context ctx) {
        this.context = ctx;
        // The interval is in seconds, so 270 becomes a delay of 270000 ms.
        int delayMs = SessionManager.getInstance().getHeartbeatInterval() * 1000;
        MessageScheduler.getInstance().schedule(8000, delayMs, wakeListener);
    }

    private void applyAlarmMode(Context ctx) {
        lastActiveTime = SystemClock.elapsedRealtime();
        // When the stored flag is true the alarm is cancelled, and otherwise it is scheduled
        // again.
        if (PrefsUtil.getValue(ctx, ConfigItem.boolFalseKeyed()).booleanValue()) {
            AlarmScheduler.cancelAlarm(ctx);
        } else {
            AlarmScheduler.scheduleAlarm(ctx);
        }
    }

    public ActionCallback wakeListener = new ActionCallback() {
        @Override
        public void onMessage(Message msg) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + SessionManager.getInstance().getNextInterval() * 1000);
            // Each callback runs the whole task sequence with the context stored by start.
            restartWith(HeartbeatManager.this, getContext(HeartbeatManager.this));
        }
    };

    private void runTasks(Context ctx) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The alarm decision comes first, so lastActiveTime is refreshed before any of the
        // dispatch calls run.
        applyAlarmMode(ctx);
        SdkBootstrap.dispatchTimedFlag(ctx, false, 0L);
        ActionDispatcher.getInstance().dispatchEvent(ctx, 19, 0,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        SafeInvoker.invokeSafely(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        CommandSender.sendStop(ctx);
    }

    public void onAlarm(Context ctx, boolean restart) {
        Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // expired when no activity was seen for a full heartbeat interval plus 5 seconds
        boolean timeExpired = lastActiveTime > 0L && SystemClock.elapsedRealtime()
                > lastActiveTime + (SessionManager.getInstance().getHeartbeatInterval() + 5) * 1000;
        // For example, with an interval of 270 s and lastActiveTime at 1000000, the limit is
        // 1275000, so an alarm at 1280000 restarts the heartbeat and runs the tasks at once.
        if (timeExpired) {
            Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            start(ctx);
            runTasks(ctx);
            return;
        }
        // With restart set and no expiry, the schedule and alarm are renewed but no tasks run.
        if (restart) {
            start(ctx);
            applyAlarmMode(ctx);
        } else {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Unlike start, this does not update context, so it uses the one stored earlier.
     */
    public void resume() {
        lastActiveTime = SystemClock.elapsedRealtime();
        AlarmScheduler.cancelAlarm(context);
        int delayMs = SessionManager.getInstance().getHeartbeatInterval() * 1000;
        MessageScheduler.getInstance().schedule(8000, delayMs, wakeListener);
    }
}
