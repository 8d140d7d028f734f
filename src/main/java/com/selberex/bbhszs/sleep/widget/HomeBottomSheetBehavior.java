package com.selberex.bbhszs.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet of the home sleep tab: a {@link BottomSheetBehavior} whose sheet is never measured taller than
 * {@link #setMaxHeight(int)}.
 */
public class HomeBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private int maxHeight = -1;

    public HomeBottomSheetBehavior() {
        super();
    }

    public HomeBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Largest height of the sheet in pixels; a value of 0 or less lifts the limit. */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull V child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (maxHeight <= 0) {
            return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
                    heightUsed);
        }
        int size = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        int mode = View.MeasureSpec.getMode(parentHeightMeasureSpec);
        int limit = maxHeight + heightUsed;
        if (mode == View.MeasureSpec.UNSPECIFIED || size > limit) {
            parentHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST);
        }
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        return true;
    }

    /** The behavior that the view's layout params carry; it must be a {@link HomeBottomSheetBehavior}. */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <V extends View> HomeBottomSheetBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof HomeBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with HomeBottomSheetBehavior");
        }
        return (HomeBottomSheetBehavior<V>) behavior;
    }

    /** Callback of the sheet's state and slide; the same as {@link BottomSheetBehavior.BottomSheetCallback}. */
    public abstract static class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    }
}
