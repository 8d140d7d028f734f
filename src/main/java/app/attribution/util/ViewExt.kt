package app.attribution.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Checkable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

// Kotlin forms of the AppUtils helpers (the Java listeners in the tree are their compiled shape).

/** Pixels for [dp] density-independent pixels. */
fun dpToPx(dp: Int): Int = AppUtils.dpToPx(dp)

/** The fragment's context, or the application while it is detached. */
fun Fragment.getFragmentContext(): Context = AppUtils.getFragmentContext(this)

fun Activity.isActivityAlive(): Boolean = AppUtils.isActivityAlive(this)

fun AppCompatActivity.replaceFragment(containerViewId: Int, fragment: Fragment) =
    AppUtils.replaceFragment(this, containerViewId, fragment)

fun Int.resString(): String = AppUtils.getStringSafe(this, null)

/** Runs [block] on a click, dropping clicks that come within [debounceMs] of the last one it ran (checkables always run). */
fun <T : View> T.setDebounceClickListener(debounceMs: Long = 800L, block: (T) -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - AppUtils.getViewLongTag(this) > debounceMs || this is Checkable) {
            AppUtils.setViewLongTag(this, now)
            block(this)
        }
    }
}

fun <T : View> T.onClick(debounceMs: Long = 800L, block: (T) -> Unit) = setDebounceClickListener(debounceMs, block)
