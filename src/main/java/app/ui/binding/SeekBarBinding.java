/*
 * Binds the layout R.layout.f2, which holds two AppCompatSeekBar controls along with icons,
 * labels, two text views and a divider. inflate builds the tree, attaches it only on request and
 * calls bind. bind requires all ten ids in order and throws with the name of the first one
 * missing. Only the root and the two seek bars are kept as fields, so callers reach the controls
 * through leftSeekBar and rightSeekBar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

public final class SeekBarBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final AppCompatSeekBar leftSeekBar;

  @NonNull public final AppCompatSeekBar rightSeekBar;

  /**
   * All eleven views must be supplied even though only rootView and the two seek bars are
   * assigned; bind checks the rest for presence.
   */
  public SeekBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull ImageView leftIcon, @NonNull ImageView leftLabel, @NonNull ImageView rightIcon,
      @NonNull ImageView rightLabel, @NonNull AppCompatSeekBar leftSeekBar,
      @NonNull AppCompatSeekBar rightSeekBar, @NonNull TextView title, @NonNull TextView value,
      @NonNull View divider) {
    this.rootView = rootView;
    this.leftSeekBar = leftSeekBar;
    this.rightSeekBar = rightSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the root gets no parent-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent. Attachment is
    // done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.f2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekBarBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Each break leaves id set to the lookup that returned null, so the message names the first
    // absent view. For example, with R.id.sq missing, ec through lw were all found and the error
    // names the resource of sq.
    missingId: {
      id = R.id.ec;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ls;
      ImageView leftIcon = rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.lt;
      ImageView leftLabel = rootView.findViewById(id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.lv;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.lw;
      ImageView rightLabel = rootView.findViewById(id);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.sq;
      // The generic findViewById result is cast to AppCompatSeekBar on assignment, so a view of
      // another class under this id throws ClassCastException rather than taking the missing-view
      // path.
      AppCompatSeekBar leftSeekBar = rootView.findViewById(id);
      if (leftSeekBar == null) {
        break missingId;
      }

      id = R.id.sr;
      AppCompatSeekBar rightSeekBar = rootView.findViewById(id);
      if (rightSeekBar == null) {
        break missingId;
      }

      id = R.id.xd;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.xg;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      id = R.id.a09;
      View individualDivider = rootView.findViewById(id);
      if (individualDivider == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast to succeed.
      return new SeekBarBinding((ConstraintLayout) rootView, container, leftIcon, leftLabel,
          rightIcon, rightLabel, leftSeekBar, rightSeekBar, title, value, individualDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
