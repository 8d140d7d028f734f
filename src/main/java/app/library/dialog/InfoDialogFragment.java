/*
 * Dialog fragment that shows one string read from AppSettings and offers two actions on it.
 * onCreateView sets the dialog flags and inflates ItemBinding. onStart sizes and centres the
 * window once the dialog has one. onViewCreated fills tv2 and wires the content view to
 * CopyClickListener and tv5 to ViewClickListener. Both listeners receive this fragment so they can
 * use its context and dismiss it. Instances are made through Companion.newInstance.
 */
package app.library.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.flags.AppSettings;
import app.attribution.util.AppUtils;
import app.ui.binding.ItemBinding;
import com.gyf.immersionbar.ImmersionBar;

import com.selberex.bbhszs.sleep.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InfoDialogFragment extends DialogFragment {
    public ItemBinding binding;

    public static final InfoDialogFragment.Companion Companion = new InfoDialogFragment.Companion(null);

    /**
     * Uses 80% of the smaller screen side, so the width fits in either orientation. For example,
     * 1080 by 2340 gives 1080 * 0.8 = 864 pixels, truncated to int.
     */
    public final int getDialogWidth() {
        int screenWidth = AppUtils.getScreenWidth();
        int screenHeight = AppUtils.getScreenHeight();
        return (int)(kotlin.ranges.RangesKt.coerceAtMost(screenWidth, screenHeight) * 0.8);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE; it is requested before the content view is
            // inflated.
            dialog.requestWindowFeature(1);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }

        this.binding = ItemBinding.inflate(inflater, container, false);
        ImmersionBar controller = ImmersionBar.with(this);
        controller.transparentStatusBar();
        controller.init();
        return this.binding == null ? null : this.binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window only exists once the dialog is shown, so sizing is done here rather
                // than in onCreateView.
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.windowAnimations = R.style.g;
                attributes.width = this.getDialogWidth();
                // -2 is WRAP_CONTENT and 17 is Gravity.CENTER; the ColorDrawable of 0 makes the
                // window background fully transparent behind the dimmed screen.
                attributes.height = -2;
                attributes.gravity = 17;
                attributes.dimAmount = 0.6F;
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag value is read once, so the text shown in tv2 and the text copied by the
        // listener are the same string.
        final String infoString = AppSettings.INSTANCE.getDefaultStringFlag();
        if (this.binding != null) {
            this.binding.tv2.setText(infoString);
            View contentLayout = this.binding.content;
            // Both listeners use an 800 ms throttle; the content view copies the text and tv5
            // calls openSettings, and each then dismisses this dialog.
            contentLayout.setOnClickListener(new CopyClickListener(contentLayout, 800L, infoString, this));
            View subtitleText = this.binding.tv5;
            subtitleText.setOnClickListener(new ViewClickListener(subtitleText, 800L, this));
        }

    }

    public static InfoDialogFragment newInstance() {
        return Companion.newInstance();
    }

    public static final class Companion {
        public Companion() {
        }

        public final InfoDialogFragment newInstance() {
            return new InfoDialogFragment();
        }

        /**
         * Only delegates to the no-argument constructor; the marker is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
