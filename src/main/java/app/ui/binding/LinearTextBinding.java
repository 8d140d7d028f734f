/*
 * Binds a layout whose root is a LinearLayout and which must contain one text view, exposing both
 * as fields after inflating the layout or from a view that already exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class LinearTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView myText;

  public LinearTextBinding(@NonNull LinearLayout rootView, @NonNull TextView myText) {
    this.rootView = rootView;
    this.myText = myText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the view itself, so bind gets the layout root rather than
    // the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearTextBinding bind(@NonNull View rootView) {
    // A missing text view throws NullPointerException with its resource name appended to a decoded
    // prefix. The root must be a LinearLayout, or the cast below throws ClassCastException.
    TextView myText = rootView.findViewById(R.id.zc);
    if (myText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.zc);
      throw new NullPointerException(
          StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
    return new LinearTextBinding((LinearLayout) rootView, myText);
  }
}
