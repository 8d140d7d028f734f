/*
 * Gives typed access to the views of layout R.layout.a4. inflate creates the tree and bind looks
 * up twenty child ids in a fixed order. The constructor keeps ten of those views plus the root as
 * public fields. If any lookup comes back empty, bind stops at that id and throws with its
 * resource name, so a partly matching layout never yields a binding. Field names often differ from
 * the constructor parameter that fills them, so the lookup id noted on each field is the reliable
 * link to the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

public final class EditFormBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Holds the TextView found under R.id.n8, passed as timeText.
     */
    @NonNull
    public final TextView footerText;

    /**
     * Holds the plain View found under R.id.n9, passed as timeInput; its type is not checked.
     */
    @NonNull
    public final View divider;

    /**
     * Holds the ImageView found under R.id.n_, passed as timePicker.
     */
    @NonNull
    public final ImageView icon;

    /**
     * Holds the EditText found under R.id.na, passed as split.
     */
    @NonNull
    public final EditText inputField;

    /**
     * Holds the TextView found under R.id.nj, passed as durationText.
     */
    @NonNull
    public final TextView actionText;

    /**
     * Holds the EditText found under R.id.nb, passed as messageInput.
     */
    @NonNull
    public final EditText secondaryInput;

    /**
     * Holds the ImageView found under R.id.nd, passed as imageButton.
     */
    @NonNull
    public final ImageView logoImage;

    /**
     * Holds the ProgressBar found under R.id.ne.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Holds the TextView found under R.id.ng, passed as emoticonText.
     */
    @NonNull
    public final TextView messageText;

    /**
     * Holds the TextView found under R.id.nh.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Parameters follow bind's lookup order exactly, so adding or moving a lookup means changing
     * this signature and the call in bind together. The assignments below pick ten arguments by
     * parameter name, and those names rarely match the field names.
     */
    public EditFormBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout listPanel,
            @NonNull AppCompatButton actionButtonLeft, @NonNull AppCompatButton actionButtonRight,
            @NonNull AppCompatImageView audioButton, @NonNull AppCompatTextView voiceText,
            @NonNull TextView timeText, @NonNull View timeInput, @NonNull ImageView timePicker,
            @NonNull EditText split, @NonNull EditText messageInput, @NonNull ConstraintLayout inputLayout,
            @NonNull ImageView imageButton, @NonNull ProgressBar progressBar,
            @NonNull AppCompatTextView noteText, @NonNull TextView emoticonText, @NonNull TextView titleText,
            @NonNull TextView cameraText, @NonNull TextView durationText, @NonNull View borderTop,
            @NonNull View borderBottom) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        // A plain View, because bind looks R.id.n9 up without a cast.
        this.divider = timeInput;
        this.icon = timePicker;
        this.inputField = split;
        this.secondaryInput = messageInput;
        this.logoImage = imageButton;
        this.progressBar = progressBar;
        this.messageText = emoticonText;
        // Taken from the last text lookup, R.id.nj, not from the next field in declaration order.
        this.actionText = durationText;
        this.footerText = timeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Creates the tree with no parent, so the layout root's own layout params are not applied and
     * nothing is attached.
     */
    @NonNull
    public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent with attachToRoot false supplies layout params for the root while the
        // inflated root itself is returned, which bind needs as a ConstraintLayout.
        View root = inflater.inflate(R.layout.a4, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, and then parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditFormBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up. On any null result control falls out of all the nested
        // ifs with id still naming that view, and the code after them reports it.
        int id;
        id = R.id.ee;
        // A view under this id that has a different type makes the cast throw ClassCastException,
        // not the NullPointerException below.
        ConstraintLayout listPanel = (ConstraintLayout) rootView.findViewById(id);
        if (listPanel != null) {
            id = R.id.ie;
            AppCompatButton actionButtonLeft = (AppCompatButton) rootView.findViewById(id);
            if (actionButtonLeft != null) {
                id = R.id.n5;
                AppCompatButton actionButtonRight = (AppCompatButton) rootView.findViewById(id);
                if (actionButtonRight != null) {
                    id = R.id.n6;
                    AppCompatImageView audioButton = (AppCompatImageView) rootView.findViewById(id);
                    if (audioButton != null) {
                        id = R.id.n7;
                        AppCompatTextView voiceText = (AppCompatTextView) rootView.findViewById(id);
                        if (voiceText != null) {
                            id = R.id.n8;
                            TextView timeText = (TextView) rootView.findViewById(id);
                            if (timeText != null) {
                                id = R.id.n9;
                                // Looked up as a plain View, so any view type satisfies this step
                                // and no cast can fail here.
                                View timeInput = rootView.findViewById(id);
                                if (timeInput != null) {
                                    id = R.id.n_;
                                    ImageView timePicker = (ImageView) rootView.findViewById(id);
                                    if (timePicker != null) {
                                        id = R.id.na;
                                        EditText split = (EditText) rootView.findViewById(id);
                                        if (split != null) {
                                            id = R.id.nb;
                                            EditText messageInput = (EditText) rootView.findViewById(id);
                                            if (messageInput != null) {
                                                id = R.id.nc;
                                                ConstraintLayout inputLayout = (ConstraintLayout) rootView.findViewById(id);
                                                if (inputLayout != null) {
                                                    id = R.id.nd;
                                                    ImageView imageButton = (ImageView) rootView.findViewById(id);
                                                    if (imageButton != null) {
                                                        id = R.id.ne;
                                                        ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
                                                        if (progressBar != null) {
                                                            id = R.id.nf;
                                                            AppCompatTextView noteText = (AppCompatTextView) rootView.findViewById(id);
                                                            if (noteText != null) {
                                                                id = R.id.ng;
                                                                TextView emoticonText = (TextView) rootView.findViewById(id);
                                                                if (emoticonText != null) {
                                                                    id = R.id.nh;
                                                                    TextView titleText = (TextView) rootView.findViewById(id);
                                                                    if (titleText != null) {
                                                                        id = R.id.ni;
                                                                        TextView cameraText = (TextView) rootView.findViewById(id);
                                                                        if (cameraText != null) {
                                                                            id = R.id.nj;
                                                                            TextView durationText = (TextView) rootView.findViewById(id);
                                                                            if (durationText != null) {
                                                                                id = R.id.sx;
                                                                                // The last two lookups, R.id.sx and R.id.sy, are
                                                                                // also plain Views and only have to exist.
                                                                                View borderTop = rootView.findViewById(id);
                                                                                if (borderTop != null) {
                                                                                    id = R.id.sy;
                                                                                    View borderBottom = rootView.findViewById(id);
                                                                                    if (borderBottom != null) {
                                                                                        // The root must be a ConstraintLayout or this cast
                                                                                        // throws, even when all twenty children were found.
                                                                                        return new EditFormBinding((ConstraintLayout) rootView, listPanel,
                                                                                                actionButtonLeft, actionButtonRight, audioButton, voiceText,
                                                                                                timeText, timeInput, timePicker, split, messageInput,
                                                                                                inputLayout, imageButton, progressBar, noteText,
                                                                                                emoticonText, titleText, cameraText, durationText,
                                                                                                borderTop, borderBottom);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if R.id.ee through R.id.n9 exist but R.id.n_ does not, id equals R.id.n_ here
        // and the name returned takes the form package:id/n_.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message is a decoded prefix followed by the missing view's resource name.
        throw new NullPointerException(
                StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
