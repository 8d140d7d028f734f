/*
 * Abstract countdown driven by messages posted to a main-looper Handler. start measures its
 * deadline from remainingMillis and resume from millisInFuture; each one sets stopTimeInFuture and
 * posts MSG. Each message computes the time left, reports it through setRemainingMillis and
 * onTick, and posts the next one, until the deadline passes and finish calls onFinish. pause and
 * cancel remove pending messages. All entry points and the handler lock the same instance.
 */
package app.library.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {
    public final long millisInFuture;
    public final long countdownInterval;
    public long stopTimeInFuture;
    public long remainingMillis;
    public boolean cancelled = false;
    public int state;
    /**
     * Left at its default of 0.
     */
    public static int STATE_INITIAL;
    public static int STATE_RESUMED = 1;
    public static int STATE_STARTED = 2;
    public static int STATE_STOPPED = 3;
    public static int STATE_PAUSED = 4;
    public static int STATE_FINISHED = 5;
    public CountDownTimer(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
        this.state = STATE_INITIAL;
    }

    public final synchronized void cancel() {
        // After pause sets cancelled, both cancel and start do nothing until resume clears the
        // flag.
        if (this.cancelled) return;
        handler.removeMessages(MSG);
        state = STATE_STOPPED;
    }

    public final synchronized void start() {
        if (this.cancelled) return;
        if (this.millisInFuture <= 0) {
            finish();
        } else {
            stopTimeInFuture = SystemClock.elapsedRealtime() + remainingMillis;
            state = STATE_STARTED;
            handler.sendMessage(handler.obtainMessage(MSG));
        }
    }

    public final void setRemainingMillis(long millis) {
        remainingMillis = millis;
        onTick(millis);
    }

    public final synchronized CountDownTimer resume() {
        cancelled = false;
        state = STATE_RESUMED;
        if (millisInFuture <= 0) {
            finish();
            return this;
        } else {
            stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(MSG));
            return this;
        }
    }

    public final synchronized int getState() {
        return state;
    }

    public final synchronized void pause() {
        cancelled = true;
        state = STATE_PAUSED;
        handler.removeMessages(MSG);
    }

    public final void finish() {
        this.state = STATE_FINISHED;
        this.remainingMillis = 0;
        this.onFinish();
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private static final int MSG = 1;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer.this) {
                // The flags are checked again here because a message may already be running when
                // pause or cancel removes the queued ones.
                if (cancelled || state == STATE_STOPPED) {
                    return;
                }

                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    finish();
                } else {

                    long lastTickStart = SystemClock.elapsedRealtime();
                    setRemainingMillis(millisLeft);

                    long delay = 0;
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;

                    // Subtract the time spent in onTick so ticks stay on the interval grid
                    if (millisLeft < countdownInterval) {
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        delay = countdownInterval - lastTickDuration;

                        // A slow onTick skips the missed ticks. For example, an interval of 1000
                        // and an onTick of 2500 ms give -1500, then -500, then a delay of 500.
                        while (delay < 0) {
                            delay += countdownInterval;
                        }
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
