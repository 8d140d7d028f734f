/*
 * Adapts the custom dialog to DialogFactoryContract so callers can create, show and query it
 * through the contract; the nested factory builds a new wrapper for each activity and callback
 * pair. The dialog is built on the first getDialog call through a Kotlin lazy holding
 * DialogCreator. As a result, isShowing, setOnShowListener and show each trigger construction if
 * it has not happened yet.
 */
package app.dialog.ui;

import android.content.DialogInterface;

import androidx.activity.ComponentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import platform.base.core.privacy.DialogFactoryContract;

import app.resources.widget.dialog.custom.CustomDialog;

public final class DialogWrapper implements DialogFactoryContract {
    public static final DialogWrapperFactory FACTORY = new DialogWrapperFactory();

    // Creates the dialog on first access
    public final kotlin.Lazy lazyDialog;

    public static final class DialogWrapperFactory implements DialogFactoryContract.Factory {
        public DialogWrapperFactory() {}

        @Override
        public DialogFactoryContract create(ComponentActivity activity, Function0<Unit> onDismiss, Function0<Unit> onConfirm) {
            return new DialogWrapper(activity, onDismiss, onConfirm);
        }
    }

    public DialogWrapper(ComponentActivity activity, Function0<Unit> onDismiss, Function0<Unit> onConfirm) {
        // LazyKt.lazy without a mode is synchronized, so DialogCreator runs at most once even if
        // getDialog is reached from several threads.
        lazyDialog = kotlin.LazyKt.lazy(new DialogCreator(activity, onDismiss, onConfirm));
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
