/*
 * Shows a label-bound settings view. On a click it launches a destination and bumps a counter in a
 * view model shared with the host activity. onCreateView inflates the binding. onViewCreated then
 * makes a launch call and wires the click listener, which reads the binding, so it must run after
 * inflation. The view model is created on first access from the activity's store and factory.
 */
package app.sleep.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.fragment.app.FragmentViewModelLazyKt;

import app.base.CallbackFragment;
import app.params.Launcher;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.LabelBinding;

import com.selberex.bbhszs.sleep.util.CommonExtKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class SettingsFragment extends CallbackFragment {
    public LabelBinding binding;
    /**
     * Both providers point at the activity, so every fragment of that activity that asks for
     * CounterViewModel gets the same instance.
     */
    public final Lazy viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CounterViewModel.class), new ActivityViewModelStoreProvider(this), new ActivityViewModelFactoryProvider(this));

    public final CounterViewModel getViewModel() {
        return (CounterViewModel) this.viewModel$delegate.getValue();
    }

    public final void setupClickListener() {
        LabelBinding settingsBinding = this.binding;
        if (settingsBinding == null) {
            // The binding is set only in onCreateView, so calling this before then throws here.
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        final View label = settingsBinding.label;
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                long lastClickTime = AppUtils.getViewLongTag(label);
                boolean isCheckable = label instanceof Checkable;
                // Ignore repeated clicks within 800 ms, except on checkable views
                if (currentTimeMillis - lastClickTime > 800 || isCheckable) {
                    // Example: with a stored time of 1000, a click at 1500 is dropped and leaves
                    // the tag unchanged, while a click at 1900 passes and stores 1900.
                    AppUtils.setViewLongTag(label, currentTimeMillis);
                    // The cast throws ClassCastException unless the label view is an
                    // AppCompatTextView.
                    AppCompatTextView textView = (AppCompatTextView) label;
                    // Skips both the launch and the increment when isFragmentActive reports false.
                    if (CommonExtKt.isFragmentActive(SettingsFragment.this)) {
                        Launcher.launch$default(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                        SettingsFragment.this.getViewModel().increment();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = LabelBinding.inflate(layoutInflater, viewGroup, false);
        LabelBinding settingsBinding = this.binding;
        if (settingsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        return settingsBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Launcher.launchDefault$default(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
        setupClickListener();
    }
}
