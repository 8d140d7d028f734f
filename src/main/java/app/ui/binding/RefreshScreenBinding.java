/*
 * Gives typed access to the views of layout R.layout.cb, which include a SmartRefreshLayout and a
 * StatusView. inflate builds the tree and passes it to bind. bind finds five child ids in order
 * and throws on the first one missing, naming it. The image view under R.id.l7 must be present for
 * bind to succeed and is passed to the constructor as icon.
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

import com.selberex.bbhszs.sleep.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.codec.StringDecoder;
import quarirex.StatusView;

public final class RefreshScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Found under R.id.dx; an inner ConstraintLayout, distinct from the root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Found under R.id.rp.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Found under R.id.s1.
     */
    @NonNull
    public final StatusView statusView;

    /**
     * Found under R.id.x7.
     */
    @NonNull
    public final AppCompatTextView titleText;

    public RefreshScreenBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatImageView icon, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull StatusView statusView, @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.refreshLayout = refreshLayout;
        this.statusView = statusView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RefreshScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from parent while
        // returning the root itself. Attaching is left to the step below, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.cb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshScreenBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so that after a null result it names the missing view.
        int id;
        id = R.id.dx;
        ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
        if (contentLayout != null) {
            id = R.id.l7;
            AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
            if (icon != null) {
                id = R.id.rp;
                // A view under R.id.rp of another type makes the cast throw ClassCastException
                // instead of the exception below.
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
                if (refreshLayout != null) {
                    id = R.id.s1;
                    StatusView statusView = (StatusView) rootView.findViewById(id);
                    if (statusView != null) {
                        id = R.id.x7;
                        AppCompatTextView titleText = (AppCompatTextView) rootView.findViewById(id);
                        if (titleText != null) {
                            // The root must be a ConstraintLayout or this cast throws.
                            return new RefreshScreenBinding((ConstraintLayout) rootView, contentLayout, icon, refreshLayout, statusView, titleText);
                        }
                    }
                }
            }
        }
        // Example: if R.id.s1 is missing, the fourth check fails with id equal to R.id.s1, and the
        // message ends with a name of the form package:id/s1.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(
                StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
