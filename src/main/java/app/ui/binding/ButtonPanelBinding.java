/*
 * Inflates or wraps a FrameLayout-rooted panel with two AppCompatButtons, two Guidelines and a
 * text label. inflate builds the tree and hands it to bind. bind checks all five children by id,
 * in a fixed order, before it constructs the binding. getRoot returns the FrameLayout for the
 * caller to place in a hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;

/**
 * 双按钮面板的 ViewBinding，包含两条辅助线与一个文字标签。
 * ViewBinding for a two-button panel with two guidelines and a label.
 */
public final class ButtonPanelBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    /**
     * Assigns fields straight from the arguments; bind is the path that makes sure they are
     * non-null, while direct callers get no checks.
     */
    public ButtonPanelBinding(@NonNull FrameLayout root,
                              @NonNull AppCompatButton firstButton,
                              @NonNull AppCompatButton secondButton,
                              @NonNull Guideline startGuideline,
                              @NonNull Guideline endGuideline,
                              @NonNull AppCompatTextView label) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @NonNull
    public static ButtonPanelBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is false so that inflate returns the panel root, not the parent; with
        // attachToParent true, parent must be non-null for addView below.
        View root = inflater.inflate(R.layout.bb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonPanelBinding bind(@NonNull View root) {
        // 记录查找失败的视图 id / id of the view whose lookup failed
        int missingId = R.id.cv;
        // missingId follows the lookup order (first button, second button, start guideline, end
        // guideline, label), so the throw below reports the first child found missing; for
        // example, a missing end guideline leaves it at R.id.jq.
        AppCompatButton first = root.findViewById(missingId);
        if (first != null) {
            missingId = R.id.cw;
            AppCompatButton second = root.findViewById(missingId);
            if (second != null) {
                missingId = R.id.jp;
                Guideline start = root.findViewById(missingId);
                if (start != null) {
                    missingId = R.id.jq;
                    Guideline end = root.findViewById(missingId);
                    if (end != null) {
                        missingId = R.id.zi;
                        AppCompatTextView label = root.findViewById(missingId);
                        if (label != null) {
                            // Root is cast to FrameLayout; any other root type fails with a
                            // ClassCastException.
                            return new ButtonPanelBinding((FrameLayout) root,
                                    first,
                                    second,
                                    start,
                                    end,
                                    label);
                        }
                    }
                }
            }
        }
        // Message is a StringDecoder prefix followed by the resource name of the id held in
        // missingId.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(missingId)));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
