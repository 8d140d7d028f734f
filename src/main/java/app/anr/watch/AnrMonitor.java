/*
 * Detects application-not-responding events and turns each into a crash report sent through the
 * ReportDispatcher. On API 19 and below, a TraceDirObserver watches a fixed path and reports
 * through processTrace. On newer APIs, a TimerThread watchdog polls the process error state and
 * writes into traceDir, and a TraceObserver there calls recordAnr. Both paths end in handleAnr,
 * which waits for the ActivityManager error state, gathers stacks, copies or compresses the trace
 * into traceDir, appends watchdog samples, builds a SessionRecord and dispatches it. The running
 * flag marks an ANR in progress, and handleAnr clears it on each exit. lastTriggerTime throttles
 * triggers under 10 seconds apart, and lock guards the watchdog field.
 */
package app.anr.watch;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.FileObserver;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.codec.StringDecoder;
import so_p.sbebmze.les.ysezbhp.crash.CrashManager;
import so_p.sbebmze.les.ysezbhp.crash.ReportDispatcher;
import so_p.sbebmze.les.ysezbhp.crash.SessionRecord;
import device.info.DeviceInfo2;
import app.sdk.core.module.info.device.SessionManager;
import device.info.SystemInfo;
import app.config.ConfigManager;
import app.session2.ConfigProvider;
import app.sdk.core.util.FileUtils;
import app.cache3.Logger;
import app.cache3.Logger2;
import app.cache3.ProcessStateCache;
import app.cache3.RecordStore;
import app.cache3.SystemUtils;
import app.cache3.TaskExecutor2;
import app.cache3.TimerThread;

public final class AnrMonitor {
    /**
     * Non-null exactly while a watch is active; isWatching reads it, and the start and stop
     * methods set and clear it.
     */
    public FileObserver observer;
    public final Context context;
    public final TaskExecutor2 handler;
    /**
     * Epoch millis of the last accepted trigger; starts at 0, so the first real timestamp is never
     * throttled.
     */
    public long lastTriggerTime;
    /**
     * Absolute path of an app-private directory; trace copies, watchdog files and marker files are
     * written here.
     */
    public String traceDir;
    /**
     * Read and replaced only while holding lock, because the observer, the watchdog and the
     * executor threads all touch it.
     */
    public TimerThread watchdog;
    public final SessionManager appState;
    public static AnrMonitor instance;
    public final ReportDispatcher reportWriter;
    /**
     * Set while one ANR is being handled; compareAndSetRunning claims and releases it.
     */
    public final AtomicBoolean running;
    public final Object lock;
    public final ActivityManager activityManager;
    /**
     * Suffix for watchdog thread names; it grows by one for each new TimerThread.
     */
    public int threadCount;
    public boolean enabled;

    public AnrMonitor(Context ctx, ConfigManager configManager, SessionManager appState, TaskExecutor2 handler, ReportDispatcher reporter) {
        this.running = new AtomicBoolean(false);
        this.lock = new Object();
        this.enabled = true;
        this.lastTriggerTime = 0L;
        this.context = SystemUtils.getAppContext(ctx);
        this.activityManager = (ActivityManager)this.context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // getDir with mode 0 creates the private directory if it is missing.
        this.traceDir = ctx.getDir(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).getAbsolutePath();
        this.appState = appState;
        this.handler = handler;
        this.reportWriter = reporter;
    }

    /**
     * The first call creates the instance; later calls return it and ignore all their arguments.
     */
    public static AnrMonitor getInstance(Context context, ConfigManager configManager, SessionManager sessionManager, TaskExecutor2 handler, RecordStore recordStore, ReportDispatcher dispatcher, ConfigProvider configProvider) {
        if(AnrMonitor.instance == null) {
            AnrMonitor.instance = new AnrMonitor(context, configManager, sessionManager, handler, dispatcher);
        }

        return AnrMonitor.instance;
    }

