/*
 * A FrameLayout that asks its parent to stop intercepting touches from press through move and lets
 * the parent intercept again on release or cancel. It returns the superclass result, so it
 * intercepts no more than FrameLayout does.
 */
package quarirex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class InterceptFrameLayout extends FrameLayout {
   public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public InterceptFrameLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   // keeps the parent from intercepting while a touch is down or moving
   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // A null event gives a null action and sends no request. The action is compared unmasked, so
      // multi-touch actions that carry a pointer index match no branch.
      Integer action = ev != null ? ev.getAction() : null;
      if (action != null && action == 0) {
         this.getParent().requestDisallowInterceptTouchEvent(true);
      } else if (action != null && action == 2) {
         this.getParent().requestDisallowInterceptTouchEvent(true);
      } else if (action != null && action == 1) {
         // Up (1) and cancel (3) give interception back to the parent once the gesture ends.
         this.getParent().requestDisallowInterceptTouchEvent(false);
      } else if (action != null && action == 3) {
         this.getParent().requestDisallowInterceptTouchEvent(false);
      }

      return super.onInterceptTouchEvent(ev);
   }
}
