/*
 * Binds an already inflated item whose RelativeLayout root holds an icon ImageView and a TextView.
 * The class has no inflate, so a caller such as ProgressBinding.bind passes in a view it has
 * already found.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import app.launcher.ResourceIds;

public final class ImageTextItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    public ImageTextItemBinding(
        @NonNull RelativeLayout root,
        @NonNull ImageView itemIcon,
        @NonNull TextView text
    ) {
        this.root = root;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextItemBinding bind(@NonNull View rootView) {
        final int id_itemIcon = ResourceIds.itemIconId;
        final int id_text = ResourceIds.textId;
        ImageView itemIcon = null;
        TextView text = null;
        // The && short-circuits, so if the icon is missing, text is never looked up and stays
        // null.
        if((itemIcon = rootView.findViewById(id_itemIcon)) != null && (text = rootView.findViewById(id_text)) != null) {
            return new ImageTextItemBinding((RelativeLayout) rootView, itemIcon, text);
        }
        // The ternary names the first missing id. With the icon absent it names itemIconId; with
        // the icon present but the text absent it names textId.
        throw new NullPointerException(
            StringDecoder.decode(new byte[]{

            }, new byte[]{

            }).concat(rootView.getResources().getResourceName(itemIcon != null ? id_text : id_itemIcon))
        );
    }
}
