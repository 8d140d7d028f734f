/*
 * Inflates or wraps a layout whose root is a ConstraintLayout and checks that it holds a
 * FragmentContainerView with id iz, exposing only the root. inflate builds the view tree and
 * passes it to bind, which either builds the binding or throws. inflateDefault is inflate with no
 * parent and no attachment.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;

/**
 * 文件内容：Fragment 容器 ViewBinding。
 * 功能介绍：绑定根布局与 FragmentContainerView。
 */
public final class FragmentContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    public FragmentContainerBinding(@NonNull ConstraintLayout root, @NonNull FragmentContainerView container) {
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent supply layout params,
        // while attachment happens separately below. Asking to attach needs a non-null parent,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContainerBinding bind(@NonNull View rootView) {
        // id holds the resource being looked up, so the exception below can name the missing view.
        int id = R.id.iz;
        FragmentContainerView container = rootView.findViewById(R.id.iz);
        if (container != null) {
            // The root is cast only after the child is found, so a root that is not a
            // ConstraintLayout fails here with a ClassCastException.
            return new FragmentContainerBinding((ConstraintLayout) rootView, container);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // With no iz child, a NullPointerException is thrown whose message ends with the full
        // resource name of iz.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }

    @NonNull
    public static FragmentContainerBinding inflateDefault(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
