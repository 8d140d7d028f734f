/*
 * Click handler for the decline button: closes the dialog, then runs onDismiss, so the callback
 * runs after the dialog is dismissed.
 */
package app.dialog.ui;

import android.view.View;

import app.locale.ClickListenerBase;
import app.resources.widget.dialog.custom.CustomDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissClickListener extends ClickListenerBase {
    public final CustomDialog dialog;
    public final Function0<Unit> onDismiss;

    public DismissClickListener(CustomDialog dialog, Function0<Unit> onDismiss) {
        this.dialog = dialog;
        this.onDismiss = onDismiss;
    }

    @Override
    public void onSingleClick(View view) {
        dialog.dismiss();
        this.onDismiss.invoke();
    }
}
