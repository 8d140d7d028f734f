/*
 * A sleep timer panel built on ConstraintLayout. It inflates its child layout, wires click
 * handlers on its buttons and drives an ElapsedTimer whose ticks come back through onTick as text
 * built from minutes, seconds and hundredths. Clicks switch which child views are visible, set the
 * progress view to one of two heights and report each change to a RecordingListener set through
 * setCallback. The sleep button goes on to expand the panel only when record-audio permission is
 * held. The restart and cancel buttons launch a task with one of the SendEventAction function
 * objects. The view fields stay null until initViews runs from the three-argument constructor, and
 * the methods check them for null before use.
 */
package quarirex;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selberex.bbhszs.sleep.R;

import java.util.Arrays;
import java.util.Locale;

import app.params.Launcher;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.recording.data.AudioRecordUtils;
import app.recording.data.ElapsedTimer;
import app.recording.data.RecordingListener;

public final class SleepTimerLayout extends ConstraintLayout implements ElapsedTimer.TickListener {

    /**
     * Gets onComplete, onStop, onPause, onResume, onError and onStart from the panel's actions;
     * while it is null those events are dropped.
     */
    public RecordingListener callback;
    public View progressView;
    public View resetButton;
    public View pauseView;
    public View stopView;
    public View wakeView;
    public View contentView;
    public View sleepButton;
    public View pauseButton;
    public View resumeButton;
    public View cancelButton;
    public View restartButton;
    public TextView timerText;
    public TimerDisplayView wheelView;
    /**
     * Created in initViews with this layout as its tick listener. The sleep methods call its
     * start, pause, resume and reset.
     */
    public ElapsedTimer controller;
    /**
     * Set true by the resume button and false by restart and cancel. Because it is volatile, a
     * write made on one thread is visible to the others.
     */
    public volatile boolean isRunning;

    /**
     * Every constructor ends here. initViews runs after the super call, so the inflated children
     * exist before any field is read.
     */
    public SleepTimerLayout(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        initViews(context);
    }

