/*
 * Wraps a layout rooted at a PagerRootLayout that holds two ViewPager2 views, two
 * LinearLayoutCompat controls, a RadioGroup with two RadioButtons and four text labels. inflate
 * builds layout ca and passes its root to bind. bind looks up eleven views in a fixed order and
 * stops at the first one that is absent. The fields keep the root, the pager found under q5, the
 * radio group and the four labels.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

import quarirex.PagerRootLayout;

public final class PagerTabsBinding implements ViewBinding {
    @NonNull
    public final PagerRootLayout rootView;

    /**
     * 控制视图内容
     */

    @NonNull
    public final ViewPager2 pager;

    /**
     * 控制滑动按钮
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView fourthLabel;

    /**
     * Parameter order mirrors the lookup order in bind. pager is taken from slider, so it is the
     * view under q5, not the one under c2 passed as screenSlidePage.
     */
    public PagerTabsBinding(@NonNull PagerRootLayout rootView,

            @NonNull ViewPager2 screenSlidePage,
            @NonNull LinearLayoutCompat prevBtn,
            @NonNull LinearLayoutCompat nextBtn,
            @NonNull ViewPager2 slider, @NonNull RadioButton prevButton,
            @NonNull RadioButton nextButton, @NonNull RadioGroup radioGroup,
            @NonNull TextView firstTips,
            @NonNull TextView secondTips,
            @NonNull TextView thirdTips,
            @NonNull androidx.appcompat.widget.AppCompatTextView fouthTips) {
        this.rootView = rootView;
        this.pager = slider;

        this.radioGroup = radioGroup;
        this.firstLabel = firstTips;
        this.secondLabel = secondTips;
        this.thirdLabel = thirdTips;
        this.fourthLabel = fouthTips;
    }

    @Override
    @NonNull
    public PagerRootLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PagerTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so parent only supplies layout params. addView
        // runs only when attachToParent is true, and bind then runs on the same root either way.
        View root = inflater.inflate(R.layout.ca, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerTabsBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when a lookup returns null the exception names that
        // id. For example, if every view up to rv exists but zk does not, the message ends with
        // the resource name of zk.
        int id = R.id.c2;
        ViewPager2 content = rootView.findViewById(R.id.c2);
        if (content != null) {
            id = R.id.mu;
            LinearLayoutCompat prevBtn = rootView.findViewById(R.id.mu);
            if (prevBtn != null) {
                id = R.id.my;
                LinearLayoutCompat nextBtn = rootView.findViewById(R.id.my);
                if (nextBtn != null) {
                    id = R.id.q5;
                    ViewPager2 slider = rootView.findViewById(R.id.q5);
                    if (slider != null) {
                        id = R.id.rh;
                        RadioButton prevButton = rootView.findViewById(R.id.rh);
                        if (prevButton != null) {
                            id = R.id.rj;
                            RadioButton nextButton = rootView.findViewById(R.id.rj);
                            if (nextButton != null) {
                                id = R.id.rv;
                                RadioGroup rgRow = rootView.findViewById(R.id.rv);
                                if (rgRow != null) {
                                    id = R.id.zk;
                                    TextView firstTips =
                                            rootView.findViewById(R.id.zk);
                                    if (firstTips != null) {
                                        id = R.id.zl;
                                        TextView secondTips =
                                                rootView.findViewById(R.id.zl);
                                        if (secondTips != null) {
                                            id = R.id.zm;
                                            TextView thirdTips =
                                                    rootView.findViewById(R.id.zm);
                                            if (thirdTips != null) {
                                                id = R.id.zo;
                                                // findViewById is generic, so a view of the wrong
                                                // class under zo fails with ClassCastException at
                                                // this assignment rather than reaching the null
                                                // check.
                                                androidx.appcompat.widget.AppCompatTextView fouthTips =
                                                        rootView.findViewById(R.id.zo);
                                                if (fouthTips != null) {
                                                    // The root is cast to PagerRootLayout only after all
                                                    // eleven views are found, so a root of another class
                                                    // fails here with ClassCastException.
                                                    return new PagerTabsBinding((PagerRootLayout)rootView,

                                                            (ViewPager2) content, prevBtn, nextBtn,
                                                            (ViewPager2) slider, prevButton,
                                                            nextButton, rgRow, firstTips,
                                                            secondTips,
                                                            thirdTips,
                                                            fouthTips);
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
        // getResourceName gives the package-qualified name of the missing id. That name is
        // appended to the decoded prefix to form the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(
                StringDecoder.decode(new byte[] {}, new byte[] {})
                        .concat(missingId));
    }
}
