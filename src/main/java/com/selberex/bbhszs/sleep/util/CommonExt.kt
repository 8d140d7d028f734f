/*
 * Top-level helpers shared across the app for clipboard, view margins, keyboard, file paths, text
 * spans, formatting, network checks, dialogs, activity and fragment liveness, and coroutine
 * launching. Most are stateless and take everything they need as arguments or from
 * AppUtils.getApplication(). Activity checks first require the activity to be neither finishing
 * nor destroyed, then read the lifecycle state kept by AppContainer.stateHolderOf. Later extension
 * functions and aliases only forward to the earlier functions. Each coroutine launcher builds a
 * new scope, so the returned Job is the only handle for cancelling that work.
 */
package com.selberex.bbhszs.sleep.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.attribution.util.ActivityState
import app.attribution.util.AppContainer
import app.attribution.util.AppUtils
import app.codec.StringDecoder
import so_p.b_rma.les.les.popup.CenteredImageSpan
import com.selberex.bbhszs.sleep.R
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.DelicateCoroutinesApi

fun copyToClipboard(text: String,context: Context, toastMessage: String) {
    try {
        // The system service name comes from StringDecoder.decode and the result is cast to
        // ClipboardManager; any failure from here on, including the cast, is caught below.
        val clipboard = context.getSystemService(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        ) as ClipboardManager
        // The app name string is used as the clip's label; the copied content is only `text`.
        val clip = ClipData.newPlainText(context.getString(R.string.app_name), text)
        clipboard.setPrimaryClip(clip)
        // Android 13以下（包含12、11、10、9、8、7等所有更低版本） Toast 提示
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            AppUtils.showToastMessage(toastMessage, true, false)
        }

    } catch (e: Exception) {
        // Errors are printed and swallowed, so callers get no signal and the clipboard may be
        // unchanged.
        e.printStackTrace()
    }
}

fun setViewMargins(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
    // The safe call makes a null view fail the type check, so nothing happens for null views or
    // for views whose parent uses plain LayoutParams.
    if (view?.layoutParams is ViewGroup.MarginLayoutParams) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(left, top, right, bottom)
        // Assigning layoutParams again makes the view request a new layout, so the changed margins
        // take effect.
        view.layoutParams = layoutParams
    }
}

fun isValidFormat(info: String?): Boolean {
    if (!info.isNullOrBlank()) {
        // The pattern is compiled on every call and matches() must cover the whole string,
        // ignoring letter case.
        return Pattern.compile(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), Pattern.CASE_INSENSITIVE
        ).matcher(info).matches()
    }
    return false
}

fun isExistingFile(path: String?): Boolean {
    if (path == null) {
        return false
    }
    return File(path).exists()
}

fun getParentPath(path: String): String? {
    val file = File(path)
    // Returns null when the path has no parent part, e.g. "a.txt" gives null while "/data/x/a.txt"
    // gives "/data/x".
    return file.parent
}

fun deleteDirectory(directoryPath: String?) {
    // 判断路径是否为空，如果是空直接return
    if (directoryPath.isNullOrBlank()) {
        return
    }
    val directory = File(directoryPath)
    // Missing paths and plain files are ignored here, so only existing directories are deleted.
    if (directory.exists() && directory.isDirectory) {
        deleteRecursively(directory)
    }
}

/**
 * Depth-first: children are removed before their directory, because File.delete fails on a
 * non-empty directory. Results of delete are ignored, so entries that fail remain in place.
 */
fun deleteRecursively(directory: File) {
    if (directory.exists()) {
        // listFiles returns null for I/O errors or non-directories; in that case only the final
        // delete of `directory` is attempted.
        val files = directory.listFiles()
        if (files != null) {
            for (file in files) {
                if (file.isDirectory) {
                    deleteRecursively(file)
                } else {
                    file.delete()
                }
            }
        }
        directory.delete()
    }
}

fun formatDateTime(timestamp: Long): String {
    // Output follows the device locale, showing the year and an abbreviated month name.
    return DateUtils.formatDateTime(
        AppUtils.getApplication(),
        timestamp,
        DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH
    )
}

