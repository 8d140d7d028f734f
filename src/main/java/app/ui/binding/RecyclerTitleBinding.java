/*
 * Binds a card layout with a ConstraintLayout root that must hold a RecyclerView with id s3 and a
 * title text view with id tvTitle. Only the root and the RecyclerView are kept. inflate inflates
 * layout bj and passes it to bind. bind verifies both children in order and throws a
 * NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;

/**
 * 文件内容：列表卡片 ViewBinding，绑定标题和列表。
 * 功能介绍：绑定根布局与子 View。
 */
public final class RecyclerTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerTitleBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
                                 @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView titleText) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only contributes layout params. Real attachment is
        // the addView call below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.bj, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerTitleBinding bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root of another type fails before s3 is
        // checked.
        ConstraintLayout root = (ConstraintLayout) rootView;
        int id = R.id.s3;
        RecyclerView recyclerView = rootView.findViewById(R.id.s3);
        if (recyclerView != null) {
            // Reassigned before looking up the title. If s3 exists but tvTitle does not, the error
            // reports tvTitle.
            id = R.id.tvTitle;
            AppCompatTextView titleText = rootView.findViewById(R.id.tvTitle);
            if (titleText != null) {
                // root is passed as both the root and the container argument.
                return new RecyclerTitleBinding(root, root, recyclerView, titleText);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // The message ends with the resource name of the last id assigned above.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }
}
