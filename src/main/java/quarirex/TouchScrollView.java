/*
 * A ScrollView that records whether the latest touch event was a move and logs each touch event it
 * receives. It then scrolls as ScrollView does.
 */
package quarirex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.codec.StringDecoder;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TouchScrollView extends ScrollView {
   public boolean moving;

   public TouchScrollView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public TouchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public TouchScrollView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public final boolean getMoving() {
      return this.moving;
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      // This line logs at error level for every event, before the null check.
      Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}));
      // Any action other than a move, including down and up, sets moving back to false. A null
      // event leaves the flag unchanged.
      if (ev != null) {
         // masked action 2 is a move
         this.moving = (ev.getAction() & 0xff) == 2;
      }

      return super.onTouchEvent(ev);
   }
}