fun formatDuration(durationMs: Long): String {
    if (durationMs <= 0) return StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf()
    )

    // Hours are taken modulo 24. For example, 3,725,000 ms gives 1 h, 2 min, 5 s, and 90,000,000
    // ms (25 h) also gives hours = 1.
    val hours = (durationMs / (1000 * 60 * 60)) % 24
    val minutes = (durationMs / (1000 * 60)) % 60
    val seconds = (durationMs / 1000) % 60

    // When hours is 0, a second format string with only minutes and seconds is used.
    return if (hours > 0) {
        String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), hours, minutes, seconds)
    } else {
        String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), minutes, seconds)
    }
}

fun isEmailOrExistingPath(path: String?): Boolean {
    if (path == null) {
        return false
    }
    // Checks the pattern first and only calls the file system when the pattern does not match.
    val isEmailMatch = isValidFormat(path)
    if (isEmailMatch) {
        return true
    }
    val isFileExists = isExistingFile(path)
    if (isFileExists) {
        return true
    }
    return false
}

fun buildIconSpanText(
    context: Context,
    fullText: String,
    leftIconResId: Int,
    rightIconResId: Int
): CharSequence {
    val leftIcon = ContextCompat.getDrawable(context, leftIconResId)
    val rightIcon = ContextCompat.getDrawable(context, rightIconResId)

    // Drawables have no bounds until set; their own minimum size is used so ImageSpan can measure
    // and draw them.
    leftIcon?.setBounds(0, 0, leftIcon.minimumWidth, leftIcon.minimumHeight)
    rightIcon?.setBounds(0, 0, rightIcon.minimumWidth, rightIcon.minimumHeight)

    val leftSpan =
        leftIcon?.let { CenteredImageSpan(it) }
    val rightSpan =
        rightIcon?.let {
            CenteredImageSpan(
                it
            )
        }

    // A space is added at each end so each icon replaces a padding character instead of covering
    // part of fullText.
    val spannable = SpannableString(" $fullText ")

    val start = 0
    val end = spannable.length

    spannable.setSpan(leftSpan, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    // With end = length, this span covers only the trailing added space.
    spannable.setSpan(rightSpan, end - 1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    return spannable
}


fun hideKeyboard(view: View?) {
    val imm =
        AppUtils.getApplication().getSystemService(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        ) as InputMethodManager
    // hideSoftInputFromWindow needs the window token of a view in the window that currently has
    // input focus.
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
}

fun showKeyboard(view: View?) {
    val imm: InputMethodManager? = AppUtils.getApplication()
        .getSystemService(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        ) as InputMethodManager?
    if (imm != null) {
        // Focus is requested first so the view can take keyboard input before the keyboard is
        // asked to show.
        view?.requestFocus()
        imm.showSoftInput(view, 0)
    }
}

fun isFragmentActive(fragment: Fragment?): Boolean {
    if (fragment == null) {
        return false
    }
    // view and activity are checked for null before requireActivity, which would otherwise throw
    // when the fragment is detached.
    return fragment.view != null && fragment.activity != null && !fragment.requireActivity().isFinishing
}

fun Fragment?.runWhenFragmentAttached(block: () -> Unit) {
    if (this == null) {
        return
    }
    val activity = this.activity
    if (activity == null) {
        return
    }
    (activity as AppCompatActivity).runWhenActivityResumed(block)
}

fun showDialogSafely(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String): Boolean {
    // Any exception from show, such as committing after the state has been saved, gives false
    // instead of crashing.
    return runCatching {
        dialog.show(fragmentManager, tag)
        true
    }.getOrDefault(false)
}

fun dismissDialogSafely(dialog: DialogFragment) {
    val activity = dialog.activity
    if (activity == null || !isActivityAlive(activity)) {
        return
    }
    // Allowing state loss lets dismissal work even after the activity has saved its state.
    dialog.dismissAllowingStateLoss()
}

fun isNetworkConnected(context: Context): Boolean {
    return runCatching {
        val connectivityManager =
            context.getSystemService(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ) as ConnectivityManager

        // From API 29, only the active network's transports are checked; a network with only other
        // transports gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val network = connectivityManager.activeNetwork ?: return@runCatching false
            val capabilities = connectivityManager.getNetworkCapabilities(network)
                ?: return@runCatching false
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            // Below API 29 the older NetworkInfo connectivity flag is used.
            connectivityManager.activeNetworkInfo?.isConnected == true
        }
    }.getOrDefault(false)
}


/**
 * The states that isActivityInAllowedState accepts as "in foreground".
 */
val allowedStates = arrayOf(
    ActivityState.STARTED,
    ActivityState.RESUMED
)


fun highlightText(
    fullText: String,
    keyword: String,
    color: String
): CharSequence {
    val spannable = SpannableString(fullText)

    // Only the first case-sensitive match is colored. An empty keyword gives start 0 and a
    // zero-length span.
    val start = fullText.indexOf(keyword)
    if (start != -1) {
        val end = start + keyword.length
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(color)),
            start,
            end,
            0
        )
    }
    return spannable
}





