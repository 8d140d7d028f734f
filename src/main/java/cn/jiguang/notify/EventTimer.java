/*
 * Measures named durations on the monotonic elapsed-realtime clock and then reports them. One
 * shared instance keeps two concurrent maps keyed by the duration key: one holds a TimingEntry for
 * each running timer, the other holds the action name given at start. Callers start a timer, may
 * pause and resume it, and then finish it. Finishing removes both entries, closes the entry with a
 * final timestamp, and sends the duration, name and extra JSON through ReportHandler, either as an
 * exception report or as a normal event.
 */
package cn.jiguang.notify;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.config2.ReportHandler;

/**
 * 定时器
 */
public class EventTimer {
    /**
     * ConcurrentHashMap rejects null keys and values, so startTiming throws NullPointerException
     * for a null key or name.
     */
    public Map<String, TimingEntry> timers = new ConcurrentHashMap<>();
    public Map<String, String> actionNames = new ConcurrentHashMap<>();

    public static EventTimer instance;

    /**
     * Only running timers are dropped; names in actionNames stay until the same key is started
     * again or finished.
     */
    public void clear() {
        timers.clear();
    }

    public static EventTimer getInstance() {
        if (instance == null) {
            synchronized (EventTimer.class) {
                if (instance == null) {
                    instance = new EventTimer();
                }
            }
        }
        return instance;
    }

    /**
     * Starting under a key that already exists replaces both the entry and the name, so the
     * earlier timing is lost.
     */
    public void startTiming(String name, String duratname) {
        long timestamp = SystemClock.elapsedRealtime();
        TimingEntry timingEntry = new TimingEntry(timestamp);
        actionNames.put(duratname, name);
        timers.put(duratname, timingEntry);
    }

    /**
     * An unknown key is a no-op; a known one gets update(true, now).
     */
    public void resumeTiming(String duratname) {
        TimingEntry timingEntry = timers.get(duratname);
        if (timingEntry != null) {
            timingEntry.update(true, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Same as resumeTiming, but it passes false to update.
     */
    public void pauseTiming(String duratname) {
        TimingEntry timingEntry = timers.get(duratname);
        if (timingEntry != null) {
            timingEntry.update(false, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Both entries are removed before reporting, so a second call with the same key finds nothing
     * and sends nothing. A caller-supplied extra object is changed in place by adding the
     * duration. Failures while building or sending are swallowed.
     */
    public void finishAndReport(Context context, boolean isExceptionReport, String duratname, JSONObject extra) {
        TimingEntry timingEntry = timers.get(duratname);
        if (timingEntry != null) {
            String name = actionNames.get(duratname);
            timers.remove(duratname);
            actionNames.remove(duratname);
            // The final update passes true, the same flag that resumeTiming uses, before the
            // duration is read.
            timingEntry.update(true, SystemClock.elapsedRealtime());
            long duration = timingEntry.getDuration();
            try {
                if (extra == null) extra = new JSONObject();
                extra.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), duration);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), name);
                bundle.putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), extra.toString());

                // Exception reports go through reportBundleExcept with a one-element set; all
                // others go through reportBundleEvent.
                if (isExceptionReport) {
                    HashSet<String> set = new HashSet<>();
                    set.add(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    ReportHandler.reportBundleExcept(context, bundle, set);
                } else {
                    ReportHandler.reportBundleEvent(context, bundle);
                }
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Only the timer is removed; its action name stays in actionNames.
     */
    public void remove(String duratname) {
        timers.remove(duratname);
    }
}
