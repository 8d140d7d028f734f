/*
 * Binds a layout with a FrameLayout root that holds a shaped image, a badge view and a name text,
 * and exposes all three along with the root. inflate creates the layout and hands it to bind,
 * which throws on the first view it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;
import com.google.android.material.imageview.ShapeableImageView;

import quarirex.BadgeView;

public final class ShapeableImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final BadgeView iconBadgetext;

  @NonNull
  public final TextView name;

  public ShapeableImageBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView icon, @NonNull BadgeView iconBadgetext,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconBadgetext = iconBadgetext;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it directly.
   */
  @NonNull
  public static ShapeableImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the returned view the layout root rather
    // than the parent, which bind relies on.
    View root = inflater.inflate(R.layout.d2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShapeableImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order icon, badge, name; id holds the id last tried, so a break reports
    // exactly the missing one.
    missingId: {
      id = R.id.l4;
      ShapeableImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.qi;
      BadgeView iconBadgetext = rootView.findViewById(id);
      if (iconBadgetext == null) {
        break missingId;
      }

      id = R.id.y_;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout, otherwise ClassCastException is
      // thrown.
      return new ShapeableImageBinding((FrameLayout) rootView, icon, iconBadgetext, name);
    }
    // The message joins a decoded prefix to the name in the package:type/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(
        StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
