/*
 * Zero-argument Kotlin function object that, when invoked, returns the host activity's default
 * ViewModelProvider.Factory, so a view model created lazily for the fragment is built by the
 * activity's factory. Invoking it before the fragment is attached makes requireActivity throw
 * IllegalStateException.
 */
package app.sleep.player.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.codec.StringDecoder;

public final class FragmentFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    public FragmentFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory factory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullExpressionValue(factory, StringDecoder.decode(new byte[]{},
        new byte[]{}));
        return factory;
    }
}
