/*
 * Wraps a ConstraintLayout-rooted switch row built from layout bf, with an icon, a SwitchCompat,
 * several text views and nested layouts. Both inflate overloads pass the inflated root to bind.
 * bind looks up eight ids in a fixed order and builds the wrapper only if every one is found;
 * otherwise it throws, naming the first missing id. The ids and checks match SwitchRowBinding, and
 * only the layout differs. The kept fields are the root, container and title.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

/**
 * 开关按钮栏
 */
public final class SwitchRowAltBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * 开关容器
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * 标题文本
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;

    /**
     * bind passes the root as both rootView and container, and the layout under d7 as innerLayout,
     * so container and rootView refer to the same object.
     */
    public SwitchRowAltBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout innerLayout,
            @NonNull ConstraintLayout container,
            @NonNull AppCompatImageView ivIcon,
            @NonNull androidx.appcompat.widget.SwitchCompat swCtrl,
            @NonNull androidx.appcompat.widget.AppCompatTextView tvSub,
            @NonNull androidx.appcompat.widget.AppCompatTextView tvDtl,
            @NonNull androidx.appcompat.widget.AppCompatTextView title,
            @NonNull ConstraintLayout bnLayout, @NonNull View cur) {
        this.rootView = rootView;
        this.container = container;

        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchRowAltBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is returned detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwitchRowAltBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that parent, when given, only supplies layout params. The
        // explicit addView then attaches the view when asked.
        View root = inflater.inflate(R.layout.bf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwitchRowAltBinding bind(@NonNull View rootView) {
        // Lookup order is d7, m3, uj, yw, yx, z1, a08, a0c, and id is set before each lookup so
        // the exception names the failing one. If all but a0c exist, the message ends with the
        // resource name of a0c.
        int id = R.id.d7;
        ConstraintLayout container2 = rootView.findViewById(R.id.d7);
        if (container2 != null) {
            // The root is cast to ConstraintLayout once d7 is found and before the remaining
            // lookups. A root of another class therefore throws ClassCastException even if later
            // ids are missing.
            ConstraintLayout container3 = (ConstraintLayout) rootView;
            id = R.id.m3;
            AppCompatImageView imageView = rootView.findViewById(R.id.m3);
            if (imageView != null) {
                id = R.id.uj;
                androidx.appcompat.widget.SwitchCompat swCtrl =
                        rootView.findViewById(R.id.uj);
                if (swCtrl != null) {
                    id = R.id.yw;
                    androidx.appcompat.widget.AppCompatTextView tvSub =
                            rootView.findViewById(R.id.yw);
                    if (tvSub != null) {
                        id = R.id.yx;
                        androidx.appcompat.widget.AppCompatTextView tvDtl =
                                rootView.findViewById(R.id.yx);
                        if (tvDtl != null) {
                            id = R.id.z1;
                            androidx.appcompat.widget.AppCompatTextView title =
                                    rootView.findViewById(R.id.z1);
                            if (title != null) {
                                id = R.id.a08;
                                ConstraintLayout bnLayout =
                                        rootView.findViewById(R.id.a08);
                                if (bnLayout != null) {
                                    id = R.id.a0c;
                                    // a0c is looked up as a plain View, so any view class
                                    // satisfies this check.
                                    View cur = rootView.findViewById(R.id.a0c);
                                    if (cur != null) {
                                        return new SwitchRowAltBinding(
                                                container3,
                                                container2, container3,
                                                imageView, swCtrl, tvSub,
                                                tvDtl, title,
                                                bnLayout, cur);
                                    }
                                }
                            }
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
