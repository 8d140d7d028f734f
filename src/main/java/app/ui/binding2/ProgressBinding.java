/*
 * Binds a progress layout whose RelativeLayout root holds a WhiteProgressBar, an included
 * image-and-text item, a message TextView and a footer. inflate builds the tree from
 * ResIds.progressLayout, and bind checks the children in order. bind hands the included item to
 * ImageTextItemBinding.bind, so a problem inside that item is reported by the nested binder rather
 * than by this class.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brilaria.lazyprofit.view.WhiteProgressBar;

import app.codec.StringDecoder;
import app.launcher.ResIds;
import app.launcher.ResourceIds;

public final class ProgressBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RelativeLayout footer;

    public ProgressBinding(
        @NonNull RelativeLayout root,
        @NonNull WhiteProgressBar progressBar,
        @NonNull ImageTextItemBinding item,
        @NonNull TextView message,
        @NonNull RelativeLayout footer
    ) {
        this.root = root;
        this.footer = footer;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attach is false so parent only supplies layout parameters, and with attachToParent set
        // to true, parent must be non-null.
        View rootView = inflater.inflate(ResIds.progressLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View rootView) {
        int id = ResourceIds.progressBarId;
        WhiteProgressBar progressBar = rootView.findViewById(id);
        if (progressBar != null) {
            id = ResourceIds.itemId;
            ImageTextItemBinding item;
            // The included item is found as a plain View and bound separately.
            // ImageTextItemBinding.bind requires it to be a RelativeLayout with its own icon and
            // text, and throws its own NullPointerException naming the missing inner id.
            View __item = rootView.findViewById(id);
            if (__item != null) {
                item = ImageTextItemBinding.bind(__item);
                // id moves on only after the nested bind has succeeded, so a missing message or
                // footer is reported under its own id.
                id = ResourceIds.messageId;
                TextView message = rootView.findViewById(id);
                if (message != null) {
                    id = ResourceIds.footerId;
                    RelativeLayout footer = rootView.findViewById(id);
                    if (footer != null) {
                        // This cast throws ClassCastException unless the root is a RelativeLayout.
                        return new ProgressBinding(((RelativeLayout) rootView), progressBar, item, message, footer);
                    }
                }
            }
        }
        // The message names the resource of the last id set, which is the first view in this
        // layout found missing.
        throw new NullPointerException(
            StringDecoder.decode(new byte[]{

            }, new byte[]{

            }).concat(rootView.getResources().getResourceName(id))
        );
    }
}
