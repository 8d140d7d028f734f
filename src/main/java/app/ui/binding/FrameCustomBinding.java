/*
 * Wraps a FrameLayout-rooted layout holding an IntegerPicker and a StringPicker, so callers reach
 * both pickers through final fields. inflate builds layout cz and hands its root to bind. bind
 * looks up the two pickers by id and either builds the wrapper or throws, naming the first id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

import quarirex.IntegerPicker;
import quarirex.StringPicker;

public final class FrameCustomBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final IntegerPicker picker1;

    @NonNull
    public final StringPicker picker2;

    public FrameCustomBinding(@NonNull FrameLayout rootView,

            @NonNull IntegerPicker picker1,
            @NonNull StringPicker picker2) {
        this.rootView = rootView;
        this.picker1 = picker1;
        this.picker2 = picker2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameCustomBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so a failure names the first missing view. For
        // example, if a0s is found but a0t is not, id is a0t when the throw runs.
        int id = R.id.a0s;
        IntegerPicker picker1 = rootView.findViewById(R.id.a0s);
        if (picker1 != null) {
            id = R.id.a0t;
            StringPicker picker2 = rootView.findViewById(R.id.a0t);
            if (picker2 != null) {
                return new FrameCustomBinding((FrameLayout) rootView, picker1,
                        picker2);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(
                StringDecoder.decode(new byte[] {}, new byte[] {})
                        .concat(missingId));
    }

    @NonNull
    public static FrameCustomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout params without adding the
        // view. The view is added below only when attachToParent is true.
        View root = inflater.inflate(R.layout.cz, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
