/*
 * Displays one sound option as a label, an icon and a divider that marks the selected item, and
 * reports taps with the position recorded at the last bind.
 */
package app.sleep.picker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.AvatarItemBinding2;

public final class SoundViewHolder extends RecyclerView.ViewHolder {
   public final AvatarItemBinding2 binding;
   public int position;

   public SoundViewHolder(AvatarItemBinding2 binding, Function1<? super Integer, Unit> onClick) {
      super(binding.getRoot());
      this.binding = binding;
      // Stays -1 until the holder is bound, and the adapter's range check ignores a tap made that
      // early.
      this.position = -1;
      View root = binding.getRoot();
      // A tap within 800 ms of the previous accepted tap is dropped.
      root.setOnClickListener(new DebouncedClickListener(root, 800L, onClick, this));
   }

   public static final int positionOf(SoundViewHolder holder) {
      return holder.position;
   }

   public final void bind(SoundItem item, boolean selected, int position) {
      this.position = position;
      AvatarItemBinding2 itemBinding = this.binding;
      // The divider acts as the selection marker: 0 shows it and 8 hides it.
      itemBinding.divider.setVisibility(selected ? 0 : 8);
      itemBinding.label.setText(item.getTitle());
      itemBinding.avatar.setImageResource(item.getIconRes());
   }
}
