package quarirex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round play/pause badge of the mini player: a centre icon (pause while playing, play otherwise),
 * a ring that shows the playback progress, a spinning arc while the player is loading
 * ({@link #show()} / {@link #hide()}) and a slow breathing pulse while idle.
 */
public class BadgeView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final Path icon = new Path();

    private float progress;
    private boolean playing;
    private boolean active = true;
    private boolean showing;
    private boolean pulsing;
    private float spinAngle;
    private ValueAnimator spinAnimator;
    private ValueAnimator pulseAnimator;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(2f * density);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2f * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFFFFFF);
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setColor(0xFFFFFFFF);
        setClickable(true);
    }

    /** Playback progress as a fraction 0..1 of the ring. */
    public void setProgress(float fraction) {
        progress = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** True while playing: the badge then shows the pause icon, otherwise the play icon. */
    public void setVisibleState(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    /** An inactive badge (player error) is dimmed and stops its animations. */
    public void setActive(boolean active) {
        this.active = active;
        setEnabled(active);
        if (!active) {
            playing = false;
            hide();
            setPulsing(false);
        }
        setAlpha(active ? 1f : 0.5f);
        invalidate();
    }

    public boolean isActive() {
        return active;
    }

    /** Starts the loading arc. */
    public void show() {
        if (showing) return;
        showing = true;
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(1000L);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(a -> {
            spinAngle = (float) a.getAnimatedValue();
            invalidate();
        });
        spinAnimator.start();
    }

    /** Stops the loading arc. */
    public void hide() {
        showing = false;
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        invalidate();
    }

    /** True while the loading arc runs. */
    public boolean isShowing() {
        return showing;
    }

    /** A slow breathing of the badge, used while nothing plays. */
    public void setPulsing(boolean pulsing) {
        if (this.pulsing == pulsing) return;
        this.pulsing = pulsing;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (pulsing) {
            pulseAnimator = ValueAnimator.ofFloat(1f, 0.9f);
            pulseAnimator.setDuration(800L);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.addUpdateListener(a -> {
                float s = (float) a.getAnimatedValue();
                setScaleX(s);
                setScaleY(s);
            });
            pulseAnimator.start();
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    public boolean isPulsing() {
        return pulsing;
    }

    /** True while the badge shows the playing state (the voice player's wheel). */
    public boolean isAnimating() {
        return playing;
    }

    /** Shows the playing state. */
    public void startAnimation() {
        setVisibleState(true);
    }

    /** Shows the stopped state. */
    public void stopAnimation() {
        setVisibleState(false);
    }

    /** Runs the loading arc while loading. */
    public void setLoading(boolean loading) {
        if (loading) {
            show();
        } else {
            hide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spinAnimator != null) spinAnimator.cancel();
        if (pulseAnimator != null) pulseAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) return;
        float half = trackPaint.getStrokeWidth();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        ring.set(cx - size / 2f + half, cy - size / 2f + half, cx + size / 2f - half, cy + size / 2f - half);
        canvas.drawOval(ring, trackPaint);
        if (showing) {
            canvas.drawArc(ring, spinAngle - 90f, 90f, false, progressPaint);
        } else if (progress > 0f) {
            canvas.drawArc(ring, -90f, 360f * progress, false, progressPaint);
        }
        float s = size / 4f;
        icon.reset();
        if (playing) {
            float bar = s / 3f;
            canvas.drawRect(cx - s / 2f, cy - s / 2f, cx - s / 2f + bar, cy + s / 2f, iconPaint);
            canvas.drawRect(cx + s / 2f - bar, cy - s / 2f, cx + s / 2f, cy + s / 2f, iconPaint);
        } else {
            icon.moveTo(cx - s / 3f, cy - s / 2f);
            icon.lineTo(cx + s * 2f / 3f, cy);
            icon.lineTo(cx - s / 3f, cy + s / 2f);
            icon.close();
            canvas.drawPath(icon, iconPaint);
        }
    }
}
