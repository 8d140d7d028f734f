/*
 * Binds a panel whose root holds a SleepPanelLayout and two included sub-layouts, each wrapped in
 * its own binding. inflate creates R.layout.bz, attaches it if asked, and calls bind. bind first
 * finds the timer view. For each included container, it then finds the container by id and passes
 * it to the nested binding's bind. A missing container ends in a NullPointerException naming its
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

import quarirex.SleepPanelLayout;

public final class TimerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView; // 根容器

  @NonNull
  public final SleepPanelLayout timer;

  /**
   * The nested binding holds the references inside the included layout; callers reach those views
   * through this field.
   */
  @NonNull
  public final SleepSummaryBinding controls;

  @NonNull
  public final MessageBinding playerControls;

  public TimerPanelBinding(@NonNull ConstraintLayout rootView,
                           @NonNull SleepPanelLayout timer,
                           @NonNull SleepSummaryBinding controls,
                           @NonNull MessageBinding playerControls) {
    this.rootView = rootView;
    this.timer = timer;
    this.controls = controls;
    this.playerControls = playerControls;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerPanelBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bz, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimerPanelBinding bind(@NonNull View rootView) {
    int id;
    // Control leaves this block either by returning the built binding or by a break, which leaves
    // id at the id that was not found.
    missingId: {
      // 绑定子视图
      id = R.id.rk;
      SleepPanelLayout timer = rootView.findViewById(R.id.rk);
      if (timer == null) break missingId;

      id = R.id.u6;
      View controlsView = rootView.findViewById(R.id.u6);
      if (controlsView == null) break missingId;
      // The nested bind runs only once the container exists; anything it throws passes through
      // unchanged, and id is not updated for failures inside it.
      SleepSummaryBinding controls = SleepSummaryBinding.bind(controlsView);

      id = R.id.u9;
      View playerControlsView = rootView.findViewById(R.id.u9);
      if (playerControlsView == null) break missingId;
      MessageBinding playerControls = MessageBinding.bind(playerControlsView);

      return new TimerPanelBinding((ConstraintLayout) rootView, timer, controls, playerControls);
    }

    // Joins a decoded prefix with the resource name of the missing id to form the exception
    // message.
    String missingId = StringDecoder.decode(new byte[]{},new byte[]{}).concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
