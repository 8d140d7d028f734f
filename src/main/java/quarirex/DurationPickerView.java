/*
 * Two pickers for choosing a duration: the first offers the hours 1 to 12, the second two unit
 * labels taken from string resources. The pickers hold their selections as indexes, and the
 * getters map those indexes back to values through the two lists. setPickerPositions sets both
 * indexes. Because the class extends InterceptFrameLayout, touches on the pickers ask the parent
 * not to intercept them.
 */
package quarirex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.attribution.util.AppUtils;
import app.ui.binding.FrameCustomBinding;

import com.selberex.bbhszs.sleep.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DurationPickerView extends InterceptFrameLayout {
   public final FrameCustomBinding binding;
   public final ArrayList<Integer> hourValues;
   public final ArrayList<String> unitLabels;

   public DurationPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.binding = FrameCustomBinding.inflate(LayoutInflater.from(context), this, true);
      // Index i holds hour i + 1, so selection 0 reads as 1 and selection 11 reads as 12.
      this.hourValues = CollectionsKt.arrayListOf(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
      this.unitLabels = CollectionsKt.arrayListOf(new String[]{AppUtils.getStringSafe(R.string.ib, null),
            AppUtils.getStringSafe(R.string.pp, null)});
      this.binding.picker1.setItems(this.hourValues);
      this.binding.picker2.setItems(this.unitLabels);
   }

   public DurationPickerView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // Bit 2 of mask drops attrs to null and bit 4 forces defStyleAttr to 0. The two-argument
      // constructor passes 4, so it always uses style 0.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public DurationPickerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public final int getSelectedHour() {
      // The selection index must lie within the list, otherwise ArrayList.get throws
      // IndexOutOfBoundsException.
      return this.hourValues.get(this.binding.picker1.getSelection());
   }

   public final String getSelectedUnit() {
      return this.unitLabels.get(this.binding.picker2.getSelection());
   }

   public final void setPickerPositions(final int hourIndex, final int unitIndex) {
      // The selections are applied by a posted runnable on the UI thread, after this call returns
      // rather than during it.
      this.post(new Runnable() {
         @Override
         public final void run() {
            updatePickers(DurationPickerView.this, hourIndex, unitIndex);
         }
      });
   }

   public static final void updatePickers(DurationPickerView view, int hourIndex, int unitIndex) {
      view.binding.picker1.setSelection(hourIndex);
      view.binding.picker2.setSelection(unitIndex);
   }
}
