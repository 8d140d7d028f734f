/*
 * Full-screen popup with a transparent background, showing an inflated FrameTextBinding. A tap on
 * its subtitle text calls listener.onConfirm, and a tap on its title text calls listener.onClose.
 * Each change of content view attaches KeyListener to the binding root. Both showing and
 * dismissing do nothing once the owning activity is destroyed.
 */
package app.recording.data;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selberex.bbhszs.sleep.R;

import app.ui.binding.FrameTextBinding;

public final class ConfirmPopup extends PopupWindow {
    public final Activity activity;
    public final Listener2 listener;
    public FrameTextBinding binding;

    public ConfirmPopup(Activity activity, Listener2 listener) {
        super();
        this.activity = activity;
        this.listener = listener;
        // -1 is MATCH_PARENT, so the popup fills the window in both directions.
        setWidth(-1);
        setHeight(-1);
        setBackgroundDrawable(new ColorDrawable(0));
        this.binding = FrameTextBinding.inflate(LayoutInflater.from(activity));
        // The binding is assigned on the line before, so the overridden setContentView can attach
        // the key listener to its root here.
        setContentView(this.binding == null ? null : binding.getRoot());
        setAnimationStyle(R.style.PopupAnimation);

        if (binding != null) {
            TextView confirmButton = binding.subtitleText;
            if (confirmButton != null) {
                confirmButton.setOnClickListener(v -> listener.onConfirm());
            }
        }

        if (binding != null) {
            TextView closeButton = binding.titleText;
            if (closeButton != null) {
                closeButton.setOnClickListener(v -> listener.onClose());
            }
        }
    }

    public interface Listener2 {
        void onConfirm();

        void onClose();
    }

    @Override
    public void dismiss() {
        Activity it = this.activity;
        if (it.isDestroyed()) {
            return;
        }
        super.dismiss();
    }

    /**
     * Attaches to the current binding's root, not to the view given to setContentView, and does
     * nothing while binding is still null.
     */
    public final void bindKeyListener() {
        FrameTextBinding binding = this.binding;
        if (binding != null) {
            FrameLayout it = binding.getRoot();
            if (it == null) {
                return;
            }

            it.setOnKeyListener(new KeyListener());
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindKeyListener();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (this.activity.isDestroyed()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
