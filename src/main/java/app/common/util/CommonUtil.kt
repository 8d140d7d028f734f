/*
 * Top-level Kotlin shorthands that forward each call unchanged to AppUtils, KeyboardUtils,
 * StoreRegistry or setDebounceClickListener. The only value added here is the default debounce
 * interval.
 */
package app.common.util

import android.content.Context
import android.view.View
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import app.attribution.util.AppUtils
import app.attribution.util.KeyboardUtils
import app.attribution.util.StoreRegistry
import app.attribution.util.setDebounceClickListener
import com.common.utils.VMStore

// Kotlin helpers over AppUtils used by the story-writing screens.

/** The view-model stores shared by key between screens. */
val vmStores: HashMap<String, VMStore> get() = StoreRegistry.getStores()

fun appContext(): Context = AppUtils.getContext()

fun Fragment.fragmentContext(): Context = AppUtils.getFragmentContext(this)

/**
 * The format argument is passed as null, unlike resFormat, which passes its arg along.
 */
fun Int.resString(): String = AppUtils.getStringSafe(this, null)

fun resFormat(resId: Int, arg: String?): String = AppUtils.getStringSafe(resId, arg)

fun showToast(message: String?) = AppUtils.showToastMessage(message, true, false)

fun scrollToBottom(scrollView: ScrollView) = AppUtils.scrollToBottom(scrollView)

fun hideKeyboard(view: View) = KeyboardUtils.hideKeyboard(view)

/**
 * The interval defaults to 800 ms; both the interval and block are handed to
 * setDebounceClickListener.
 */
fun <T : View> T.singleClick(debounceMs: Long = 800L, block: (T) -> Unit) = setDebounceClickListener(debounceMs, block)
