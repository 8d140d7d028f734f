/*
 * Binds the R.layout.a2 layout, whose ConstraintLayout root holds a FragmentContainerView. The
 * one-argument inflate delegates to the three-argument form with no parent, which inflates
 * unattached and passes the root to bind. bind requires the container child and otherwise throws,
 * naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class FragmentHostBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    public FragmentHostBinding(@NonNull ConstraintLayout rootLayout, @NonNull FragmentContainerView container) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.a2, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static FragmentHostBinding bind(@NonNull View rootView) {
        FragmentContainerView container = rootView.findViewById(R.id.iz);
        if (container == null) {
            // Report the resource name of the view that was not found.
            String missingId = rootView.getResources().getResourceName(R.id.iz);
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
        }
        // The root is cast only after the container is found, so a root of another type fails here
        // with a ClassCastException, not the NullPointerException above.
        return new FragmentHostBinding((ConstraintLayout) rootView, container);
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the addView branch is never taken, and the inflated root
        // gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }
}
