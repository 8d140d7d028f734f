package app.locale;

import android.view.View;

/**
 * Click listener that drops repeated taps: a click within {@link #INTERVAL_MS} of the last one
 * handled is ignored, the others go to {@link #onSingleClick(View)}.
 */
public abstract class ClickListenerBase implements View.OnClickListener {
    public static final long INTERVAL_MS = 500L;

    private long lastClickTime;

    @Override
    public final void onClick(View view) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);
}
