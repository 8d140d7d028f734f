/*
 * Binds a ConstraintLayout-rooted label layout and exposes its root and one text view. inflate
 * creates the view tree and passes it to bind, which requires nine children, looked up by id in a
 * fixed order. Only the root and the label text are kept as fields.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

/**
 * 标签布局绑定类
 */
public final class LabelBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * label is the text view at cu, the first id that bind checks.
     */
    @NonNull
    public final AppCompatTextView label;

    @NonNull
    public static LabelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // There is no single-argument inflate here; callers pass a null parent and a false
        // attachToParent to get a detached view, while true needs a non-null parent.
        View root = inflater.inflate(R.layout.c9, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LabelBinding bind(@NonNull View rootView) {
        int id;
        // Each nested check sets id before its lookup, so when one fails the block ends with id
        // naming that view; for example, a missing ma leaves id at ma and skips z2 and zd.
        missingId:
        {
            id = R.id.cu;
            AppCompatTextView textView = rootView.findViewById(id);
            if (textView != null) {
                id = R.id.ef;
                ConstraintLayout constraintLayout = rootView.findViewById(id);
                if (constraintLayout != null) {
                    id = R.id.jp;
                    // Guidelines are looked up like any other child, so they too must be present
                    // under these ids or bind throws.
                    Guideline guideline = rootView.findViewById(id);
                    if (guideline != null) {
                        id = R.id.jq;
                        Guideline guideline2 = rootView.findViewById(id);
                        if (guideline2 != null) {
                            id = R.id.m9;
                            AppCompatImageView imageView = rootView.findViewById(id);
                            if (imageView != null) {
                                id = R.id.m_;
                                AppCompatImageView imageView2 = rootView.findViewById(id);
                                if (imageView2 != null) {
                                    id = R.id.ma;
                                    AppCompatImageView imageView3 = rootView.findViewById(id);
                                    if (imageView3 != null) {
                                        id = R.id.z2;
                                        AppCompatTextView textView2 = rootView.findViewById(id);
                                        if (textView2 != null) {
                                            id = R.id.zd;
                                            AppCompatTextView textView3 = rootView.findViewById(id);
                                            if (textView3 != null) {
                                                // The cast assumes the layout root is a
                                                // ConstraintLayout and throws ClassCastException
                                                // otherwise.
                                                return new LabelBinding((ConstraintLayout) rootView, textView, constraintLayout, guideline, guideline2, imageView, imageView2, imageView3, textView2, textView3);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the message ends with that id's resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Of the ten parameters, only rootView and label are assigned to fields.
     */
    public LabelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView label, @NonNull ConstraintLayout constraintLayout, @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView imageView2, @NonNull AppCompatImageView imageView3, @NonNull AppCompatTextView textView2, @NonNull AppCompatTextView textView3) {
        this.rootView = rootView;
        this.label = label;
    }
}
