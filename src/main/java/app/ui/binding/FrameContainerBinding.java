/*
 * Inflates or wraps a ConstraintLayout-rooted layout and looks up a FrameLayout with id iw,
 * keeping both the root and that FrameLayout for callers. inflate creates the tree and hands it to
 * bind. bind then returns a binding or throws when the FrameLayout is absent. inflateDefault
 * forwards to inflate with a null parent and no attachment.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;

/**
 * 文件内容：容器 ViewBinding。
 * 功能介绍：绑定根布局与 FrameLayout 容器。
 */
public final class FrameContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout container;

    public FrameContainerBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. The view is added to the parent afterwards,
        // and only when attachToParent is set, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.ak, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View rootView) {
        // Kept in a local so the failure path reports the id that could not be found.
        int id = R.id.iw;
        FrameLayout container = rootView.findViewById(R.id.iw);
        if (container != null) {
            return new FrameContainerBinding((ConstraintLayout) rootView, container);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // The thrown NullPointerException message ends with the resource name of iw, obtained from
        // the root's Resources.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }

    @NonNull
    public static FrameContainerBinding inflateDefault(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
