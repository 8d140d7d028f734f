/*
 * Binds a detail layout whose ConstraintLayout root contains icons, a frame, a content area, a
 * Lottie animation view, text views, an action button and a footer. inflate builds the tree from
 * ResIds.lottieDetailLayout and passes it to bind. bind looks up every child by its ResourceIds
 * entry in one fixed order and fails on the first one that is absent, so a binding is only
 * constructed once every lookup has succeeded.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.codec.StringDecoder;
import app.launcher.ResIds;
import app.launcher.ResourceIds;

public final class LottieDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Assigned from the itemIcon parameter, which is the view bind finds under ResourceIds.iconId.
     */
    @NonNull
    public final ImageView icon;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Assigned from the extraText1 parameter, which is the view bind finds under
     * ResourceIds.titleId.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final AppCompatTextView actionText;

    @NonNull
    public final RelativeLayout footer;

    /**
     * After root, the parameters follow the order in which bind looks the views up.
     */
    public LottieDetailBinding(
        @NonNull ConstraintLayout root,
        @NonNull ImageView itemIcon,
        @NonNull ImageView icon,
        @NonNull FrameLayout frame,
        @NonNull ConstraintLayout contentLayout,
        @NonNull LottieAnimationView lottie,
        @NonNull LinearLayoutCompat extraLayout,
        @NonNull TextView extraText1,
        @NonNull TextView extraText2,
        @NonNull TextView extraText3,
        @NonNull TextView subtitle,
        @NonNull AppCompatTextView actionButton,
        @NonNull AppCompatTextView actionText,
        @NonNull RelativeLayout footer
    ) {
        this.root = root;
        this.icon = itemIcon;
        this.frame = frame;
        this.contentLayout = contentLayout;
        this.title = extraText1;
        this.subtitle = subtitle;
        this.actionText = actionText;
        this.footer = footer;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LottieDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LottieDetailBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attach is false here so parent only supplies layout parameters. With attachToParent set
        // to true, a null parent throws NullPointerException at addView.
        View rootView = inflater.inflate(ResIds.lottieDetailLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static LottieDetailBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup. When a lookup returns null, control falls out of
        // the nested ifs to the throw, and at that point id still holds the id of the view that
        // was missing.
        int id = ResourceIds.iconId;
        ImageView itemIcon = rootView.findViewById(id);
        if (itemIcon != null) {
            id = ResourceIds.secondIconId;
            ImageView icon = rootView.findViewById(id);
            if (icon != null) {
                id = ResourceIds.frameId;
                FrameLayout frame = rootView.findViewById(id);
                if (frame != null) {
                    id = ResourceIds.contentLayoutId;
                    ConstraintLayout contentLayout = rootView.findViewById(id);
                    if (contentLayout != null) {
                        // findViewById is generic, so assigning its result to LottieAnimationView
                        // casts it. A view of another class under lottieId throws
                        // ClassCastException here instead of falling through to the missing-view
                        // error.
                        id = ResourceIds.lottieId;
                        LottieAnimationView lottie = rootView.findViewById(id);
                        if (lottie != null) {
                            id = ResourceIds.compatId;
                            LinearLayoutCompat extraLayout = rootView.findViewById(id);
                            if (extraLayout != null) {
                                id = ResourceIds.titleId;
                                TextView extraText1 = rootView.findViewById(id);
                                if (extraText1 != null) {
                                    id = ResourceIds.extraText1Id;
                                    TextView extraText2 = rootView.findViewById(id);
                                    if (extraText2 != null) {
                                        id = ResourceIds.extraText2Id;
                                        TextView extraText3 = rootView.findViewById(id);
                                        if (extraText3 != null) {
                                            id = ResourceIds.subtitleId;
                                            TextView subtitle = rootView.findViewById(id);
                                            if (subtitle != null) {
                                                id = ResourceIds.actionButtonId;
                                                AppCompatTextView actionButton = rootView.findViewById(id);
                                                if (actionButton != null) {
                                                    id = ResourceIds.actionTextId;
                                                    AppCompatTextView actionText = rootView.findViewById(id);
                                                    if (actionText != null) {
                                                        id = ResourceIds.footerId;
                                                        RelativeLayout footer = rootView.findViewById(id);
                                                        if (footer != null) {
                                                            // This line is reached only when all thirteen
                                                            // lookups returned non-null. The cast throws
                                                            // ClassCastException unless the root is a
                                                            // ConstraintLayout.
                                                            return new LottieDetailBinding(((ConstraintLayout) rootView), itemIcon, icon, frame, contentLayout, lottie, extraLayout, extraText1, extraText2, extraText3, subtitle, actionButton, actionText, footer);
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
        // For example, if the frame is missing, id was last set to ResourceIds.frameId. The
        // message then ends with that id's resource name, and none of the later views are ever
        // looked up.
        throw new NullPointerException(
            StringDecoder.decode(new byte[]{

            }, new byte[]{

            }).concat(rootView.getResources().getResourceName(id))
        );
    }
}
