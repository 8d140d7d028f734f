/*
 * Binds a media item layout that combines a PlayerView from ExoPlayer with an image, a duration
 * label, subtitle and title text views, and two guidelines. inflate builds R.layout.c4 and passes
 * the root to bind. bind resolves eight views by id in order and throws on the first one missing.
 * It returns the binding only when every view exists and has the expected class.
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

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class PlayerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final PlayerView playView;

  @NonNull
  public final AppCompatTextView subtitle;

  public PlayerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView duration, @NonNull ConstraintLayout layout,
      @NonNull Guideline guideStart, @NonNull Guideline guideEnd,
      @NonNull AppCompatImageView image, @NonNull PlayerView playView,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.duration = duration;
    this.layout = layout;
    this.image = image;
    this.playView = playView;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.c4, parent, false);
    // Attaching is done after inflation and before bind, so attachToParent true requires a
    // non-null parent, and a failed bind leaves the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With eight lookups in sequence, a missing R.id.qk breaks out with id equal to R.id.qk, after
    // duration through image have already been found.
    missingId: {
      id = R.id.cu;
      AppCompatTextView duration = rootView.findViewById(R.id.cu);
      if (duration == null) {
        break missingId;
      }

      id = R.id.du;
      ConstraintLayout layout = rootView.findViewById(R.id.du);
      if (layout == null) {
        break missingId;
      }

      // Guidelines are ordinary Views inside a ConstraintLayout, so each is found by id like any
      // other child, and a missing one fails the whole binding.
      id = R.id.jp;
      Guideline guideStart = rootView.findViewById(R.id.jp);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.jq;
      Guideline guideEnd = rootView.findViewById(R.id.jq);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.ln;
      AppCompatImageView image = rootView.findViewById(R.id.ln);
      if (image == null) {
        break missingId;
      }

      id = R.id.qk;
      // If the view under this id is not a PlayerView, the assignment throws ClassCastException
      // instead of reaching the null check.
      PlayerView playView = rootView.findViewById(R.id.qk);
      if (playView == null) {
        break missingId;
      }

      id = R.id.y3;
      AppCompatTextView subtitle = rootView.findViewById(R.id.y3);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView title = rootView.findViewById(R.id.tvTitle);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new PlayerItemBinding((ConstraintLayout) rootView, duration, layout, guideStart,
          guideEnd, image, playView, subtitle, title);
    }
    // The exception text is a decoded prefix followed by the resource name of the id that failed.
    String missingId = StringDecoder.decode(new byte[]{},new byte[]{}).concat(rootView.getResources().getResourceName(
        id));
    throw new NullPointerException(missingId);
  }
}
