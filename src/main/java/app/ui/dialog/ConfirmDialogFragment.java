/*
 * Shows a two-button dialog whose buttons run caller-supplied confirm and cancel callbacks, plus
 * an optional callback run whenever dismiss() is called. Callers build it through
 * Companion.newInstance, which stores two booleans in the arguments. onCreateView reads them to
 * set cancelability and touch-outside behavior, then inflates the button panel and keeps the
 * binding. onViewCreated then wires the buttons and registers with SdkFacade, and onDestroyView
 * undoes that registration. The callbacks live only in fields, so a fragment recreated by the
 * system starts without them and its buttons do nothing until they are set again.
 */
package app.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;
import app.ui.binding.ButtonPanelBinding;
import app.sdk.facade.SdkFacade;
import app.launcher.LicenseStatus;
import so_p.oyslby.les.callbacks.ResultListener2;

/**
 * Registered with SdkFacade as a ResultListener2 while its view exists; onResult has an empty
 * body, so results change nothing here.
 */
public final class ConfirmDialogFragment extends DialogFragment implements ResultListener2 {

    public static final Companion companion = new Companion(null);
    public static final String ARG_CANCELABLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ARG_CANCEL_ON_TOUCH_OUTSIDE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public Function0<Unit> onConfirmListener;
    public Function0<Unit> onCancelListener;
    public Function0<Unit> onDismissListener;
    /**
     * Set in onCreateView; reading it before then throws an uninitialized-property exception.
     */
    public ButtonPanelBinding binding;

    public final void setOnConfirmListener(Function0<Unit> listener) {
        onConfirmListener = listener;
    }

    /**
     * Must run after onCreateView has set binding; onViewCreated calls it at that point.
     */
    public final void bindClickListeners() {
        ButtonPanelBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }

        // Neither button dismisses the dialog; a callback that wants it closed must call dismiss()
        // itself.
        binding.firstButton.setOnClickListener(view -> handleConfirmClick(this, view));
        binding.secondButton.setOnClickListener(view -> handleCancelClick(this, view));
    }

    public static final void handleConfirmClick(ConfirmDialogFragment this$0, View v) {
        Function0<Unit> listener = this$0.onConfirmListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    public final void setOnCancelListener(Function0<Unit> listener) {
        onCancelListener = listener;
    }

    public static final void handleCancelClick(ConfirmDialogFragment this$0, View v) {
        Function0<Unit> listener = this$0.onCancelListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    public final void setOnDismissListener(Function0<Unit> listener) {
        onDismissListener = listener;
    }

    @Override
    public void dismiss() {
        // The callback runs before super.dismiss(), so it runs before the dialog is torn down.
        Function0<Unit> listener = onDismissListener;
        if (listener != null) {
            listener.invoke();
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before the dialog is created, which happens after onCreate; 0 is
        // DialogFragment.STYLE_NORMAL.
        setStyle(0, R.style.i2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButtonPanelBinding binding;
        // Missing arguments leave both flags false: not cancelable and not closed by outside
        // touches.
        boolean cancelable = false;
        android.os.Bundle args = getArguments();
        if (args != null) {
            cancelable = args.getBoolean(ARG_CANCELABLE);
        }
        setCancelable(cancelable);

        boolean cancelOnTouchOutside = false;
        args = getArguments();
        if (args != null) {
            cancelOnTouchOutside = args.getBoolean(ARG_CANCEL_ON_TOUCH_OUTSIDE);
        }
        // getDialog() is null when the fragment is not shown as a dialog, and then the
        // touch-outside setting is skipped.
        android.app.Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }

        binding = ButtonPanelBinding.inflate(inflater, container, false);
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Pairs with addListener in onViewCreated so the facade stops calling back once the view
        // is gone.
        SdkFacade.INSTANCE.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();
        SdkFacade.INSTANCE.addListener(this);
    }

    @Override
    public void onResult(LicenseStatus data) {

    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Stores both flags as booleans in the fragment arguments, which survive recreation,
         * unlike the callback fields.
         */
        public final ConfirmDialogFragment newInstance(boolean canceledOnTouchOutside, boolean cancelable) {
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            Bundle args = new Bundle();
            args.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), canceledOnTouchOutside);
            args.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), cancelable);
            fragment.setArguments(args);
            return fragment;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
