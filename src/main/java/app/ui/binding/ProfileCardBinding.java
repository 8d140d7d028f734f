/*
 * Binds the R.layout.cj card layout: a ConstraintLayout root with a shapeable avatar image, a
 * badge image, three text views and one further plain view. inflate creates the layout unattached,
 * optionally adds it to the given parent, and passes the root to bind. bind checks all six child
 * IDs in a fixed order, builds the binding only when every child exists, and reports the first one
 * that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ProfileCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final AppCompatImageView badge;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final TextView captionText;

    public ProfileCardBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ShapeableImageView avatar,
            @NonNull AppCompatImageView badge,
            @NonNull View padding,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull TextView captionText
    ) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.badge = badge;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the returned view is the card root itself; the parent only
        // supplies layout parameters until addView below.
        View rootView = inflater.inflate(R.layout.cj, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ProfileCardBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so a null result drops out of the nested checks
        // with id naming that view: a missing xe leaves id at xe, and xf and xh are skipped.
        int id = R.id.l4;
        ShapeableImageView avatar = rootView.findViewById(id);
        if (avatar != null) {
            id = R.id.me;
            AppCompatImageView badge = rootView.findViewById(id);
            if (badge != null) {
                id = R.id.np;
                // This view is looked up as a plain View, so a view of any type with ID np
                // satisfies the check.
                View padding = rootView.findViewById(id);
                if (padding != null) {
                    id = R.id.xe;
                    AppCompatTextView titleText = rootView.findViewById(id);
                    if (titleText != null) {
                        id = R.id.xf;
                        AppCompatTextView subtitleText = rootView.findViewById(id);
                        if (subtitleText != null) {
                            id = R.id.xh;
                            TextView captionText = rootView.findViewById(id);
                            if (captionText != null) {
                                return new ProfileCardBinding((ConstraintLayout) rootView, avatar, badge, padding, titleText, subtitleText, captionText);
                            }
                        }
                    }
                }
            }
        }
        // Report the resource name of the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message joins the decoded prefix with the missing view's full resource name,
        // in the package:id/name form.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
