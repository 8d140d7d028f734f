/*
 * Binds an existing view tree whose root is a LinearLayoutCompat and which contains a text view
 * with ID x2. Only bind is offered, so callers must inflate or otherwise obtain the view tree
 * first.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class MessageBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootLayout;

    @NonNull
    public final AppCompatTextView messageText;

    public MessageBinding(@NonNull LinearLayoutCompat rootLayout, @NonNull AppCompatTextView messageText) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    @NonNull
    public static MessageBinding bind(@NonNull View rootView) {
        int id = R.id.x2;
        // findViewById searches the root and its descendants, so a null result means no view in
        // the tree has this ID.
        AppCompatTextView messageText = rootView.findViewById(id);
        if (messageText == null) {
            // Report the resource name of the view that was not found.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
        }
        return new MessageBinding((LinearLayoutCompat) rootView, messageText);
    }
}
