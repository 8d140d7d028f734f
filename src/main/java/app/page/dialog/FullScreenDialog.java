/*
 * Full-screen dialog anchored to the bottom that prompts for notification access. Its view binding
 * is inflated lazily from the owning activity on the first getBinding call. onCreate sets the
 * content, reports a payload event, makes the dialog cancelable, sizes the window and wires two
 * throttled click listeners. The container only dismisses the dialog, while the title opens
 * notification settings and then schedules a return to MainActivity.
 */
package app.page.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.params.Launcher;
import app.settings.store2.PreferenceStore;
import app.codec.StringDecoder;
import app.ui.binding.SwitchRowBinding;
import app.storage.log.Logger;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FullScreenDialog extends Dialog {
    /**
     * Zero-based count of earlier prompts; setupClickListeners stores this value plus one.
     */
    public final int stepIndex;
    public final AppCompatActivity activity;
    public final Lazy<SwitchRowBinding> binding;

    public FullScreenDialog(int stepIndex, AppCompatActivity activity) {
        super(activity);
        this.stepIndex = stepIndex;
        this.activity = activity;
        final class BindingInitializer extends Lambda<SwitchRowBinding> implements Function0<SwitchRowBinding> {
            @Override
            public final SwitchRowBinding invoke() {
                // Uses the activity's inflater. The binding is created on first access, which
                // onCreate triggers through setContentView.
                return SwitchRowBinding.inflate(LayoutInflater.from(FullScreenDialog.this.getActivity()));
            }

            public BindingInitializer() {
                super(0);
            }
        }
        binding = LazyKt.lazy(new BindingInitializer());
    }

    public final void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            // A transparent background and match-parent size let the layout supply its own look
            // across the whole screen. All of this is skipped if the window is null.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public final AppCompatActivity getActivity() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        Launcher.launchPayload(StringDecoder.decode(new byte[]{}, new byte[]{}), NoOpCallback.INSTANCE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        configureWindow();
        setupClickListeners();
    }

    public final SwitchRowBinding getBinding() {
        return binding.getValue();
    }

    public final void setupClickListeners() {
        // Marks the prompt as shown and stores stepIndex + 1, so a dialog at step 0 saves 1 for
        // the next count check.
        Logger.INSTANCE.writeFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        PreferenceStore.instance.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), stepIndex + 1);
        View container = getBinding().container;
        // Both listeners ignore repeat clicks that come within 800 ms of the last accepted one.
        container.setOnClickListener(new ThrottledClickListener(container, 800L, this));
        View title = getBinding().title;
        title.setOnClickListener(new ThrottledTextClickListener(title, 800L, this));
    }
}
