/*
 * Shows a centered dialog with a text field. Tapping its label checks the trimmed text and, if no
 * recording already matches it, passes the text to the onSubmit callback. onCreateView styles the
 * window and inflates the binding, onViewCreated attaches InputClickListener and queues showing
 * the keyboard, and dismiss hides the keyboard again. The binding field is shared by these steps,
 * the keyboard helper and the listener, and it stays null when no window was available.
 */
package app.recording.data;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function1;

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
import app.ui.binding.EditTitleBinding;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.util.CommonExtKt;

import kotlin.Result;

/**
 * 标题输入弹窗，校验输入后回传输入内容
 */
public final class InputDialogFragment extends DialogFragment {
    public EditTitleBinding binding;
    
    public Function1<? super String, Unit> onSubmit;
    
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Throwables from super.show are caught and discarded, so a failed show never reaches the
        // caller.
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
    public void dismiss() {
        // super.dismiss runs first. If it throws, the keyboard is not hidden and the throwable is
        // swallowed.
        try {
            Result.Companion companion = Result.Companion;
            super.dismiss();
            CommonExtKt.hideKeyboard(this.binding == null ? null : this.binding.inputField);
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
            dialog.requestWindowFeature(1);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 == null) {
            window = null;
        } else {
            window = dialog2.getWindow();
        }
        if (window == null) {
            return null;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.g;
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
            // Unlike the confirm dialog, this one is also cancelled by a touch outside it, as well
            // as by back press.
            dialog4.setCanceledOnTouchOutside(true);
        }
        this.binding = EditTitleBinding.inflate(inflater, container, false);
        DialogController insets = DialogController.with(this);
        insets.prepare();
        insets.apply();
        EditTitleBinding editTitleBinding = this.binding;
        if (editTitleBinding == null) {
            return null;
        }
        return editTitleBinding.getRoot();
    }
    
    /**
     * This follows the confirm dialog's rule but with a 40 dp margin, so this dialog is wider. A
     * 1080 px short side with a 120 px margin gives 960 px.
     */
    public final int computeWidth() {
        int minSide = RangesKt.coerceAtMost(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
        int roughSideMargin = AppUtils.dpToPxFromContext(requireContext(), 40);
        return minSide - roughSideMargin;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditTitleBinding editTitleBinding = this.binding;
        if (editTitleBinding != null) {
            View labelText = editTitleBinding.labelText;
            labelText.setOnClickListener(new InputClickListener(labelText, 800L, editTitleBinding, this));
            // Posting to the input field delays showing the keyboard until the queued message runs
            // after the field is attached. showKeyboardFor reads binding again at that moment.
            editTitleBinding.inputField.post(() -> showKeyboardFor(this));
        }
    }
    
    /**
     * Set this before the label is tapped so that validated text reaches the caller. If the
     * callback is null, a valid submission has no effect.
     */
    public final void setOnSubmit(Function1<? super String, Unit> function1) {
        this.onSubmit = function1;
    }

    public final Function1<String, Unit> getOnSubmit() {
        // This is an unchecked cast from the wildcard type. A callback that accepts any supertype
        // of String can still be invoked safely with a String.
        return (Function1<String, Unit>) this.onSubmit;
    }

    public static final void showKeyboardFor(InputDialogFragment fragment) {
        EditTitleBinding editTitleBinding = fragment.binding;
        CommonExtKt.showKeyboard(editTitleBinding == null ? null : editTitleBinding.inputField);
    }
}
