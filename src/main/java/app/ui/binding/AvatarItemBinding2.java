/*
 * Inflates or wraps an item layout with a ShapeableImageView, a divider view and a text label.
 * inflate creates the tree and passes it to bind, which resolves the three children by id in a
 * fixed order and throws when one is absent; otherwise it builds the binding around the
 * ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * 头像条目的 ViewBinding：头像、分隔线与文字标签。
 * ViewBinding for an avatar item with avatar, divider and label.
 */
public final class AvatarItemBinding2 implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView label;

    public AvatarItemBinding2(@NonNull ConstraintLayout rootLayout,
                              @NonNull ShapeableImageView avatar,
                              @NonNull View divider,
                              @NonNull AppCompatTextView label) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.divider = divider;
        this.label = label;
    }

    @NonNull
    public static AvatarItemBinding2 inflate(@NonNull android.view.LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the item root itself, which
        // bind needs; attaching, if asked for, is done by hand.
        View root = inflater.inflate(R.layout.cw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarItemBinding2 bind(@NonNull View root) {
        // 记录查找失败的视图 id / id of the view whose lookup failed
        int missingId = R.id.lg;
        // missingId is set before each findViewById, so when the chain breaks it holds the id that
        // was not found; for example, with avatar and divider present but the label absent, it is
        // R.id.y2 at the throw.
        ShapeableImageView avatar = root.findViewById(missingId);
        if (avatar != null) {
            missingId = R.id.ss;
            View divider = root.findViewById(missingId);
            if (divider != null) {
                missingId = R.id.y2;
                AppCompatTextView label = root.findViewById(missingId);
                if (label != null) {
                    // Root is cast to ConstraintLayout here; any other root type fails with a
                    // ClassCastException.
                    return new AvatarItemBinding2((ConstraintLayout) root, avatar, divider, label);
                }
            }
        }
        // Reached only when a lookup returned null; the message joins a StringDecoder prefix to
        // the resource name of missingId.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(missingId)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
