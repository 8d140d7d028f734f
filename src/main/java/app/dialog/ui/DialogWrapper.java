package app.dialog.ui;

import android.content.DialogInterface;

import androidx.activity.ComponentActivity;

import _she.lmlebpb_2;
import _she.om.sbsmb_.les;

import host.dialog.api.contract.DialogFactoryContract;

import app.resources.widget.dialog.custom.CustomDialog;

public final class DialogWrapper implements DialogFactoryContract {
    public static final DialogWrapperFactory FACTORY = new DialogWrapperFactory();

    // Creates the dialog on first access
    public final _she.ob_2 lazyDialog;

    public static final class DialogWrapperFactory implements DialogFactoryContract.Factory {
        public DialogWrapperFactory() {}

        @Override
        public DialogFactoryContract create(ComponentActivity activity, les<lmlebpb_2> onDismiss, les<lmlebpb_2> onConfirm) {
            return new DialogWrapper(activity, onDismiss, onConfirm);
        }
    }

    public DialogWrapper(ComponentActivity activity, les<lmlebpb_2> onDismiss, les<lmlebpb_2> onConfirm) {
        lazyDialog = _she.so_p_2.sa_r_(new DialogCreator(activity, onDismiss, onConfirm));
    }

    @Override
    public boolean isShowing() {
        return getDialog().isShowing();
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        getDialog().setOnShowListener(listener);
    }

    public final CustomDialog getDialog() {
        return (CustomDialog) this.lazyDialog.getValue();
    }

    @Override
    public void show() {
        getDialog().show();
    }
}
