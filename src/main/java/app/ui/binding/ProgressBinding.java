/*
 * Binds a ConstraintLayout-rooted progress layout, exposing a progress bar, two text views and a
 * nested summary binding. inflate creates the view tree and passes it to bind, which looks up
 * eight children by id in a fixed order and hands one of them to SleepSummaryBinding.bind. The
 * constructor keeps the root, the progress bar, the title, the nested binding and the subtitle.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

public final class ProgressBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * content wraps the view found at u6 as its own binding instead of holding that view directly.
     */
    @NonNull
    public final SleepSummaryBinding content;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * title comes from qo, and subtitle, declared at the end of the class, comes from wv; the
     * texts at u5 and yk are checked but not kept.
     */
    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public static ProgressBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.c0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.eo;
            ConstraintLayout constraintLayout = rootView.findViewById(id);
            if (constraintLayout != null) {
                id = R.id.nl;
                LottieAnimationView animationView = rootView.findViewById(id);
                if (animationView != null) {
                    id = R.id.progressBar;
                    ProgressBar progressBar = rootView.findViewById(id);
                    if (progressBar != null) {
                        id = R.id.qo;
                        AppCompatTextView textView = rootView.findViewById(id);
                        if (textView != null) {
                            id = R.id.u5;
                            AppCompatTextView textView2 = rootView.findViewById(id);
                            if (textView2 != null) {
                                id = R.id.u6;
                                // Fetched as a plain View because it is the root of a nested
                                // layout; here only its presence is checked before it is bound.
                                View sleepSummary = rootView.findViewById(id);
                                if (sleepSummary != null) {
                                    // Any exception thrown by the nested bind propagates as is; id
                                    // still holds u6 until the next step reassigns it.
                                    SleepSummaryBinding sleepSummaryBinding = SleepSummaryBinding.bind(sleepSummary);
                                    id = R.id.wv;
                                    AppCompatTextView textView3 = rootView.findViewById(id);
                                    if (textView3 != null) {
                                        id = R.id.yk;
                                        AppCompatTextView textView4 = rootView.findViewById(id);
                                        if (textView4 != null) {
                                            // The cast requires the root to be a ConstraintLayout;
                                            // otherwise a ClassCastException replaces the
                                            // missing-view error.
                                            return new ProgressBinding((ConstraintLayout) rootView, constraintLayout, animationView, progressBar, textView, textView2, sleepSummaryBinding, textView3, textView4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the lookup that failed, for example yk if every earlier view was found, and its
        // resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public ProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout, @NonNull LottieAnimationView animationView, @NonNull ProgressBar progressBar, @NonNull AppCompatTextView textView, @NonNull AppCompatTextView textView2, @NonNull SleepSummaryBinding sleepSummaryBinding, @NonNull AppCompatTextView textView3, @NonNull AppCompatTextView textView4) {
        this.progressBar = progressBar;
        this.rootView = rootView;
        this.title = textView;
        this.content = sleepSummaryBinding;
        this.subtitle = textView3;
    }

    @NonNull
    public final AppCompatTextView subtitle;
}
