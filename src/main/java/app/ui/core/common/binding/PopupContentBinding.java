/*
 * Binds the tip popup's layout to typed fields: a LinearLayout root that holds one required
 * TextView. inflate builds the view tree and passes it to bind, which looks up the text view once
 * so callers never have to search by id again.
 */
package app.ui.core.common.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

/**
 * Content of the tip popup: one line of text in a horizontal bar (layout fu).
 */
public final class PopupContentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView text;

    public PopupContentBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that the layout's own root comes back rather than
        // the parent; the root is then added to the parent by hand only when asked.
        View root = inflater.inflate(R.layout.fu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupContentBinding bind(@NonNull View rootView) {
        // A layout without this id fails here, with the id's resource name in the message, instead
        // of leaving a null field to fail later.
        TextView text = rootView.findViewById(R.id.zc);
        if (text == null) {
            String missingId = rootView.getResources().getResourceName(R.id.zc);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new PopupContentBinding((LinearLayout) rootView, text);
    }
}
