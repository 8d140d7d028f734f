/*
 * The dialog is assembled by a subclass of the builder. create makes the dialog and stacks title,
 * inflated content and action views into one DialogContent root. It then applies the cancel
 * settings and only then lets the subclass fill the content. The subclass supplies the title and
 * action views through the abstract methods and gets a DialogParams made from the builder's
 * settings.
 */
package app.resources.widget.dialog.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/** A dialog whose views come from a {@link DialogBuilderBase}. */
public class CustomDialog extends AppCompatDialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Requested in the constructor, before any content is set, because Android takes window
        // features only before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Builds a {@link CustomDialog}: an optional title view, the content layout (inflated into the
     * dialog, then handed to {@link #createContentView} to fill) and an optional action view.
     */
    public abstract static class DialogBuilderBase {
        protected final Context context;
        private int contentLayout;
        /**
         * Both cancel settings default to true and are applied to the dialog in create.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public DialogBuilderBase(Context context) {
            this.context = context;
        }

        public DialogBuilderBase setContentLayout(int layoutResId) {
            this.contentLayout = layoutResId;
            return this;
        }

        public DialogBuilderBase setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilderBase setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Context getContext() {
            return context;
        }

        /** The title view, or null for none. */
        public abstract View createTitleView(CustomDialog dialog, DialogParams params, Context context);

        /** The action bar under the content, or null for none. */
        public abstract View createActionView(CustomDialog dialog, DialogParams params, Context context);

        /** Fills the content layout, which the dialog already holds. */
        public abstract void createContentView(CustomDialog dialog, DialogContent content, Context context);

        public CustomDialog create() {
            // Theme 0 leaves the choice of theme to AppCompatDialog.
            return create(0);
        }

        public CustomDialog create(int themeResId) {
            CustomDialog dialog = new CustomDialog(context, themeResId);
            // The dialog's themed context, not the builder's, is used to build and inflate the
            // views.
            Context dialogContext = dialog.getContext();
            DialogContent root = new DialogContent(dialogContext);
            DialogParams params = new DialogParams(root, contentLayout, cancelable, canceledOnTouchOutside);
            View title = createTitleView(dialog, params, dialogContext);
            if (title != null) {
                root.addView(title);
            }
            // A layout id of 0 means no content is inflated. Otherwise the inflated views are
            // attached to root between the title and the action view.
            if (contentLayout != 0) {
                LayoutInflater.from(dialogContext).inflate(contentLayout, root, true);
            }
            View action = createActionView(dialog, params, dialogContext);
            if (action != null) {
                root.addView(action);
            }
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The window background is made transparent, so any background comes from the views
            // themselves.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Called last, after root is the dialog's content, so the subclass finds the inflated
            // views in place.
            createContentView(dialog, root, dialogContext);
            return dialog;
        }
    }
}
