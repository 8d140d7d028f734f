/*
 * Wraps a FrameLayout-rooted layout with two TextViews, exposed as titleText and subtitleText.
 * Either inflate overload inflates layout f3 and passes the root to bind. bind finds the text
 * views under yp and za and builds the wrapper, or throws with the resource name of the first id
 * it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class FrameTextBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * bind passes the same FrameLayout as both rootView and root. titleText is filled from tvlGrey
     * and subtitleText from numberText.
     */
    public FrameTextBinding(@NonNull FrameLayout rootView,

            @NonNull FrameLayout root,
            @NonNull TextView tvlGrey,
            @NonNull TextView numberText) {
        this.rootView = rootView;
        this.titleText = tvlGrey;
        this.subtitleText = numberText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameTextBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToParent false, the returned root is detached and carries no
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.f3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameTextBinding bind(@NonNull View rootView) {

        // The cast runs before any lookup, so a root that is not a FrameLayout throws
        // ClassCastException before the id checks.
        FrameLayout root = (FrameLayout) rootView;
        int id = R.id.yp;
        TextView tvLsGrey = rootView.findViewById(R.id.yp);
        if (tvLsGrey != null) {
            id = R.id.za;
            TextView numberText = rootView.findViewById(R.id.za);
            if (numberText != null) {
                return new FrameTextBinding(root, root,
                        tvLsGrey, numberText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(
                StringDecoder.decode(new byte[] {}, new byte[] {})
                        .concat(missingId));
    }
}
