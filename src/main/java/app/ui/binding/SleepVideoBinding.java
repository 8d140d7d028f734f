/*
 * Binds the layout R.layout.ab, a ConstraintLayout containing a guideline, five AppCompatImageView
 * views, a PlayerView and a caption text view. inflate creates the root detached, attaches it only
 * when asked, and passes it to bind. bind checks eight ids in a fixed order and either builds the
 * binding or throws naming the first missing id. Callers reach the player, images and caption
 * through the final fields.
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

import com.selberex.bbhszs.sleep.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class SleepVideoBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final AppCompatImageView imageFirst;

  @NonNull public final AppCompatImageView imageSecond;

  @NonNull public final AppCompatImageView imageThird;

  @NonNull public final AppCompatImageView imageFourth;

  @NonNull public final AppCompatImageView imageFifth;

  /**
   * A PlayerView from the ExoPlayer UI package; the binding only holds the reference and does not
   * attach a player to it.
   */
  @NonNull public final PlayerView player;

  @NonNull public final AppCompatTextView caption;

  /**
   * The guideline must exist for bind to succeed but is not kept as a field; every other view maps
   * to the field of the same name.
   */
  public SleepVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline,
      @NonNull AppCompatImageView imageFirst,
      @NonNull AppCompatImageView imageSecond, @NonNull AppCompatImageView imageThird,
      @NonNull AppCompatImageView imageFourth, @NonNull AppCompatImageView imageFifth,
      @NonNull PlayerView player, @NonNull AppCompatTextView caption) {
    this.rootView = rootView;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.imageFifth = imageFifth;
    this.player = player;
    this.caption = caption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SleepVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.ab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SleepVideoBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Each failed lookup breaks with id still set, so the exception names the first missing view
    // in the order js, l3, l4, lc, li, op, qk, yi. With qk absent, the seven earlier views were
    // found and the message ends with the resource name of qk.
    missingId: {
      id = R.id.js;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.l3;
      AppCompatImageView imageFirst = rootView.findViewById(id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.l4;
      AppCompatImageView imageSecond = rootView.findViewById(id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.lc;
      AppCompatImageView imageThird = rootView.findViewById(id);
      if (imageThird == null) {
        break missingId;
      }

      id = R.id.li;
      AppCompatImageView imageFourth = rootView.findViewById(id);
      if (imageFourth == null) {
        break missingId;
      }

      id = R.id.op;
      AppCompatImageView imageFifth = rootView.findViewById(id);
      if (imageFifth == null) {
        break missingId;
      }

      id = R.id.qk;
      // Assigning to PlayerView casts the found view, so a different view class at R.id.qk throws
      // ClassCastException instead of the missing-view error.
      PlayerView player = rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.yi;
      AppCompatTextView caption = rootView.findViewById(id);
      if (caption == null) {
        break missingId;
      }

      // Requires the root itself to be a ConstraintLayout for this cast to succeed.
      return new SleepVideoBinding((ConstraintLayout) rootView, guideline, imageFirst, imageSecond,
          imageThird, imageFourth, imageFifth, player, caption);
    }
    // Converts the failing id into its full resource name, which becomes the end of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
