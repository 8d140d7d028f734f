/*
 * Binds a layout whose root and two of its children are ConstraintLayouts, exposing the content
 * area, the cover image and the title container. Both inflate overloads end in bind. The
 * one-argument form passes no parent and does not attach; the other inflates R.layout.ac and
 * attaches it first if asked. bind requires four children, one of them a FrameLayout, and throws
 * naming the first id that is absent.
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
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class CoverFrameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final ConstraintLayout title;

  public CoverFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull FrameLayout frame,
      @NonNull AppCompatImageView cover, @NonNull ConstraintLayout title) {
    this.rootView = rootView;
    this.content = content;
    this.cover = cover;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoverFrameBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind throws, the root stays added to parent; a true
      // flag needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverFrameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves id at the lookup that returned null, and the throw below reports that id.
    missingId: {
      id = R.id.e2;
      ConstraintLayout content = rootView.findViewById(R.id.e2);
      if (content == null) {
        break missingId;
      }

      id = R.id.iu;
      FrameLayout frame = rootView.findViewById(R.id.iu);
      if (frame == null) {
        break missingId;
      }

      id = R.id.ky;
      AppCompatImageView cover = rootView.findViewById(R.id.ky);
      if (cover == null) {
        break missingId;
      }

      id = R.id.t7;
      // title is a ConstraintLayout container, not a text view; a view of another class under this
      // id makes the assignment throw ClassCastException.
      ConstraintLayout title = rootView.findViewById(R.id.t7);
      if (title == null) {
        break missingId;
      }

      return new CoverFrameBinding((ConstraintLayout) rootView, content, frame, cover, title);
    }
    // The message is a decoded prefix plus the resource name of the id that failed.
    String missingId = StringDecoder.decode(new byte[]{},new byte[]{}).concat(rootView.getResources().getResourceName(
        id));
    throw new NullPointerException(missingId);
  }
}
