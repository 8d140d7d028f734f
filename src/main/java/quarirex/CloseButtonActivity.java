/*
 * Shows a screen whose content is a SleepFragment and closes the activity when a bound view is
 * tapped. onCreate inflates the ContainerBinding, stores it in the binding field and sets it as
 * the content view before calling setupCloseButton. That order matters, because setupCloseButton
 * reads the field and throws if it is still null. The tap handler is a CloseClickListener that
 * drops repeat taps within 800 ms.
 */
package quarirex;



import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.view.View;

import com.selberex.bbhszs.sleep.R;

import app.attribution.util.AppUtils;
import app.base.BaseActivity;
import app.codec.StringDecoder;
import app.library.dialog.SleepFragment;
import app.ui.binding.ContainerBinding;

public final class CloseButtonActivity extends BaseActivity {
    public ContainerBinding binding;

    /**
     * Puts a new SleepFragment into the container with id R.id.iz, then attaches a
     * CloseClickListener to the binding's iv view with an 800 ms interval.
     */
    public final void setupCloseButton() {
        AppUtils.replaceFragment(this, R.id.iz, SleepFragment.Companion.newInstance());
        ContainerBinding containerBinding = this.binding;
        // The Kotlin helper always throws, so the following throw null is never reached.
        if (containerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        View view = containerBinding.iv;
        view.setOnClickListener(new CloseClickListener(view, 800L, this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ContainerBinding inflate = ContainerBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        setContentView(inflate.getRoot());
        setupCloseButton();
    }
}
