/*
 * Binds a small layout holding a logo image, a RecyclerView and a title text. inflate creates the
 * tree from its layout resource and passes the root to bind, which resolves the three views by id
 * and builds the instance. bind requires the title view and passes it to the constructor, though
 * no field holds it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class ListPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final RecyclerView rvSleepSetting;

  public ListPageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivLogo,
      @NonNull RecyclerView rvSleepSetting, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.rvSleepSetting = rvSleepSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached so the parent only contributes layout parameters. Attaching
    // happens below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPageBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first view that is missing.
    missingId: {
      id = R.id.kv;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.s2;
      RecyclerView rvSleepSetting = rootView.findViewById(id);
      if (rvSleepSetting == null) {
        break missingId;
      }

      // This lookup uses a named id. Like the others, a missing match breaks out with id set to
      // it, so the error message names the title view.
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListPageBinding((ConstraintLayout) rootView, ivLogo, rvSleepSetting, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},
        new byte[]{}).concat(missingId));
  }
}
