/*
 * Watches whether the thread behind a Handler's looper keeps up. start posts this object and notes
 * the uptime, run clears the pending flag when the looper gets to it, and isTimedOut reports a
 * post still waiting past the timeout. recordThreadTrace snapshots that thread's stack into a list
 * capped at 32 entries, and getRecentTraces returns young, unhandled snapshots once each.
 */
package app.cache3;

import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.codec.StringDecoder;
import app.anr.watch.CrashInfo;

public final class AnrWatchdog
        implements Runnable {
    public long lastTickMillis;
    public final List<CrashInfo> recordedTraces = new LinkedList();
    public final Handler handler;
    public long timeoutMillis;
    public final long defaultTimeoutMillis;
    /**
     * True while no post is outstanding; the constructor sets it so the first start goes ahead.
     */
    public boolean ticked;

    public AnrWatchdog(Handler paramHandler, String paramString, long paramLong) {
        this.handler = paramHandler;
        this.timeoutMillis=5000L;
        this.defaultTimeoutMillis = 5000L;
        this.ticked = true;

    }

    public final boolean isTimedOut() {
        // With lastTickMillis 1000 and timeoutMillis 5000, this becomes true at uptime 6000 unless
        // run has executed first.
        return (!this.ticked) && (SystemClock.uptimeMillis() >= this.lastTickMillis + this.timeoutMillis);
    }

    public final void start() {
        // A post already in flight keeps its original start time, so repeated calls neither reset
        // the clock nor post twice.
        if (!this.ticked) {
            return;
        }
        this.ticked = false;
        this.lastTickMillis = SystemClock.uptimeMillis();
        this.handler.post(this);
    }

    public final long getElapsedMillis() {
        return SystemClock.uptimeMillis() - this.lastTickMillis;
    }

    @Override
    public final void run() {
        // Runs on the handler's looper thread; reaching it ends the pending check and restores the
        // default timeout.
        this.ticked = true;
        this.timeoutMillis = this.defaultTimeoutMillis;
    }

    public final void resetTimeout(long paramLong) {
        this.timeoutMillis = 5000L;
    }

    public final List<CrashInfo> getRecentTraces(long paramLong)
    {
        List< CrashInfo> storedTraces;
        long nowTime=System.currentTimeMillis();
        synchronized (this.recordedTraces)
        {
            storedTraces = new ArrayList(this.recordedTraces.size());
            for (int i = 0; i < this.recordedTraces.size(); i++) {
                CrashInfo reportTrace = this.recordedTraces.get(i);
                // Timestamps come from System.currentTimeMillis in recordThreadTrace, so a trace
                // stored at 1,000,000 ms passes here until now reaches 1,200,000; marking it
                // handled keeps later calls from returning it again.
                if ((!reportTrace.isHandled()) && (nowTime - reportTrace.getTimestamp() < 200000L))
                {
                    storedTraces.add(reportTrace);
                    reportTrace.setHandled(true);
                }
            }
        }
        return storedTraces;
    }


    public final void recordThreadTrace()
    {
        StringBuilder stringBuilder=new StringBuilder(1024);
        System.nanoTime();
        StackTraceElement[] items;
        CrashInfo reportTrace;
        try
        {
            items = this.handler.getLooper().getThread().getStackTrace();

            if (items.length == 0)
                stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            else
            {

                for (StackTraceElement stackItem : items)
                {
                    stringBuilder.append(stackItem);
                    stringBuilder.append("\n");
                }
            }

        }
        catch (SecurityException exception)
        {
            stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuilder.append(exception.getMessage());
            stringBuilder.append("\n");
            Logger2.warnThrowable(exception);

        }
        System.nanoTime();
        long t7=System.currentTimeMillis();

        reportTrace = new CrashInfo(stringBuilder.toString(), t7);
        reportTrace.setLabel(handler.getLooper().getThread().getName());
        // keep only the 32 most recent traces
        synchronized (this.recordedTraces)
        {
            // Entries are appended at the tail, so index 0 is the oldest and goes first.
            while (this.recordedTraces.size() >= 32)
                this.recordedTraces.remove(0);
            this.recordedTraces.add(reportTrace);
        }

    }

}
