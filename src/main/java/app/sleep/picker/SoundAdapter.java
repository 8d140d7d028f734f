/*
 * Lists sound items in a grid and tracks one selected index. Each holder gets a callback that
 * stores the tapped position and, when that position is in range, reports the item and position
 * through onSelect and then redraws every row so the marker follows the selection. submitItems
 * replaces the list and adopts a new selection only if it fits the list.
 */
package app.sleep.picker;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.binding.AvatarItemBinding2;

public final class SoundAdapter extends RecyclerView.Adapter<SoundViewHolder> {
   public final Function2<SoundItem, Integer, Unit> onSelect;
   public List<SoundItem> items;
   /**
    * Starts at 0, the int default, so the first item shows as selected until a valid index is
    * submitted or tapped.
    */
   public int selectedIndex;

   public SoundAdapter(Function2<? super SoundItem, ? super Integer, Unit> onSelect) {
      this.onSelect = (Function2<SoundItem, Integer, Unit>) onSelect;
   }

   public static final void setSelectedIndex(SoundAdapter adapter, int selectedIndex) {
      adapter.selectedIndex = selectedIndex;
   }

   public static final List getItems(SoundAdapter adapter) {
      return adapter.items;
   }

   public static final int getSelectedIndex(SoundAdapter adapter) {
      return adapter.selectedIndex;
   }

   public static final Function2 getOnSelect(SoundAdapter adapter) {
      return adapter.onSelect;
   }

   @Override
   public int getItemCount() {
      List<SoundItem> list = this.items;
      return list == null ? 0 : list.size();
   }

   @Override
   public void onBindViewHolder(SoundViewHolder holder, int position) {
      List<SoundItem> list = this.items;
      SoundItem item;
      if (list == null) {
         item = null;
      } else {
         // The adapter position is below getItemCount, so this index is within the list.
         item = list.get(position);
      }

      if (item == null) {
         return;
      }
      holder.bind(item, this.selectedIndex == position, position);
   }

   @Override
   public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Stores the clicked position and reports the item when it is in range
      final class SelectionCallback extends Lambda implements Function1 {
         @Override
         public Object invoke(Object position) {
            select(((Number) position).intValue());
            return Unit.INSTANCE;
         }

         public final void select(int position) {
            // The position is stored even when it is out of range, such as -1 from an unbound
            // holder; the check below then skips both the callback and the redraw.
            SoundAdapter.setSelectedIndex(SoundAdapter.this, position);
            int itemCount = SoundAdapter.this.getItemCount();
            int selected = SoundAdapter.getSelectedIndex(SoundAdapter.this);
            if (selected >= 0 && selected < itemCount) {
               List list = SoundAdapter.getItems(SoundAdapter.this);
               if (list != null) {
                  SoundAdapter adapter = SoundAdapter.this;
                  // onSelect runs before the redraw, and in the picker dialog it leads to the
                  // dialog being dismissed.
                  SoundAdapter.getOnSelect(adapter).invoke(list.get(SoundAdapter.getSelectedIndex(adapter)), SoundAdapter.getSelectedIndex(adapter));
               }
               // A full refresh is needed because the previously selected row's marker must also
               // be cleared.
               SoundAdapter.this.notifyDataSetChanged();
            }
         }

         public SelectionCallback() {
            super(1);
         }
      }
      return new SoundViewHolder(AvatarItemBinding2.inflate(LayoutInflater.from(parent.getContext()), parent, false), new SelectionCallback());
   }

   public final void submitItems(List<SoundItem> list, int selected) {
      this.items = list;
      // list must be non-null because its size is read. An out-of-range selected, such as 5 for
      // four items, keeps the previous index.
      if (selected >= 0 && selected < list.size()) {
         this.selectedIndex = selected;
      }

      this.notifyDataSetChanged();
   }
}
