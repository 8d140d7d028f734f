/*
 * Installs a process-wide uncaught exception handler that turns crashes into reports and hands
 * them either to an upload activity or to a recovery service. install runs once on the main
 * thread, creates the shared instance and calls start. start records launch times, takes the place
 * of the previous default handler and posts startup work that decides whether recovery is allowed
 * and schedules checks. On a crash, processException stores crash timing in preferences and asks
 * the configured listeners what to do. It then delegates, kills at once, or builds, sends and
 * saves a report before a delayed kill.
 */
package app.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.codec.StringDecoder;
import app.crash.dialog.UploadInfo;
import app.crash.handler.CrashHandlers;
import app.loader.LoaderConfig;
import app.util.AppUtils;
import hs.ob.crash.ExceptionHandler;
import hs.ob.crash.InitConfig;
import org.crashrecovery.service.CrashRecoveryService;
import org.crashrecovery.service.CrashUploadActivity;

/**
 * Only one live instance is meant to exist; the static fields below are shared by the static
 * helpers and the anonymous tasks posted from start.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Set by install before start runs; reportThrowable and the reporter task dereference it, so
     * using them before install throws NullPointerException.
     */
    @VisibleForTesting
    public static CrashHandler instance;
    /**
     * Wall-clock and uptime of start, in whole seconds; both stay -1 until start has run.
     */
    public static long startTimeSeconds = -1;
    public static long startUptimeSeconds = -1;
    /**
     * Written on the main looper from the rememberValue result and read later by the 30-second
     * cleanup task.
     */
    public static boolean recoveryAllowed;
    /**
     * Set before the handler is built, so a constructor that throws still blocks any later
     * install.
     */
    public static boolean initialized;
    public final Context context;
    public LoaderConfig config;
    /**
     * Counts calls to processException that listeners did not delegate, whether rapid or not; the
     * first rapid or null-error call kills the process without a report.
     */
    @VisibleForTesting
    public int crashCount = 0;
    public List<ExceptionHandler> listeners;
    /**
     * The handler that was the default before start replaced it; processException forwards some
     * crashes to it.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Created in start; it is null until then.
     */
    public CrashRecoveryScheduler scheduler;

    public CrashHandler(Context context, LoaderConfig config) {
        this.context = context;
        this.config = config;
        this.listeners = config.getPatchList();
    }

    /**
     * Wraps whatever is currently the default handler through CrashHandlers.wrapIfEnabled. Both
     * log branches on the handler's class name only log and then continue to the same wrapping
     * step. With no default handler it logs and stops. Without an installed instance or config it
     * throws AssertionError unless isMainProcess(null) is true.
     */
    public static void installHandler() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler == null) {
            Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        CrashHandler handlerInstance = instance;
        if (handlerInstance == null || handlerInstance.config == null) {
            Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!isMainProcess(null)) {
                throw new AssertionError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }
        LoaderConfig loaderConfig = handlerInstance.config;
        String handlerCore = handler.getClass().getName();
        if (handlerCore.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + handlerCore);
        } else {
            Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + handlerCore);
        }
        Thread.setDefaultUncaughtExceptionHandler(CrashHandlers.wrapIfEnabled(handler, loaderConfig));
    }

    public static void reportThrowable(Throwable error) {
        instance.handleException(error);
    }

    /**
     * Installs only when the configured process name does not match the name isMainProcess checks
     * for.
     */
    public static void initIfNeeded(LoaderConfig config) {
        if (isMainProcess(config.getProcessName2())) {
            return;
        }
        install(config);
    }

    /**
     * A null argument falls back to the current process name; a null or empty name always yields
     * false.
     */
    public static boolean isMainProcess(@Nullable String processName) {
        if (processName == null) {
            processName = AppUtils.getProcessName();
        }
        return !TextUtils.isEmpty(processName) && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(processName);
    }

    public static void ignoreError(Throwable err) {
    }

    /**
     * Static accessors used by the anonymous Callable, Runnable and callback classes in start and
     * handleException.
     */
    public static Context getContext(CrashHandler crashHandler) {
        return crashHandler.context;
    }

    public static LoaderConfig getConfig(CrashHandler crashHandler) {
        return crashHandler.config;
    }

    public static void runReporter(CrashHandler crashHandler) {
        crashHandler.invokeReporter();
    }

    /**
     * Copies config values into UploadInfo as the assignments pair them; the tinker version is
     * stored as text, so 7 becomes "7". The report itself travels in source.
     */
    public static UploadInfo buildPayload(AppUtils.FileKind fileKind, CrashReport report, LoaderConfig config) {
        UploadInfo info = new UploadInfo();
        info.uploadId = config.getPatchPath();
        info.url = config.getPackageName();
        info.appName = AppUtils.getAppName(config.getPatchVersion(), fileKind);
        info.version = config.getProcessName();
        info.channel = String.valueOf(config.getTinkerVersion());
        info.deviceId = InitConfig.getDeviceId(config);
        info.extra = InitConfig.getExtra(config);
        info.source = report;
        return info;
    }

    /**
     * A call from any thread other than the main looper's returns without setting initialized, so
     * a later main-thread call can still install.
     */
    public static void install(LoaderConfig config) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        CrashHandler handler = new CrashHandler(config.getApplication(), config);
        instance = handler;
        handler.start();
    }

    public static void dispatchReport(CrashHandler crashHandler, CrashReport report, AppUtils.FileKind fileKind) {
        crashHandler.sendReport(report, fileKind);
    }

    public static void attachPayload(Intent intent, AppUtils.FileKind fileKind, CrashReport report, LoaderConfig config) {
        UploadInfo info = buildPayload(fileKind, report, config);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), info);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.dataSize();
    }

    /**
     * Each listener may add to the report through onCrash; a throwing listener is skipped so the
     * rest still run. thread may be null, as handleException passes on its background path.
     */
    @VisibleForTesting
    public CrashReport buildReport(Thread thread, Throwable error) {
        CrashReport report = ErrorReportFactory.createReport(this.context, error);
        for (ExceptionHandler handler : this.listeners) {
            try {
                handler.onCrash(report, thread, error);
            } catch (Throwable t) {
            }
        }
        return report;
    }

    /**
     * Throwables whose class name starts with the decoded prefix are reported at once on the
     * calling thread as INTERNAL. All others are handled only when PrefsHelper.isSupported is
     * true; otherwise they are dropped.
     */
    public final void handleException(Throwable errorInfo) {
        if (errorInfo.getClass().getName().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            sendReport(buildReport(Thread.currentThread(), errorInfo), AppUtils.FileKind.INTERNAL);
            return;
        }
        if (PrefsHelper.isSupported(this.context)) {
            final Throwable throwable = errorInfo;
            // Runs off the caller's thread. DEFERRED makes sendReport always use the recovery
            // service, and a check is scheduled 20000 ms later.
            TaskRunner2.TaskRunner.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    CrashReport report = CrashHandler.this.buildReport(null, throwable);
                    CrashHandler.dispatchReport(CrashHandler.this, report, AppUtils.FileKind.DEFERRED);
                    CrashHandler.getScheduler(CrashHandler.this).scheduleCheck(20000L);
                    return null;
                }
            });
        }
    }

    public static CrashRecoveryScheduler getScheduler(CrashHandler crashHandler) {
        return crashHandler.scheduler;
    }

    /**
     * Every failure is swallowed, so saving report files never disturbs crash handling.
     */
    public final void saveReportFiles(CrashReport report) {
        try {
            String dirName = report.getDirectory().getName();
            // The subfolder under the files directory reuses the name of the report's own
            // directory.
            File reportDir = new File(StorageDirs.getOrCreateFilesDir(this.context, true), dirName);
            // Gives up only when the folder is absent and cannot be created.
            if (!reportDir.exists() && !reportDir.mkdir()) {
                return;
            }
            // Each write sits in its own try, so a failed first file does not stop the second.
            try {
                byte[] bytes = report.getPayload().getEntry(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (bytes != null) {
                    File logDir2 = new File(reportDir, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    AppUtils.writeFile(bytes, logDir2);
                }
            } catch (Throwable t) {
            }
            try {
                // A payload that is not a ByteCrashReport throws ClassCastException here, which is
                // caught and skips only this file.
                byte[] bytes2 = ((CrashReport.ByteCrashReport) report.getPayload()).getBytes();
                File logDir3 = new File(reportDir, StringDecoder.decode(new byte[]{}, new byte[]{}));
                AppUtils.writeFile(bytes2, logDir3);
            } catch (Throwable t2) {
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The counter is kept per process under the decoded prefix plus the process name. A rapid
     * crash increments it and any other crash resets it to 0. The bundle is sent only while the
     * count is at most 10. For example, counts 1 to 10 are sent, the 11th consecutive rapid crash
     * is not, and the next non-rapid crash restarts at 0.
     */
    @VisibleForTesting
    public void recordCrash(long intervalMillis, boolean rapid) {
        String processName = AppUtils.getProcessName();
        String processName2 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String prefKey = processName2 + processName;
        int crashCount = PrefsHelper.getIntPref(this.context, prefKey, 0);
        if (rapid) {
            crashCount++;
        } else {
            crashCount = 0;
        }
        PrefsHelper.setIntPref(this.context, prefKey, crashCount);
        if (crashCount <= 10) {
            try {
                Bundle b = new Bundle();
                b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), processName);
                b.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), intervalMillis);
                BundleSender.sendBundle(67301749, b);
            } catch (Throwable t) {
            }
        }
    }

    // Invokes an optional reporter class by reflection; absence of the class is ignored.
    public final void invokeReporter() {
        try {
            Class<?> loaderCore = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method = loaderCore.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class, String.class, String.class);
            method.invoke(loaderCore, this.context, StorageDirs.getOrCreateCacheDir(this.context).getAbsolutePath(), AppUtils.getProcessName());
        } catch (ClassNotFoundException e) {
        } catch (Throwable t) {
            ignoreError(t);
        }
    }

    /**
     * The stored time is read before the current time is saved. When nothing is stored, the
     * default 0 makes the gap the whole epoch time, so the crash is not rapid. Example: stored
     * 1000000, now 1008000, gap 8000 ms, so the crash is rapid.
     */
    @VisibleForTesting
    public ExceptionHandler.HandleResult processException(Thread thread, Throwable error) {
        long now = System.currentTimeMillis();
        String sessionKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        long lastInstallTime = PrefsHelper.getLongPref(this.context, sessionKey, 0L);
        PrefsHelper.saveTimestampNow(this.context, now);
        long since = now - lastInstallTime;
        // A crash within 10 seconds of the previous one counts as rapid.
        boolean isFrequent = since <= 10000L;
        recordCrash(since, isFrequent);
        ExceptionHandler.HandleResult result = notifyListeners(thread, error);
        // A delegating listener ends handling here, before crashCount is incremented and before
        // any report is built.
        if (result == ExceptionHandler.HandleResult.DELEGATE) {
            return ExceptionHandler.HandleResult.DELEGATE;
        }
        this.crashCount = this.crashCount + 1;
        // When the previous default handler is itself a CrashHandler, it is not called.
        if (error == null || isFrequent) {
            if (this.crashCount == 1) {
                return ExceptionHandler.HandleResult.KILL_PROCESS;
            }
            if (this.defaultHandler != null && !(this.defaultHandler instanceof CrashHandler)) {
                this.defaultHandler.uncaughtException(thread, error);
            }
            return ExceptionHandler.HandleResult.DELEGATE;
        }
        // Normal path: report, send as UNCAUGHT, save files, tell listeners, then DEFAULT, which
        // the caller turns into a delayed kill.
        CrashReport report = buildReport(thread, error);
        sendReport(report, AppUtils.FileKind.UNCAUGHT);
        saveReportFiles(report);
        notifyHandled();
        return ExceptionHandler.HandleResult.DEFAULT;
    }

    /**
     * A listener that throws counts as DEFAULT. Every listener is polled before acting. Any
     * KILL_PROCESS kills the process after the loop, so it outweighs a DELEGATE from another
     * listener. Otherwise any DELEGATE makes the whole result DELEGATE.
     */
    public final ExceptionHandler.HandleResult notifyListeners(Thread thread, Throwable error) {
        boolean shutdownRequested = false;
        boolean defaultNeeded = false;
        for (ExceptionHandler listener : this.listeners) {
            ExceptionHandler.HandleResult result = ExceptionHandler.HandleResult.DEFAULT;
            try {
                result = listener.onException(thread, error);
            } catch (Throwable t) {
            }
            switch (result) {
                case KILL_PROCESS:
                    shutdownRequested = true;
                    break;
                case DELEGATE:
                    defaultNeeded = true;
                    break;
            }
        }
        if (shutdownRequested) {
            Process.killProcess(Process.myPid());
        }
        return defaultNeeded ? ExceptionHandler.HandleResult.DELEGATE : ExceptionHandler.HandleResult.DEFAULT;
    }

    /**
     * Uses the upload activity only when config reports the main process and the kind is not
     * DEFERRED. If starting the activity fails, it returns without trying the service. The check
     * time is marked only after a start succeeds.
     */
    public final void sendReport(CrashReport report, AppUtils.FileKind fileKind) {
        if (this.config.isMainProcess() && fileKind != AppUtils.FileKind.DEFERRED) {
            Intent intent = new Intent(this.context, CrashUploadActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires to start an
            // activity from a non-Activity context.
            intent.addFlags(268435456);
            attachPayload(intent, fileKind, report, this.config);
            try {
                this.context.startActivity(intent);
                this.scheduler.markCheckTime();
                return;
            } catch (Throwable e) {
                return;
            }
        }
        Intent intent2 = new Intent(this.context, CrashRecoveryService.class);
        attachPayload(intent2, fileKind, report, this.config);
        try {
            this.context.startService(intent2);
            this.scheduler.markCheckTime();
        } catch (Throwable th) {
        }
    }

    public final void start() {
        startTimeSeconds = System.currentTimeMillis() / 1000;
        startUptimeSeconds = SystemClock.uptimeMillis() / 1000;
        // Captured before replacing it, so processException can still forward to the previous
        // handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = this;
        // In debug mode the installed handler is a CrashHandlers filter wrapping this one, keyed
        // by the loader core.
        if (this.config.isDebugMode()) {
            handler = CrashHandlers.wrapWithFilter(this, this.config.getLoaderCore());
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
        this.scheduler = new CrashRecoveryScheduler(this.context, this.config);
        // Posted rather than run inline, so this work happens on a later pass of the main looper,
        // after start returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int tinkerVer = CrashHandler.getConfig(CrashHandler.this).getTinkerVersion();
                // When rememberValue returns true, recovery is allowed and the timestamp is saved.
                // When it returns false, a check is scheduled 5000 ms later.
                boolean firstLaunch = PrefsHelper.rememberValue(CrashHandler.getContext(CrashHandler.this), CrashHandler.getConfig(CrashHandler.this).getProcessName(), tinkerVer);
                CrashHandler.recoveryAllowed = firstLaunch;
                if (!firstLaunch) {
                    CrashHandler.getScheduler(CrashHandler.this).scheduleCheck(5000L);
                } else {
                    PrefsHelper.saveTimestamp(CrashHandler.getContext(CrashHandler.this), System.currentTimeMillis());
                }
                TaskRunner2.TaskRunner.submit(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // Uses the static instance, which install set to this same object before
                        // start.
                        CrashHandler.runReporter(CrashHandler.instance);
                        return null;
                    }
                });
                // The cleanup runs once the 30-second timeout task completes. Stale files are
                // always deleted, and legacy files only when recoveryAllowed is true.
                TaskRunner2.TaskRunner.withTimeout(TimeUnit.SECONDS.toMillis(30)).then(new TaskRunner2.TaskCallback<Void, Void>() {
                    @Override
                    public Void performCleanup(TaskRunner2.TaskRunner<Void> task) {
                        try {
                            StorageDirs.deleteStaleFiles(CrashHandler.getContext(CrashHandler.this));
                            if (CrashHandler.recoveryAllowed) {
                                StorageDirs.clearLegacyFiles(CrashHandler.getContext(CrashHandler.this));
                            }
                        } catch (Throwable th) {
                        }
                        return null;
                    }
                });
            }
        });
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (thread != null) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + thread.getId(), ex);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), ex);
        }
        // Starts as KILL_PROCESS, so if processException throws, the process is still killed at
        // once.
        ExceptionHandler.HandleResult action = ExceptionHandler.HandleResult.KILL_PROCESS;
        try {
            action = processException(thread, ex);
        } catch (Throwable t) {
            // The failure of processException is reported by bundle only when config is enabled;
            // the message holds the process name and the failure's class name.
            if (this.config.isEnabled()) {
                try {
                    Bundle b = new Bundle();
                    b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.getProcessName());
                    b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), t.getClass().getName());
                    BundleSender.sendBundle(67247477, b);
                } catch (Throwable t2) {
                }
            }
        }
        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        switch (action) {
            case KILL_PROCESS:
                Process.killProcess(Process.myPid());
                return;
            // After a report has been handed off, the process stays alive for 3000 ms before it is
            // killed.
            case DEFAULT:
                try {
                    Thread.sleep(3000L);
                } catch (Throwable th) {
                }
                Process.killProcess(Process.myPid());
                return;
            // DELEGATE returns without killing the process.
            default:
                return;
        }
    }

    /**
     * Called only after a report was built, sent and saved; a throwing listener does not stop the
     * rest.
     */
    public final void notifyHandled() {
        for (ExceptionHandler listener : this.listeners) {
            try {
                listener.onHandled();
            } catch (Throwable t) {
            }
        }
    }
}
