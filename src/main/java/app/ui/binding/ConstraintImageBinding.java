/*
 * Binds a layout whose root is a ConstraintLayout. inflate creates the layout, and bind looks up a
 * frame container, a fragment container and an image by id, throwing on the first one absent. Only
 * the root and the image are kept as fields; the other two are checked for presence and then
 * dropped.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class ConstraintImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView myImage;

  public ConstraintImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout content, @NonNull FragmentContainerView myContainer,
      @NonNull AppCompatImageView myImage) {
    this.rootView = rootView;
    this.myImage = myImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params declared on the layout's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstraintImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards, so bind always receives the layout's own
    // root; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.a8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the check, so a break leaves id naming the first missing
    // view, and later ids are never tried.
    missingId: {
      id = R.id.iu;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iz;
      FragmentContainerView myContainer = rootView.findViewById(id);
      if (myContainer == null) {
        break missingId;
      }

      id = R.id.ky;
      AppCompatImageView myImage = rootView.findViewById(id);
      if (myImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ConstraintImageBinding((ConstraintLayout) rootView, content, myContainer,
          myImage);
    }
    // The message is a decoded prefix followed by the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(
        StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
