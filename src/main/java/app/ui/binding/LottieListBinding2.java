/*
 * Inflates or wraps a ConstraintLayout-rooted layout with a container, an icon, an included
 * item-info layout, a Lottie animation, a SleepTimerLayout and a RecyclerView. bind walks the ids
 * in a nested chain. Partway through, it turns the included layout's root into a
 * ScrollTextBinding, so that nested binding is built before the later lookups run. Both inflate
 * overloads end in bind, and a failed lookup raises a NullPointerException naming the id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.airbnb.lottie.LottieAnimationView;
import com.selberex.bbhszs.sleep.R;

import quarirex.SleepTimerLayout;

/**
 * LottieListBinding2 绑定 LottieList 布局：动画、列表与内嵌的 ScrollTextBinding。
 * LottieListBinding2 binds the LottieList layout: animation, list and an included ScrollTextBinding.
 */
public final class LottieListBinding2 implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView icon;

    /**
     * Nested binding for the included layout, made by ScrollTextBinding.bind from the view found
     * at R.id.mv rather than kept as a single view.
     */
    @NonNull
    public final ScrollTextBinding itemInfo;

    /**
     * LottieAnimationView found at R.id.nl, looked up only after the nested binding was built.
     */
    @NonNull
    public final LottieAnimationView animation;

    /**
     * Holds the SleepTimerLayout found at R.id.rk, sixth in the lookup chain.
     */
    @NonNull
    public final SleepTimerLayout adapter;

    /**
     * RecyclerView found at R.id.rn, the last lookup, so all other children must be present before
     * it is checked.
     */
    @NonNull
    public final RecyclerView recyclerView;

    public LottieListBinding2(@NonNull ConstraintLayout root,
                              @NonNull ConstraintLayout container,
                              @NonNull FrameLayout itemInfoContainer,
                              @NonNull AppCompatImageView icon,
                              @NonNull ScrollTextBinding itemInfo,
                              @NonNull LottieAnimationView animation,
                              @NonNull SleepTimerLayout adapter,
                              @NonNull RecyclerView recyclerView) {
        // Stores references without checks; bind ensures each is non-null before calling here.
        this.root = root;
        this.container = container;
        this.icon = icon;
        this.itemInfo = itemInfo;
        this.animation = animation;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static LottieListBinding2 inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LottieListBinding2 inflate(@NonNull android.view.LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is false so that inflate returns this layout's root for bind; with
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.a9, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LottieListBinding2 bind(@NonNull View root) {
        // 记录查找失败的视图 id / id of the view whose lookup failed
        int missingId = R.id.e0;
        // missingId tracks the id being looked up, in the order container, info container, icon,
        // included root, animation, SleepTimerLayout, RecyclerView; for example, a missing
        // RecyclerView leaves it at R.id.rn.
        ConstraintLayout container = (ConstraintLayout) root.findViewById(missingId);
        if (container != null) {
            missingId = R.id.iu;
            FrameLayout infoContainer = (FrameLayout) root.findViewById(missingId);
            if (infoContainer != null) {
                missingId = R.id.k4;
                AppCompatImageView icon = (AppCompatImageView) root.findViewById(missingId);
                if (icon != null) {
                    missingId = R.id.mv;
                    // Only the included layout's root is checked here. ScrollTextBinding.bind
                    // resolves that layout's own children, and anything it throws passes straight
                    // out of this method, past the throw below.
                    View itemInfoRoot = root.findViewById(missingId);
                    if (itemInfoRoot != null) {
                        ScrollTextBinding itemInfo = ScrollTextBinding.bind(itemInfoRoot);
                        // missingId moves on only after the nested bind has returned.
                        missingId = R.id.nl;
                        LottieAnimationView animation = (LottieAnimationView) root.findViewById(missingId);
                        if (animation != null) {
                            missingId = R.id.rk;
                            SleepTimerLayout adapter = (SleepTimerLayout) root.findViewById(missingId);
                            if (adapter != null) {
                                missingId = R.id.rn;
                                RecyclerView recyclerView = (RecyclerView) root.findViewById(missingId);
                                if (recyclerView != null) {
                                    // Root is cast to ConstraintLayout; any other root type fails
                                    // with a ClassCastException.
                                    return new LottieListBinding2((ConstraintLayout) root,
                                            container,
                                            infoContainer,
                                            icon,
                                            itemInfo,
                                            animation,
                                            adapter,
                                            recyclerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Message is a StringDecoder prefix followed by the resource name of missingId.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(missingId)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
