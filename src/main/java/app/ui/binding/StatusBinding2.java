/*
 * Binds a ConstraintLayout-rooted status layout, including a RulerView, to typed references.
 * inflate creates the view tree and passes it to bind, which looks up twelve children by id in a
 * fixed order and throws on the first one missing. The constructor keeps five of them plus the
 * root. The second constraint layout, the guideline and five of the text views are required but
 * not stored.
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

import com.selberex.bbhszs.sleep.R;

import quarirex.RulerView;

import app.codec.StringDecoder;

public final class StatusBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * container is the inner layout at dw, not the root.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * Because findViewById is generic, a view of another type at vp fails with a
     * ClassCastException at the assignment in bind, not with the missing-view error.
     */
    @NonNull
    public final RulerView statusView;

    /**
     * secondaryText comes from xb, the last id that bind checks, while primaryText, declared at
     * the end of the class, comes from cr, the first.
     */
    @NonNull
    public final AppCompatTextView secondaryText;

    @NonNull
    public static StatusBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation uses only the parent's layout params; a true attachToParent adds the root
        // afterwards and requires a non-null parent.
        View root = inflater.inflate(R.layout.bl, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatusBinding2 bind(@NonNull View rootView) {
        int id;
        // Each level sets id before its lookup and nests the next level inside the success branch,
        // so leaving this block always leaves id at the first missing view; with all twelve
        // present, the return in the innermost branch skips the throw.
        missingId:
        {
            id = R.id.cr;
            AppCompatTextView textView = rootView.findViewById(id);
            if (textView != null) {
                id = R.id.dw;
                ConstraintLayout constraintLayout = rootView.findViewById(id);
                if (constraintLayout != null) {
                    id = R.id.e9;
                    ConstraintLayout constraintLayout2 = rootView.findViewById(id);
                    if (constraintLayout2 != null) {
                        id = R.id.jt;
                        Guideline guideline = rootView.findViewById(id);
                        if (guideline != null) {
                            id = R.id.l3;
                            AppCompatImageView imageView = rootView.findViewById(id);
                            if (imageView != null) {
                                id = R.id.vp;
                                RulerView rulerView = rootView.findViewById(id);
                                if (rulerView != null) {
                                    // The five texts from w_ through wg are only checked for
                                    // presence; removing any of them from the layout makes bind
                                    // throw.
                                    id = R.id.w_;
                                    AppCompatTextView textView2 = rootView.findViewById(id);
                                    if (textView2 != null) {
                                        id = R.id.wb;
                                        AppCompatTextView textView3 = rootView.findViewById(id);
                                        if (textView3 != null) {
                                            id = R.id.wc;
                                            AppCompatTextView textView4 = rootView.findViewById(id);
                                            if (textView4 != null) {
                                                id = R.id.we;
                                                AppCompatTextView textView5 = rootView.findViewById(id);
                                                if (textView5 != null) {
                                                    id = R.id.wg;
                                                    AppCompatTextView textView6 = rootView.findViewById(id);
                                                    if (textView6 != null) {
                                                        id = R.id.xb;
                                                        AppCompatTextView textView7 = rootView.findViewById(id);
                                                        if (textView7 != null) {
                                                            // The root must be a ConstraintLayout for this cast
                                                            // to succeed.
                                                            return new StatusBinding2((ConstraintLayout) rootView, textView, constraintLayout, constraintLayout2, guideline, imageView, rulerView, textView2, textView3, textView4, textView5, textView6, textView7);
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
        // getResourceName gives the full name of the failed id, which is appended to a decoded
        // prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Parameters map to fields by position, not by name: textView becomes primaryText,
     * constraintLayout becomes container and textView7 becomes secondaryText.
     */
    public StatusBinding2(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView textView, @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull Guideline guideline, @NonNull AppCompatImageView imageView, @NonNull RulerView rulerView, @NonNull AppCompatTextView textView2, @NonNull AppCompatTextView textView3, @NonNull AppCompatTextView textView4, @NonNull AppCompatTextView textView5, @NonNull AppCompatTextView textView6, @NonNull AppCompatTextView textView7) {
        this.statusView = rulerView;
        this.rootView = rootView;
        this.container = constraintLayout;
        this.imageView = imageView;
        this.secondaryText = textView7;
        this.primaryText = textView;
    }

    @NonNull
    public final AppCompatTextView primaryText;
}
