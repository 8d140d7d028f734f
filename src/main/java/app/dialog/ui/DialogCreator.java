/*
 * Builds the dialog when the lazy holder first asks for it. It configures a DialogContentFactory
 * with the content layout, disables cancelling by back press and by outside touch, and creates the
 * dialog with a fixed style. Closing is therefore left to the listeners that DialogContentFactory
 * attaches to the buttons.
 */
package app.dialog.ui;

import androidx.activity.ComponentActivity;

import com.selberex.bbhszs.sleep.R;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import app.resources.widget.dialog.custom.CustomDialog;

public final class DialogCreator extends Lambda<CustomDialog> implements Function0<CustomDialog> {
    public final ComponentActivity activity;
    public final Function0<Unit> onDismiss;
    public final Function0<Unit> onConfirm;

    @Override
    public final CustomDialog invoke() {
        DialogContentFactory builder = new DialogContentFactory(activity, onDismiss, onConfirm);

        builder.setContentLayout(R.layout.al);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        CustomDialog dialog = builder.create(R.style.gy);

        return dialog;
    }

    public DialogCreator(ComponentActivity activity, Function0<Unit> onDismiss, Function0<Unit> onConfirm) {
        // super(0) declares a function of zero arguments, matching Function0.
        super(0);
        this.activity = activity;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
    }
}
