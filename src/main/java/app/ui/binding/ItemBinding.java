/*
 * Binds the item layout R.layout.ba. inflate creates the tree, and bind requires eleven child
 * views by id. The constructor then keeps only the root, the content ConstraintLayout and the text
 * views tv2 and tv5. The header, bottom, frame, image, tv1, tv3, tv4 and title views must exist
 * for bind to succeed but cannot be reached from the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

public final class ItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tv5;

    /**
     * Twelve arguments, root included, in lookup order; eight of them are dropped once bind has
     * checked that they exist.
     */
    public ItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout header,
            @NonNull ConstraintLayout content, @NonNull ConstraintLayout bottom,
            @NonNull FrameLayout fl, @NonNull ImageView iv, @NonNull TextView tv1,
            @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
            @NonNull TextView tv5, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.content = content;
        this.tv2 = tv2;
        this.tv5 = tv5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that bind receives the item root; a true attachToParent then adds
        // it to parent, which must be non-null.
        View root = inflater.inflate(R.layout.ba, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBinding bind(@NonNull View rootView) {
        // Look up each child view in turn; a missing one ends in an exception naming its id.
        int id;
        // Lookups run header, content, bottom, frame and image, then the text views, and the first
        // null leaves the block with id naming that view.
        missingId: {
            id = R.id.dn;
            ConstraintLayout header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.dr;
            ConstraintLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.ds;
            ConstraintLayout bottom = rootView.findViewById(id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.ea;
            FrameLayout fl = rootView.findViewById(id);
            if (fl == null) {
                break missingId;
            }

            id = R.id.lk;
            ImageView iv = rootView.findViewById(id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.wx;
            TextView tv1 = rootView.findViewById(id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.wy;
            // tv2 and tv5 are the only text views the binding exposes.
            TextView tv2 = rootView.findViewById(id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.wz;
            TextView tv3 = rootView.findViewById(id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.x0;
            TextView tv4 = rootView.findViewById(id);
            if (tv4 == null) {
                break missingId;
            }

            id = R.id.xw;
            TextView tv5 = rootView.findViewById(id);
            if (tv5 == null) {
                break missingId;
            }

            // tvTitle is checked last, so a missing title is reported only when every other view
            // was found.
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ItemBinding((ConstraintLayout) rootView, header, content, bottom, fl, iv, tv1, tv2,
                    tv3, tv4, tv5, tvTitle);
        }
        // The message is the decoded prefix followed by the package:type/name of the first missing
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
