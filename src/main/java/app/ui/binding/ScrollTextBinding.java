/*
 * Wraps a NestedScrollView-rooted layout and exposes its title text. Only bind is offered. It
 * finds two AppCompatTextViews under x2 and x3, keeps the one under x2 as tvlsTt, and throws with
 * the name of the first missing id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

/**
 * 滚动条文本布局风格
 */
public final class ScrollTextBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    /**
     * 滚动标题
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvlsTt;

    public ScrollTextBinding(@NonNull NestedScrollView rootView,
            @NonNull androidx.appcompat.widget.AppCompatTextView title,
            @NonNull androidx.appcompat.widget.AppCompatTextView tvTt) {
        this.rootView = rootView;
        this.tvlsTt = title;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollTextBinding bind(@NonNull View rootView) {
        // id moves to x3 only after x2 is found, so a missing x2 is reported even if x3 is also
        // absent.
        int id = R.id.x2;
        androidx.appcompat.widget.AppCompatTextView title =
                rootView.findViewById(R.id.x2);
        if (title != null) {
            id = R.id.x3;
            androidx.appcompat.widget.AppCompatTextView tvTt =
                    rootView.findViewById(R.id.x3);
            if (tvTt != null) {
                // The NestedScrollView cast runs after both lookups, so a root of another type
                // fails with ClassCastException.
                return new ScrollTextBinding((NestedScrollView) rootView, title,
                        tvTt);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(
                StringDecoder.decode(new byte[] {}, new byte[] {})
                        .concat(missingId));
    }
}
