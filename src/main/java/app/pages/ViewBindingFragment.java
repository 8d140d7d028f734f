/*
 * Creates a ViewBinding for each fragment view and keeps it only while that view exists.
 * onCreateView asks the subclass for the binding and returns its root. onViewCreated then passes
 * that binding to onBindingCreated. onDestroyView drops it before the rest of the teardown runs.
 */
package app.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public abstract class ViewBindingFragment<T extends ViewBinding> extends LazyVisibleFragment {

    @Nullable
    public T binding;

    @NonNull
    public abstract T createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void onBindingCreated(@NonNull T binding, @Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    @CallSuper
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        // createBinding must not return null; getRoot would then throw before any view is
        // returned.
        return binding.getRoot();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBindingCreated(requireBinding(), savedInstanceState);
    }

    @NonNull
    public T requireBinding() {
        // Throws NullPointerException outside the window from onCreateView to onDestroyView, when
        // binding is null.
        return Objects.requireNonNull(binding);
    }
}
