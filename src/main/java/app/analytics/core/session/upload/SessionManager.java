/*
 * Tracks app sessions by listening to activity lifecycle events and passing session events to an
 * EventRecorder. init runs once: it reads the enabled flag from SessionStore, builds the recorder,
 * and then either runs startSession at once or schedules it after the configured delay.
 * startSession may stop early in debug mode, registers an ActivityLifecycleTracker, records a
 * start event and schedules a periodic sync. The tracker compares each resume with the last pause
 * to decide whether a new session began, and keeps all timing and counter state in shared static
 * fields that applyRemoteConfig can retune.
 */
package app.analytics.core.session.upload;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.util.List;

import app.session2.InitConfig;
import app.config.Settings2;
import app.analytics.core.session.common.core.SessionStore;
import app.cache3.Logger2;
import app.cache3.SystemUtils;
import app.cache3.TaskExecutor2;
import app.codec.StringDecoder;

/**
 * Manages the lifecycle of application session state.
 * It listens to activity lifecycle events to track session resumption and background states.
 */
public class SessionManager {
    /**
     * 1000 * 60 * 60 * 6 = 21,600,000 ms, or six hours. It is both the delay before the first
     * PeriodicSyncTask runs and the interval handed to that task.
     */
    private static final long SYNC_REPEAT_INTERVAL = 1000 * 60 * 60 * 6;
    public static long sessionStartTime = 0;
    /**
     * Counts new sessions detected in onActivityResumed, not every resume, because it is
     * incremented only when the gap exceeds the session interval.
     */
    public static int activityResumeCount = 0;
    /**
     * Every reportInterval-th new session records its event with the isEnabled flag, and the rest
     * record it with false. A positive settings.maxRetries replaces this value.
     */
    public static int reportInterval = 10;
    /**
     * 1000 * 60 * 5 = 300,000 ms. This is the minimum spacing between scheduled SessionCheckTask
     * runs and also their delay. A positive refreshIntervalMs replaces it.
     */
    public static long sessionContinuityWindow = 1000 * 60 * 5;
    /**
     * Default gap of 30,000 ms between pause and resume that starts a new session. It applies only
     * while minSessionMs is zero, and a positive settings.timeoutMs replaces it.
     */
    public static long foregroundThresholdMs = 30000;
    public static long lastSessionCheckTime = 0;
    public static boolean isEnabled = true;
    public static EventRecorder sessionReporter = null;
    /**
     * Set once init gets past its guard, and never cleared in this class.
     */
    public static boolean isFirst = false;
    /**
     * Written in onActivityPaused. While it is still 0, the first resume computes elapsed as the
     * full wall-clock time, which exceeds any realistic threshold, so that resume counts as a new
     * session.
     */
    public static long lastBackgroundTime = 0;
    public static Class<?> trackedActivityClass = null;
    /**
     * Created lazily on first registration and kept in this static field, so later startSession
     * calls pass the same tracker instance.
     */
    public static Application.ActivityLifecycleCallbacks activityCallbacks = null;
    /**
     * Zero means foregroundThresholdMs decides the session gap; a positive value takes its place.
     */
    public static long minSessionMs = 0;
    /**
     * Initializes the session manager and subscribes to lifecycle callbacks.
     * @param ctx The application context.
     * @param config The initial configuration.
     */
    public static void init(Context ctx, final InitConfig config) {
        // Later calls return before touching any state, so the config passed to a second init is
        // ignored.
        if (isFirst) return;

        SessionStore storeManager = SessionStore.getInstance(ctx);
        isEnabled = storeManager.active;
        // The recorder must exist before startSession runs, because startSession dereferences
        // sessionReporter.
        sessionReporter = new EventRecorder(ctx, isEnabled);
        // The guard is set before any delay is scheduled, so a second init made while the delay is
        // pending still returns early.
        isFirst = true;

        long delayMs = 0;
        if (config != null) {
            trackedActivityClass = config.getCallbackClass();
            delayMs = config.getStartTime();
        }

        // With a null config or a non-positive start time, startSession runs synchronously on the
        // caller's thread. Otherwise restart runs on TaskExecutor2 after delayMs.
        if (delayMs > 0) {
            TaskExecutor2.getInstance().schedule(new Runnable() {
                @Override
                public final void run() {
                    restart(ctx, config);
                }
            }, delayMs);
        } else {
            startSession(ctx, config);
        }
    }

