package app.dialog.ui;

import android.view.View;

import app.locale.ClickListenerBase;
import app.resources.widget.dialog.custom.CustomDialog;

import _she.lmlebpb_2;
import _she.om.sbsmb_.les;

public final class DismissClickListener extends ClickListenerBase {
    public final CustomDialog dialog;
    public final les<lmlebpb_2> onDismiss;

    public DismissClickListener(CustomDialog dialog, les<lmlebpb_2> onDismiss) {
        this.dialog = dialog;
        this.onDismiss = onDismiss;
    }

    @Override
    public void onSingleClick(View view) {
        dialog.dismiss();
        this.onDismiss.invoke();
    }
}
