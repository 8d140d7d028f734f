/*
 * Keeps at most one floating PlayerOverlayView and places it at the bottom-start of a FrameLayout.
 * attach first removes any previous view from its parent. It then builds a new view on the
 * application context with fixed layout params and adds it if the container is non-null. remove
 * detaches the view and forgets it. Both lock on this, and attach calls remove while holding the
 * same lock, which Java's reentrant monitors allow.
 */
package app.player.overlay;

import kotlin.ResultKt;
import kotlin.Unit;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.attribution.util.AppUtils;

public final class WindowOverlay implements OverlayHolder {
    public View view;

    public final View createView() {
        // Built with the application context, not an activity context.
        return new PlayerOverlayView(AppUtils.getApplication());
    }

    @Override
    public PlayerControls getControls() {
        KeyEvent.Callback callback;
        View view2 = view;
        if (view2 instanceof PlayerControls) {
            callback = view2;
        } else {
            callback = null;
        }
        // Null when no view is attached.
        return (PlayerControls) callback;
    }

    public final void removeFromParent(View view2) {
        if (view2 != null) {
            try {
                ViewParent currentParent = view2.getParent();
                if (currentParent != null && (currentParent instanceof ViewGroup)) {
                    ((ViewGroup) currentParent).removeView(view2);
                }
            } catch (Throwable e) {
                // Any failure from removeView is wrapped and dropped, so remove still clears the
                // reference.
                ResultKt.createFailure(e);
            }
        }
    }

    @Override
    public void remove() {
        synchronized (this) {
            View currentView = view;
            if (currentView != null) {
                removeFromParent(currentView);
            }
            view = null;
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public void attach(FrameLayout container) {
        synchronized (this) {
            remove();
            View newView = createView();
            newView.setLayoutParams(createLayoutParams());
            view = newView;
            // With a null container the view is still created and stored, just not added.
            if (container != null) {
                container.addView(view);
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    public final FrameLayout.LayoutParams createLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        // 8388691 is Gravity.BOTTOM | Gravity.START.
        params.gravity = 8388691;
        // The 60 px left margin matches the 60 px edge inset the view snaps to. The bottom margin
        // is 30 dp converted to pixels.
        params.setMargins(60, params.topMargin, params.rightMargin, AppUtils.dpToPx(30));
        return params;
    }
}
