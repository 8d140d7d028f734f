/*
 * Holds, fixed once constructed, what a builder collected for one dialog: the DialogContent root
 * that the dialog shows, its content layout resource id and the two cancel flags.
 */
package app.resources.widget.dialog.custom;

/** What a builder was given for the dialog it creates. */
public final class DialogParams {
    public final DialogContent root;
    public final int contentLayout;
    public final boolean cancelable;
    public final boolean canceledOnTouchOutside;

    public DialogParams(DialogContent root, int contentLayout, boolean cancelable, boolean canceledOnTouchOutside) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
}
