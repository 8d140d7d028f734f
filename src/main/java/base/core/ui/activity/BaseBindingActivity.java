package base.core.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import so_p.oyslby.les.navigation.ViewBindingActivity;

/**
 * {@link ViewBindingActivity} as the web pages use it: the page creates its binding in
 * {@link #createBinding} and sets its views up in {@link #onViewCreated}.
 */
public abstract class BaseBindingActivity<T extends ViewBinding> extends ViewBindingActivity<T> {

    public abstract T createBinding(LayoutInflater inflater);

    public abstract void onViewCreated(T binding, Bundle savedInstanceState);

    @Override
    public final T obtainViewBinding(LayoutInflater inflater) {
        return createBinding(inflater);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public final void onBindingReady(T binding, Bundle savedInstanceState) {
        onViewCreated(binding, savedInstanceState);
    }
}
