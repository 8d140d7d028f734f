/*
 * Wraps an already inflated view tree and offers only bind, with no inflate method of its own.
 * bind looks up six children of the root by id, in order, and passes them, together with the root
 * cast to ConstraintLayout, to the constructor. Each field then refers directly to a view inside
 * that tree. If any id has no matching view, the lookup stops there and a NullPointerException
 * naming that resource is thrown.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

import quarirex.TouchScrollView;

public final class ItemDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TouchScrollView customView;

  @NonNull
  public final AppCompatTextView detailView;

  @NonNull
  public final AppCompatTextView footerView;

  /**
   * Arguments map to fields by position, not by name: contentView becomes titleView, idText
   * becomes icon, typeImage becomes customView, and so on. Callers must therefore pass views in
   * the order bind looks them up.
   */
  public ItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView contentView, @NonNull AppCompatTextView descriptionView,
      @NonNull AppCompatImageView idText, @NonNull TouchScrollView typeImage,
      @NonNull AppCompatTextView tvDefaultStartDivision, @NonNull AppCompatTextView valueView) {
    this.rootView = rootView;
    this.titleView = contentView;
    this.subtitleView = descriptionView;
    this.icon = idText;
    this.customView = typeImage;
    this.detailView = tvDefaultStartDivision;
    this.footerView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first view that is missing.
    missingId: {
      id = R.id.cn;
      AppCompatTextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.cp;
      AppCompatTextView descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.lp;
      AppCompatImageView idText = rootView.findViewById(id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.t_;
      TouchScrollView typeImage = rootView.findViewById(id);
      if (typeImage == null) {
        break missingId;
      }

      id = R.id.xy;
      AppCompatTextView tvDefaultStartDivision = rootView.findViewById(id);
      if (tvDefaultStartDivision == null) {
        break missingId;
      }

      id = R.id.xz;
      AppCompatTextView valueView = rootView.findViewById(id);
      if (valueView == null) {
        break missingId;
      }

      return new ItemDetailBinding((ConstraintLayout) rootView, contentView, descriptionView,
          idText, typeImage, tvDefaultStartDivision, valueView);
    }
    // This line is reached only through a break, so id holds the first absent view;
    // getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},
        new byte[]{}).concat(missingId));
  }
}
