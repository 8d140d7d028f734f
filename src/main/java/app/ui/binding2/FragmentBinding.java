/*
 * Wraps a layout whose root is a FrameLayout holding a FragmentContainerView, and gives typed
 * access to both once they are found. inflate builds the view tree from ResIds.fragmentLayout and
 * hands it to bind. bind looks up the container by ResourceIds.fragmentContainerId and builds the
 * binding, and it can also be called on a view inflated elsewhere.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import app.launcher.ResIds;
import app.launcher.ResourceIds;

public final class FragmentBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    /**
     * This is the same object as root, because bind passes the root FrameLayout for both
     * parameters.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    public FragmentBinding(
        @NonNull FrameLayout root,
        @NonNull FrameLayout container,
        @NonNull FragmentContainerView fragmentContainer
    ) {
        this.root = root;
        this.container = container;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with attach set to false means parent only supplies layout parameters.
        // Attaching is done by addView below, so attachToParent set to true needs a non-null
        // parent or addView throws NullPointerException.
        View rootView = inflater.inflate(ResIds.fragmentLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static FragmentBinding bind(@NonNull View rootView) {
        // This cast throws ClassCastException unless the inflated root is a FrameLayout.
        final FrameLayout container = ((FrameLayout) rootView);
        int id = ResourceIds.fragmentContainerId;
        FragmentContainerView fragmentContainer = rootView.findViewById(id);
        if (fragmentContainer == null) {
            // The message ends with the resource name of fragmentContainerId, so a layout that
            // lacks the container fails here before any binding exists.
            throw new NullPointerException(
                StringDecoder.decode(new byte[]{

                }, new byte[]{

                }).concat(rootView.getResources().getResourceName(id))
            );
        }
        return new FragmentBinding(container, container, fragmentContainer);
    }
}
