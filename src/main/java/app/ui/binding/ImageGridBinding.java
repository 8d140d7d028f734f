/*
 * Binds a ConstraintLayout-rooted grid layout to typed references for its frame, images, icons,
 * badge and texts. inflate creates the view tree and hands it to bind, which looks up fifteen
 * children by id in a fixed order and stops at the first missing one. The views it finds go
 * positionally to the constructor, which keeps thirteen of them as public fields besides the root.
 * The inner constraint layout and the Lottie animation view must exist but are not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.selberex.bbhszs.sleep.R;

import quarirex.BadgeView;

import app.codec.StringDecoder;

public final class ImageGridBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final BadgeView badge;

    @NonNull
    public final TextView caption;

    @NonNull
    public final FrameLayout frame;

    /**
     * secondaryImage comes from the lj lookup, which bind performs after the icons and the badge.
     */
    @NonNull
    public final AppCompatImageView secondaryImage;

    /**
     * firstIcon through fourthIcon come from the ids m4, m5, m6 and m7 in that order, and lastIcon
     * comes from mb.
     */
    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final ImageView fourthIcon;

    @NonNull
    public final ImageView lastIcon;

    /**
     * photo comes from kc and thumbnail from ke; both are AppCompatImageView, so swapping them in
     * the constructor call would still compile.
     */
    @NonNull
    public final AppCompatImageView photo;

    @NonNull
    public final AppCompatImageView thumbnail;

    /**
     * titleText comes from z8, while caption and subtitle are the plain TextViews found at z6 and
     * zp.
     */
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public static ImageGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageGridBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation uses only the parent's layout params; a true attachToParent adds the root
        // afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.a7, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageGridBinding bind(@NonNull View rootView) {
        int id;
        // Each level sets id before its lookup, so a failure ends the block with id naming that
        // view; for example, if m6 is missing, id already holds m6 and the lookups from m7 onward
        // never run.
        missingId:
        {
            id = R.id.dv;
            ConstraintLayout constraintLayout = rootView.findViewById(id);
            if (constraintLayout != null) {
                // The root is cast once, after the dv lookup succeeds, and this same object is
                // later passed as both the first and third constructor arguments; a root that is
                // not a ConstraintLayout throws ClassCastException here.
                ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                id = R.id.it;
                FrameLayout frameLayout = rootView.findViewById(id);
                if (frameLayout != null) {
                    id = R.id.kc;
                    AppCompatImageView imageView = rootView.findViewById(id);
                    if (imageView != null) {
                        id = R.id.ke;
                        AppCompatImageView imageView2 = rootView.findViewById(id);
                        if (imageView2 != null) {
                            id = R.id.l4;
                            LottieAnimationView animationView = rootView.findViewById(id);
                            if (animationView != null) {
                                id = R.id.m4;
                                ImageView imageView3 = rootView.findViewById(id);
                                if (imageView3 != null) {
                                    id = R.id.m5;
                                    ImageView imageView4 = rootView.findViewById(id);
                                    if (imageView4 != null) {
                                        id = R.id.m6;
                                        ImageView imageView5 = rootView.findViewById(id);
                                        if (imageView5 != null) {
                                            id = R.id.m7;
                                            ImageView imageView6 = rootView.findViewById(id);
                                            if (imageView6 != null) {
                                                id = R.id.m8;
                                                BadgeView badgeView = rootView.findViewById(id);
                                                if (badgeView != null) {
                                                    id = R.id.mb;
                                                    ImageView imageView7 = rootView.findViewById(id);
                                                    if (imageView7 != null) {
                                                        id = R.id.lj;
                                                        AppCompatImageView imageView8 = rootView.findViewById(id);
                                                        if (imageView8 != null) {
                                                            id = R.id.z6;
                                                            TextView textView = rootView.findViewById(id);
                                                            if (textView != null) {
                                                                id = R.id.z8;
                                                                AppCompatTextView textView2 = rootView.findViewById(id);
                                                                if (textView2 != null) {
                                                                    id = R.id.zp;
                                                                    TextView textView3 = rootView.findViewById(id);
                                                                    if (textView3 != null) {
                                                                        // Arguments are positional and several share a type,
                                                                        // so their order must match the constructor's
                                                                        // parameter order for each field to receive the
                                                                        // intended view.
                                                                        return new ImageGridBinding(rootLayout, constraintLayout, rootLayout, frameLayout, imageView, imageView2, animationView, imageView3, imageView4, imageView5, imageView6, badgeView, imageView7, imageView8, textView, textView2, textView3);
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
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The constraintLayout, rootLayout and animationView parameters are accepted but not assigned;
     * every other parameter goes to the field with the matching name.
     */
    public ImageGridBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout rootLayout, @NonNull FrameLayout frame, @NonNull AppCompatImageView photo, @NonNull AppCompatImageView thumbnail, @NonNull LottieAnimationView animationView, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull ImageView fourthIcon, @NonNull BadgeView badge, @NonNull ImageView lastIcon, @NonNull AppCompatImageView secondaryImage, @NonNull TextView caption, @NonNull AppCompatTextView titleText, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.frame = frame;
        this.photo = photo;
        this.thumbnail = thumbnail;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.badge = badge;
        this.lastIcon = lastIcon;
        this.secondaryImage = secondaryImage;
        this.caption = caption;
        this.titleText = titleText;
        this.subtitle = subtitle;
    }

    /**
     * Declared after the constructor, but as a final field it is still assigned there, from the zp
     * lookup.
     */
    @NonNull
    public final TextView subtitle;
}