    /**
     * Delegates to startSession; init uses it as the entry point for a delayed start.
     */
    public static void restart(Context context, InitConfig config) {
        startSession(context, config);
    }

    /**
     * Adds lifecycle callbacks and starts the first session automatically upon startup.
     * @param ctx The application context.
     * @param config The initial configuration.
     */
    public static void startSession(Context ctx, final InitConfig config) {
        // Defaults used when config is null: no debug check, and lifecycle callbacks are
        // registered.
        boolean isDebug = false;
        boolean isCrashReportEnabled = true;

        if (config != null) {
            isDebug = config.isDebugFlag();
            isCrashReportEnabled = config.isRetryAllowed();
        }

        // In debug mode, the loop loads records for the stored process id and looks for one whose
        // stackTrace equals appVersionName with platform 1.
        if (isDebug) {
            boolean shouldReport = true;
            SessionStore m = SessionStore.getInstance(ctx);
            List<ReportParcel> records = sessionReporter.loadRecords(m.processId);
            if (records != null) {
                for (int i = 0; i < records.size(); i++) {
                    ReportParcel record = records.get(i);
                    if (record.stackTrace.equals(m.appVersionName) && record.platform == 1) {
                        long startOfTheDay = SystemUtils.startOfTodayMillis();
                        // A non-positive start of day ends the scan with shouldReport still true,
                        // so startup continues.
                        if (startOfTheDay <= 0) {
                            break;
                        }
                        // A record for this version already started today: stop here.
                        if (record.startTime >= startOfTheDay) {
                            // A matching record that started today but has no end time gets a
                            // SyncTask queued before startup stops.
                            if (record.endTime <= 0) {
                                EventRecorder reporter = sessionReporter;
                                TaskExecutor2 executor = TaskExecutor2.getInstance();
                                if (null != executor) {
                                    executor.execute(reporter.new SyncTask());
                                }
                            }
                            shouldReport = false;
                            break;
                        }
                    }
                }
            }
            if (!shouldReport) return;
            // A debug run that passes the check never registers lifecycle callbacks. Only the
            // start event and the periodic sync follow.
            isCrashReportEnabled = false;
        }

        SessionStore m = SessionStore.peekInstance();
        // Marks source key 0 active when the process is already in the foreground. The tracker
        // uses activity hash codes as its other source keys.
        if (m != null && isAppInForeground(ctx)) {
            m.setSourceActive(0, true);
        }

        if (isCrashReportEnabled) {
            Application application = null;
            // Activity lifecycle callbacks need API 14. On older platforms, or when the
            // application context is not an Application, no activity tracking happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (ctx.getApplicationContext() instanceof Application) {
                    application = (Application) ctx.getApplicationContext();
                }
                if (application != null) {
                    try {
                        if (null == activityCallbacks) activityCallbacks = new
                                ActivityLifecycleTracker();
                        application.registerActivityLifecycleCallbacks(activityCallbacks);
                    } catch (Exception ignored) {
                        // A failed registration is logged, and the stack trace is printed only
                        // when Logger2.warnThrowable returns false.
                        if (!Logger2.warnThrowable(ignored)) ignored.printStackTrace();
                    }
                }
            }
        }

        if (isEnabled) {
            // This timestamp is the base from which onActivityResumed computes lastActive.
            sessionStartTime = System.currentTimeMillis();
            // Event type 1 marks startup; onActivityResumed records type 4 for each new session.
            sessionReporter.recordEvent(1, false, 0L);
            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sessionReporter.scheduleNextRun();
            final EventRecorder repeatReporter = sessionReporter;
            // The same six-hour value serves as both the first delay and the repeat interval
            // passed to PeriodicSyncTask.
            TaskExecutor2.getInstance().schedule((repeatReporter.new PeriodicSyncTask
                    (SYNC_REPEAT_INTERVAL)), SYNC_REPEAT_INTERVAL);
        }
    }
    /**
     * Retrieves the time of the last session check.
     */
    public static long getLastCheckTime() {
        return lastSessionCheckTime;
    }
    /**
     * Retrieves the default gap that starts a new session.
     */
    public static long getSessionIntervalMs() {
        return foregroundThresholdMs;
    }
    /**
     * Retrieves the time the app last went to the background.
     */
    public static long getLastForegroundTime() {
        return lastBackgroundTime;
    }
    /**
     * Retrieves how many new sessions pass between full reports.
     */
    public static int getReportEvery() {
        return reportInterval;
    }
    /**
     * Retrieves the session gap override; zero means the default gap applies.
     */
    public static long getMinSessionMs() {
        return minSessionMs;
    }
    /**
     * Tells whether session reporting is enabled.
     */
    public static boolean isEnabled() {
        return isEnabled;
    }
    /**
     * Formats a lifecycle log entry string.
     */
    public static String formatLine(String activityName, String transitionDescription) {
        // Builds timestamp, two spaces, activity name, two spaces, description, then a newline.
        // The lifecycle callbacks append these lines to the store's listeners.
        return SystemUtils.currentTimestamp() + "  " + activityName + "  " +
                transitionDescription + "\n";
    }

    /**
     * Increments the activity resume counter.
     */
    public static int incrementCounter() {
        // Post-increment returns the count before adding one, so callers that need the new count
        // read getCounter afterwards.
        return activityResumeCount++;
    }

    /**
     * Retrieves the recorded session start timestamp.
     */
    public static long getStartTime() {
        return sessionStartTime;
    }

    /**
     * Retrieves the tracked activity class, if any.
     */
    public static Class getTrackedActivityClass() {
        return trackedActivityClass;
    }

    /**
     * Retrieves the current activity resume count.
     */
    public static int getCounter() {
        return activityResumeCount;
    }

    /**
     * Internal callback listener implementation for lifecycle callbacks.
     */
    public static final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public final void onActivityCreated(Activity a, Bundle b) {
            String name = a.getClass().getName();
            // A null tracked class means every activity is logged. Otherwise only the activity
            // whose class name matches is logged. Start and stop callbacks skip this filter.
            if (getTrackedActivityClass() == null || getTrackedActivityClass().getName().equals
                    (name)) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
                SessionStore m = SessionStore.peekInstance();
                if (m != null) m.listeners.add(formatLine(name,
                        StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        }

        @Override
        public final void onActivityStarted(Activity a) {
            String name = a.getClass().getName();
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            SessionStore storeManager = SessionStore.peekInstance();
            // Every started activity marks its hash code active, whether or not it is the tracked
            // class; onActivityStopped clears the same key.
            storeManager.setSourceActive(a.hashCode(), true);
        }
        @Override
        public final void onActivityResumed(Activity a) {
            String name = a.getClass().getName();
            if (getTrackedActivityClass() == null || getTrackedActivityClass().getName().equals
                    (name)) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
                SessionStore m = SessionStore.peekInstance();
                if (m == null) {
                    return;
                }
                m.listeners.add(formatLine(name, StringDecoder.decode(new byte[]{},
                        new byte[]{})));
                m.currentActivity = name;
                m.resumedAt = System.currentTimeMillis();
                // lastActive is the milliseconds since sessionStartTime was set in startSession.
                m.lastActive = m.resumedAt - getStartTime();
                long now = m.resumedAt;
                // Example: paused at 100,000 and resumed at 140,000 gives elapsed 40,000, which
                // exceeds the default 30,000, so a new session starts.
                long elapsed = now - getLastForegroundTime();
                long sessionInterval = getMinSessionMs() > 0 ? getMinSessionMs() :
                        getSessionIntervalMs();
                // A long enough gap since the last pause starts a new session.
                if (elapsed > sessionInterval) {
                    m.rotateSessionId();
                    incrementCounter();
                    Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            elapsed / 1000, getSessionIntervalMs() / 1000);

                    // The counter is incremented before this check. With reportInterval 10, new
                    // sessions 10, 20, 30 and so on take the full path, while session 1 takes the
                    // light path.
                    if (getCounter() % getReportEvery() == 0) {
                        sessionReporter.recordEvent(4, isEnabled(), 0L);
                    } else {
                        sessionReporter.recordEvent(4, false, 0L);
                        final long nowTime = System.currentTimeMillis();
                        // The light path is throttled. With a 300,000 ms window, a new session two
                        // minutes after the last check schedules nothing.
                        if (nowTime - getLastCheckTime() > getSessionGapMs()) {
                            // The check time is stored before the enabled test, so the throttle
                            // window starts even when reporting is disabled.
                            setLastCheckTime(nowTime);
                            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}));

                            if (isEnabled()) {
                                EventRecorder r = sessionReporter;
                                long time = getSessionGapMs();
                                TaskExecutor2 executor = TaskExecutor2.getInstance();
                                executor.schedule(
                                        r.new SessionCheckTask(null, true), time);
                            }
                        }
                    }
                }
            }
        }
        @Override
        public final void onActivityPaused(Activity a) {
            String name = a.getClass().getName();
            if (getTrackedActivityClass() == null || getTrackedActivityClass().getName().equals
                    (name)) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
                SessionStore m = SessionStore.peekInstance();
                if (m == null) {
                    return;
                }
                m.listeners.add(formatLine(name, StringDecoder.decode(new byte[]{},
                        new byte[]{})));
                m.pausedAt = System.currentTimeMillis();
                // Foreground time since the last resume of a tracked activity. It is clamped to
                // zero if resumedAt is later than pausedAt.
                m.sessionDuration = m.pausedAt - m.resumedAt;
                long now = m.pausedAt;
                // This pause time becomes the base for the next resume's gap check.
                setLastForegroundTime(now);
                if (m.sessionDuration < 0) {
                    m.sessionDuration = 0;
                }
                m.currentActivity = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        @Override
        public final void onActivityStopped(Activity a) {
            String name = a.getClass().getName();
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            // Counterpart to onActivityStarted; it marks this activity's hash-code key inactive.
            SessionStore.peekInstance().setSourceActive(a.hashCode(), false);

        }
        @Override
        public final void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
        }
        @Override
        public final void onActivityDestroyed(Activity a) {
            final String name = a.getClass().getName();
            if (getTrackedActivityClass() == null || getTrackedActivityClass().getName().equals
                    (name)) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
                SessionStore m = SessionStore.peekInstance();
                if (m == null) return;
                m.listeners.add(formatLine(name, StringDecoder.decode(new byte[]{},
                        new byte[]{})));
            }
        }
    }

    /**
     * Applies the latest dynamic configuration settings.
     * @param settings The retrieved configuration, or null.
     * @param skipSync False to queue a background synchronization run.
     */
    public static void applyRemoteConfig(Settings2 settings, boolean skipSync) {
        // The sync is queued before the null check on settings, so even a null settings object
        // triggers a sync when skipSync is false.
        if (sessionReporter != null && !skipSync) {
            TaskExecutor2 executor = TaskExecutor2.getInstance();
            if (null != executor) {
                executor.execute(sessionReporter.new SyncTask());
            }
        }

        if (settings == null) return;

        // Only positive values override. Zero or negative values keep the current settings, so
        // remote config cannot push a value back to zero.
        if (settings.timeoutMs > 0) {
            foregroundThresholdMs = settings.timeoutMs;
        }

        if (settings.maxRetries > 0) {
            reportInterval = settings.maxRetries;
        }

        if (settings.refreshIntervalMs > 0) {
            sessionContinuityWindow = settings.refreshIntervalMs;
        }
    }

    public static long setLastCheckTime(long t) {
        lastSessionCheckTime = t;
        return t;
    }

    /**
     * Returns sessionContinuityWindow, which is both the throttle window and the delay for
     * SessionCheckTask in onActivityResumed.
     */
    public static long getSessionGapMs() {
        return sessionContinuityWindow;
    }

    /**
     * Stores the pause time that the getter getLastForegroundTime reads back, and returns the same
     * value.
     */
    public static long setLastForegroundTime(long l) { lastBackgroundTime = l; return l; }

    public static boolean isAppInForeground(Context context) {
        try {
            final int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            // Finds this process's entry by pid and answers true only for IMPORTANCE_FOREGROUND.
            // Any throwable, such as one raised while iterating a null list, is logged and the
            // method returns false.
            List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
            for (final ActivityManager.RunningAppProcessInfo p : apps) {
                if (p.pid == pid) {
                    if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                       return true;
                    }
                }
            }
        } catch (final Throwable e) {
            Logger2.errorThrowable(e);
        }
        return false;
    }
}
