package app.resources.widget.dialog.custom;

import android.content.Context;
import android.widget.LinearLayout;

/** The dialog's root: title, content layout and action bar, top to bottom. */
public class DialogContent extends LinearLayout {
    public DialogContent(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
