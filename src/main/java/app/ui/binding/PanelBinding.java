/*
 * Holds a scroll-view root together with its header, bound in turn by FrameTextBinding.bind, and
 * its content TextView, both found by id. bind looks the views up in order and, on the first one
 * missing, throws a NullPointerException naming that id's resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

/**
 * Included story panel: a header (title and subtitle) above the story text, in a scroll view.
 */
public final class PanelBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final FrameTextBinding header;

    @NonNull
    public final TextView contentText;

    public PanelBinding(@NonNull NestedScrollView rootView, @NonNull FrameTextBinding header,
            @NonNull TextView contentText) {
        this.rootView = rootView;
        this.header = header;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so the error below names the view that was not
        // found.
        int id = R.id.panel_header;
        View header = rootView.findViewById(id);
        if (header != null) {
            FrameTextBinding headerBinding = FrameTextBinding.bind(header);
            id = R.id.panel_content;
            TextView contentText = rootView.findViewById(id);
            if (contentText != null) {
                // The cast requires the root to be a NestedScrollView; any other view fails here
                // with a ClassCastException.
                return new PanelBinding((NestedScrollView) rootView, headerBinding, contentText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
