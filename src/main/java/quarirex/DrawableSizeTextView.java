/*
 * A text view that sizes its four compound drawables from eight layout dimensions instead of their
 * intrinsic sizes. The constructor reads the dimensions once through readAttributes, which then
 * calls applyDrawableSizes. That method hands each drawable and its width and height to
 * scaleDrawable, which sets the drawable's bounds, and then installs all four again. Changing a
 * size field later has no effect until applyDrawableSizes runs again.
 */
package quarirex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.attribution.StateConstants;

public final class DrawableSizeTextView extends AppCompatTextView {
   /**
    * Pixel sizes for the start, top, end and bottom drawables. A value of 0 means the side is not
    * set, and scaleDrawable derives it from the other side.
    */
   public int startWidth;
   public int startHeight;
   public int topWidth;
   public int topHeight;
   public int endWidth;
   public int endHeight;
   public int bottomWidth;
   public int bottomHeight;

   public DrawableSizeTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.readAttributes(context, attrs);
   }

   public final void readAttributes(Context context, AttributeSet attrs) {
      // Each value is read at the index held by the matching StateConstants field, with 0 as the
      // default, and getDimensionPixelOffset truncates it to whole pixels. The array is recycled
      // before the drawables are resized.
      TypedArray ta = context.obtainStyledAttributes(attrs, StateConstants.EMPTY_IDS);
      this.startWidth = ta.getDimensionPixelOffset(StateConstants.STATE_STOPPED, 0);
      this.startHeight = ta.getDimensionPixelOffset(StateConstants.STATE_RESUMING, 0);
      this.topWidth = ta.getDimensionPixelOffset(StateConstants.STATE_DETACHED, 0);
      this.topHeight = ta.getDimensionPixelOffset(StateConstants.STATE_ERROR, 0);
      this.endWidth = ta.getDimensionPixelOffset(StateConstants.STATE_PENDING, 0);
      this.endHeight = ta.getDimensionPixelOffset(StateConstants.STATE_PAUSED, 0);
      this.bottomWidth = ta.getDimensionPixelOffset(StateConstants.STATE_ATTACHED, 0);
      this.bottomHeight = ta.getDimensionPixelOffset(StateConstants.STATE_NONE, 0);
      ta.recycle();
      this.applyDrawableSizes();
   }

   public final void applyDrawableSizes() {
      // The relative array is ordered start, top, end, bottom, and the switch maps that order onto
      // the size fields.
      Drawable[] drawables = this.getCompoundDrawablesRelative();
      int length = drawables.length;

      for (int index = 0; index < length; index++) {
         switch (index) {
         case 0:
            this.scaleDrawable(drawables[0], this.startWidth, this.startHeight);
            break;
         case 1:
            this.scaleDrawable(drawables[1], this.topWidth, this.topHeight);
            break;
         case 2:
            this.scaleDrawable(drawables[2], this.endWidth, this.endHeight);
            break;
         case 3:
            this.scaleDrawable(drawables[3], this.bottomWidth, this.bottomHeight);
         }
      }

      // setCompoundDrawablesRelative keeps each drawable's own bounds, so the bounds set above are
      // the ones drawn. Null entries stay null.
      this.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
   }

   // a zero width or height is derived from the other side using the intrinsic aspect ratio
   public final void scaleDrawable(Drawable drawable, int width, int height) {
      if (drawable != null) {
         drawable.setBounds(0, 0, width, height);
         // Example: intrinsic 48 by 24 gives a ratio of 0.5. Width 0 with height 30 gives right
         // 60, and width 40 with height 0 gives bottom 20. If both are 0, neither branch runs and
         // the bounds stay 0 by 0.
         if (width == 0 || height == 0) {
            double ratio = (double) drawable.getIntrinsicHeight() / (double) drawable.getIntrinsicWidth();
            Rect bounds = drawable.getBounds();
            if (width == 0 && height != 0) {
               bounds.right = (int) ((double) bounds.bottom / ratio);
               drawable.setBounds(bounds);
            }

            if (width != 0 && height == 0) {
               bounds.bottom = (int) ((double) bounds.right * ratio);
               drawable.setBounds(bounds);
            }
         }
      }
   }
}
