/*
 * ItemTouchHelper that keeps its SwipeCallback in a field and forwards each setter to it, so
 * settings can change after the helper is attached. The no-argument constructor makes a default
 * callback, which keeps swipe and long-press drag off until they are enabled.
 */
package app.touch.swipe;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeTouchHelper extends ItemTouchHelper {

    public SwipeCallback callback;

    public SwipeTouchHelper() {
        this(new SwipeCallback());
    }

    /**
     * The callback handed to super is the one stored, so every setter changes the same instance
     * that ItemTouchHelper queries.
     */
    public SwipeTouchHelper(SwipeCallback callback) {
        super(callback);
        this.callback = callback;
    }

    /**
     * 设置移动标志的提供者
     */
    public void setFlagsProvider(FlagsProvider flagsProvider) {
        callback.setFlagsProvider(flagsProvider);
    }

    /**
     * 设置侧滑是否可用
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        callback.setSwipeEnabled(swipeEnabled);
    }

    /**
     * 设置状态监听
     */
    public void setStateListener(ActionStateListener stateListener) {
        callback.setStateListener(stateListener);
    }

    /**
     * 设置长按可用
     */
    public void setLongPressEnabled(boolean longPressEnabled) {
        this.callback.setLongPressEnabled(longPressEnabled);
    }

    /**
     * 设置拖动与侧滑监听器
     */
    public void setSwipeListener(SwipeListener swipeListener) {
        this.callback.setSwipeListener(swipeListener);
    }
}
