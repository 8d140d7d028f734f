/*
 * Binds the R.layout.b_ row, a ConstraintLayout root with four TextViews exposed as public fields
 * for callers to fill. inflate creates the row unattached, optionally adds it to the given parent,
 * and passes the root to bind. bind looks up the four IDs in order and either builds the binding
 * or throws, naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class StatsRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    public StatsRowBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView firstText,
            @NonNull TextView secondText,
            @NonNull TextView thirdText,
            @NonNull TextView fourthText
    ) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static StatsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the row's own root for bind, while a non-null
        // parent still supplies its layout parameters.
        View rootView = inflater.inflate(R.layout.b_, parent, false);
        // When attachToParent is true, the row is appended after the parent's existing children,
        // and parent must be non-null for addView to run.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static StatsRowBinding bind(@NonNull View rootView) {
        // The lookup order yp, yq, yr, zi decides which ID is reported when several are missing:
        // if both yq and zi are absent, only yq is named.
        int id = R.id.yp;
        TextView firstText = rootView.findViewById(id);
        if (firstText != null) {
            id = R.id.yq;
            TextView secondText = rootView.findViewById(id);
            if (secondText != null) {
                id = R.id.yr;
                TextView thirdText = rootView.findViewById(id);
                if (thirdText != null) {
                    id = R.id.zi;
                    TextView fourthText = rootView.findViewById(id);
                    if (fourthText != null) {
                        // The root is cast only after all four text views are found, so a root
                        // that is not a ConstraintLayout fails here with a ClassCastException.
                        return new StatsRowBinding((ConstraintLayout) rootView, firstText, secondText, thirdText, fourthText);
                    }
                }
            }
        }
        // Report the resource name of the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the decoded prefix followed by the package:id/name resource name of the
        // first missing view.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
