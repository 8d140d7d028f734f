/*
 * Click handler that first closes the given dialog and then runs the confirm callback, so the
 * callback always runs with the dialog already dismissed.
 */
package app.dialog.ui;

import android.view.View;

import app.locale.ClickListenerBase;
import app.resources.widget.dialog.custom.CustomDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmClickListener extends ClickListenerBase {
    public final CustomDialog dialog;
    public final Function0<Unit> onConfirm;

    public ConfirmClickListener(CustomDialog dialog, Function0<Unit> onConfirm) {
        this.dialog = dialog;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onSingleClick(View view) {
        dialog.dismiss();
        this.onConfirm.invoke();
    }
}
