/*
 * Binds the layout R.layout.a6, whose root must be a ConstraintLayout. inflate creates the view
 * tree and passes it to bind, which looks up three children by id before building the binding.
 * Only the root and the image view are kept as fields; the frame and the fragment container must
 * exist for bind to succeed but are not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

public final class ContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iv;

    public ContainerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flPlayer,
            @NonNull FragmentContainerView adsContainer, @NonNull AppCompatImageView iv) {
        this.rootView = rootView;
        this.iv = iv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is always false here because inflating with true would return the parent,
        // not the root that bind needs; the root is attached by hand below. A true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.a6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContainerBinding bind(@NonNull View rootView) {
        // Look up each child view in turn; a missing one ends in an exception naming its id.
        int id;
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
            AppCompatImageView iv = rootView.findViewById(id);
            if (iv == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ContainerBinding((ConstraintLayout) rootView, flPlayer, adsContainer, iv);
        }
        // id still holds the lookup that failed, so the message names the first missing view in
        // the package:type/name form that getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
