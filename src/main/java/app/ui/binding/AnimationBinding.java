/*
 * Holds typed references to the views of one inflated layout. inflate builds the view tree without
 * attaching it, optionally adds it to the parent, and hands the root to bind. bind looks up four
 * child views by id, wraps the nested panel in its own PanelBinding, and returns an instance whose
 * fields point at those views. The views are checked one at a time in a fixed order, and the first
 * absent one stops the lookup with a NullPointerException that names that view's resource.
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

import com.airbnb.lottie.LottieAnimationView;
import com.selberex.bbhszs.sleep.R;

import quarirex.SleepTimerLayout;

public final class AnimationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final PanelBinding includedPanel;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final SleepTimerLayout emptyView;

  public AnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull PanelBinding includedPanel,
      @NonNull LottieAnimationView lottieView, @NonNull SleepTimerLayout sleepTimerLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.includedPanel = includedPanel;
    this.animationView = lottieView;
    this.emptyView = sleepTimerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters while the code
    // below decides whether to attach; if attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.c3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimationBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first view that is missing.
    missingId: {
      id = R.id.e0;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.mv;
      View includedPanel = rootView.findViewById(id);
      if (includedPanel == null) {
        break missingId;
      }
      // The included panel is bound from its own root view, so its children are resolved inside
      // that subtree.
      PanelBinding binding_includedPanel = PanelBinding.bind(includedPanel);

      id = R.id.nl;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.rk;
      SleepTimerLayout sleepTimerLayout = rootView.findViewById(id);
      if (sleepTimerLayout == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout or this cast throws ClassCastException.
      return new AnimationBinding((ConstraintLayout) rootView, contentLayout, binding_includedPanel,
          lottieView, sleepTimerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},
        new byte[]{}).concat(missingId));
  }
}
