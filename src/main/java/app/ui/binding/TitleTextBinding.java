/*
 * Binds a layout whose root is a FrameLayout and which must contain two text views, x1 and
 * tvTitle, and keeps all three views. inflate inflates layout ct and passes the result to bind.
 * bind looks up x1 first and then tvTitle, and throws a NullPointerException naming whichever is
 * missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;

/**
 * 文件内容：标题文本 ViewBinding，绑定两个文本控件。
 */
public final class TitleTextBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
     /**
      * Text view found under id x1. It is the first child bind checks.
      */
     @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    /**
     * 标题文本
     */
    public final AppCompatTextView titleText;

    public TitleTextBinding(@NonNull FrameLayout root, @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView titleText) {
        this.root = root;
        this.firstText = firstText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params during inflation. Attaching happens afterwards
        // through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ct, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleTextBinding bind(@NonNull View rootView) {
        // id tracks the current lookup. If x1 is present but tvTitle is not, the exception names
        // tvTitle.
        int id = R.id.x1;
        AppCompatTextView firstText = rootView.findViewById(R.id.x1);
        if (firstText != null) {
            id = R.id.tvTitle;
            AppCompatTextView titleText = rootView.findViewById(R.id.tvTitle);
            if (titleText != null) {
                // Both children have been found before the root is cast to FrameLayout. A root of
                // another type therefore fails here with a ClassCastException.
                return new TitleTextBinding((FrameLayout) rootView, firstText, titleText);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // The message ends with the resource name of x1 or tvTitle, whichever was not found.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }
}