    public final synchronized boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Changes running from !value to value and returns true only if this call made the change.
     * With running false, compareAndSetRunning(true) returns true; a second call then returns
     * false until something passes false.
     */
    public final boolean compareAndSetRunning(boolean value) {
        boolean result = this.running.compareAndSet(!value, value);
        Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.valueOf(value), Boolean.valueOf(result));
        return result;
    }

    /**
     * A name matches only if it has both the decoded prefix and the decoded suffix; a null name
     * would throw, so callers filter null first.
     */
    public static boolean isTraceFile(String name) {
        boolean matches = name.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return matches;
    }

    /**
     * Builds a text block with a header, then each sample's label and its distance in millis from
     * anrTime. For a sample at anrTime−1500, offset is −1500, so the first direction text is used,
     * followed by 1500. Offsets of 0 also take the first text. A null or empty list returns a
     * fixed text.
     */
    public static String formatStacks(List<StackSample> samples, long anrTime) {
        if(samples != null && !samples.isEmpty()) {
            StringBuilder builder = new StringBuilder(4096);
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for(int i = 0; i < samples.size(); i++) {
                StackSample sample = samples.get(i);
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(sample.getLabel());
                builder.append("\n");
                // offset of the sample relative to the ANR time
                long offset = sample.getTimestamp() - anrTime;
                String direction = offset <= 0L ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : StringDecoder.decode(new byte[]{}, new byte[]{});
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(direction);
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(Math.abs(offset));
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(sample.getContent());
                builder.append("\n");
                // stop once twice the text length reaches the size limit
                if(builder.length() << 1 >= 101376) {
                    // The size check runs after a sample is appended, so that sample stays whole;
                    // the limit is reached once the text holds 50,688 characters.
                    break;
                }
            }

            return builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
        }

        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Fills a kind-3 SessionRecord from device metrics, session state and the given
     * ParserSettings. Any Throwable is logged and the partly filled record is still returned, so
     * the result is never null.
     */
    public final SessionRecord buildReport(ParserSettings report) {
        SessionRecord request = new SessionRecord();
        try {
            request.createdAt = DeviceInfo2.readMemorySumBytes();
            request.connectTime = DeviceInfo2.getDataAvailableBytes();
            request.readTime = DeviceInfo2.getExternalAvailableBytes();
            request.writeTime = this.appState.getWriteTime();
            request.sentBytes = this.appState.getInstallTime();
            request.crashCount = this.appState.getCrashCount();
            request.pssBytes = DeviceInfo2.getPssBytes();
            request.meminfoKb = DeviceInfo2.readMeminfoKb();
            request.ttl = DeviceInfo2.getUsedMemory();
            if(!DeviceInfo2.isLowMemory()) {
                // The command capture runs only when memory is not low; otherwise etag keeps its
                // default.
                request.etag = SystemUtils.execCapture(CrashManager.maxReportBytes, null);
            }

            request.kind = 3;
            request.title = this.appState.getAnonymousId();
            request.url = this.appState.appVersionName;
            request.body = this.appState.getDeviceModel();
            request.host = this.appState.getDeviceUidValue();
            request.path = StringDecoder.decode(new byte[]{}, new byte[]{});
            request.method = report.host;
            request.referer = report.comment;
            request.queryParams = new HashMap<>();
            request.queryParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), report.owner);
            // The first line of the main-thread stack becomes query. For "main\n  at x", the index
            // is 4, so query is "main". A stack with no newline, a leading newline or a null stack
            // gets the fallback text.
            int newlineIndex = request.referer == null ? -1 : request.referer.indexOf("\n");
            request.query = newlineIndex > 0 ? request.referer.substring(0, newlineIndex) : StringDecoder.decode(new byte[]{}, new byte[]{});
            request.priority = report.revision;
            if(request.referer != null) {
                // The digest covers the whole main-thread stack, so equal stacks give equal
                // contentType values.
                request.contentType = SystemUtils.digestHex(request.referer.getBytes());
            }

            request.headers = report.values;
            request.userAgent = report.name;
            request.locale = StringDecoder.decode(new byte[]{}, new byte[]{});
            request.device = this.appState.getDeviceUid();
            request.children = this.appState.getLegacyListeners();
            request.parents = this.appState.getSessionListeners();
            request.filePath = report.path;
            request.label = this.appState.trackingLabel;
            request.sessionStart = this.appState.createdAt;
            request.compressed = this.appState.hasActiveSource();
            if(!DeviceInfo2.isLowMemory()) {
                // Enqueueing happens before the last five fields below are assigned, and is
                // skipped under low memory.
                this.reportWriter.enqueue(request);
            }

            request.errorCode = this.appState.getEventCount();
            request.attempts = this.appState.getRetryCount();
            request.extras = this.appState.getExtras();
            request.meta = this.appState.getSessionParams();
            request.payload = Logger.getEncodedLog();
        }
        catch(Throwable e) {
            if(!Logger2.warnThrowable(e)) {
                e.printStackTrace();
            }
        }

        return request;
    }

    /**
     * Watching is wanted only if enabled is set and, when a ConfigManager exists, its settings
     * also allow it. updateWatch runs only when that differs from the current state, so repeated
     * calls with the same result do nothing.
     */
    public final void updateState(boolean enable) {
        this.setEnabled(enable);
        boolean shouldWatch = this.isEnabled();
        ConfigManager configManager = ConfigManager.peekInstance();
        if(configManager != null) {
            shouldWatch = shouldWatch && configManager.getSettings().enabled;
        }

        if(shouldWatch != this.isWatching()) {
            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.valueOf(shouldWatch));
            this.updateWatch(shouldWatch);
        }
    }

    /**
     * Stops the watchdog first, under lock, then the observer. If stopWatching throws, observer
     * stays non-null and isWatching still reports true.
     */
    public final synchronized void stopTraceWatch() {
        if(!this.isWatching()) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        else {
            synchronized(this.lock) {
                if(this.watchdog != null) {
                    this.watchdog.stop();
                    this.watchdog = null;
                }
            }

            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                this.observer.stopWatching();
                this.observer = null;
                Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            catch(Throwable e) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if(!Logger2.warnThrowable(e)) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts the API 19 and below path: a TraceDirObserver on a fixed path, then collectLogs on
     * the executor. On failure observer is reset to null, so a later call can retry.
     */
    public final synchronized void startObserving() {
        if(this.isWatching()) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        else {
            this.observer = new TraceDirObserver(this, StringDecoder.decode(new byte[]{}, new byte[]{}), 8);
            try {
                this.observer.startWatching();
                Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.handler.execute(new Runnable() {
                    @Override
                    public final void run() {
                        AnrMonitor.collectLogs(AnrMonitor.this);
                    }
                });
            }
            catch(Throwable e) {
                this.observer = null;
                Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if(!Logger2.warnThrowable(e)) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final synchronized void logStop() {
        Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Logs only when the value actually changes.
     */
    public final synchronized void setEnabled(boolean flag) {
        if(this.enabled != flag) {
            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.valueOf(flag));
            this.enabled = flag;
        }
    }

    /**
     * Needs a non-empty traceDir. It reuses a live watchdog or creates and starts a new one, with
     * adaptive mode following the session's debug flag. It then watches traceDir with a
     * TraceObserver and, once started, queues collectLogs.
     */
    public final synchronized void startTraceWatch() {
        if(this.isWatching()) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        else if(!TextUtils.isEmpty(this.traceDir)) {
            synchronized(this.lock) {
                if(this.watchdog == null || !this.watchdog.isAlive()) {
                    this.watchdog = new TimerThread();
                    this.watchdog.setAdaptive(this.appState.isDebugMode());
                    this.watchdog.setListener(new WatchdogListener(this));
                    // threadCount++ gives each replacement thread a distinct name: the first gets
                    // suffix 0, the next 1.
                    this.watchdog.setName(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.threadCount++).toString());
                    this.watchdog.ensureStarted();
                }
            }

            this.observer = new TraceObserver(this, this.traceDir, 8);
            try {
                this.observer.startWatching();
                Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), this.traceDir);
                this.handler.execute(new Runnable() {
                    @Override
                    public final void run() {
                        AnrMonitor.collectLogs(AnrMonitor.this);
                    }
                });
            }
            catch(Throwable e) {
                // Clearing observer keeps isWatching false after a failed start, so updateState
                // will try again.
                this.observer = null;
                Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if(!Logger2.warnThrowable(e)) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final synchronized boolean isWatching() {
        return this.observer != null;
    }

    /**
     * The expiry is expiryMillis plus the time elapsed since midnight today. If expiryMillis were
     * 3,600,000 and it is 02:00, expiry is 3,600,000 + 7,200,000 = 10,800,000. The same expiry
     * applies to all four marker files in traceDir.
     */
    public static void collectLogs(AnrMonitor monitor) {
        long expiry = CrashManager.expiryMillis + System.currentTimeMillis() - SystemUtils.startOfTodayMillis();
        FileUtils.writeMarkerFile(monitor.traceDir, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), expiry);
        FileUtils.writeMarkerFile(monitor.traceDir, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), expiry);
        FileUtils.writeMarkerFile(monitor.traceDir, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), expiry);
        FileUtils.writeMarkerFile(monitor.traceDir, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), expiry);
    }

    /**
     * A trigger within 10,000 ms of lastTriggerTime, in either direction, is rejected and does not
     * move the window. With last = 50,000, ts = 58,000 is throttled. ts = 61,000 is accepted and
     * becomes the new lastTriggerTime.
     */
    public final boolean shouldThrottle(long ts) {
        if(Math.abs(ts - this.lastTriggerTime) < 10000L) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(10000));
            return true;
        }

        this.lastTriggerTime = ts;
        return false;
    }

    /**
     * API level 19 and below use the observer-only path; newer levels use the watchdog plus the
     * traceDir observer.
     */
    public final synchronized void updateWatch(boolean start) {
        if(Build.VERSION.SDK_INT <= 19) {
            if(start) {
                this.startObserving();
                return;
            }

            this.stopLegacyWatch();
            return;
        }

        if(start) {
            this.startTraceWatch();
            return;
        }

        this.stopTraceWatch();
    }

    /**
     * Like stopTraceWatch but without a watchdog to stop; if stopWatching throws, observer is left
     * set.
     */
    public final synchronized void stopLegacyWatch() {
        if(!this.isWatching()) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        else {
            try {
                this.observer.stopWatching();
                this.observer = null;
                Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            catch(Throwable e) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if(!Logger2.warnThrowable(e)) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static accessors let the observer, task and listener classes reach this monitor's state.
     */
    public static ActivityManager getActivityManager(AnrMonitor h) {
        return h.activityManager;
    }

    public static TaskExecutor2 getHandler(AnrMonitor h) {
        return h.handler;
    }

    public static boolean isThrottled(AnrMonitor h, long currentTime) {
        return h.shouldThrottle(currentTime);
    }

    /**
     * Tries to claim the running flag; it returns false while another ANR is being handled.
     */
    public static boolean setRunning(AnrMonitor h, boolean value) {
        return h.compareAndSetRunning(true);
    }

    public static String getTraceDir(AnrMonitor h) {
        return h.traceDir;
    }

    /**
     * Parses the trace for packageName and writes the main section first, then every other
     * section. Each section is written as element 2, element 0, then element 1. Sections with
     * fewer than three elements are skipped. Returns false and logs when parsing fails or finds no
     * sections.
     */
    public static boolean compressTraces(String input, String output, String packageName) {
        ReportParser.ParsedReport result = ReportParser.parseReportFor(packageName, input, true);
        if(result != null) {
            Map<String, String[]> sections = result.sections;
            if(sections != null && !sections.isEmpty()) {
                StringBuilder builder = new StringBuilder(1024);
                String[] mainSection = result.sections.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if(mainSection != null && mainSection.length >= 3) {
                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(mainSection[2]);
                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(mainSection[0]);
                    builder.append("\n");
                    builder.append(mainSection[1]);
                    builder.append("\n\n");
                }

                for(Map.Entry<String, String[]> entry : result.sections.entrySet()) {
                    if(!entry.getKey().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            && entry.getValue() != null && entry.getValue().length >= 3) {
                        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        builder.append(entry.getKey());
                        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        builder.append(entry.getValue()[2]);
                        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        builder.append(entry.getValue()[0]);
                        builder.append("\n");
                        builder.append(entry.getValue()[1]);
                        builder.append("\n\n");
                    }
                }

                // The size hint is twice the character count, matching two bytes per char.
                return FileUtils.zipContent(output, builder.toString(), builder.length() * 2);
            }
        }

        Logger2.error(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
        return false;
    }

    public final boolean isRunning() {
        return this.running.get();
    }

    /**
     * Does nothing if the running flag is already claimed. Otherwise it takes the timestamp from
     * the parsed trace, or uses the current time when parsing gives none. It then applies the
     * throttle and hands off to handleAnr.
     */
    public static void processTrace(AnrMonitor m, String path) {
        if(m.compareAndSetRunning(true)) {
            try {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                long ts = -1L;
                ReportParser.ParsedReport result = ReportParser.parseReport(path, false);
                if(result != null) {
                    ts = result.timestamp;
                }

                if(ts == -1L) {
                    Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ts = System.currentTimeMillis();
                }

                if(m.shouldThrottle(ts)) {
                    return;
                }

                m.handleAnr(ts, path);
            }
            catch(Throwable e) {
                if(!Logger2.warnThrowable(e)) {
                    e.printStackTrace();
                }

                Logger2.error(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getClass().toString());
            }
        }
    }

    /**
     * Calls handleAnr without claiming running; TraceObserver calls it only after seeing running
     * already set.
     */
    public static void recordAnr(AnrMonitor m, long ts, String path) {
        m.handleAnr(ts, path);
    }

    /**
     * Must be entered with running claimed; every exit below releases it.
     */
    public final void handleAnr(long ts, String tracePath) {
        try {
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(ts));
            synchronized(this.lock) {
                if(this.watchdog != null) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The watchdog is resumed first, so its stack samples can cover the period
                    // while this method waits.
                    this.watchdog.resume();
                }
            }

            // The main-thread stack is captured before the wait below, while the thread is most
            // likely still blocked.
            String callerThreadStack = SystemUtils.threadStackToString(Looper.getMainLooper().getThread());
            Map<String, String> stackMap = SystemUtils.getThreadStackMap(this.appState.isReportingEnabled(), CrashManager.maxDumpBytes, false);
            Context ctx = this.context;
            boolean noWait = DeviceInfo2.hasFirstProviderValue(ctx) || DeviceInfo2.hasSecondProviderValue(ctx);
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.valueOf(noWait));
            // When either provider value is present, the error state is read without waiting;
            // otherwise the wait is up to 21,000 ms.
            ActivityManager.ProcessErrorStateInfo errorState = noWait ? ProcessStateCache.waitForErrorState(this.activityManager, 0L) : ProcessStateCache.waitForErrorState(this.activityManager, 21000L);
            if(errorState == null) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // No error state means the process is not in a reported ANR, so running is
                // released and no report is built.
                this.compareAndSetRunning(false);
                return;
            }

            ParserSettings anrInfo = new ParserSettings();
            anrInfo.revision = ts;
            anrInfo.name = errorState == null ? SystemInfo.readProcFile(android.os.Process.myPid()) : errorState.processName;
            anrInfo.host = errorState == null ? "" : errorState.shortMsg;
            anrInfo.owner = errorState == null ? "" : errorState.longMsg;
            anrInfo.values = stackMap;
            anrInfo.comment = callerThreadStack;
            if(TextUtils.isEmpty(callerThreadStack)) {
                anrInfo.comment = StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), anrInfo.revision, anrInfo.path, anrInfo.name, anrInfo.comment, anrInfo.host, anrInfo.owner, Integer.valueOf(anrInfo.values == null ? 0 : anrInfo.values.size()));
            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), tracePath);
            // The trace is kept only if its file exists. A path with the decoded prefix is parsed
            // and zipped; any other path is moved into traceDir under a name built from ts.
            if(!TextUtils.isEmpty(tracePath) && new File(tracePath).exists()) {
                File traceFile = new File(this.traceDir, new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(ts)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if(tracePath.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    boolean result = AnrMonitor.compressTraces(tracePath, traceFile.getAbsolutePath(), anrInfo.name);
                    Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.valueOf(result));
                }
                else {
                    boolean result2 = new File(tracePath).renameTo(traceFile);
                    Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.valueOf(result2));
                }

                List<StackSample> samples = null;
                // Samples are read under lock because the watchdog may be replaced or stopped
                // concurrently.
                synchronized(this.lock) {
                    if(this.watchdog != null) {
                        samples = this.watchdog.getSamples();
                    }
                }

                if(samples != null) {
                    String stacks = AnrMonitor.formatStacks(samples, ts);
                    Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The limit passed is Integer.MAX_VALUE, so the formatted samples are not cut
                    // here.
                    FileUtils.writeTextFile(traceFile, stacks, 2147483647L, true);
                }

                // path is set only in this branch; without a trace file the report carries no file
                // path.
                anrInfo.path = traceFile.getAbsolutePath();
            }
            else {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            SessionRecord entity = this.buildReport(anrInfo);
            if(entity == null) {
                Logger2.error(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else {
                CrashManager.getInstance().setCallback(entity);
                if(entity.startTime >= 0L) {
                    Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                else {
                    Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                ReportDispatcher.appendReportSummary(StringDecoder.decode(new byte[]{}, new byte[]{}), SystemUtils.formatTimestamp(ts), anrInfo.name, StringDecoder.decode(new byte[]{}, new byte[]{}), anrInfo.comment, entity);
                // If submit returns false, the record is uploaded directly with a 3000 ms value.
                if(!this.reportWriter.submit(entity)) {
                    this.reportWriter.uploadSingle(entity, 3000L, true);
                }

                this.reportWriter.checkTriggers(entity);
            }

            synchronized(this.lock) {
                if(this.watchdog != null) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    this.watchdog.markPending(true);
                }
            }
        }
        catch(Throwable e) {
            try {
                Logger2.errorThrowable(e);
            }
            finally {
                // The finally block releases running even if logging the error throws.
                this.compareAndSetRunning(false);
            }

            return;
        }

        this.compareAndSetRunning(false);
    }
}
