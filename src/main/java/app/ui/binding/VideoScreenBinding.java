/*
 * Binds the video screen layout R.layout.ae. inflate builds the tree, and bind requires eight
 * child views by id, starting with the same three ids (iu, iz, ky) that ContainerBinding looks up.
 * The constructor stores the two image views, the progress bar and the two text views under new
 * names: leftIcon, rightIcon, progressBar, titleView and subtitleView. The player frame, the
 * fragment container and the bottom scroll view must exist but are not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

public final class VideoScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final AppCompatImageView rightIcon;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView subtitleView;

    /**
     * Parameters follow the lookup order, and the fields rename them, so leftIcon is the view with
     * id ky and rightIcon the one with id l9.
     */
    public VideoScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flPlayer, @NonNull FragmentContainerView adsContainer,
            @NonNull AppCompatImageView iv1, @NonNull AppCompatImageView iv2,
            @NonNull ProgressBar progressBar, @NonNull ScrollView svBottom,
            @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tv2) {
        this.rootView = rootView;
        this.leftIcon = iv1;
        this.rightIcon = iv2;
        this.progressBar = progressBar;
        // titleView is the view with id y8 and subtitleView the one with id y9.
        this.titleView = tv1;
        this.subtitleView = tv2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the root is returned unattached and without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always false here so that bind receives the root rather than the
        // parent; attaching happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.ae, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoScreenBinding bind(@NonNull View rootView) {
        // Look up each child view in turn; a missing one ends in an exception naming its id.
        int id;
        // Each failed lookup breaks out of this block with id still set to the missing view, and a
        // full pass returns from inside it.
        missingId: {
            id = R.id.iu;
            FrameLayout flPlayer = rootView.findViewById(id);
            if (flPlayer == null) {
                break missingId;
            }

            id = R.id.iz;
            FragmentContainerView adsContainer = rootView.findViewById(id);
            if (adsContainer == null) {
                break missingId;
            }

            id = R.id.ky;
            AppCompatImageView iv1 = rootView.findViewById(id);
            if (iv1 == null) {
                break missingId;
            }

            id = R.id.l9;
            AppCompatImageView iv2 = rootView.findViewById(id);
            if (iv2 == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // svBottom must exist but is not kept, so removing it from the layout makes bind throw
            // even though no field needs it.
            id = R.id.ta;
            ScrollView svBottom = rootView.findViewById(id);
            if (svBottom == null) {
                break missingId;
            }

            id = R.id.y8;
            AppCompatTextView tv1 = rootView.findViewById(id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.y9;
            AppCompatTextView tv2 = rootView.findViewById(id);
            if (tv2 == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout, so any other root type throws
            // ClassCastException here.
            return new VideoScreenBinding((ConstraintLayout) rootView, flPlayer, adsContainer,
                    iv1, iv2, progressBar, svBottom, tv1, tv2);
        }
        // id still names the first missing view, and its package:type/name from getResourceName is
        // appended to the decoded prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{},
                new byte[]{}).concat(missingId));
    }
}
