/*
 * Binds a layout with three AppCompatTextViews and exposes two of them as the title and detail
 * fields. The first lookup uses an id from androidx.media's R class, imported here as R. The other
 * two lookups and the layout use the app's R, written out in full. inflate builds the layout and
 * calls bind, which throws naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media.R;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

public final class TitleDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView detail;

  /**
   * Parameters follow bind's lookup order of header, title, detail; the field title receives the
   * view found by R.id.xi, not the one found by R.id.title.
   */
  public TitleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView header, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView detail) {
    this.rootView = rootView;
    this.title = title;
    this.detail = detail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // R.id.title resolves through androidx.media.R, so the layout must use that library's id for
      // this view.
      id = R.id.title;
      AppCompatTextView header = rootView.findViewById(R.id.title);
      if (header == null) {
        break missingId;
      }

      // Fully qualified because the plain name R refers to androidx.media.R in this file.
      id = com.selberex.bbhszs.sleep.R.id.xi;
      AppCompatTextView title = rootView.findViewById(com.selberex.bbhszs.sleep.R.id.xi);
      if (title == null) {
        break missingId;
      }

      id = com.selberex.bbhszs.sleep.R.id.yn;
      AppCompatTextView detail = rootView.findViewById(com.selberex.bbhszs.sleep.R.id.yn);
      if (detail == null) {
        break missingId;
      }

      return new TitleDetailBinding((ConstraintLayout) rootView, header, title, detail);
    }
    // The message is a decoded prefix plus the resource name of the failed id.
    String missingId = StringDecoder.decode(new byte[]{},new byte[]{}).concat(rootView.getResources().getResourceName(
        id));
    throw new NullPointerException(missingId);
  }

  @NonNull
  public static TitleDetailBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters; attaching happens just below, before
    // bind.
    View root = inflater.inflate(com.selberex.bbhszs.sleep.R.layout.bh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
