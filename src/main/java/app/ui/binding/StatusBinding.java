/*
 * Binds a status overlay inside an already inflated view. That overlay has a loading group and an
 * error group, an error icon, a progress bar, and error and retry texts. There is no inflate here,
 * so callers must obtain the root view themselves and pass it to bind. bind checks six children in
 * a fixed order and throws a NullPointerException naming the first missing one. Callers switch
 * between states through the two Group fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;

/**
 * 文件内容：状态视图 ViewBinding，绑定加载中和错误状态的控件。
 */
public final class StatusBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
  
    /**
     * Set to the same object as root, because bind passes the cast root view for both arguments.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    
    /**
     * Group under id j9. Per the class comment, this is the loading state's set of views.
     */
    @NonNull
    public final Group loadingGroup;

   
    /**
     * Group under id ja for the error state, alongside errorText and retryText.
     */
    @NonNull
    public final Group errorGroup;

  
    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView retryText;

    public StatusBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout contentLayout,
                          @NonNull Group loadingGroup, @NonNull Group errorGroup,
                          @NonNull AppCompatImageView errorIcon, @NonNull ProgressBar progressBar,
                          @NonNull TextView errorText, @NonNull TextView retryText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.loadingGroup = loadingGroup;
        this.errorGroup = errorGroup;
        this.errorText = errorText;
        this.retryText = retryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static StatusBinding bind(@NonNull View rootView) {
        // The cast comes first, so a root that is not a ConstraintLayout fails before any child
        // lookup.
        ConstraintLayout root = (ConstraintLayout) rootView;
        // The lookup order is j9, ja, ivError, progressBar, tvError, then tvRetry. For example, if
        // both groups and ivError exist but progressBar is missing, id is R.id.progressBar when
        // the exception is built.
        int id = R.id.j9;
        Group loadingGroup = rootView.findViewById(R.id.j9);
        if (loadingGroup != null) {
            id = R.id.ja;
            Group errorGroup = rootView.findViewById(R.id.ja);
            if (errorGroup != null) {
                id = R.id.ivError;
                AppCompatImageView errorIcon = rootView.findViewById(R.id.ivError);
                if (errorIcon != null) {
                    id = R.id.progressBar;
                    ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
                    if (progressBar != null) {
                        id = R.id.tvError;
                        TextView errorText = rootView.findViewById(R.id.tvError);
                        if (errorText != null) {
                            id = R.id.tvRetry;
                            TextView retryText = rootView.findViewById(R.id.tvRetry);
                            if (retryText != null) {
                                // The error icon and progress bar are required for binding to
                                // succeed but are not kept as fields.
                                return new StatusBinding(root, root, loadingGroup, errorGroup, errorIcon, progressBar, errorText, retryText);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // Reached whenever any lookup returns null. The message ends with the resource name of the
        // id last assigned above.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }
}
