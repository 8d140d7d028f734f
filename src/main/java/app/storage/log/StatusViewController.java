/*
 * Sets the visibility of the root, loadingGroup and errorGroup views of a StatusBinding that may
 * be null, and wires retryText to the onRetry callback with a click throttle. Each method that
 * changes views does nothing when the binding is null. showPrimary is showMessage(false), and
 * setupTouchBlocker makes contentLayout swallow every touch.
 */
package app.storage.log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.selberex.bbhszs.sleep.R;

import app.attribution.util.AppUtils;
import app.ui.binding.StatusBinding;

/**
 * Controls loading, error, and content layers.
 *
 * <p>Can block touches on the content layout.
 */
public final class StatusViewController {
    public final StatusBinding binding;
    public final Function0<Unit> onRetry;

    public StatusViewController(StatusBinding binding, Function0<Unit> onRetry) {
        this.binding = binding;
        this.onRetry = onRetry;
    }

    /**
     * Static accessor used by the click listener inside showMessage to reach onRetry.
     */
    public static final Function0<Unit> getOnRetry(StatusViewController controller) {
        return controller.onRetry;
    }

    public static final boolean consumeTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch, so once installed, nothing under contentLayout
        // receives touch events.
        return true;
    }

    public final void hideContent() {
        View root;
        StatusBinding current = binding;
        if (current == null) {
            root = null;
        } else {
            root = current.getRoot();
        }
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    @SuppressLint(value = {"ClickableViewAccessibility"})
    public final void setupTouchBlocker() {
        ViewGroup contentLayout;
        StatusBinding current = binding;
        // Assigns contentLayout inside the condition and skips installing the listener when either
        // the binding or the layout is null.
        if (current != null && (contentLayout = current.contentLayout) != null) {
            contentLayout.setOnTouchListener(StatusViewController::consumeTouch);
        }
    }

    public final void showMessage(boolean isPromoItem) {
        boolean isPromoItem2;
        StatusBinding current = binding;
        if (current == null) {
            return;
        }
        isPromoItem2 = isPromoItem;
        current.getRoot().setVisibility(View.VISIBLE);
        current.errorGroup.setVisibility(View.GONE);
        current.loadingGroup.setVisibility(View.VISIBLE);
        // True selects R.string.cy and false selects R.string.kh; showPrimary always passes false.
        current.errorText.setText(isPromoItem2 ? AppUtils.getStringSafe(R.string.cy, null) : AppUtils.getStringSafe(R.string.kh, null));
        final View retryText = current.retryText;
        // Each call installs a new listener that replaces the previous one, so repeated calls
        // never stack retries.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // Ignore repeated clicks within 800 ms, except on checkable views
                if (currentTimeMillis - AppUtils.getViewLongTag(retryText) > 800 || retryText instanceof Checkable) {
                    // The time is stored only for accepted clicks, so the window runs from the
                    // last accepted one: after a click at 1000 ms, a click at 1500 is ignored and
                    // a click at 1900 is accepted.
                    AppUtils.setViewLongTag(retryText, currentTimeMillis);
                    getOnRetry(StatusViewController.this).invoke();
                }
            }
        });
    }

    public final void showPrimary() {
        showMessage(false);
    }

    public final void showContent() {
        StatusBinding current = binding;
        if (current != null) {
            current.getRoot().setVisibility(View.VISIBLE);
            // This is the reverse of showMessage: errorGroup is shown and loadingGroup is hidden.
            current.errorGroup.setVisibility(View.VISIBLE);
            current.loadingGroup.setVisibility(View.GONE);
        }
    }

}
