/*
 * Forwards the holder's bound position to a callback, throttled by a per-view timestamp kept
 * through the AppUtils tag helpers.
 */
package app.sleep.picker;

import kotlin.jvm.functions.Function1;

import android.view.View;
import android.widget.Checkable;

import app.attribution.util.AppUtils;

// Ignores clicks that follow the previous one within the interval, unless the view is checkable
public final class DebouncedClickListener implements View.OnClickListener {
   public final View view;
   public final long intervalMs;
   public final Function1 callback;
   public final SoundViewHolder holder;

   public DebouncedClickListener(View view, long intervalMs, Function1 callback, SoundViewHolder holder) {
      this.view = view;
      this.intervalMs = intervalMs;
      this.callback = callback;
      this.holder = holder;
   }

   @Override
   public final void onClick(View v) {
      long nowTime = System.currentTimeMillis();
      // If the last accepted click was at 1000 ms and the interval is 800, a click at 1500 is
      // dropped and one at 1900 passes. Dropped clicks leave the stored time as it is, and a gap
      // of exactly 800 is dropped.
      if (nowTime - AppUtils.getViewLongTag(this.view) > this.intervalMs || this.view instanceof Checkable) {
         AppUtils.setViewLongTag(this.view, nowTime);
         this.callback.invoke(Integer.valueOf(SoundViewHolder.positionOf(this.holder)));
      }

   }
}
