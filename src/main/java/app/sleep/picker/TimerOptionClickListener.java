/*
 * Moves the dialog's ruler to the minute value printed on a preset option when that option is
 * clicked. After the shared repeat-click filter, it takes the option's text, removes a decoded
 * substring and parses the rest as an integer. It then asks the ruler to scroll to that value. It
 * sets no timer itself; only ConfirmClickListener applies the ruler's value.
 */
package app.sleep.picker;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.StatusBinding2;

import quarirex.RulerView;

import kotlin.text.StringsKt;

/**
 * Handles the click event for a sleep timer option.
 */
public final class TimerOptionClickListener implements View.OnClickListener {

    public final View clickedView;
    public final long delayMillis;

    public final SleepTimerDialog dialog;
    /**
     * View whose text holds the number; setupListeners passes the same view here as clickedView.
     */
    public final android.view.View textView;

    public TimerOptionClickListener(View view, long delayMillis, View thisObj, SleepTimerDialog dialog1) {
        this.clickedView = view;
        this.delayMillis = delayMillis;
        this.textView = thisObj;
        this.dialog = dialog1;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        long lastClickTime = AppUtils.getViewLongTag(clickedView);
        // Ignore repeated clicks within delayMillis; checkable views always pass
        if ((currentTime - lastClickTime) > delayMillis || (clickedView instanceof Checkable)) {
            AppUtils.setViewLongTag(clickedView, currentTime);

            // The cast requires the clicked view to be a TextView.
            TextView tvOption = (TextView) clickedView;
            String rawStr = ((TextView)textView).getText().toString();

            String safeStr = StringsKt.replace(rawStr, StringDecoder.decode(new byte[]{78}, new byte[]{}), "", false);
            // A label that is still not a plain integer after the removal throws
            // NumberFormatException; one left as "30" scrolls the ruler to 30.
            int num = Integer.parseInt(safeStr);

            StatusBinding2 localBinding = SleepTimerDialog.access$getBinding$p(dialog);
            RulerView ruler = localBinding == null ? null : localBinding.statusView;

            // With no ruler in the binding, the click is recorded but has no effect.
            if (ruler != null) {
                ruler.scrollToValueAsync(num);
            }
        }
    }
}
