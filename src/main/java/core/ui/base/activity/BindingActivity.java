package core.ui.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import so_p.oyslby.les.navigation.ViewBindingActivity;

/**
 * {@link ViewBindingActivity} as the info pages use it: the page inflates its binding in
 * {@link #inflateBinding} and sets its views up in {@link #setupViews}.
 */
public abstract class BindingActivity<T extends ViewBinding> extends ViewBindingActivity<T> {

    public abstract T inflateBinding(LayoutInflater inflater);

    public abstract void setupViews(T binding, Bundle savedInstanceState);

    @Override
    public final T obtainViewBinding(LayoutInflater inflater) {
        return inflateBinding(inflater);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public final void onBindingReady(T binding, Bundle savedInstanceState) {
        setupViews(binding, savedInstanceState);
    }
}
