/*
 * Wraps a FrameLayout-rooted row with a title text, a ShapeableImageView, a caret image, a second
 * image and a text field. Either inflate overload builds layout c8 and passes its root to bind.
 * bind checks five ids in order and builds the wrapper only when all are present. The fields keep
 * the title, the avatar, the caret image and the text under x1.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ProfileRowBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView mineTitle;

    @NonNull
    public final ShapeableImageView mineAvatarImg;

    @NonNull
    public final AppCompatImageView mineJumpImg;

    @NonNull
    public final TextView mineNumText;

    /**
     * Argument order follows the lookups in bind: cy, kz, ly, lk, x1. mineNumText is filled from
     * editText, the view under x1.
     */
    public ProfileRowBinding(@NonNull FrameLayout rootView,

            @NonNull TextView title,
            @NonNull ShapeableImageView avatarIv,
            @NonNull AppCompatImageView caretIv,
            @NonNull ImageView redDotIv,
            @NonNull TextView editText) {
        this.rootView = rootView;
        this.mineTitle = title;
        this.mineAvatarImg = avatarIv;
        this.mineJumpImg = caretIv;
        this.mineNumText = editText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.c8, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileRowBinding bind(@NonNull View rootView) {
        // id tracks the id being checked, so the thrown message names the first absent view. If
        // cy, kz and ly are found but lk is not, it names lk.
        int id = R.id.cy;
        TextView tvLeft = rootView.findViewById(R.id.cy);
        if (tvLeft != null) {
            id = R.id.kz;
            ShapeableImageView imageView = rootView.findViewById(R.id.kz);
            if (imageView != null) {
                id = R.id.ly;
                AppCompatImageView tvRight = rootView.findViewById(R.id.ly);
                if (tvRight != null) {
                    id = R.id.lk;
                    // lk is looked up as a plain ImageView, so any ImageView subclass there passes
                    // the check.
                    ImageView imageView2 = rootView.findViewById(R.id.lk);
                    if (imageView2 != null) {
                        id = R.id.x1;
                        TextView tvRemark = rootView.findViewById(R.id.x1);
                        if (tvRemark != null) {
                            // The FrameLayout cast runs only after all five lookups succeed.
                            return new ProfileRowBinding((FrameLayout) rootView,
                                    tvLeft, imageView, tvRight, imageView2,
                                    tvRemark);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(
                StringDecoder.decode(new byte[] {}, new byte[] {})
                        .concat(missingId));
    }
}
