/*
 * Binds the views of the R.layout.be layout, an edit field and a label under a ConstraintLayout
 * root, into public fields. inflate builds the layout unattached, optionally adds it to the
 * parent, and hands its root to bind. bind looks up each required child in a fixed order and
 * either returns a binding or throws, naming the first child it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class EditTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatEditText inputField;

    @NonNull
    public final AppCompatTextView labelText;

    public EditTitleBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatEditText inputField,
            @NonNull AppCompatTextView labelText,
            @NonNull AppCompatTextView titleText
    ) {
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EditTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot false makes inflate return the layout's own root rather than the
        // parent, which is what bind needs; the parent still supplies layout parameters, and
        // attaching happens separately below.
        View rootView = inflater.inflate(R.layout.be, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static EditTitleBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so after a failed lookup it names the missing
        // view: if gu is found but y1 is not, y1 is reported and tvTitle is never searched.
        int id = R.id.gu;
        AppCompatEditText inputField = rootView.findViewById(id);
        if (inputField != null) {
            id = R.id.y1;
            AppCompatTextView labelText = rootView.findViewById(id);
            if (labelText != null) {
                id = R.id.tvTitle;
                AppCompatTextView titleText = rootView.findViewById(id);
                if (titleText != null) {
                    return new EditTitleBinding((ConstraintLayout) rootView, inputField, labelText, titleText);
                }
            }
        }
        // Report the resource name of the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the decoded prefix followed by the missing view's full resource name, in
        // the package:id/name form.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