fun isActivityAlive(activity: Activity): Boolean {
    if (activity.isFinishing) {
        return false
    }
    if (activity.isDestroyed) {
        return false
    }
    return true
}

fun isActivityInAllowedState(activity: Activity): Boolean {
    if (!isActivityAlive(activity)) {
        return false
    }
    // Activities without a holder in AppContainer count as not allowed.
    val holder = AppContainer.stateHolderOf(activity) ?: return false

    return holder.state in allowedStates
}

fun isActivityInForegroundState(activity: Activity?): Boolean {
    if (activity == null) {
        return false
    }
    if (!isActivityAlive(activity)) {
        return false
    }
    val holder = AppContainer.stateHolderOf(activity) ?: return false
    // Same result as isActivityInAllowedState, but this version also accepts a null activity and a
    // null state, returning false for both.
    val state = holder.state ?: return false

    return state == ActivityState.STARTED || state == ActivityState.RESUMED
}

fun AppCompatActivity?.runWhenActivityResumed(block: () -> Unit) {
    val activity = this ?: return
    if (!isActivityAlive(activity)) {
        return
    }
    // Runs at once only if AppContainer's record says RESUMED; otherwise it waits for the next
    // lifecycle ON_RESUME.
    if (AppContainer.stateHolderOf(activity)?.state == ActivityState.RESUMED) {
        block()
        return
    }
    // A newly added observer is brought up to the lifecycle's current state, so an activity whose
    // lifecycle is already resumed still delivers ON_RESUME.
    activity.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            if (event == Lifecycle.Event.ON_RESUME) {
                // The observer removes itself before calling block, so block runs at most once per
                // call.
                activity.lifecycle.removeObserver(this)
                block()
            }
        }
    })
}


inline fun launchInIO(noinline block: suspend CoroutineScope.() -> Unit): Job {
    // The new scope is not tied to any lifecycle, so the work keeps running until it finishes or
    // the returned Job is cancelled.
    return CoroutineScope(Dispatchers.IO).launch(block = block)
}

inline fun launchInMain(noinline block: suspend CoroutineScope.() -> Unit): Job {
    return CoroutineScope(Dispatchers.Main).launch(block = block)
}

/**
 * JvmName prevents a JVM signature clash with the top-level isActivityAlive(Activity), which
 * compiles to the same static method shape.
 */
@JvmName("isActivityAliveExt")
fun Activity.isActivityAlive(): Boolean = isActivityAlive(this)

/**
 * Null counts as not alive, and isActive gives exactly the same result.
 */
fun Activity?.isAlive(): Boolean = this != null && isActivityAlive(this)

fun Activity?.isActive(): Boolean = this != null && isActivityAlive(this)

@JvmName("isNetworkConnectedExt")
fun Context.isNetworkConnected(): Boolean = isNetworkConnected(this)

@JvmName("getParentPathExt")
fun String.getParentPath(): String? = getParentPath(this)

@JvmName("deleteDirectoryExt")
fun String?.deleteDirectory() = deleteDirectory(this)

fun Fragment?.runIfFragmentActive(block: () -> Unit) {
    if (isFragmentActive(this)) {
        block()
    }
}

fun showDialog(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String): Boolean =
    showDialogSafely(dialog, fragmentManager, tag)

fun showConfirmDialog(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String): Boolean =
    showDialogSafely(dialog, fragmentManager, tag)

/**
 * launchCoroutine and launchMain are identical; both run on the main dispatcher in a new unowned
 * scope.
 */
fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch(block = block)

fun launchMain(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch(block = block)

fun launchBackground(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.IO).launch(block = block)

/**
 * GlobalScope ties the work to no owner; it runs on the Default dispatcher rather than IO.
 */
@OptIn(DelicateCoroutinesApi::class)
fun launchDetached(block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(Dispatchers.Default, block = block)

fun runSuspend(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.IO).launch(block = block)

fun runSuspendSafely(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch {
        try {
            block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
