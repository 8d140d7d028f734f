/*
 * Passes a click on its view through to the activity's skip button, ignoring repeat clicks by
 * keeping the last accepted click time as a long tag on the view.
 */
package quarirex

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.attribution.util.AppUtils

class SkipClickListener(private val view: View, private val delayMillis: Long, private val activity: SplashActivity2) : View.OnClickListener {

    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within delayMillis of the last accepted one.
        val viewTag = AppUtils.getViewLongTag(this.view)
        // A click counts only when more than delayMillis has passed since the stored time, unless
        // the view is Checkable.
        if (((currentTimeMillis - viewTag) > delayMillis) || this.view is Checkable) {
            AppUtils.setViewLongTag(this.view, currentTimeMillis)
            val button = this.view as ImageView
            // Nothing happens if skipButton is null, because onCreate looks it up only on newer
            // SDK levels.
            SplashActivity2.getSkipButton(activity)?.performClick()
        }
    }
}
