/*
 * Holds typed references to the views of the layout R.layout.ce, a screen built around a
 * LottieAnimationView with two icons, a title and two nested sub-bindings. inflate creates the
 * view tree without attaching it, adds it to the parent only on request, and hands it to bind.
 * bind looks up every required id in a fixed order and either builds the binding or throws.
 * Callers reach the views through the final fields and use getRoot as the view to display.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

public final class LottieSleepBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final AppCompatImageView iconEnd;

  @NonNull public final AppCompatImageView iconStart;

  /**
   * A nested binding, created by ScrollFormBinding.bind on the view found at R.id.kj, so its child
   * views are reached through this field rather than directly.
   */
  @NonNull public final ScrollFormBinding toolbar;

  @NonNull public final ItemDetailBinding controls;

  @NonNull public final LottieAnimationView animation;

  @NonNull public final ConstraintLayout container;

  @NonNull public final AppCompatTextView title;

  /**
   * bind requires the two guidelines and tvTitle to exist, yet only the parameters assigned below
   * are kept as fields.
   */
  public LottieSleepBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideStart, @NonNull Guideline guideEnd,
      @NonNull ScrollFormBinding toolbar,
      @NonNull ItemDetailBinding controls,
      @NonNull AppCompatImageView iconStart,
      @NonNull AppCompatImageView iconEnd,
      @NonNull ConstraintLayout container, @NonNull LottieAnimationView animation,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.controls = controls;
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.container = container;
    this.animation = animation;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the inflater build layout params from parent when one is given, and
    // it keeps the return value the inflated root rather than the parent, so bind always receives
    // the layout itself.
    View root = inflater.inflate(R.layout.ce, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieSleepBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // The labeled block gives every failed lookup one exit point: break leaves id holding the id
    // that failed, so the code after the block reports the first missing view. For example, if
    // R.id.kk is absent, every earlier lookup succeeded, id equals R.id.kk, and the error names
    // that resource.
    missingId: {
      id = R.id.ju;
      Guideline guideStart = rootView.findViewById(id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.jv;
      Guideline guideEnd = rootView.findViewById(id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.kj;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested layout is bound right after its own null check, so a missing toolbar view is
      // reported before any later lookups run.
      ScrollFormBinding binding_toolbar = ScrollFormBinding.bind(toolbar);

      id = R.id.kk;
      View controls = rootView.findViewById(id);
      if (controls == null) {
        break missingId;
      }
      ItemDetailBinding binding_controls = ItemDetailBinding.bind(controls);

      id = R.id.ky;
      AppCompatImageView iconStart = rootView.findViewById(id);
      if (iconStart == null) {
        break missingId;
      }

      id = R.id.l1;
      AppCompatImageView iconEnd = rootView.findViewById(id);
      if (iconEnd == null) {
        break missingId;
      }

      id = R.id.mn;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.nm;
      LottieAnimationView animation = rootView.findViewById(id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.wl;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all lookups have passed.
      return new LottieSleepBinding((ConstraintLayout) rootView, guideStart, guideEnd,
          binding_toolbar, binding_controls, iconStart, iconEnd, container, animation, title,
          tvTitle);
    }
    // getResourceName turns the failing integer id into its full resource name, which is appended
    // to the string from StringDecoder.decode to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
