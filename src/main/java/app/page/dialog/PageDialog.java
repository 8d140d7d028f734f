package app.page.dialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.params.Launcher;
import app.codec.StringDecoder;
import app.settings.store2.PreferenceStore;
import app.storage.log.Logger;
import app.ui.binding.SwitchRowAltBinding;

/**
 * Builds a bottom-aligned full-screen dialog for a host activity. The layout binding is inflated
 * lazily from that activity and first used when onCreate sets the content view. onCreate then
 * calls the launcher, makes the dialog cancelable, sizes the window and wires the listeners, in
 * that order. The title and container listeners hold a reference back to this dialog so they can
 * dismiss it or use its activity.
 */
public final class PageDialog extends Dialog {
    public final int position;
    public final AppCompatActivity activity;
    /**
     * Inflation waits until getBinding is first called, so views exist only once onCreate has run.
     */
    public final Lazy binding$delegate = LazyKt.lazy(new BindingInit());

    public final SwitchRowAltBinding getBinding() {
        return (SwitchRowAltBinding) binding$delegate.getValue();
    }

    public final void setupListeners() {
        // Sets a flag through Logger and stores position plus one under a decoded key; for
        // example, position 2 stores 3.
        Logger.INSTANCE.writeFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        PreferenceStore.instance.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.position + 1);
        View view = getBinding().container;
        // Both listeners use an 800 ms gate, so a second tap within that time on the same view is
        // ignored.
        view.setOnClickListener(new DialogDismissClickListener(view, 800, this));
        View view2 = getBinding().title;
        view2.setOnClickListener(new DialogActionListener(view2, 800, this));
    }

    public PageDialog(int position, AppCompatActivity activity) {
        super(activity);
        this.position = position;
        this.activity = activity;
    }

    public final AppCompatActivity getActivity() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the first access to the binding, which inflates the layout from the host
        // activity.
        setContentView(getBinding().getRoot());
        Launcher.launchPayload(StringDecoder.decode(new byte[]{}, new byte[]{}), NoOpCallback.INSTANCE);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setupWindow();
        setupListeners();
    }

    public final void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // A value of -1 is MATCH_PARENT, so the window fills the screen in both directions.
            attrs.width = -1;
            attrs.height = -1;
            window.setAttributes(attrs);
            // 80 is Gravity.BOTTOM, and ColorDrawable(0) gives a fully transparent window
            // background.
            window.setGravity(80);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * Runs once, when the lazy binding is first read, and inflates the layout with the activity's
     * inflater.
     */
    private final class BindingInit extends Lambda<SwitchRowAltBinding> implements Function0<SwitchRowAltBinding> {
        public BindingInit() {
            super(0);
        }

        @Override
        public final SwitchRowAltBinding invoke() {
            return SwitchRowAltBinding.inflate(LayoutInflater.from(PageDialog.this.getActivity()));
        }
    }
}
