/*
 * Binds a NestedScrollView layout that holds a nested summary panel and a text view with ID x2.
 * bind first finds the panel's root under u6 and delegates to SleepSummaryBinding.bind for the
 * panel's children. It then looks up the text view and throws, naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class ScrollContentBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootLayout;

    @NonNull
    public final SleepSummaryBinding contentPanel;

    @NonNull
    public final AppCompatTextView emptyText;

    public ScrollContentBinding(
            @NonNull NestedScrollView rootLayout,
            @NonNull SleepSummaryBinding contentPanel,
            @NonNull AppCompatTextView emptyText
    ) {
        this.rootLayout = rootLayout;
        this.contentPanel = contentPanel;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ScrollContentBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.u6;
        View contentView = rootView.findViewById(id);
        if (contentView != null) {
            // If the panel lacks any of its own children, SleepSummaryBinding.bind throws with
            // that inner ID and x2 is never searched; the panel root must also be a
            // LinearLayoutCompat for that call's cast.
            SleepSummaryBinding contentPanel = SleepSummaryBinding.bind(contentView);
            id = R.id.x2;
            AppCompatTextView emptyText = rootView.findViewById(id);
            if (emptyText != null) {
                return new ScrollContentBinding((NestedScrollView) rootView, contentPanel, emptyText);
            }
        }
        // Report the resource name of the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
