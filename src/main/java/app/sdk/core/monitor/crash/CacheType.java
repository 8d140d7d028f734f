/*
 * Wires the crash-reporting components for a process together: a report dispatcher, a Java crash
 * handler, a native crash handler and an ANR monitor, all sharing one context, config and session
 * manager. init builds one shared instance under the class lock, and getInstance hands it back.
 * Most public methods forward to one of these components. uploadDelayed schedules a background
 * pass that takes a file lock, purges expired events and uploads at most 20 stored reports. The
 * flags bitmask is read by the hasFlag methods.
 */
package app.sdk.core.monitor.crash;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.codec.StringDecoder;
import app.sdk.core.monitor.common.config.ConfigData;
import app.config.ConfigManager;
import app.sdk.core.monitor.common.info.SessionManager;
import device.info.SystemInfo;
import app.anr.watch.AnrMonitor;
import app.session2.ConfigProvider;
import app.cache3.EventUploader;
import app.cache3.Logger2;
import app.cache3.Payload;
import app.cache3.RecordStore;
import app.cache3.SystemUtils;
import app.cache3.TaskExecutor;
import app.cache3.TaskExecutor2;

public final class CacheType
{
    public static CacheType instance;
    public final Context context;
    public static boolean enabled = true;
    public static String appId;
    public static String userId;
    public static int serviceId = 0;
    public static boolean debugMode;
    public static int maxDumpBytes = 20480;
    public static int maxReportBytes = 20480;
    /**
     * 604800000 ms is 7 × 24 × 3600 × 1000, i.e. seven days.
     */
    public static long expiryMillis = 604800000L;
    public static int logLevel = 2;
    public ConfigManager config;
    /**
     * 31 is 0x1F, so all five hasFlag checks return true until setFlags changes it.
     */
    public int flags = 31;
    public final ReportDispatcher reporter;
    public final CrashHandler dispatcher;
    public final NativeCrashHandler nativeHandler;
    public final AnrMonitor strategy;
    
    /**
     * The reporter is built first because the crash handler, native handler and ANR monitor all
     * receive it.
     */
    public CacheType(final int serviceId, final Context context, final TaskExecutor2 taskExecutor2, final boolean b, final ConfigProvider configProvider, final Payload payload, final String s) {
        CacheType.serviceId = serviceId;
        this.context = SystemUtils.getAppContext(context);
        this.config = ConfigManager.peekInstance();
        final TaskExecutor taskExecutor = TaskExecutor.peekInstance();
        final RecordStore recordStore = RecordStore.getInstance();
        this.reporter = new ReportDispatcher(serviceId, this.context, taskExecutor, recordStore, this.config, configProvider, payload);
        final SessionManager instance = SessionManager.getInstance(this.context);
        this.dispatcher = new CrashHandler(this.context, this.reporter, this.config, instance);
        this.nativeHandler = NativeCrashHandler.ss_y(this.context, instance, this.reporter, this.config, taskExecutor2, b, s);
        // The session manager keeps a reference to the native handler, which is set before the ANR
        // monitor is built with that same session manager.
        instance.nativeCrashHandler = this.nativeHandler;
        this.strategy = AnrMonitor.getInstance(this.context, this.config, instance, taskExecutor2, recordStore, this.reporter, configProvider);
    }
    
    public static synchronized CacheType getInstance() {
        return CacheType.instance;
    }
    
    public static Context contextOf(final CacheType cacheType) {
        return cacheType.context;
    }
    
    /**
     * Only the first call constructs the instance, with service id 1004, the shared TaskExecutor2
     * and null payload and string. Later calls return that instance whatever arguments they pass.
     * Being synchronized together with getInstance keeps two concurrent first calls from both
     * constructing.
     */
    public static synchronized CacheType init(final int id, final Context context, final boolean b, final ConfigProvider configProvider, final Payload payload, final String s) {
        if (CacheType.instance == null) {
            CacheType.instance = new CacheType(1004, context, TaskExecutor2.getInstance(), b, configProvider, null, null);
        }
        return CacheType.instance;
    }
    
    public final void disableAnrMonitor() {
        this.strategy.setEnabled(false);
    }
    
