package app.ui.main.screen.popup;

import android.content.Context;
import android.view.View;

/** Content of a {@link Dialog2}: makes the view the popup shows. */
public interface DialogItem {
    View createView(Context context);
}
