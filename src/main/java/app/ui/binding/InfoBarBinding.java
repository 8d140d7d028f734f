/*
 * Gives typed access to the views of layout R.layout.cr. inflate builds the tree and bind checks
 * seven child ids in a fixed order before building the holder. The LinearLayoutCompat under
 * R.id.mx must exist for bind to succeed and reaches the constructor as mainLayout. The six views
 * after it are exposed as fields beside the root. A missing id ends bind with an exception
 * carrying that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

public final class InfoBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Found under R.id.xp.
     */
    @NonNull
    public final AppCompatImageView iconLeft;

    /**
     * Found under R.id.xq.
     */
    @NonNull
    public final AppCompatImageView iconRight;

    /**
     * Found under R.id.xr, passed as nameText.
     */
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Found under R.id.xs, passed as descText.
     */
    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * Found under R.id.xt, passed as artImage.
     */
    @NonNull
    public final AppCompatImageView thumbnail;

    /**
     * Found under R.id.xv, passed as duration.
     */
    @NonNull
    public final AppCompatTextView countText;

    /**
     * Arguments come in bind's lookup order, and bind calls this only after every one was found
     * non-null.
     */
    public InfoBarBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayoutCompat mainLayout,
            @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight,
            @NonNull AppCompatTextView nameText, @NonNull AppCompatTextView descText,
            @NonNull AppCompatImageView artImage, @NonNull AppCompatTextView duration) {
        this.rootLayout = rootLayout;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.titleText = nameText;
        this.subtitleText = descText;
        this.thumbnail = artImage;
        this.countText = duration;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static InfoBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false applies parent's layout params to the root and
        // returns the root itself, which bind casts to ConstraintLayout.
        View root = inflater.inflate(R.layout.cr, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoBarBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so that after a null result it names the view that was
        // missing.
        int id;
        id = R.id.mx;
        // The first check: if R.id.mx is absent, no other lookup runs and the exception names
        // R.id.mx.
        LinearLayoutCompat mainPanel = (LinearLayoutCompat) rootView.findViewById(id);
        if (mainPanel != null) {
            id = R.id.xp;
            AppCompatImageView iconLeft = (AppCompatImageView) rootView.findViewById(id);
            if (iconLeft != null) {
                id = R.id.xq;
                AppCompatImageView iconRight = (AppCompatImageView) rootView.findViewById(id);
                if (iconRight != null) {
                    id = R.id.xr;
                    AppCompatTextView titleText = (AppCompatTextView) rootView.findViewById(id);
                    if (titleText != null) {
                        id = R.id.xs;
                        AppCompatTextView subtitleText = (AppCompatTextView) rootView.findViewById(id);
                        if (subtitleText != null) {
                            id = R.id.xt;
                            AppCompatImageView thumbnail = (AppCompatImageView) rootView.findViewById(id);
                            if (thumbnail != null) {
                                id = R.id.xv;
                                AppCompatTextView countText = (AppCompatTextView) rootView.findViewById(id);
                                if (countText != null) {
                                    // The root must be a ConstraintLayout or this cast throws.
                                    return new InfoBarBinding((ConstraintLayout) rootView, mainPanel, iconLeft,
                                            iconRight, titleText, subtitleText, thumbnail, countText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every lookup succeeds up to R.id.xt but R.id.xv is missing, id is R.id.xv
        // here and the name ends in id/xv.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is a decoded prefix joined to that resource name.
        throw new NullPointerException(
                StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
