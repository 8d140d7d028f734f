/*
 * Shows a centered confirmation dialog with an optional title and message and two buttons. The
 * Factory builds an instance with its four strings in the arguments Bundle. onCreateView inflates
 * the layout and attaches a DialogController, onViewCreated reads the strings back and wires the
 * buttons, and onStart sizes and styles the window. The two actions are plain fields that callers
 * set after creation, not arguments, so a recreated fragment starts without them; each button runs
 * its action, if any, and then dismisses the dialog.
 */
package app.ui.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selberex.bbhszs.sleep.R;

import app.attribution.util.AppUtils;
import app.navigation.DialogController;
import app.codec.StringDecoder;
import app.ui.binding.StatsRowBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 确认对话框
 */
public final class ConfirmDialogFragment extends DialogFragment {

    /**
     * Argument keys read back in onViewCreated.
     */
    public static final String ARG_TITLE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String ARG_MESSAGE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String ARG_POSITIVE_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String ARG_NEGATIVE_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});


    public StatsRowBinding binding;
    /**
     * Run by PositiveClickListener before it dismisses the dialog; when null, the button only
     * dismisses.
     */
    public Function0<Unit> positiveAction;

    /**
     * Run by NegativeClickListener before it dismisses the dialog; when null, the button only
     * dismisses.
     */
    public Function0<Unit> negativeAction;

    public static final class Factory {
        public Factory() {}

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * 创建对话框
         *
         * @param title        标题
         * @param message      消息内容
         * @param positiveText 确认按钮文本
         * @param negativeText 取消按钮文本
         * @return ConfirmDialogFragment
         */
        public final ConfirmDialogFragment newInstance(
                String title,
                String message,
                String positiveText,
                String negativeText
        ) {
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            Bundle args = new Bundle();
            args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), title);
            args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
            args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), positiveText);
            args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), negativeText);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Default-argument bridge: bit 1 of mask drops the title and bit 2 drops the message.
         * Example: mask 3 passes both as null, and onViewCreated then hides both views.
         */
        public static ConfirmDialogFragment newInstance$default(
                Factory factory, String title, String message, String positiveText, String negativeText, int mask, Object obj) {
            if ((mask & 1) != 0) {
                title = null;
            }
            if ((mask & 2) != 0) {
                message = null;
            }
            return factory.newInstance(title, message, positiveText, negativeText);
        }
    }

    public static final Factory FACTORY = new Factory(null);

    public final Function0<Unit> getPositiveAction() {
        return this.positiveAction;
    }

    public final void setPositiveAction(Function0<Unit> action) {
        this.positiveAction = action;
    }

    public final Function0<Unit> getNegativeAction() {
        return this.negativeAction;
    }

    public final void setNegativeAction(Function0<Unit> action) {
        this.negativeAction = action;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before the dialog's
            // content is set. Back can cancel the dialog, but a touch outside it cannot.
            dialog.requestWindowFeature(1);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Assigned before the controller runs; both the returned root and onViewCreated read this
        // binding.
        this.binding = StatsRowBinding.inflate(inflater, container, false);
        DialogController controller = DialogController.attach(this);
        controller.bindViews();
        controller.showContent();
        StatsRowBinding statsRowBinding = this.binding;
        if (statsRowBinding == null) {
            return null;
        }
        return statsRowBinding.getRoot();
    }

    @Override 
    public void onStart() {
        super.onStart();

        Window window;
        Dialog dialog = getDialog();
        if (dialog == null || (window = dialog.getWindow()) == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.g;
        params.width = this.getDialogWidth();
        // -2 is WRAP_CONTENT, so the height follows the content while getDialogWidth fixes the
        // width.
        params.height = -2;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.6f;

        // A transparent window background lets the layout's own background show; dimAmount 0.6
        // darkens what lies behind.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(params);
    }

    /**
     * Takes 85% of the shorter screen side, so the width is the same in portrait and landscape.
     * Example: 1080 by 2400 gives 1080 * 0.85 = 918 px.
     */
    public final int getDialogWidth() {
        final int screenWidth = AppUtils.getScreenWidth();
        final int screenHeight = AppUtils.getScreenHeight();
        return (int) (kotlin.ranges.RangesKt.coerceAtMost(screenWidth, screenHeight) * 0.85);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments or keys become empty strings.
        Bundle args = getArguments();
        String title = args != null ? args.getString(ARG_TITLE) : null;
        if (title == null) {
            title = "";
        }
        Bundle args2 = getArguments();
        String message = args2 != null ? args2.getString(ARG_MESSAGE) : null;
        if (message == null) {
            message = "";
        }
        Bundle args3 = getArguments();
        String positiveText = args3 != null ? args3.getString(ARG_POSITIVE_TEXT) : null;
        if (positiveText == null) {
            positiveText = "";
        }
        Bundle args4 = getArguments();
        String negativeText = args4 != null ? args4.getString(ARG_NEGATIVE_TEXT) : null;
        if (negativeText == null) {
            negativeText = "";
        }

        StatsRowBinding statsRowBinding = this.binding;
        if (statsRowBinding != null) {
            statsRowBinding.fourthText.setText(title);
            TextView titleView = statsRowBinding.fourthText;
            // An empty title or message is hidden with GONE so it takes no space; the button texts
            // are set even when empty.
            titleView.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);

            statsRowBinding.thirdText.setText(message);
            TextView msgView = statsRowBinding.thirdText;
            msgView.setVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);

            statsRowBinding.firstText.setText(positiveText);
            statsRowBinding.secondText.setText(negativeText);


            // firstText carries the positive text and runs positiveAction; secondText carries the
            // negative one. Both ignore repeat taps within 800 ms.
            final TextView cancelView = statsRowBinding.firstText;
            cancelView.setOnClickListener(new PositiveClickListener(cancelView, 800L, this));

            final TextView okView = statsRowBinding.secondText;
            okView.setOnClickListener(new NegativeClickListener(okView, 800L, this));
        }
    }
}
