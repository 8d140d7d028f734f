/*
 * Binds a screen layout made of an included toolbar, a RecyclerView list and an empty-state
 * TextView. inflate builds R.layout.cd and calls bind. bind wraps the toolbar container with
 * StatusBinding.bind before it looks up the list and the empty view. Any missing view ends in a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class ToolbarListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final StatusBinding toolbar;

  /**
   * Arguments come in lookup order (toolbar, list, empty), which differs from the order of the
   * field declarations.
   */
  public ToolbarListBinding(@NonNull ConstraintLayout rootView, @NonNull StatusBinding toolbar,
                            @NonNull RecyclerView list, @NonNull TextView empty) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cd, parent, false);
    // A true flag needs a non-null parent, and the root stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.mm;
      View toolbarView = rootView.findViewById(R.id.mm);
      // A missing toolbar is handled by skipping this branch: control falls out of the block with
      // id still equal to R.id.mm and reaches the throw.
      if (toolbarView != null) {
        // Anything the nested bind throws passes through unchanged; it runs before the list and
        // the empty view are checked.
        StatusBinding toolbar = StatusBinding.bind(toolbarView);

        id = R.id.s4;
        RecyclerView list = rootView.findViewById(R.id.s4);
        if (list == null) {
          break missingId;
        }

        id = R.id.zr;
        TextView empty = rootView.findViewById(R.id.zr);
        if (empty == null) {
          break missingId;
        }

        return new ToolbarListBinding((ConstraintLayout) rootView, toolbar, list, empty);
      }
    }
    // The decoded prefix is joined with the resource name of the failed id to name the missing
    // view.
    String missingId =
        StringDecoder.decode(new byte[]{}, new byte[]{}).concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
