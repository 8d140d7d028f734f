/*
 * Gives typed access to the views of layout R.layout.bk, which include a RulerView. inflate builds
 * the tree and passes it to bind. bind checks eight child ids in a fixed order and throws on the
 * first missing one, naming it. Five of the children are exposed as fields beside the root. The
 * ConstraintLayout under R.id.e9, the guideline under R.id.jt and the text under R.id.tvTitle must
 * still exist for bind to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;
import quarirex.RulerView;

public final class TitleBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Found under R.id.cr, passed as tip.
     */
    @NonNull
    public final AppCompatTextView headerText;

    /**
     * Found under R.id.dw, passed as list.
     */
    @NonNull
    public final LinearLayout listContainer;

    /**
     * Found under R.id.l3, passed as icon.
     */
    @NonNull
    public final AppCompatImageView avatar;

    /**
     * Found under R.id.vp, passed as indicator.
     */
    @NonNull
    public final RulerView statusBadge;

    /**
     * Found under R.id.xb, passed as description.
     */
    @NonNull
    public final AppCompatTextView descriptionText;

    /**
     * Parameters follow bind's lookup order, and bind calls this only once every argument is
     * non-null.
     */
    public TitleBarBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView tip,
            @NonNull LinearLayout list, @NonNull ConstraintLayout mainLayout,
            @NonNull Guideline guideline, @NonNull AppCompatImageView icon,
            @NonNull RulerView indicator, @NonNull AppCompatTextView description,
            @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.headerText = tip;
        this.listContainer = list;
        this.avatar = icon;
        this.statusBadge = indicator;
        this.descriptionText = description;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root take layout params from parent
        // while the root itself is returned for bind to cast.
        View root = inflater.inflate(R.layout.bk, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so that after a null result it names the missing view.
        int id;
        id = R.id.cr;
        AppCompatTextView tip = (AppCompatTextView) rootView.findViewById(id);
        if (tip != null) {
            id = R.id.dw;
            LinearLayout list = (LinearLayout) rootView.findViewById(id);
            if (list != null) {
                id = R.id.e9;
                ConstraintLayout mainLayout = (ConstraintLayout) rootView.findViewById(id);
                if (mainLayout != null) {
                    id = R.id.jt;
                    // A view under R.id.jt that is not a Guideline makes the cast throw
                    // ClassCastException.
                    Guideline guideline = (Guideline) rootView.findViewById(id);
                    if (guideline != null) {
                        id = R.id.l3;
                        AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
                        if (icon != null) {
                            id = R.id.vp;
                            // The cast needs the view under R.id.vp to be a RulerView or a
                            // subclass of it.
                            RulerView indicator = (RulerView) rootView.findViewById(id);
                            if (indicator != null) {
                                id = R.id.xb;
                                AppCompatTextView description = (AppCompatTextView) rootView.findViewById(id);
                                if (description != null) {
                                    id = R.id.tvTitle;
                                    AppCompatTextView titleText = (AppCompatTextView) rootView.findViewById(id);
                                    if (titleText != null) {
                                        // The root must be a ConstraintLayout or this cast throws.
                                        return new TitleBarBinding((ConstraintLayout) rootView, tip,
                                                list, mainLayout, guideline, icon, indicator, description, titleText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if all other ids exist but R.id.tvTitle does not, id still equals R.id.tvTitle
        // here and the name takes the form package:id/tvTitle.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is a decoded prefix followed by that resource name.
        throw new NullPointerException(
                StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
