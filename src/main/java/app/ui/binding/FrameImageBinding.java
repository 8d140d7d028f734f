/*
 * Wraps an inflated layout rooted in a ConstraintLayout and exposes the root and one image view.
 * inflate builds the view tree and always passes it to bind, which finds three required children
 * by id in a fixed order and throws if any is absent. The constructor keeps only the root and the
 * image view.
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

public final class FrameImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * The frame layout and fragment container are checked by bind but are not kept.
     */
    public FrameImageBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout,
            @NonNull FragmentContainerView fragmentContainerView, @NonNull AppCompatImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @NonNull
    public static FrameImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameImageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params during inflation; the root is attached just
        // below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.af, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameImageBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup leaves this block with id still set to the id just tried, so the
        // exception names the first missing view.
        missingId:
        {
            id = R.id.iu;
            FrameLayout frameLayout = rootView.findViewById(id);
            if (frameLayout != null) {
                id = R.id.iz;
                FragmentContainerView fragmentContainerView = rootView.findViewById(id);
                if (fragmentContainerView != null) {
                    id = R.id.ky;
                    AppCompatImageView imageView = rootView.findViewById(id);
                    if (imageView != null) {
                        return new FrameImageBinding((ConstraintLayout) rootView, frameLayout, fragmentContainerView, imageView);
                    }
                }
                break missingId;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
