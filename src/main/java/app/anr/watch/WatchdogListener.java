/*
 * Runs on each watchdog tick and starts ANR handling when the process is in an error state. It
 * checks, in order: the watchdog has started, no ANR is already running, ActivityManager reports
 * an error, the 10-second throttle passes, and running can be claimed. It then either hands off to
 * NativeCrashHandler or writes a file into traceDir, where TraceObserver watches. Each check that
 * fails ends the tick without side effects.
 */
package app.anr.watch;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import java.io.File;

import app.codec.StringDecoder;
import app.sdk.core.util.FileUtils;
import app.cache3.Logger2;
import app.cache3.ProcessStateCache;
import app.cache3.TimerThread;

public final class WatchdogListener implements TimerThread.Listener2 {
    public AnrMonitor monitor;

    public WatchdogListener(AnrMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public final void onTick(boolean started, long tickCount) {
        if(!started) {
            return;
        }

        // An ANR already being handled means this tick must not start another.
        if(this.monitor.isRunning()) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(tickCount));
        if(!ProcessStateCache.isProcessInError(AnrMonitor.getActivityManager(this.monitor))) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Calling isThrottled records currentTime as the last trigger when it passes, so the check
        // must come before running is claimed.
        if(AnrMonitor.isThrottled(this.monitor, currentTime)) {
            return;
        }

        if(!AnrMonitor.setRunning(this.monitor, true)) {
            return;
        }

        Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NativeCrashHandler nativeHandler = NativeCrashHandler.getInstance();
        // When a native handler exists and ys_ returns true, it is called via ep_ey and no file is
        // written here.
        if(nativeHandler != null && nativeHandler.ys_()) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            nativeHandler.ep_ey();
            return;
        }

        Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The file name embeds currentTime, from which the observer parses the timestamp.
        File file = new File(AnrMonitor.getTraceDir(this.monitor), new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(currentTime).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
        Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), file.getAbsoluteFile());
        // The file is written with a size limit of 101,376, the same figure formatStacks uses.
        FileUtils.writeTextFile(file, StringDecoder.decode(new byte[]{}, new byte[]{}), 101376L, true);
    }
}
