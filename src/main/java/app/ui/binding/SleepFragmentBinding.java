/*
 * Binds the layout R.layout.a5, a ConstraintLayout holding a FragmentContainerView and an included
 * panel bound as a SleepPanelBinding. inflate creates the root and attaches it only on request.
 * bind finds and binds the panel, then finds the fragment container and builds the binding, or
 * throws with the resource name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

public final class SleepFragmentBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final FragmentContainerView fragmentContainer;

  /**
   * A nested binding for the view at R.id.cg; its own bind casts that view to ConstraintLayout and
   * checks the panel's children.
   */
  @NonNull public final SleepPanelBinding panel;

  public SleepFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull SleepPanelBinding panel,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.panel = panel;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SleepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.a5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SleepFragmentBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.cg;
      View panel = rootView.findViewById(id);
      if (panel == null) {
        break missingId;
      }
      // The panel is bound before the container is looked up, so a failure in
      // SleepPanelBinding.bind is thrown from there before R.id.iz is ever checked.
      SleepPanelBinding binding_panel = SleepPanelBinding.bind(panel);

      id = R.id.iz;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new SleepFragmentBinding((ConstraintLayout) rootView, binding_panel,
          fragmentContainer);
    }
    // id still holds R.id.cg or R.id.iz, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
