/*
 * Binds the layout R.layout.cu: a ConstraintLayout with three FrameLayouts, a ShapeableImageView,
 * two ImageViews and an AppCompatTextView label. inflate builds the root without attaching it,
 * attaches it on request and calls bind. bind checks eight ids in a fixed order and either creates
 * the binding or throws with the name of the first missing id. The inner container at R.id.dt must
 * exist but is passed to the constructor without becoming a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class SleepImageBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final FrameLayout frameFirst;

  @NonNull public final FrameLayout frameSecond;

  @NonNull public final FrameLayout frameThird;

  @NonNull public final ShapeableImageView shapedImage;

  @NonNull public final ImageView imageFirst;

  @NonNull public final ImageView imageSecond;

  @NonNull public final AppCompatTextView label;

  /**
   * The positional parameters follow bind's lookup order, and several share a type, so swapping
   * two of the frames or images compiles but binds the wrong view to a field.
   */
  public SleepImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull FrameLayout frameFirst, @NonNull FrameLayout frameSecond,
      @NonNull FrameLayout frameThird, @NonNull ShapeableImageView shapedImage,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond,
      @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.frameFirst = frameFirst;
    this.frameSecond = frameSecond;
    this.frameThird = frameThird;
    this.shapedImage = shapedImage;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the result the inflated root, so bind sees the layout's
    // ConstraintLayout. A non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.cu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SleepImageBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Breaking out leaves id at the failing lookup, so the error always names the first absent
    // view in the order dt, io, ip, iq, l4, l5, me, ym.
    missingId: {
      id = R.id.dt;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.io;
      FrameLayout frameFirst = rootView.findViewById(id);
      if (frameFirst == null) {
        break missingId;
      }

      id = R.id.ip;
      FrameLayout frameSecond = rootView.findViewById(id);
      if (frameSecond == null) {
        break missingId;
      }

      id = R.id.iq;
      FrameLayout frameThird = rootView.findViewById(id);
      if (frameThird == null) {
        break missingId;
      }

      id = R.id.l4;
      // The assignment casts to ShapeableImageView, so a plain ImageView under R.id.l4 would fail
      // the cast instead of reaching the missing-view path.
      ShapeableImageView shapedImage = rootView.findViewById(id);
      if (shapedImage == null) {
        break missingId;
      }

      id = R.id.l5;
      ImageView imageFirst = rootView.findViewById(id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.me;
      ImageView imageSecond = rootView.findViewById(id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.ym;
      AppCompatTextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // Requires the root view itself to be a ConstraintLayout; otherwise ClassCastException is
      // thrown after every lookup has succeeded.
      return new SleepImageBinding((ConstraintLayout) rootView, container, frameFirst, frameSecond,
          frameThird, shapedImage, imageFirst, imageSecond, label);
    }
    // getResourceName maps the integer id to its full name, which is used as the end of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
