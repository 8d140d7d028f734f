/*
 * A BasePicker specialised to String items that adds only constructors.
 */
package quarirex;

import android.content.Context;
import android.util.AttributeSet;

import app.core.base.shared.widget.picker.BasePicker;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StringPicker extends BasePicker<String> {
   public StringPicker(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public StringPicker(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0. The
      // two-argument constructor sets bit 4, so its style is 0.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public StringPicker(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }
}
