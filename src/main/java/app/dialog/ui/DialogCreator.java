package app.dialog.ui;

import androidx.activity.ComponentActivity;

import com.selberex.bbhszs.sleep.R;

import _she.lmlebpb_2;
import _she.om.b_rma._she_2;
import _she.om.sbsmb_.les;

import app.resources.widget.dialog.custom.CustomDialog;

public final class DialogCreator extends _she_2<CustomDialog> implements les<CustomDialog> {
    public final ComponentActivity activity;
    public final les<lmlebpb_2> onDismiss;
    public final les<lmlebpb_2> onConfirm;

    @Override
    public final CustomDialog invoke() {
        DialogContentFactory builder = new DialogContentFactory(activity, onDismiss, onConfirm);

        builder.setContentLayout(R.layout.al);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        CustomDialog dialog = builder.create(R.style.gy);

        return dialog;
    }

    public DialogCreator(ComponentActivity activity, les<lmlebpb_2> onDismiss, les<lmlebpb_2> onConfirm) {
        super(0);
        this.activity = activity;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
    }
}
