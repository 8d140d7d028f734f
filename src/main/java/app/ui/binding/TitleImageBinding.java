/*
 * Wraps an inflated layout rooted in a ConstraintLayout that holds a fragment container, an image
 * and a title text. inflate builds the view tree and hands it to bind, which checks the three
 * children by id and throws on the first missing one. Only the root and the image view are kept as
 * fields.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

public final class TitleImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * The fragment container and the title text are accepted but not assigned.
     */
    public TitleImageBinding(@NonNull ConstraintLayout rootView, @NonNull FragmentContainerView fragmentContainerView,
            @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @NonNull
    public static TitleImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached view, with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleImageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.a_, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleImageBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.iz;
            FragmentContainerView fragmentContainerView = rootView.findViewById(id);
            if (fragmentContainerView != null) {
                id = R.id.k4;
                AppCompatImageView imageView = rootView.findViewById(id);
                if (imageView != null) {
                    // The title uses the readable id tvTitle and is looked up last, so the error
                    // names it only if the container and the image were both found.
                    id = R.id.tvTitle;
                    AppCompatTextView textView = rootView.findViewById(id);
                    if (textView != null) {
                        return new TitleImageBinding((ConstraintLayout) rootView, fragmentContainerView, imageView, textView);
                    }
                }
                // Jumps to the throw when the image or the title is missing; a missing container
                // reaches it by simply ending the block.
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
