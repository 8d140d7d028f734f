package app.sleep.picker;

import _she.lmlebpb_2;
import _she.om.b_rma._she_2;
import _she.om.sbsmb_.ep_ey_2;

public final class ItemPickHandler extends _she_2 implements ep_ey_2 {
   public final SoundPickerDialog dialog;

   public ItemPickHandler(SoundPickerDialog dialog) {
      super(2);
      this.dialog = dialog;
   }

   @Override
   public Object invoke(Object item, Object position) {
      pick((SoundItem) item, ((Number) position).intValue());
      return lmlebpb_2.les;
   }

   public final void pick(SoundItem item, int position) {
      SoundPickerDialog.onItemPicked(this.dialog, item, position);
   }
}
