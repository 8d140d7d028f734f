/*
 * Frame layout that the user drags around inside its parent and that snaps to the left or right
 * edge when released. A touch-down records the start positions, refreshes the parent bounds and
 * stops any running snap. Each move shifts the view by the finger's raw offset, with Y clamped
 * between the status bar height and the parent's bottom. Release animates the view to the nearer
 * edge and counts a press under 150 ms as a click. On rotation the Y taken in landscape is saved
 * and restored after a later non-landscape change, once the parent has laid out again.
 */
package app.player.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.navigation.DialogController;

public class DraggableFrameLayout extends FrameLayout {
    public boolean dockedLeft = true;
    /**
     * Largest X that keeps the view inside its parent: parent width minus this view's width. Only
     * updateParentSize sets it, so it is zero until the first touch or configuration change.
     */
    public int parentWidth;
    public int parentHeight;
    /**
     * Top bound for dragging, taken from the status bar height so the view stays below the bar.
     */
    public int minY;
    public float startViewX, startViewY;
    public float touchStartX, touchStartY;
    public EdgeAnimator animator;
    public View.OnClickListener clickListener;
    public long touchDownTime;
    /**
     * Y captured in landscape. Zero means nothing is saved, so a view that really sits at Y 0 is
     * not restored.
     */
    public float savedY;

    public DraggableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        animator = new EdgeAnimator();
        minY = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(getContext());
        setClickable(true);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouch(event);
                updateParentSize();
                animator.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                break;
            case MotionEvent.ACTION_UP:
                clearSavedY();
                snapToNearestEdge();
                // Moves do not cancel this, so a fast swipe under 150 ms also fires the click. The
                // snap is always started first.
                if (System.currentTimeMillis() - touchDownTime < 150 && clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
        }
        // Returning true for every action, including ones not handled here, keeps the rest of the
        // gesture coming to this view.
        return true;
    }

    public void updateParentSize() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parentWidth = parent.getWidth() - getWidth();
            parentHeight = parent.getHeight();
        }
    }

    public final void recordTouch(MotionEvent event) {
        startViewX = getX();
        startViewY = getY();
        touchStartX = event.getRawX();
        touchStartY = event.getRawY();
        touchDownTime = System.currentTimeMillis();
    }

    public final void dragTo(MotionEvent event) {
        // X is not clamped while dragging; the snap on release brings the view back inside.
        setX(startViewX + event.getRawX() - touchStartX);
        float newY = startViewY + event.getRawY() - touchStartY;
        newY = newY < minY ? minY : newY;
        // Example: with parentHeight 2000, view height 300 and status bar 80, a raw Y of 1900
        // becomes 1700 and a raw Y of 20 becomes 80.
        newY = newY > parentHeight - getHeight() ? parentHeight - getHeight() : newY;
        setY(newY);
    }

    public void snapToNearestEdge() {
        snapToEdge(computeDockedLeft(), false);
    }

    public final void clearSavedY() {
        savedY = 0;
    }

    public boolean computeDockedLeft() {
        // parentWidth / 2 uses integer division. With parentWidth 901 the midpoint is 450, so X
        // 449.9 docks left and X 450 docks right.
        dockedLeft = getX() < parentWidth / 2;
        return dockedLeft;
    }

    public void snapToEdge(boolean toLeft, boolean landscape) {
        // The view rests 60 px in from either edge. The right target needs no width subtraction
        // because parentWidth already excludes this view's width.
        float targetX = toLeft ? 60.0f : parentWidth - 60;
        float currentY = getY();
        // Outside landscape, go back to the height saved before the rotation
        if (!landscape && savedY != 0) {
            currentY = savedY;
            clearSavedY();
        }
        // The snap clamps Y to the range 0..parentHeight - height, using 0 rather than minY as its
        // top. Example: Y -10 snaps to 0.
        animator.animateTo(targetX, Math.min(Math.max(0, currentY), parentHeight - getHeight()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getParent() != null) {
            boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            // Saved before the posted task runs, so the position from before the new layout is
            // kept.
            saveYIfLandscape(isLandscape);
            boolean finalIsLandscape = isLandscape;
            ((ViewGroup) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    updateParentSize();
                    snapToEdge(dockedLeft, finalIsLandscape);
                }
            });
        }
    }

    public final void saveYIfLandscape(boolean isLandscape) {
        if (isLandscape) savedY = getY();
    }

    public final void translate(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    /**
     * Moves the view toward a target by a share of the remaining distance on each run. The share
     * grows with the time elapsed over 400 ms; when it reaches 1 the view lands on the target and
     * reposting stops.
     */
    public class EdgeAnimator implements Runnable {
        public float targetX, targetY;
        public long startTime;
        public Handler handler = new Handler(Looper.getMainLooper());
        private static final long ANIMATION_DURATION = 400;

        @Override
        public void run() {
            // If the root is detached, it returns without reposting, so the animation simply ends.
            if (getRootView() == null || getRootView().getParent() == null) return;
            // Example: 100 ms after the start the share is 0.25, so a view 200 px from the target
            // moves 50 px. From 400 ms on the share is 1 and the view covers the rest.
            float irregular = Math.min(1.0f, (System.currentTimeMillis() - startTime) / (float) ANIMATION_DURATION);
            float dx = (targetX - getX()) * irregular;
            float dy = (targetY - getY()) * irregular;
            DraggableFrameLayout.this.translate(dx, dy);
            if (irregular < 1.0f) {
                handler.post(this);
            }
        }

        public void animateTo(float x, float y) {
            targetX = x;
            targetY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        public final void stop() {
            // Removes only the queued runs. The next animateTo sets new targets and a new start
            // time.
            handler.removeCallbacks(this);
        }
    }
}
