/*
 * Shows a centered confirmation dialog with no title bar. Its title text only closes it, while its
 * detail text runs a stored callback and then closes it. Factory.create builds an instance and
 * stores the callback in onConfirm, and ActionClickListener later reads it back through
 * getOnConfirm. onCreateView styles the window and inflates the binding, and onViewCreated then
 * attaches both listeners with an 800 ms throttle, so a binding must exist before any listener is
 * attached.
 */
package app.recording.data;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.attribution.util.AppUtils;
import app.navigation.DialogController;
import app.ui.binding.TitleDetailBinding;

import com.selberex.bbhszs.sleep.R;

import kotlin.Result;

/**
 * 自定义确认弹窗
 * 点击标题关闭弹窗，点击详情文本执行回调
 */
public final class ConfirmDialogFragment extends DialogFragment {
    /**
     * Shared factory instance. Calling Companion.create sets the callback on the new fragment
     * before the caller shows it.
     */
    public static final Factory Companion = new Factory(null);

    public TitleDetailBinding binding;
    
    public static final class Factory {
        public Factory() {}
        
        public final ConfirmDialogFragment create(Function0<Unit> onConfirm) {
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            ConfirmDialogFragment.setOnConfirm(fragment, onConfirm);
            return fragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
    
    /**
     * 确认回调
     */
    public Function0<Unit> onConfirm;
    
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Any throwable from super.show is caught and dropped, so a failed show leaves the dialog
        // hidden without reaching the caller.
        try {
            Result.Companion companion = Result.Companion;
            super.show(fragmentManager, tag);
            Object unusedResult = Unit.INSTANCE;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            ResultKt.createFailure(th);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window;
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before the
            // dialog's content is set, so this runs ahead of inflation.
            dialog.requestWindowFeature(1);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 == null) {
            window = null;
        } else {
            window = dialog2.getWindow();
        }
        if (window == null) {
            // Without a window nothing is inflated and binding stays null. With no view returned,
            // onViewCreated is not called and no listeners are attached.
            return null;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.g;
        // Height -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER. The transparent
        // ColorDrawable set below leaves the inflated layout to draw the visible background.
        wlp.height = -2;
        wlp.width = computeWidth();
        wlp.gravity = 17;
        wlp.dimAmount = 0.7f;
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(wlp);
        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            dialog3.setCancelable(true);
        }
        Dialog dialog4 = getDialog();
        if (dialog4 != null) {
            // Back press cancels this dialog, but a touch outside it does not.
            dialog4.setCanceledOnTouchOutside(false);
        }
        this.binding = TitleDetailBinding.inflate(inflater, container, false);
        DialogController insets = DialogController.with(this);
        insets.prepare();
        insets.apply();
        TitleDetailBinding confirmBinding = this.binding;
        return confirmBinding == null ? null : confirmBinding.getRoot();
    }
    
    /**
     * The width is the shorter screen side minus an 84 dp margin, so it is the same in portrait
     * and landscape. With a 1080 px short side and a 252 px margin, the dialog is 828 px wide.
     */
    public final int computeWidth() {
        int minSide = RangesKt.coerceAtMost(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
        int roughSideMargin = AppUtils.dpToPxFromContext(requireContext(), 84);
        return minSide - roughSideMargin;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleDetailBinding confirmBinding = this.binding;
        View titleText = confirmBinding == null ? null : confirmBinding.title;
        if (titleText != null) {
            // Title clicks only dismiss the dialog, while detail clicks run onConfirm first. Both
            // use the 800 ms throttle, based on a time stored on each view.
            titleText.setOnClickListener(new ThrottledClickListener(titleText, 800L, this));
        }
        TitleDetailBinding confirmBinding2 = this.binding;
        View detailText = confirmBinding2 == null ? null : confirmBinding2.detail;
        if (detailText != null) {
            detailText.setOnClickListener(new ActionClickListener(detailText, 800L, this));
        }
    }
    
    public static final void setOnConfirm(ConfirmDialogFragment
                                                  confirmDialogFragment, Function0<Unit> callback) {
        confirmDialogFragment.onConfirm = callback;
    }
    
    public static final Function0<Unit> getOnConfirm(ConfirmDialogFragment
                                                             confirmDialogFragment) {
        return confirmDialogFragment.onConfirm;
    }
}