    public final void restartNativeHandler() {
        this.nativeHandler.hs();
    }
    
    /**
     * n is the delay handed to the scheduler before the upload pass runs.
     */
    public final void uploadDelayed(final long n) {
        final CacheType cacheType = CacheType.this;
        TaskExecutor2.getInstance().schedule(new Thread() {
            @Override
            public void run() {
                // If the file lock is not obtained, the pass logs and exits without purging,
                // uploading or calling markFinished.
                if (!SystemUtils.tryLockFile(CacheType.contextOf(cacheType), StringDecoder.decode(new byte[] {}, new byte[] {}), 10000L)) {
                    Logger2.debug(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    return;
                }
                // Expired events are purged before stored reports are loaded.
                EventUploader.getInstance().purgeExpired();
                List loadAndSendReports = cacheType.reporter.loadAndSendReports();
                if (loadAndSendReports != null && loadAndSendReports.size() > 0) {
                    Logger2.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), loadAndSendReports.size());
                    final int size = loadAndSendReports.size();
                    List list;
                    // only the last 20 entries after sorting are uploaded
                    if (size > 20L) {
                        // Example: with 25 reports sorted ascending, indices 24 down to 5 are
                        // copied, so the list holds the 20 highest-ordered reports, largest first.
                        list = new ArrayList<>();
                        Collections.sort(loadAndSendReports);
                        for (int i = 0; i < 20L; ++i) {
                            list.add(loadAndSendReports.get(size - 1 - i));
                        }
                    }
                    else {
                        list = loadAndSendReports;
                    }
                    cacheType.reporter.uploadReports(list, 0L, false, false, false);
                }
                else {
                    Logger2.debug(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                // Runs on both the upload path and the nothing-to-send path, but only after the
                // lock was obtained.
                SystemUtils.markFinished(CacheType.contextOf(cacheType), StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
        }, n);
    }
    
    public final void enableNativeHandler() {
        // Passes true to the native handler; disableNativeHandler passes false to the same method.
        this.nativeHandler.ra(true);
    }
    
    public final void notifyNativeHandler() {
        this.nativeHandler.mhsmalm();
    }
    
    public final void enableAnrMonitor() {
        this.strategy.setEnabled(true);
    }
    
    public final void ensureNativeHandler() {
        // Acts only when the session's process name equals the package name, i.e. in the app's
        // main process.
        if (SessionManager.peekInstance().processName.equals(SystemInfo.getPackageName(this.context))) {
            this.nativeHandler.sbebmze();
        }
    }
    
    /**
     * A config change reaches all three components in turn: the Java crash handler, then the
     * native handler, then an ANR monitor reload.
     */
    public final void onConfigChanged(final ConfigData configData) {
        this.dispatcher.onConfigChanged(configData);
        this.nativeHandler.bees_mzy(configData);
        this.strategy.reload();
    }
    
    public final void setFlags(final int flags) {
        this.flags = flags;
    }
    
    public final void disableNativeHandler() {
        this.nativeHandler.ra(false);
    }
    
    public final void startCrashHandler() {
        this.dispatcher.register();
    }
    
    public final void setCrashCallback(final CrashCallback crashCallback) {
        this.reporter.setCallback(crashCallback);
    }
    
    public final void setOption(final boolean value) {
    }
    
    /**
     * Each hasFlag method tests a single bit; for example, setFlags(5) makes hasFlag1 and hasFlag4
     * true and the other three false.
     */
    public final boolean hasFlag1() {
        return (this.flags & 0x1) > 0;
    }
    
    public final boolean hasFlag16() {
        return (this.flags & 0x10) > 0;
    }
    
    public final boolean hasFlag2() {
        return (this.flags & 0x2) > 0;
    }
    
    public final boolean hasFlag4() {
        return (this.flags & 0x4) > 0;
    }
    
    public final boolean hasFlag8() {
        return (this.flags & 0x8) > 0;
    }
    
    /**
     * Returns the ANR monitor's isRunning state.
     */
    public final boolean hasPendingUploads() {
        return this.strategy.isRunning();
    }
}
