/*
 * Checks CountDownTimer on Robolectric's main looper, which the tests advance by hand with
 * idleFor. A timer must tick with the time left, finish exactly once, stay put while paused or
 * stopped, and resume from its remainder. Each test builds its timer through a helper that records
 * every tick and counts every finish.
 */
package app.library.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sleep timer that stops playback (SleepActivity, SleepPlayerActivity): how it counts down, pauses and ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownTimerTest {
    /**
     * Remaining milliseconds passed to each onTick, in order.
     */
    private final List<Long> ticks = new ArrayList<>();
    private int finished;

    /**
     * The tick interval is always 1000 ms. resume() returns the timer itself, so the tests can
     * chain it.
     */
    private CountDownTimer timer(long millis) {
        return new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finished++;
            }
        };
    }

    @Test
    public void runsOutAfterItsDurationAndFinishesOnce() {
        CountDownTimer timer = timer(3000L).resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, finished);
        // After 1500 ms of 3000 at least one tick must have come, reporting 2000 or less. With no
        // tick yet, get fails.
        assertTrue(ticks.get(ticks.size() - 1) <= 2000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The extra 5 seconds go well past the end, so a second onFinish would show up here.
        assertEquals(1, finished);
        assertEquals(CountDownTimer.STATE_FINISHED, timer.getState());
    }

    @Test
    public void pausedTimerNeverFinishes() {
        CountDownTimer timer = timer(2000L).resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        timer.pause();
        // Ten idle seconds are far more than the 1500 ms left, so any finish would mean the pause
        // had no effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, finished);
        assertEquals(CountDownTimer.STATE_PAUSED, timer.getState());
    }

    @Test
    public void stoppedTimerStartsAgainFromWhatWasLeft() {
        CountDownTimer timer = timer(4000L).resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        timer.cancel();
        assertEquals(CountDownTimer.STATE_STOPPED, timer.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, finished);
        // About 1500 ms is left (4000 - 2500). After 500 more it is about 1000, and after 2 more
        // seconds it is finished. A restart from the full 4000 would still be running at that
        // check.
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, finished);
    }

    @Test
    public void zeroDurationFinishesAtOnce() {
        timer(0L).resume();
        // The finish must come inside resume() itself, because the looper is never idled here.
        assertEquals(1, finished);
    }
}
