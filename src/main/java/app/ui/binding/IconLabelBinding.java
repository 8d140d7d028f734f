/*
 * Binds a ConstraintLayout-rooted item layout that must contain an image view with id me and a
 * text view with id zg. Only the root and the label text are kept as fields. inflate inflates
 * layout cv and delegates to bind. bind checks both children in a fixed order and throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;

/**
 * 文件内容：图标+标签 ViewBinding。
 * 功能介绍：获取图标与标签文本。
 */
public final class IconLabelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
  
    @NonNull
    public final AppCompatTextView labelText;

    public IconLabelBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
                             @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView labelText) {
        this.root = root;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconLabelBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another type fails with a
        // ClassCastException before either child is checked.
        ConstraintLayout root = (ConstraintLayout) rootView;
        int id = R.id.me;
        AppCompatImageView iconView = rootView.findViewById(R.id.me);
        if (iconView != null) {
            // id is updated before the second lookup. If me is found but zg is not, the error
            // names zg rather than me.
            id = R.id.zg;
            AppCompatTextView labelText = rootView.findViewById(R.id.zg);
            if (labelText != null) {
                // The same root object is passed both as the root and as the container argument.
                return new IconLabelBinding(root, root, iconView, labelText);
            }
        }
        // Reached when either lookup returns null. The message ends with the resource name of
        // whichever id was last assigned.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }
}
