/*
 * Adapts the adapter's two-argument selection callback to the dialog. It unboxes the Number
 * position and forwards the item and the position to the dialog's pick handling, then returns
 * Unit.
 */
package app.sleep.picker;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

public final class ItemPickHandler extends Lambda implements Function2 {
   public final SoundPickerDialog dialog;

   public ItemPickHandler(SoundPickerDialog dialog) {
      super(2);
      this.dialog = dialog;
   }

   @Override
   public Object invoke(Object item, Object position) {
      pick((SoundItem) item, ((Number) position).intValue());
      return Unit.INSTANCE;
   }

   public final void pick(SoundItem item, int position) {
      SoundPickerDialog.onItemPicked(this.dialog, item, position);
   }
}
