/*
 * Gives typed access to the views of layout R.layout.by, so callers read fields instead of looking
 * views up by id. inflate builds the view tree and hands it to bind. bind finds each required
 * child in a fixed order, and then either builds the holder or throws an exception naming the
 * first id it could not find. Two included sub-layouts are wrapped in their own binding types, so
 * their children are reached through topPanel and bottomPanel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

public final class AnimationBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Wraps the included view found under R.id.kj; its children are read through this nested
     * binding.
     */
    @NonNull
    public final SettingsFormBinding topPanel;

    /**
     * Wraps the included view found under R.id.kk.
     */
    @NonNull
    public final ItemDetailBinding bottomPanel;

    /**
     * View found under R.id.ky, passed to the constructor as icon1.
     */
    @NonNull
    public final AppCompatImageView startIcon;

    /**
     * View found under R.id.l1, passed as icon2.
     */
    @NonNull
    public final AppCompatImageView endIcon;

    /**
     * Found under R.id.mn; a second ConstraintLayout inside the root, not the root itself.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LottieAnimationView animationView;

    public AnimationBinding2(@NonNull ConstraintLayout rootLayout, @NonNull Guideline leftGuideline,
            @NonNull Guideline rightGuideline, @NonNull SettingsFormBinding topPanel,
            @NonNull ItemDetailBinding bottomPanel, @NonNull AppCompatImageView icon1,
            @NonNull AppCompatImageView icon2, @NonNull ConstraintLayout contentLayout,
            @NonNull LottieAnimationView animationView, @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.startIcon = icon1;
        this.endIcon = icon2;
        this.contentLayout = contentLayout;
        this.animationView = animationView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AnimationBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while still returning the layout's own root, which bind needs as a ConstraintLayout;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.by, parent, false);
        if (attachToParent) {
            // With attachToParent true the caller must supply a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnimationBinding2 bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; when any lookup returns null, the nesting falls
        // through with id still set to that view's id, and the exception below reports it.
        int id;
        id = R.id.ju;
        // If the view under this id is not a Guideline, the cast throws ClassCastException instead
        // of reaching the NullPointerException below.
        Guideline leftGuideline = (Guideline) rootView.findViewById(id);
        if (leftGuideline != null) {
            id = R.id.jv;
            Guideline rightGuideline = (Guideline) rootView.findViewById(id);
            if (rightGuideline != null) {
                id = R.id.kj;
                View topPanel = rootView.findViewById(id);
                if (topPanel != null) {
                    // The included panel is wrapped as soon as it is found, before the remaining
                    // lookups run.
                    SettingsFormBinding topPanelBinding = SettingsFormBinding.bind(topPanel);
                    id = R.id.kk;
                    View bottomPanel = rootView.findViewById(id);
                    if (bottomPanel != null) {
                        ItemDetailBinding bottomPanelBinding = ItemDetailBinding.bind(bottomPanel);
                        id = R.id.ky;
                        AppCompatImageView icon1 = (AppCompatImageView) rootView.findViewById(id);
                        if (icon1 != null) {
                            id = R.id.l1;
                            AppCompatImageView icon2 = (AppCompatImageView) rootView.findViewById(id);
                            if (icon2 != null) {
                                id = R.id.mn;
                                ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
                                if (contentLayout != null) {
                                    id = R.id.nm;
                                    LottieAnimationView animationView = (LottieAnimationView) rootView.findViewById(id);
                                    if (animationView != null) {
                                        id = R.id.tvTitle;
                                        AppCompatTextView titleText = (AppCompatTextView) rootView.findViewById(id);
                                        if (titleText != null) {
                                            // The root itself must be a ConstraintLayout or this
                                            // cast throws.
                                            return new AnimationBinding2((ConstraintLayout) rootView,
                                                    leftGuideline, rightGuideline, topPanelBinding,
                                                    bottomPanelBinding, icon1, icon2, contentLayout, animationView, titleText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if R.id.jv is absent, the second check fails with id equal to R.id.jv, and
        // getResourceName returns its full name in the form package:id/jv.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is a decoded prefix followed by the resource name, so a layout missing a
        // view fails with an unchecked exception rather than a null binding.
        throw new NullPointerException(
                StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
