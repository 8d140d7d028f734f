/*
 * Shows download tasks as avatar rows and briefly pulses the alpha of the selected row. A caller
 * marks a row with selectItem, which rebinds that row. Binding stops any running pulse and then
 * starts a new one on the row whose position matches selectedPosition. The animator field and
 * selectedPosition are shared by all rows, and the pulse listener resets the selection to -1 when
 * the pulse ends or is cancelled, so a selection pulses once. The static helpers just forward to
 * members so the holder and the listener can reach them.
 */
package app.sleep.highlight;

import kotlin.jvm.functions.Function1;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selberex.bbhszs.sleep.R;
import com.google.android.material.imageview.ShapeableImageView;

import app.attribution.util.AppUtils;
import app.attribution.util.ImageLoader;
import app.player.DownloadTasks;
import app.ui.base.BaseListAdapter;
import app.ui.base.BaseViewHolder;
import app.ui.binding.AvatarItemBinding;
import app.library.loader.CacheType;

public final class HighlightAdapter extends BaseListAdapter<DownloadTasks.DownloadTask> {
   /**
    * Called with a row position; a true result shows that row's badge, unless the task is in the
    * playlist.
    */
   public final Function1<Integer, Boolean> selectionCheck;
   /**
    * -1 means no row is selected; it is set by selectItem and reset to -1 by stopPulse and by the
    * pulse listener.
    */
   public int selectedPosition;
   /**
    * Holds the most recently started pulse so stopPulse can find it and cancel it.
    */
   public ValueAnimator animator;

   public HighlightAdapter(Function1<? super Integer, Boolean> selectionCheck) {
      this.selectionCheck = (Function1<Integer, Boolean>) selectionCheck;
      this.selectedPosition = -1;
   }

   public static final void updateSelectedPosition(HighlightAdapter adapter, int position) {
      adapter.setSelectedPosition(position);
   }

   public static final void applyAnimatedAlpha(View target, ValueAnimator animation) {
      if (target != null) {
         // The animator is built with ofFloat, so the animated value is a Float.
         target.setAlpha((Float) animation.getAnimatedValue());
      }
   }

   public static final void stopActivePulse(HighlightAdapter adapter) {
      adapter.stopPulse();
   }

   public static final int getSelectedPosition(HighlightAdapter adapter) {
      return adapter.selectedPosition;
   }

   public static final void pulseView(HighlightAdapter adapter, View target) {
      adapter.startPulse(target);
   }

   @Override
   public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      return new HighlightHolder(AvatarItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
   }

   public final Function1<Integer, Boolean> getSelectionCheck() {
      return this.selectionCheck;
   }

   @Override
   public void bindItemViewHolder(BaseViewHolder holder, int position) {
      DownloadTasks.DownloadTask task = this.getItem(position);
      // A null item leaves the reused holder showing whatever it last bound.
      if (task == null) {
         return;
      }
      ((HighlightHolder) holder).bind(task, position);
   }

   // Fades the view in and out twice, then resets the selection and the alpha
   public final void startPulse(View target) {
      // The keyframes sit at fractions 0, 0.25, 0.5, 0.75 and 1, so over the 1500 ms run the alpha
      // dips to 0.5 at a quarter and at three quarters, and it is back at 1.0 at the middle and at
      // the end.
      ValueAnimator pulseAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.5F, 1.0F, 0.5F, 1.0F});
      pulseAnimator.setDuration(1500L);
      pulseAnimator.addUpdateListener(animation -> applyAnimatedAlpha(target, animation));
      pulseAnimator.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            // Clearing the selection here means a later rebind of this row does not pulse it
            // again.
            HighlightAdapter.updateSelectedPosition(HighlightAdapter.this, -1);
            View view = target;
            if (view != null) {
               view.setAlpha(1.0F);
            }

         }

         @Override
         public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            HighlightAdapter.updateSelectedPosition(HighlightAdapter.this, -1);
            View view = target;
            if (view != null) {
               view.setAlpha(1.0F);
            }

         }
      });
      // The animator is stored before it starts so that stopPulse, called from the next bind, can
      // cancel it.
      this.animator = pulseAnimator;
      ValueAnimator current = this.animator;
      if (current != null) {
         current.start();
      }

   }

   public final void stopPulse() {
      // A finished animator is not running, so it is left in the field; only a running pulse is
      // cancelled, cleared and its selection reset.
      if (this.animator != null && true == this.animator.isRunning()) {
         ValueAnimator current = this.animator;
         if (current != null) {
            AppUtils.cancelAnimator(current);
         }

         this.animator = null;
         this.setSelectedPosition(-1);
      }

   }

   public final void setSelectedPosition(int position) {
      this.selectedPosition = position;
   }

   public final void selectItem(int position) {
      this.setSelectedPosition(position);
      // Only this row is rebound, and its bind sees the new selection and starts the pulse.
      this.notifyItemChanged(position);
   }

   public final class HighlightHolder extends BaseViewHolder {
      public final AvatarItemBinding binding;

      public HighlightHolder(AvatarItemBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      public final void bind(DownloadTasks.DownloadTask task, int position) {
         // Alpha is reset because a recycled view may have been mid-pulse when it was reused.
         this.binding.getRoot().setAlpha(1.0F);
         HighlightAdapter.stopActivePulse(HighlightAdapter.this);
         // The selection is read after the stop above, which resets it to -1 if a pulse was
         // running, so a row pulses only when no pulse was running at bind time.
         if (HighlightAdapter.getSelectedPosition(HighlightAdapter.this) == position) {
            HighlightAdapter.pulseView(HighlightAdapter.this, this.binding.getRoot());
         }

         boolean inPlaylist = CacheType.INSTANCE.isInPlaylist(task.getId());
         // Playlist tasks hide both the badge and the footer. Otherwise the selection check
         // decides the badge and a status of 1 decides the footer, with visibility 0 showing a
         // view and 8 hiding it.
         if (inPlaylist) {
            this.binding.badge.setVisibility(8);
            this.binding.footerText.setVisibility(8);
         } else {
            this.binding.badge.setVisibility(HighlightAdapter.this.getSelectionCheck().invoke(position) ? 0 : 8);
            this.binding.footerText.setVisibility(task.getStatus() == 1 ? 0 : 8);
         }

         ShapeableImageView avatar = this.binding.avatar;
         // TextUtils.isEmpty treats null and empty alike, so either case falls back to the bundled
         // image resource.
         if (!TextUtils.isEmpty(task.getImageUrl())) {
            ImageLoader.INSTANCE.load(avatar.getContext(), task.getImageUrl(), avatar, R.drawable.gj, R.drawable.gj);
         } else {
            avatar.setImageResource(task.getImageRes());
         }

         this.binding.subtitleText.setText(task.getSubtitle());
         TextView nameText = this.binding.nameText;
         String title = task.getTitle();
         // A null title is shown as empty text.
         nameText.setText(title == null ? "" : title);
      }
   }
}
