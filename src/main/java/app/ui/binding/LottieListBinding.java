/*
 * Binds a list screen layout with a ConstraintLayout root. It requires six children: a content
 * ConstraintLayout, a Lottie animation, a RecyclerView, an included toolbar, and two text views.
 * inflate inflates layout c1 and passes the tree to bind. bind walks the children in a fixed
 * nested order and stops at the first one missing. The toolbar is bound as its own
 * SleepSummaryBinding, so callers reach its views through that nested binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;

/**
 * 文件内容：Lottie 列表页 ViewBinding。
 */
public final class LottieListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
  
    @NonNull
    public final ConstraintLayout contentLayout;

    
    @NonNull
    public final LottieAnimationView lottieView;

   
    @NonNull
    public final RecyclerView recyclerView;

 
    /**
     * Nested binding for the included view with id u6, built by SleepSummaryBinding.bind from that
     * subtree.
     */
    @NonNull
    public final SleepSummaryBinding toolbar;


    public LottieListBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout contentLayout,
                              @NonNull LottieAnimationView lottieView, @NonNull RecyclerView recyclerView,
                              @NonNull SleepSummaryBinding toolbar, @NonNull AppCompatTextView title,
                              @NonNull AppCompatTextView count) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.lottieView = lottieView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LottieListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done by addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.c1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LottieListBinding bind(@NonNull View rootView) {
        // The lookup order is e0, nl, rn, u6, y5, then y6. id is reassigned before each lookup, so
        // it always holds the id that was being looked up when the chain stopped.
        int id = R.id.e0;
        ConstraintLayout contentLayout = rootView.findViewById(R.id.e0);
        if (contentLayout != null) {
            id = R.id.nl;
            LottieAnimationView lottieView = rootView.findViewById(R.id.nl);
            if (lottieView != null) {
                id = R.id.rn;
                RecyclerView recyclerView = rootView.findViewById(R.id.rn);
                if (recyclerView != null) {
                    id = R.id.u6;
                    View toolbarView = rootView.findViewById(R.id.u6);
                    if (toolbarView != null) {
                        // The nested toolbar binding is built before y5 and y6 are checked. A
                        // failure inside SleepSummaryBinding.bind therefore surfaces before either
                        // text view is looked up.
                        SleepSummaryBinding toolbar = SleepSummaryBinding.bind(toolbarView);
                        id = R.id.y5;
                        AppCompatTextView title = rootView.findViewById(R.id.y5);
                        if (title != null) {
                            id = R.id.y6;
                            AppCompatTextView count = rootView.findViewById(R.id.y6);
                            if (count != null) {
                                // The root is cast to ConstraintLayout only after all six children
                                // are found.
                                return new LottieListBinding((ConstraintLayout) rootView, contentLayout, lottieView,
                                        recyclerView, toolbar,  title, count);
                            }
                        }
                    }
                }
            }
        }
        // For example, if e0, nl and rn are found but u6 is missing, id equals R.id.u6 here and
        // the message ends with that resource's name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }
}