    // Default-argument constructor: bit 2 drops the attributes, bit 4 resets the style attribute
    public SleepTimerLayout(Context context, AttributeSet attrs, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : i);
    }

    public SleepTimerLayout(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and replaces the style attribute with 0.
        this(context, attrs, 0, 4, null);
    }

    /**
     * The int cast truncates toward zero, so 3.9 becomes 3.
     */
    public final void setWheelValue(float f) {
        TimerDisplayView wheel = wheelView;
        if (wheel != null) wheel.setValue((int) f);
    }

    /**
     * Writes the bx dimension into the progress view's existing layout params, shows the pause and
     * stop views (visibility 0 is VISIBLE), hides the reset button and then reports onComplete.
     */
    public final void expandPanel() {
        ViewGroup.LayoutParams params = progressView == null ? null : progressView.getLayoutParams();
        if (params != null) params.height = getResources().getDimensionPixelSize(R.dimen.bx);
        if (pauseView != null) pauseView.setVisibility(0);
        if (stopView != null) stopView.setVisibility(0);
        if (resetButton != null) resetButton.setVisibility(View.GONE);
        if (callback != null) callback.onComplete();
    }

    public final void resetWheel() {
        TimerDisplayView wheel = wheelView;
        if (wheel != null) wheel.clear();
    }

    /**
     * Without record-audio permission it only reports onStop and changes no views; with permission
     * it expands the panel.
     */
    public final void togglePlayback() {
        if (!AudioRecordUtils.hasRecordAudioPermission()) {
            if (callback != null) callback.onStop();
        } else {
            expandPanel();
        }
    }

    /**
     * Starts the timer, then posts resetWheel to contentView so the wheel is cleared on a later
     * pass of the UI thread instead of inside this call, and shows the wheel.
     */
    public final void startSleep() {
        if (controller != null) controller.start();
        if (contentView != null) contentView.post(new Runnable() {
            @Override
            public final void run() {
                resetFromTimer(SleepTimerLayout.this);
            }
        });
        if (wheelView != null) wheelView.setVisibility(0);
    }

    public final void cancelSleep() {
        if (controller != null) controller.resume();
        resetWheel();
    }

    public final void finishSleep() {
        if (controller != null) controller.pause();
        stopWheel();
    }

    /**
     * Runs from the pause button. It shows the wake view in place of the stop view and reports
     * onPause; the resume button reverses both visibilities.
     */
    public final void showWakeView() {
        if (wakeView != null) wakeView.setVisibility(0);
        if (stopView != null) stopView.setVisibility(8);
        if (callback != null) callback.onPause();
    }

    // Splits the elapsed milliseconds into minutes, seconds and hundredths
    public final String formatTime(long j) {
        // For j = 125430: seconds is 125, hundredths is 430 / 10 = 43, second of minute is 5 and
        // minutes is 2. Minutes don't wrap at 60, so j = 3725000 gives 62 minutes and 5 seconds.
        long seconds = j / 1000;
        int hundredths = (int) (j % 1000 / 10);
        int secondOfMinute = (int) (seconds % 60);
        int minutes = (int) (seconds / 60);
        // The decoded format string receives minutes, seconds and hundredths in that order and is
        // formatted with the default locale.
        return String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, new byte[]{}), Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(secondOfMinute), Integer.valueOf(hundredths)}, 3));
    }

    /**
     * Resets the controller, then releases the wheel and hides it (8 is View.GONE).
     */
    public final void hideWheel() {
        if (controller != null) controller.reset();
        if (wheelView != null) wheelView.release();
        TimerDisplayView wheel = wheelView;
        if (wheel != null) wheel.setVisibility(8);
    }

    public final void stopWheel() {
        TimerDisplayView wheel = wheelView;
        if (wheel != null) wheel.stop();
    }

    /**
     * Static bridge called by the Runnable that startSleep posts.
     */
    public static final void resetFromTimer(SleepTimerLayout sleepTimerLayout) {
        sleepTimerLayout.resetWheel();
    }

    public final void initViews(final Context context) {
        // The service name comes from the decoder. When the context returns no service, the layout
        // can't be built and a NullPointerException is thrown.
        Object systemService = context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (systemService == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            LayoutInflater layoutInflater = (LayoutInflater) systemService;
            // With attachToRoot set to true, the inflated children become children of this view,
            // so the findViewById calls below can find them.
            layoutInflater.inflate(R.layout.d8, this, true);

            progressView = findViewById(R.id.ex);
            resetButton = findViewById(R.id.fg);
            pauseView = findViewById(R.id.e6);
            stopView = findViewById(R.id.e1);
            wakeView = findViewById(R.id.dz);
            contentView = findViewById(R.id.e_);
            sleepButton = findViewById(R.id.qj);
            pauseButton = findViewById(R.id.qd);
            resumeButton = findViewById(R.id.x9);
            cancelButton = findViewById(R.id.l3);
            restartButton = findViewById(R.id.l6);
            timerText = findViewById(R.id.yb);
            wheelView = findViewById(R.id.a0l);
            // Passing this registers the layout as the timer's TickListener, so ticks arrive in
            // onTick.
            controller = new ElapsedTimer(this);

            // Each listener ignores repeated clicks within 800 ms
            if (sleepButton != null) {
                final View button = sleepButton;
                sleepButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        long now = System.currentTimeMillis();
                        // The last handled click time is stored as a tag on the button itself, so
                        // each button is throttled separately, and a Checkable button skips the
                        // check. For example, with a stored tag of 1000, a click at 1700 is
                        // ignored (700 is not over 800), while one at 1900 runs and stores 1900.
                        if (now - AppUtils.getViewLongTag(button) > 800 || button instanceof Checkable) {
                            AppUtils.setViewLongTag(button, now);
                            // The 2 is a Kotlin default-argument mask, so the second parameter
                            // takes its default. The task is launched before togglePlayback checks
                            // permission.
                            Launcher.launchTaskDefault$default(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                            togglePlayback();
                        }
                    }
                });
            }

            if (pauseButton != null) {
                final View button = pauseButton;
                pauseButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        long now = System.currentTimeMillis();
                        if (now - AppUtils.getViewLongTag(button) > 800 || button instanceof Checkable) {
                            AppUtils.setViewLongTag(button, now);
                            showWakeView();
                        }
                    }
                });
            }

            if (resumeButton != null) {
                final View button = resumeButton;
                resumeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        long now = System.currentTimeMillis();
                        if (now - AppUtils.getViewLongTag(button) > 800 || button instanceof Checkable) {
                            AppUtils.setViewLongTag(button, now);
                            // Marks the layout as running, shows the stop view and hides the wake
                            // view, undoing showWakeView, then reports onResume.
                            isRunning = true;

                            View stopView = getStopView(SleepTimerLayout.this);
                            if (stopView != null) stopView.setVisibility(View.VISIBLE);

                            View wakeView = getWakeView(SleepTimerLayout.this);
                            if (wakeView != null) wakeView.setVisibility(View.GONE);

                            RecordingListener callback = SleepTimerLayout.this.getCallback();
                            if (callback != null) callback.onResume();
                        }
                    }
                });
            }

            if (restartButton != null) {
                final View button = restartButton;
                restartButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        long now = System.currentTimeMillis();
                        if (now - AppUtils.getViewLongTag(button) > 800 || button instanceof Checkable) {
                            AppUtils.setViewLongTag(button, now);

                            // SendEventAction2 expects an AdParams argument when it is invoked.
                            Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), SendEventAction2.INSTANCE);

                            View progressView = getProgressView(SleepTimerLayout.this);
                            ViewGroup.LayoutParams params = progressView == null ? null : progressView.getLayoutParams();
                            // Sets the progress view back to the bw dimension, the counterpart of
                            // the bx height set in expandPanel.
                            if (params != null) params.height = SleepTimerLayout.this.getResources().getDimensionPixelSize(R.dimen.bw);

                            isRunning = false;

                            View resetButton = getResetButton(SleepTimerLayout.this);
                            // Returns the panel to its starting look: the reset button is shown
                            // and the pause and wake views are hidden, while the stop view is left
                            // as it is. This handler reports onError.
                            if (resetButton != null) resetButton.setVisibility(View.VISIBLE);

                            View pauseView = getPauseView(SleepTimerLayout.this);
                            if (pauseView != null) pauseView.setVisibility(View.GONE);

                            View wakeView = getWakeView(SleepTimerLayout.this);
                            if (wakeView != null) wakeView.setVisibility(View.GONE);

                            RecordingListener callback = SleepTimerLayout.this.getCallback();
                            if (callback != null) callback.onError();
                        }
                    }
                });
            }

            if (cancelButton != null) {
                final View button = cancelButton;
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        long now = System.currentTimeMillis();
                        if (now - AppUtils.getViewLongTag(button) > 800 || button instanceof Checkable) {
                            AppUtils.setViewLongTag(button, now);

                            // Takes the same steps as the restart handler, except that it passes
                            // SendEventAction and reports onStart instead of onError.
                            Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), SendEventAction.INSTANCE);

                            View progressView = getProgressView(SleepTimerLayout.this);
                            ViewGroup.LayoutParams params = progressView == null ? null : progressView.getLayoutParams();
                            if (params != null) params.height = SleepTimerLayout.this.getResources().getDimensionPixelSize(R.dimen.bw);

                            isRunning = false;

                            View resetButton = getResetButton(SleepTimerLayout.this);
                            if (resetButton != null) resetButton.setVisibility(View.VISIBLE);

                            View pauseView = getPauseView(SleepTimerLayout.this);
                            if (pauseView != null) pauseView.setVisibility(View.GONE);

                            View wakeView = getWakeView(SleepTimerLayout.this);
                            if (wakeView != null) wakeView.setVisibility(View.GONE);

                            RecordingListener callback = SleepTimerLayout.this.getCallback();
                            if (callback != null) callback.onStart();
                        }
                    }
                });
            }
        }
    }

    /**
     * These static accessors let the anonymous listeners read and write this layout's fields.
     */
    public static final void setRunning(SleepTimerLayout layout, boolean running) {
        layout.isRunning = running;
    }

    public static final View getProgressView(SleepTimerLayout layout) {
        return layout.progressView;
    }

    public static final View getResetButton(SleepTimerLayout layout) {
        return layout.resetButton;
    }

    public static final View getWakeView(SleepTimerLayout layout) {
        return layout.wakeView;
    }

    public static final View getPauseView(SleepTimerLayout layout) {
        return layout.pauseView;
    }

    public static final View getStopView(SleepTimerLayout layout) {
        return layout.stopView;
    }

    /**
     * Runs on the UI thread through the Runnable that onTick posts, and does nothing when the
     * timer text view is missing.
     */
    public static final void setTimerText(SleepTimerLayout layout, String text) {
        if (layout.timerText != null) {
            layout.timerText.setText(text);
        }
    }

    public static final void togglePlaybackFrom(SleepTimerLayout layout) {
        layout.togglePlayback();
    }

    public final void setCallback(final RecordingListener callback) {
        this.callback = callback;
    }

    public final RecordingListener getCallback() {
        return this.callback;
    }

    @Override
    public void onTick(final long j) {
        // Formatting runs on the calling thread and only the setText call is posted, so the text
        // view is touched on the UI thread whichever thread the timer ticks on.
        final String text = formatTime(j);
        post(() -> setTimerText(SleepTimerLayout.this, text));
    }
}
