/*
 * Wraps one inflated item layout with typed fields for its avatar, icon, label, nickname and tag
 * views. inflate builds R.layout.ck, adds it to a parent if asked, then calls bind. bind resolves
 * seven child views by id in order and fails on the first one that is absent. It treats every one
 * of those views as required, including the image and the divider.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AvatarItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView tag;

  public AvatarItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ShapeableImageView avatar, @NonNull AppCompatImageView icon,
      @NonNull View divider, @NonNull TextView label, @NonNull TextView nickname,
      @NonNull TextView tag) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.label = label;
    this.nickname = nickname;
    this.tag = tag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Control leaves this block either by returning or by a break; on a break, id holds the failed
    // lookup, so a missing divider reports R.id.np and not an earlier id.
    missingId: {
      id = R.id.kw;
      ImageView image = rootView.findViewById(R.id.kw);
      if (image == null) {
        break missingId;
      }

      id = R.id.m0;
      ShapeableImageView avatar = rootView.findViewById(R.id.m0);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.me;
      AppCompatImageView icon = rootView.findViewById(R.id.me);
      if (icon == null) {
        break missingId;
      }

      // The divider is fetched as a plain View, so a view of any type with this id passes the
      // check.
      id = R.id.np;
      View divider = rootView.findViewById(R.id.np);
      if (divider == null) {
        break missingId;
      }

      id = R.id.z7;
      // If the view with this id is not a TextView, the assignment throws ClassCastException
      // before the null check runs.
      TextView label = rootView.findViewById(R.id.z7);
      if (label == null) {
        break missingId;
      }

      id = R.id.z8;
      TextView nickname = rootView.findViewById(R.id.z8);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.z_;
      TextView tag = rootView.findViewById(R.id.z_);
      if (tag == null) {
        break missingId;
      }

      // Built only when all seven lookups returned non-null; a root of another type makes the
      // ConstraintLayout cast throw ClassCastException.
      return new AvatarItemBinding((ConstraintLayout) rootView, image,
          avatar, icon, divider, label, nickname, tag);
    }
    // The error text joins a decoded prefix with the resource name of the id that failed.
    String missingId = StringDecoder.decode(new byte[]{},new byte[]{}).concat(rootView.getResources().getResourceName(
        id));
    throw new NullPointerException(missingId);
  }

  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters; addView attaches the root before bind,
    // so if bind then throws, the root is already in parent.
    View root = inflater.inflate(R.layout.ck, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
