/*
 * Checks that an inflated header layout contains its five expected child views, and exposes the
 * root as its only field. inflate creates R.layout.f1, attaches it when asked, and calls bind.
 * bind walks the ids in a fixed order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View home,
      @NonNull AppCompatImageView icon, @NonNull View line, @NonNull View position,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned detached and without
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f1, parent, false);
    // Attaching happens before bind, so a true flag needs a non-null parent, and the root stays
    // attached even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // R.id.home comes from the app's R, so the layout must declare a view with that id for
      // binding to succeed.
      id = R.id.home;
      View home = rootView.findViewById(R.id.home);
      if (home == null) {
        break missingId;
      }

      id = R.id.ll;
      // Typed lookups such as this one throw ClassCastException if the id belongs to a view of
      // another class.
      AppCompatImageView icon = rootView.findViewById(R.id.ll);
      if (icon == null) {
        break missingId;
      }

      id = R.id.oe;
      View line = rootView.findViewById(R.id.oe);
      if (line == null) {
        break missingId;
      }

      id = R.id.ua;
      View position = rootView.findViewById(R.id.ua);
      if (position == null) {
        break missingId;
      }

      id = R.id.yc;
      AppCompatTextView title = rootView.findViewById(R.id.yc);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root is cast to ConstraintLayout.
      return new HeaderBinding((ConstraintLayout) rootView, home, icon, line, position, title);
    }
    // The decoded prefix is joined with the resource name of the id that failed, so the exception
    // names the missing view.
    String missingId = StringDecoder.decode(new byte[]{},new byte[]{}).concat(rootView.getResources().getResourceName(
        id));
    throw new NullPointerException(missingId);
  }
}
