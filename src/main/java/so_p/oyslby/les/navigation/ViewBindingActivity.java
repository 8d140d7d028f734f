/*
 * Activity base that inflates a subclass-provided ViewBinding in onCreate, sets its root as the
 * content view, then calls the hooks in a fixed order: initViews, onBindingReady, onContentReady.
 * The binding field stays null until obtainViewBinding returns.
 */
package so_p.oyslby.les.navigation;



import kotlin.jvm.internal.Intrinsics;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import app.codec.StringDecoder;

public abstract class ViewBindingActivity<T extends ViewBinding> extends AppCompatActivity {

    public T binding;

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void onBindingReady(T binding, Bundle savedInstanceState);

    public abstract T obtainViewBinding(LayoutInflater inflater);

    /**
     * Throws if called before onCreate has assigned the binding.
     */
    public final T getBinding() {
        T current = binding;
        Intrinsics.checkNotNull(current);
        return Objects.requireNonNull(current);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 由子类自行指定具体的 Binding
        LayoutInflater inflater = this.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(inflater, StringDecoder.decode(new byte[]{}, new byte[]{}));

        binding = obtainViewBinding(inflater);
        Intrinsics.checkNotNull(binding);
        View view = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(view, StringDecoder.decode(new byte[]{}, new byte[]{}));

        setContentView(view);
        // Runs after setContentView, so the binding's views are already in the content view.
        this.initViews(savedInstanceState);
        Intrinsics.checkNotNull(binding);
        onBindingReady(binding, savedInstanceState);
        onContentReady();
        // On API level 26 the requested orientation is left as is; on every other level it is set
        // to -1, SCREEN_ORIENTATION_UNSPECIFIED.
        if (Build.VERSION.SDK_INT != 26) {
            this.setRequestedOrientation(-1);
        }
    }

    public final void onContentReady() {
    }

}
