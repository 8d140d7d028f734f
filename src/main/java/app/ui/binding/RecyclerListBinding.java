/*
 * Inflates or wraps a FrameLayout-rooted layout holding a ConstraintLayout container, an image, a
 * RecyclerView and a text view. inflate hands the new view to bind. bind looks the four children
 * up by id in order and throws a NullPointerException naming the first one that is absent. getRoot
 * returns the FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;

/**
 * RecyclerList 布局的 ViewBinding。
 * ViewBinding for a layout holding a RecyclerView.
 */
public final class RecyclerListBinding implements ViewBinding {

    /**
     * Outermost view; bind casts the view it is given to FrameLayout, so any other root type fails
     * with a ClassCastException.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ConstraintLayout container;

    /**
     * RecyclerView found at R.id.s5, third in the lookup order.
     */
    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerListBinding(@NonNull FrameLayout root,
                               @NonNull ConstraintLayout container,
                               @NonNull AppCompatImageView iconView,
                               @NonNull RecyclerView recyclerView,
                               @NonNull AppCompatTextView titleView) {
        this.root = root;
        this.container = container;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Passes false so inflate returns this layout's root; with attachToParent true, parent
        // must be non-null for addView.
        View root = inflater.inflate(R.layout.ch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View root) {
        // 记录查找失败的视图 id / id of the view whose lookup failed
        int missingId = R.id.dx;
        // missingId is set before each lookup, in the order container, icon, recycler, text; for
        // example, if the RecyclerView is absent, missingId is R.id.s5 at the throw.
        ConstraintLayout container = root.findViewById(missingId);
        if (container != null) {
            missingId = R.id.l7;
            AppCompatImageView icon = root.findViewById(missingId);
            if (icon != null) {
                missingId = R.id.s5;
                RecyclerView recycler = root.findViewById(missingId);
                if (recycler != null) {
                    missingId = R.id.x7;
                    // The text view at R.id.x7 must exist; it is passed as the constructor's
                    // titleView argument.
                    AppCompatTextView emptyText = root.findViewById(missingId);
                    if (emptyText != null) {
                        return new RecyclerListBinding((FrameLayout) root,
                                container,
                                icon,
                                recycler,
                                emptyText);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message joins a StringDecoder prefix to
        // the resource name of missingId.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(missingId)));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
