/*
 * Inflates a layout, or wraps a view tree that already exists, whose root holds a header, a
 * content area, an icon, a Lottie animation and a RecyclerView, and exposes some of them as public
 * final fields. Both inflate overloads end in bind. bind looks up every child by id and throws a
 * NullPointerException at the first one that is absent. Only when all children are found does bind
 * call the constructor. The constructor just stores references, so a binding always belongs to the
 * one view tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.airbnb.lottie.LottieAnimationView;
import com.selberex.bbhszs.sleep.R;

/**
 * AnimatedList 布局的 ViewBinding：带 Lottie 动画与列表。
 * ViewBinding for the AnimatedList layout with a Lottie animation and a list.
 */
public final class AnimatedListBinding implements ViewBinding {

    /**
     * Outermost view; bind casts the view it is given to ConstraintLayout, so a root of any other
     * type fails there with a ClassCastException before the constructor runs.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final AppCompatImageView icon;
    /**
     * Lottie animation view found at R.id.nl; it is the fifth child looked up, so its absence is
     * reported only if header, content, icon and badge were all found.
     */
    @NonNull
    public final LottieAnimationView lottie;

    /**
     * Copies the arguments into fields without checking them; the non-null guarantee on the fields
     * holds when the binding comes from bind, which checks every view first.
     */
    public AnimatedListBinding(@NonNull ConstraintLayout root,
                               @NonNull ConstraintLayout header,
                               @NonNull ConstraintLayout content,
                               @NonNull AppCompatImageView icon,
                               @NonNull AppCompatImageView badge,
                               @NonNull LottieAnimationView lottieView,
                               @NonNull RecyclerView recyclerView,
                               @NonNull AppCompatTextView subtitleView,
                               @NonNull AppCompatTextView titleView) {
        this.root = root;
        this.header = header;
        this.content = content;
        this.icon = icon;
        this.lottie = lottieView;
        this.list = recyclerView;
    }

    @NonNull
    public static AnimatedListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnimatedListBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Passes false even when the root is to be attached, so inflate returns the inflated root
        // rather than the parent, which is what bind needs; the parent, if given, still supplies
        // the root's layout params.
        View root = inflater.inflate(R.layout.aa, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnimatedListBinding bind(@NonNull View root) {
        // Each child is looked up in turn, and each null result throws at once. The message is a
        // StringDecoder prefix joined to the full resource name of the id; for example, if header
        // is found but content is not, the message ends with the resource name of R.id.e0.
        int headerId = R.id.dx;
        ConstraintLayout header = (ConstraintLayout) root.findViewById(headerId);
        if (header == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(headerId)));
        }
        int contentId = R.id.e0;
        ConstraintLayout content = (ConstraintLayout) root.findViewById(contentId);
        if (content == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(contentId)));
        }
        int iconId = R.id.k4;
        AppCompatImageView icon = (AppCompatImageView) root.findViewById(iconId);
        if (icon == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(iconId)));
        }
        // The badge, subtitle and title views are checked the same way, so any of them being
        // absent also stops binding.
        AppCompatImageView badge = (AppCompatImageView) root.findViewById(R.id.l7);
        if (badge == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(R.id.l7)));
        }
        LottieAnimationView lottie = (LottieAnimationView) root.findViewById(R.id.nl);
        if (lottie == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(R.id.nl)));
        }
        int listId = R.id.rn;
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        if (list == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(listId)));
        }
        AppCompatTextView subtitle = (AppCompatTextView) root.findViewById(R.id.x7);
        if (subtitle == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(R.id.x7)));
        }
        AppCompatTextView title = (AppCompatTextView) root.findViewById(R.id.tvTitle);
        if (title == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(R.id.tvTitle)));
        }
        // Reached only after all eight lookups succeeded.
        return new AnimatedListBinding((ConstraintLayout) root,
                header,
                content,
                icon,
                badge,
                lottie,
                list,
                subtitle,
                title);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the stored root with its ConstraintLayout type, which narrows the View return
        // type of ViewBinding.getRoot.
        return root;
    }
}
