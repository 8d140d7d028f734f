/*
 * A horizontal ruler of 25 ticks, steps 0 to 24, whose value is step × 5 (0 to 120). currentStep
 * plus the pixel remainder scrollOffset set the drawing position. Drags, flings and programmatic
 * scrolls feed pixel deltas into scrollOffset, and applyScrollDelta turns whole tick widths into
 * step changes. Release or the end of a scroller run calls settleOnStep to round to the nearest
 * tick, and a programmatic target not yet reached is retried.
 */
package quarirex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import java.util.concurrent.CopyOnWriteArraySet;

import app.codec.StringDecoder;

/**
 * 滑动刻度尺
 * 以5为刻度差，即0,5,...,120的范围
 */
public class RulerView extends View {
    /**
     * Alpha grows linearly from 77 at tick 0 to 255 at tick 24: 178 / 24 ≈ 7.42 per tick.
     */
    public final float alphaStep = ( 255f - 77f ) / 24f;
    public int currentStep = 6;            // 总共25个刻度（0到24）
    /**
     * Pixels dragged beyond currentStep; positive values move toward higher steps and are folded
     * into steps once they reach a whole tickSpacing.
     */
    public int scrollOffset;               //偏移量
    public final TextPaint labelPaint;
    public final Paint tickPaint;

    public final int longTickBottom;
    public final int tickTop;
    public final int shortTickTop;
    public final int shortTickBottom;
    public final int tickSpacing;

    public final OverScroller scroller;
    public final VelocityTracker velocityTracker;
    public final int minFlingVelocity;
    public int lastTouchX;

    public boolean hasPendingScroll; // 是否有未完成的程序化滚动
    public int pendingTarget;          // 程序化滚动的目标值

    public final int labelWidth;
    public final int labelBaseline;

    public final CopyOnWriteArraySet<OnRulerScrollListener> listeners;

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;

        scroller = new OverScroller(context, new LinearInterpolator());
        minFlingVelocity = ViewConfiguration.get( getContext()).getScaledMinimumFlingVelocity();
        velocityTracker = VelocityTracker.obtain();

        // 初始化 Paint 对象
        tickPaint = new Paint();
        tickPaint.setStrokeWidth(dpToPx(density, 2));
        tickPaint.setColor(Color.WHITE);

        labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dpToPx(density, 15));
        labelPaint.setColor(Color.WHITE);

        int longTickHeight = dpToPx(density, 38);
        int shortTickHeight = dpToPx(density, 19);
        int textExternalHeight = dpToPx(density, 10);
        // 刻度间距
        tickSpacing = dpToPx(density, 15);

        this.tickTop = 0;
        this.longTickBottom = longTickHeight;
        // Short ticks are centred in the long tick's span, e.g. at density 2 a long tick is 76 px
        // and a short one 38 px, giving 19 to 57.
        this.shortTickTop = (longTickHeight - shortTickHeight) / 2;
        this.shortTickBottom = (longTickHeight + shortTickHeight) / 2;

        Rect textBounds = new Rect();
        labelPaint.getTextBounds(StringDecoder.decode(new byte[]{88}, new byte[]{}), 0, 1, textBounds);
        labelWidth = textBounds.width();
        labelBaseline = longTickBottom + textBounds.height() + textExternalHeight;

        listeners = new CopyOnWriteArraySet<>();
    }

    public void addListener(OnRulerScrollListener listener) {
        this.listeners.add(listener);
    }

    public int getDisplayValue() {
        return currentStep*5;
    }

    public static int dpToPx(float density, int dp) {
        return (int) ((dp * density) + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int labelIntervalCount = 3;
        int alphaVal;
        float alphaTick = 77;

        canvas.save();

        int width = getWidth();
        final float halfWidth = width / 2f;
        // Puts tick currentStep at the horizontal centre, shifted left by scrollOffset, e.g. width
        // 1080, step 6 and spacing 45 give 270, so tick 6 lands at 540.
        float drawOffset = halfWidth - scrollOffset - currentStep * tickSpacing;
        for (int i = 0; i < 25; i++) {
            float currentX = drawOffset + i * (float) tickSpacing; // 当前刻度的 x 坐标
            if (currentX > -100 && currentX < width + 100) { // 只绘制屏幕内的刻度
                alphaVal = (int) alphaTick;
                tickPaint.setAlpha(alphaVal);
                labelPaint.setAlpha(alphaVal);
                if (i % labelIntervalCount == 0) {
                    // 绘制长刻度
                    canvas.drawLine(currentX, tickTop, currentX, longTickBottom, tickPaint);
                    // 绘制标签（0到120）
                    String label = i*5 + "";
                    // A label's width is estimated as its length × labelWidth, the width of one
                    // sample character measured at construction, and the text is centred on the
                    // tick.
                    canvas.drawText( label, currentX - (label.length()*labelWidth / 2f), labelBaseline, labelPaint);
                } else {
                    // 绘制短刻度
                    canvas.drawLine(currentX, shortTickTop, currentX, shortTickBottom, tickPaint);
                }
            }
            // Advanced for every tick, drawn or not, so tick i always gets alpha 77 + i ×
            // alphaStep, e.g. tick 12 gets 166.
            alphaTick += alphaStep;
        }
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();

        velocityTracker.addMovement(event);

        if (action == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            scrollOffset = 0;
        } else if (action == MotionEvent.ACTION_MOVE) {
            hasPendingScroll = false;               // 用户触摸打断程序化滚动
            pendingTarget = 0;

            notifyScrollStart();

            // lastTouchX - x: moving the finger left makes this positive and raises the step.
            scrollOffset += (lastTouchX - x);
            applyScrollDelta();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Settling first records the value under the pointer and zeroes lastTouchX and
            // scrollOffset, the origin the fling's scroller run starts from.
            settleOnStep();

            startFling();

            // lastTouchX 保持 settleOnStep 置的0，作为抛掷滚动的起点
            return true;
        }
        lastTouchX = x;
        return true;
    }

    public final void startFling() {
        // Units of 1000 give pixels per second, compared with the system minimum fling velocity;
        // slower releases end with the settle alone.
        velocityTracker.computeCurrentVelocity(1000);
        float velocityX = velocityTracker.getXVelocity();
        if (Math.abs(velocityX) > minFlingVelocity) {
            scroller.fling(
                    0,                                      // startX
                    0,                                      // startY
                    (int) velocityX,                        // velocityX
                    0,                                       // velocityY
                    Integer.MIN_VALUE, Integer.MAX_VALUE,
                    0, 0
            );
        }
    }

    // 将指针吸附到最近刻度
    public final void settleOnStep() {
        // Rounds the remainder to whole ticks, e.g. an offset of 25 px at spacing 45 is 0.56, so
        // one step is added before clamping to 0..24.
        int rawStep = Math.round( (float)scrollOffset / tickSpacing );
        int newStep = currentStep + rawStep;

        // 限制在 0~24 范围内
        newStep = Math.max(newStep, 0);
        newStep = Math.min(newStep, 24);

        currentStep = newStep;

        notifyValueChanged();

        lastTouchX = 0;
        scrollOffset = 0;
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            // Each frame feeds the scroller's movement since the previous frame into scrollOffset,
            // with the same sign rule as a drag.
            if (currX != scroller.getFinalX()) {
                scrollOffset += (lastTouchX - currX);
                applyScrollDelta();

                lastTouchX = currX;
            } else { // 滚动结束，自动吸附到最近刻度
                settleOnStep();
                // The last frame's movement is not applied before settling, so a programmatic
                // scroll can stop short; it is then retried with the 40 ms duration until the
                // value matches.
                if( hasPendingScroll && pendingTarget != getDisplayValue() ) {
                    scrollToValue(pendingTarget,true);
                } else {
                    hasPendingScroll = false;
                    pendingTarget = 0;
                }
            }
        } else {
            // Runs whenever computeScroll is called with no active scroller run, so onScrolled
            // reports the current value on each such call.
            notifyScrolled();
        }
    }

    public final void notifyScrolled() {
        int value = getDisplayValue();
        for( OnRulerScrollListener listener : listeners ) {
            listener.onScrolled(value);
        }
    }

    public final void notifyScrollStart() {
        for( OnRulerScrollListener listener : listeners ) {
            listener.onScrollStarted();
        }
    }

    public final void notifyValueChanged() {
        int value = getDisplayValue();
        for( OnRulerScrollListener listener : listeners ) {
            listener.onValueChanged(value);
        }
    }

    public void scrollToValueAsync(int value) {
        post(() -> {
            // Setting currentStep first makes the following scroll distance zero, so the ruler
            // jumps to the value instead of animating.
            currentStep = value/5;
            scrollToValue(value,false);
        });
    }

    public final void scrollToValue(int value, boolean isSettle) {
        // Integer division drops any remainder, e.g. 37 selects step 7, which is value 35.
        int step = value/5;
        if(getWidth() == 0) {
            currentStep = step;
            notifyValueChanged();
            return;
        }

        lastTouchX = 0;
        scrollOffset = 0;

        hasPendingScroll = true;
        pendingTarget = value;

        scroller.forceFinished(true);
        if(isSettle) {
            // computeScroll negates this signed distance into scrollOffset, e.g. going from step 6
            // to 12 at 45 px scrolls to -270 and adds +270. Retries take 40 ms and first requests
            // take 200 ms.
            scroller.startScroll( 0, 0, (currentStep - step)* tickSpacing, 0, 40);
        } else {
            scroller.startScroll(0, 0, (currentStep - step)* tickSpacing, 0, 200);
        }

        postInvalidate();
    }

    public final void applyScrollDelta() {

        // At either end, movement further outward is discarded and the scroller stopped, pinning
        // the ruler at step 0 or 24.
        if(currentStep <= 0 && scrollOffset < 0){
            scrollOffset = 0;
            currentStep = 0;
            notifyValueChanged();
            scroller.forceFinished(true);
            return;
        } else if(currentStep >= 24 && scrollOffset > 0){
            scrollOffset = 0;
            currentStep = 24;
            notifyValueChanged();
            scroller.forceFinished(true);
            return;
        }

        // Integer division truncates toward zero, so the remainder keeps its sign, e.g. an offset
        // of 100 at spacing 45 moves 2 steps and leaves 10.
        int deltaSteps = scrollOffset / tickSpacing;

        if (Math.abs(deltaSteps) > 0 ){
            currentStep += deltaSteps;
            scrollOffset -= (deltaSteps * tickSpacing);

            // Clamps a jump past either end; a result of exactly 0 also takes this branch, which
            // zeroes the remainder and stops the scroller.
            if (currentStep <= 0 || currentStep > 24) {
                currentStep = currentStep <= 0 ? 0 : 24;
                scrollOffset = 0;
                scroller.forceFinished(true);
            }

            notifyValueChanged();
        }

        postInvalidate();
    }

    /**
     * onScrollStarted fires on every drag MOVE event, onValueChanged on each step change or
     * settle, and onScrolled from computeScroll calls with no active scroller run.
     */
    public interface OnRulerScrollListener {

        public void onScrolled(int value);

        public void onScrollStarted();

        public void onValueChanged(int value);

    }
}
