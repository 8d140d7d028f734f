/*
 * Wraps one daemon Timer that repeats the task every PERIOD_MS, starting one period after start().
 * start and stop are synchronized and safe to call repeatedly.
 */
package app.player.util;

import java.util.Timer;
import java.util.TimerTask;

/** Runs a task once a second on a timer thread (from construction when autoStart) until stop. */
public final class ProgressTicker {
    public static final long PERIOD_MS = 1000L;
    private final Runnable task;
    private Timer timer;

    public ProgressTicker(boolean autoStart, Runnable task) {
        this.task = task;
        if (autoStart) {
            start();
        }
    }

    public synchronized void start() {
        // A second start while the ticker runs is ignored, so the task never runs on two timers.
        if (timer != null) {
            return;
        }
        timer = new Timer("progress-ticker", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, PERIOD_MS, PERIOD_MS);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets a later start create a new Timer, since a cancelled Timer
            // can't be reused.
            timer = null;
        }
    }

    public synchronized boolean isRunning() {
        return timer != null;
    }
}
