package quarirex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Root of the story tab's pager page. Its pagers scroll sideways inside an outer pager: once a
 * touch moves more sideways than up or down, the parents are asked not to take the gesture, so
 * the inner pager gets it.
 */
public class PagerRootLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float downY;

    public PagerRootLayout(Context context) {
        this(context, null);
    }

    public PagerRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if ((dx > touchSlop || dy > touchSlop) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(dx > dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
