/*
 * Measures elapsed time with pause support and reports the running total to a listener about every
 * 100 ms on the main thread. start clears any earlier run through reset, stamps the current time
 * and posts tickRunnable. Each run adds the time since the last stamp to accumulatedMillis,
 * restamps, reports, and then reposts itself while a handler is set. pause only sets a flag, so
 * ticks keep firing but add nothing, and resume restamps so the paused gap is never counted.
 */
package app.recording.data;

import android.os.Handler;
import android.os.Looper;

public final class ElapsedTimer {
    public long accumulatedMillis;
    public Handler handler;
    public final TickListener listener;
    public boolean paused;
    public long lastTickTime = 0;
    /**
     * While paused, the runnable still reposts itself, so the loop keeps going until reset clears
     * the handler.
     */
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPaused(ElapsedTimer.this)) {
                long currentTimeMillis = System.currentTimeMillis();
                // Example: stamped at 1000, a run at 1100 adds 100; if paused at 1150 and resumed
                // at 5000, the next run at 5100 adds 100, not 4100.
                setAccumulatedMillis(ElapsedTimer.this, getAccumulatedMillis(ElapsedTimer.this) + (currentTimeMillis - getLastTickTime(ElapsedTimer.this)));
                setLastTickTime(ElapsedTimer.this, currentTimeMillis);
                getListener(ElapsedTimer.this).onTick(getAccumulatedMillis(ElapsedTimer.this));
            }
            Handler handler = getHandler(ElapsedTimer.this);
            if (handler != null) {
                handler.postDelayed(this, 100L);
            }
        }
    };

    public interface TickListener {
        void onTick(long j);
    }

    public ElapsedTimer(TickListener tickListener) {
        this.listener = tickListener;
    }

    public static final long getLastTickTime(ElapsedTimer timer) {
        return timer.lastTickTime;
    }

    public static final void setLastTickTime(ElapsedTimer timer, long j) {
        timer.lastTickTime = j;
    }

    public static final long getAccumulatedMillis(ElapsedTimer timer) {
        return timer.accumulatedMillis;
    }

    public static final void setAccumulatedMillis(ElapsedTimer timer, long j) {
        timer.accumulatedMillis = j;
    }

    public static final boolean isPaused(ElapsedTimer timer) {
        return timer.paused;
    }

    public static final Handler getHandler(ElapsedTimer timer) {
        return timer.handler;
    }

    public static final TickListener getListener(ElapsedTimer timer) {
        return timer.listener;
    }

    public final void reset() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
        }
        // Nulling the handler also stops a run already in progress from reposting, because the
        // runnable checks it before posting.
        this.handler = null;
        this.lastTickTime = 0L;
        this.accumulatedMillis = 0L;
        this.paused = false;
    }

    public final void start() {
        reset();
        this.handler = new Handler(Looper.getMainLooper());
        this.lastTickTime = System.currentTimeMillis();
        this.paused = false;
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(tickRunnable);
        }
    }

    public final void pause() {
        this.paused = true;
    }

    public final void resume() {
        if (this.paused) {
            this.lastTickTime = System.currentTimeMillis();
            this.paused = false;
        }
    }
}
