/*
 * Draws the ring from two clamped ints and two flags. The progress arc is drawn whenever progress
 * is above zero, while the level is stored and drawn only while running. Only release sets
 * released, and nothing clears it, so after release start has no effect. stop keeps the last
 * level, so a later start shows it again until the next setValue.
 */
package quarirex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring of the recording / sleep-timer panels: a progress arc (0..100) and a level bar that follows the
 * input level (setValue, 0..100) while the display runs; start/stop run and hold the display, reset and clear
 * empty it, release stops it for good.
 */
public class TimerDisplayView extends View {
    /**
     * The upper bound for both progress and value. The arc sweep is 360 * progress / MAX.
     */
    public static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private int progress;
    private int value;
    private boolean running;
    private boolean released;

    public TimerDisplayView(Context context) {
        this(context, null);
    }

    public TimerDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4f * density);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4f * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF5B6BD5);
        levelPaint.setStyle(Paint.Style.FILL);
        levelPaint.setColor(0x665B6BD5);
    }

    public void start() {
        // A released display never runs again.
        if (released) {
            return;
        }
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    public void reset() {
        running = false;
        // reset zeroes both numbers but leaves released unset, so start still works afterwards.
        progress = 0;
        value = 0;
        invalidate();
    }

    public void clear() {
        // Only the level is emptied; the progress arc stays.
        value = 0;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void release() {
        running = false;
        released = true;
        progress = 0;
        value = 0;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** The current input level, 0..100; shown only while the display runs. */
    public void setValue(int value) {
        // While not running, levels are dropped rather than stored.
        if (!running) {
            return;
        }
        this.value = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The view must be larger than two strokes. At density 2 the stroke is 8 px, so a size of
        // 16 px or less draws nothing.
        if (size <= stroke * 2) {
            return;
        }
        // The ring is a centred square inset by one stroke on each side. For example, a 300x200
        // view with an 8 px stroke gives size 200 and bounds from 58,8 to 242,192.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        bounds.set(left, top, left + size - stroke * 2, top + size - stroke * 2);
        canvas.drawOval(bounds, trackPaint);
        if (progress > 0) {
            // Progress 25 sweeps 90 degrees clockwise from twelve o'clock (-90 degrees).
            canvas.drawArc(bounds, -90f, 360f * progress / MAX, false, progressPaint);
        }
        if (running && value > 0) {
            // The radius scales linearly with value. For example, value 50 in bounds 184 px wide
            // gives a radius of 46.
            float radius = (bounds.width() / 2f) * value / MAX;
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, levelPaint);
        }
    }
}
