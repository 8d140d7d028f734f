/*
 * Shows a bottom-anchored splash window that swaps between two images every second and closes
 * itself. onCreate sizes the window, wires the back view by SDK level, starts a Handler tick loop
 * and a five-second close timer. Each tick calls onTick, then toggleBlink, which posts the next
 * tick, so the loop runs until onDestroy clears the queue. Stopping the activity also finishes it.
 */
package quarirex

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.attribution.util.AppUtils
import com.selberex.bbhszs.sleep.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity2 : AppCompatActivity() {

    /**
     * Runs on the main looper; ActivityHandler keeps only a weak reference to this activity.
     */
    private val handler = ActivityHandler(this, Looper.getMainLooper())

    val delayMillis: Long = 1000L

    var blinkImage: ImageView? = null

    var skipButton: ImageView? = null

    companion object Navigator {

        fun start(activity: Activity) {
            val intent = Intent(activity, SplashActivity2::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }

        /**
         * Set in onCreate and held weakly, so it does not keep a finished activity alive.
         */
        var instance: WeakReference<SplashActivity2>? = null
            private set


        fun onSkipClick(activity: SplashActivity2, view: View) {
            activity.finish()
        }

        fun onTick(activity: SplashActivity2) {
            activity.toggleBlink()
        }

        fun getSkipButton(activity: SplashActivity2): ImageView? {
            return activity.skipButton
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        instance = WeakReference(this)

        setContentView(R.layout.ah)

        window.attributes.gravity = Gravity.BOTTOM

        // Because gravity is BOTTOM, y raises the window 60 dp above the bottom edge.
        window.attributes.y = AppUtils.dpToPxFromContext(this, 60)

        window.attributes.width = AppUtils.getScreenWidth()
        window.attributes.height = AppUtils.getScreenHeight()

        // Assigning the edited attributes back makes the window apply them.
        window.attributes = window.attributes

        // Touches outside this window's bounds go to the windows behind it.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )

        blinkImage = findViewById<ImageView>(R.id.lb)

        blinkImage?.setImageResource(if (AppUtils.isRtl()) R.drawable.ml else R.drawable.mk)

        // On API 33 and up, the back view forwards to the visible skip button. Otherwise it
        // finishes directly. Either way it ends in finish.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            skipButton = findViewById(R.id.lz)
            skipButton?.visibility = View.VISIBLE
            skipButton?.setOnClickListener { onSkipClick(this, it) }

            val backBt = findViewById<View>(R.id.t)!!
            backBt.setOnClickListener(SkipClickListener(backBt, 800L, this))
        } else {
            val backBt = findViewById<View>(R.id.t)!!
            backBt.setOnClickListener(ExitClickListener(backBt, 800L, this))
        }

        // The first tick comes after one second, and each toggleBlink posts the next one.
        handler.sendEmptyMessageDelayed(0, delayMillis)

        // Close automatically after five seconds.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(5_000L)
            if (AppUtils.isActivityAlive(this@SplashActivity2)) {
                finish()
            }
        }
    }

    /**
     * Setting alpha to 0 hides the window at once. runCatching swallows an exception from either
     * step. The timer, onStop and the buttons can all call this.
     */
    override fun finish() {
        runCatching {
            window.decorView.alpha = 0f
            super.finish()
        }
    }

    /**
     * Left empty, so the back key does nothing.
     */
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick, which ends the blink loop.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        super.onStop()
        // Going to the background ends the splash.
        lifecycleScope.launch(Dispatchers.Main) {
            finish()
        }
    }

    private class ActivityHandler(activity: SplashActivity2, looper: Looper) : Handler(looper) {

        private val activityRef: WeakReference<SplashActivity2> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            // If the activity is gone, no new tick is posted and the loop stops.
            val activity = activityRef.get() ?: return
            onTick(activity)
        }
    }

    /**
     * Uses the view's selected state as a flag. In left-to-right layouts, unselected becomes
     * selected and shows ml, and the next tick shows mk again. Right-to-left layouts swap the
     * pair.
     */
    fun toggleBlink() {
        val isRtl = AppUtils.isRtl()
        val blinkRes = if (isRtl) R.drawable.ml else R.drawable.mk
        val blinkReverseRes = if (isRtl) R.drawable.mk else R.drawable.ml

        // A null blinkImage counts as unselected, and the next tick is still scheduled.
        val isSelected = blinkImage?.isSelected ?: false
        blinkImage?.isSelected = !isSelected
        blinkImage?.setImageResource(if (!isSelected) blinkReverseRes else blinkRes)

        handler.sendEmptyMessageDelayed(0, delayMillis)
    }

}
