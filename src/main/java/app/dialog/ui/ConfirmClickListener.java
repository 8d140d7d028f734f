package app.dialog.ui;

import android.view.View;

import app.locale.ClickListenerBase;
import app.resources.widget.dialog.custom.CustomDialog;

import _she.lmlebpb_2;
import _she.om.sbsmb_.les;

public final class ConfirmClickListener extends ClickListenerBase {
    public final CustomDialog dialog;
    public final les<lmlebpb_2> onConfirm;

    public ConfirmClickListener(CustomDialog dialog, les<lmlebpb_2> onConfirm) {
        this.dialog = dialog;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onSingleClick(View view) {
        dialog.dismiss();
        this.onConfirm.invoke();
    }
}
