/*
 * Debounces taps on one picker option: a tap within intervalMillis of the last accepted tap on the
 * same view is dropped unless the view is Checkable. Otherwise the time is stored in the view's
 * long tag, and the picker selects index if its lock check allows the option text.
 */
package quarirex;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import app.attribution.util.AppUtils;

public final class DebouncedClickListener implements View.OnClickListener {

    public final View view;
    public final long intervalMillis;
    public final DurationPickerView2 picker;
    public final int index;

    public DebouncedClickListener(View view, long intervalMillis, DurationPickerView2 picker, int index) {
        this.view = view;
        this.intervalMillis = intervalMillis;
        this.picker = picker;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - AppUtils.getViewLongTag(view) <= intervalMillis && !(view instanceof Checkable)) return;
        
        AppUtils.setViewLongTag(view, currentTime);
        // The cast needs a TextView; the picker passes its option TextViews as view.
        TextView ctv = (TextView) view;
        if(!DurationPickerView2.isInputBlocked(picker, ctv.getText().toString())) {
            picker.selectIndex(index);
        }
    }
}
