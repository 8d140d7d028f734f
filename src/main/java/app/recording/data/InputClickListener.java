/*
 * Handles clicks on the input dialog's submit label. After the throttle check it trims the typed
 * text and rejects blank input with a toast. Otherwise it starts ValidateInputCoroutine with the
 * trimmed text and the dialog.
 */
package app.recording.data;

import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.EditTitleBinding;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.util.CommonExtKt;

public final class InputClickListener implements View.OnClickListener {
    public final InputDialogFragment fragment;
    public final EditTitleBinding binding;
    public final long throttleMillis;
    public final View target;
    public InputClickListener(View view, long throttleMillis, EditTitleBinding editTitleBinding, InputDialogFragment fragment) {
        this.target = view;
        this.throttleMillis = throttleMillis;
        this.binding = editTitleBinding;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // This is the same throttle the dialog listeners use. A click within throttleMillis of the
        // last accepted one is ignored unless the view is Checkable.
        if (currentTime - AppUtils.getViewLongTag(this.target) > this.throttleMillis || (this.target instanceof Checkable)) {
            AppUtils.setViewLongTag(this.target, currentTime);
            // the clicked view is expected to be a text view
            AppCompatTextView clickedView = (AppCompatTextView) this.target;
            CharSequence text = this.binding.inputField.getText();
            // Because of the trim, "  name " is checked and submitted as "name", and text made
            // only of spaces counts as blank.
            String trimmed = StringsKt.trim(String.valueOf(text)).toString();
            if (StringsKt.isBlank(trimmed)) {
                String message = Intrinsics.stringPlus(AppUtils.getStringSafe(R.string.br, null), StringDecoder.decode(new byte[]{-14}, new byte[]{-45, 23}));
                AppUtils.showToast(message, false, false, 6, null);
                // Returning here leaves the dialog open, so the user can type again.
                return;
            }
            CommonExtKt.launchInIO(new ValidateInputCoroutine(trimmed, this.fragment, null));
        }
    }
}
