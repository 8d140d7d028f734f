/*
 * Gives subclassed activities a transparent status bar at creation, an optional back-press
 * interceptor and a main-thread coroutine helper bound to the activity lifecycle.
 */
package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity() {
    var backHandler: Checkable2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupGuard()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        // The handler gets the first chance to consume the back press
        val handler = backHandler
        // A null handler, or one whose isChecked is false, lets default back navigation run; true
        // suppresses it.
        if (handler == null || !handler.isChecked) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs inside onCreate right after super.onCreate, so overrides run before the rest of a
     * subclass's onCreate.
     */
    open fun setupGuard() {
        val controller = ImmersionBar.with(this)
        controller.transparentStatusBar()
        controller.init()
    }

    /**
     * Coroutines started here are cancelled when the activity is destroyed.
     */
    fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job {
        return lifecycleScope.launch(
            context = Dispatchers.Main,
            block = block
        )
    }
}
