/*
 * A loading dialog that shows its layout centered at wrap-content size and that the user cannot
 * dismiss. It has to be closed from code.
 */
package app.ui.dialog2;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.launcher.ResIds;
import app.codec.StringDecoder;
import app.ui.widget.dialog.base.CustomDialog;

public final class LoadingDialog extends CustomDialog {

    public LoadingDialog(Activity context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Leaving out the call to super stops the default back-key dismissal.
     */
    @Override
    public void onBackPressed() {
        // Back presses are ignored
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.loadingDialogLayout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        // Attributes are read again after the gravity change, so the size is applied on top of it.
        window = getWindow();
        WindowManager.LayoutParams layoutParams = window !=null? window.getAttributes(): null;
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (getWindow() != null) {
            // Writing the changed attributes back makes the wrap-content size take effect on the
            // window.
            getWindow().setAttributes(layoutParams);
        }
        // Together with setCancelable(false) and the empty back handler, this blocks every user
        // path to closing the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(Boolean.FALSE);
    }

}
