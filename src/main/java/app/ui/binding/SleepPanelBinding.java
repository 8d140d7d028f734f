/*
 * Binds an already-inflated panel view whose root is a ConstraintLayout holding three panel
 * layouts, three DrawableSizeTextView values and a divider. bind checks seven ids in order and
 * builds the binding, or throws naming the first id it cannot find. SleepFragmentBinding.bind
 * calls it on the view found at R.id.cg, so a failure here also aborts that outer bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

import quarirex.DrawableSizeTextView;

public final class SleepPanelBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout panelFirst;

  @NonNull public final ConstraintLayout panelSecond;

  @NonNull public final ConstraintLayout panelThird;

  @NonNull public final DrawableSizeTextView valueFirst;

  @NonNull public final DrawableSizeTextView valueSecond;

  @NonNull public final DrawableSizeTextView valueThird;

  @NonNull public final View divider;

  /**
   * rootView and root receive the same object from bind; only rootView is stored.
   */
  public SleepPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull View divider,
      @NonNull ConstraintLayout panelFirst, @NonNull ConstraintLayout panelSecond,
      @NonNull ConstraintLayout panelThird, @NonNull DrawableSizeTextView valueFirst,
      @NonNull DrawableSizeTextView valueSecond, @NonNull DrawableSizeTextView valueThird) {
    this.rootView = rootView;
    this.panelFirst = panelFirst;
    this.panelSecond = panelSecond;
    this.panelThird = panelThird;
    this.valueFirst = valueFirst;
    this.valueSecond = valueSecond;
    this.valueThird = valueThird;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepPanelBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child view exists.
      ConstraintLayout root = (ConstraintLayout) rootView;
      id = R.id.ro;
      // This lookup is typed only as View, so any view class is accepted at R.id.ro. The
      // DrawableSizeTextView lookups below instead throw ClassCastException when they find a
      // different class.
      View individualDivider = rootView.findViewById(id);
      if (individualDivider == null) {
        break missingId;
      }

      id = R.id.ul;
      ConstraintLayout panelFirst = rootView.findViewById(id);
      if (panelFirst == null) {
        break missingId;
      }

      id = R.id.un;
      ConstraintLayout panelSecond = rootView.findViewById(id);
      if (panelSecond == null) {
        break missingId;
      }

      id = R.id.uq;
      ConstraintLayout panelThird = rootView.findViewById(id);
      if (panelThird == null) {
        break missingId;
      }

      id = R.id.xa;
      DrawableSizeTextView valueFirst = rootView.findViewById(id);
      if (valueFirst == null) {
        break missingId;
      }

      id = R.id.xc;
      DrawableSizeTextView valueSecond = rootView.findViewById(id);
      if (valueSecond == null) {
        break missingId;
      }

      id = R.id.y7;
      DrawableSizeTextView valueThird = rootView.findViewById(id);
      if (valueThird == null) {
        break missingId;
      }

      // rootView is passed twice, once cast here and once as the earlier local root; both are the
      // same instance.
      return new SleepPanelBinding((ConstraintLayout) rootView, root, individualDivider, panelFirst,
          panelSecond, panelThird, valueFirst, valueSecond, valueThird);
    }
    // After a break, id holds the failing lookup. For example, with R.id.un absent, ro and ul were
    // found and the message ends with the resource name of un.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
