/*
 * FrameLayout subclass whose only constructor is protected and passes a null Context to
 * FrameLayout.
 */
package app.ui.placeholder;

import android.widget.FrameLayout;

public final class PlaceholderFrameLayout extends FrameLayout {
    protected PlaceholderFrameLayout() {
        super(null);
    }
}
