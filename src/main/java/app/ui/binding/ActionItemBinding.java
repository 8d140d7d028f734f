/*
 * Holds typed references to the views of one inflated item layout, so callers reach the avatar,
 * icon, layout, title and value views without doing their own lookups. inflate creates R.layout.cq
 * and hands the root to bind. bind finds each child by id in a fixed order and either builds the
 * binding or throws a NullPointerException naming the first id it could not find. The root must be
 * a ConstraintLayout, because bind casts it to that type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatTextView value;

  public ActionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull ImageView icon,
      @NonNull LinearLayout layout, @NonNull TextView title, @NonNull AppCompatTextView value) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.layout = layout;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets every failed lookup jump straight to the error path below, with id
    // still holding the id that failed; for example, a missing R.id.mg view leaves id equal to
    // R.id.mg.
    missingId: {
      id = R.id.kx;
      ShapeableImageView avatar = rootView.findViewById(R.id.kx);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.mg;
      ImageView icon = rootView.findViewById(R.id.mg);
      if (icon == null) {
        break missingId;
      }

      id = R.id.n0;
      LinearLayout layout = rootView.findViewById(R.id.n0);
      if (layout == null) {
        break missingId;
      }

      id = R.id.wh;
      TextView title = rootView.findViewById(R.id.wh);
      if (title == null) {
        break missingId;
      }

      id = R.id.wi;
      AppCompatTextView value = rootView.findViewById(R.id.wi);
      if (value == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActionItemBinding((ConstraintLayout) rootView, avatar, icon, layout, title, value);
    }
    // The message is a decoded prefix followed by the full resource name of the failed id, as
    // returned by Resources.getResourceName.
    String missingId = StringDecoder.decode(new byte[]{},new byte[]{}).concat(rootView.getResources().getResourceName(
        id));
    throw new NullPointerException(missingId);
  }

  @NonNull
  public static ActionItemBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout parameters from parent
    // without adding the view; addView below does the attaching, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.cq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
