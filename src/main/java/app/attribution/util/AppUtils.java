/*
 * Process-wide helpers built around one Application set through setApplication. getApplication
 * throws while it is unset, and almost every other helper reads resources, system services or
 * toasts through it. Values that don't change during a run (pending-intent flags, process name,
 * screen size) come from Kotlin lazies that the Provider classes fill on first read, so they throw
 * if read before the application is set. Most helpers catch failures and return "", an empty array
 * or nothing. checkMainThread, getApplication, getPluginHandle and isAppInForeground can throw.
 */
package app.attribution.util;

import kotlin.Unit;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selberex.bbhszs.sleep.R;
import app.locale2.LocaleSettings;
import app.codec.StringDecoder;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppUtils {

    /**
     * Must be set through setApplication before any other helper is used. It is volatile so that a
     * value set on one thread is seen by the others.
     */
    public static volatile Application application;
    /**
     * Read through getPluginHandle, which throws an uninitialized-property exception while this is
     * null.
     */
    public static volatile LocaleSettings pluginHandle;

    /**
     * Only the cancelPrevious path of showToastMessage stores its toast here. Toasts shown without
     * that flag are never cancelled by a later call.
     */
    public static Toast lastToast;

    public static final boolean isRtl() {
        // Layout direction 1 is right-to-left. The locale comes from the application's current
        // configuration.
        return TextUtilsCompat.getLayoutDirectionFromLocale(AppUtils.getApplication().getResources().getConfiguration().locale) == 1;
    }

    /**
     * PendingIntentFlagsProvider computes this on first read, and the value is reused afterwards.
     */
    public static final Lazy pendingIntentFlags$delegate = LazyKt.lazy(PendingIntentFlagsProvider.instance);
    public static final int getPendingIntentFlags() {
        return (Integer) pendingIntentFlags$delegate.getValue();
    }

    /**
     * Starts at 1001 and is pre-incremented, so the first nextRequestCode call returns 1002 and
     * the next returns 1003. Past Integer.MAX_VALUE it wraps to negative values.
     */
    public static volatile int requestCounter = 1001;

    /**
     * A static synchronized method locks on AppUtils.class, so two threads calling at the same
     * time still get distinct codes.
     */
    public static final synchronized int nextRequestCode() {
        return ++requestCounter;
    }

    public static final void setPluginHandle(LocaleSettings pluginHandle) {
        AppUtils.pluginHandle = pluginHandle;
    }

    public static final LocaleSettings getPluginHandle() {
        LocaleSettings pluginHandle = AppUtils.pluginHandle;
        if (pluginHandle == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[] {}, new byte[] {}));
            throw null;
        }
        return pluginHandle;
    }

    public static final void checkMainThread() {
        // Looper.myLooper() is null on a thread without a looper, so such threads fail this check
        // just as background looper threads do.
        if (!Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
            String errorMessage = StringDecoder.decode(new byte[] {}, new byte[] {});
            IllegalStateException exception = new IllegalStateException(errorMessage.toString());
            throw exception;
        }
    }

    /**
     * ProcessNameProvider fills this by calling getCurrentProcessName. The name is resolved once
     * per process and then reused by getProcessName.
     */
    public static final Lazy processName$delegate = LazyKt.lazy(ProcessNameProvider.instance);

    public static final String getCurrentProcessName() {
        return resolveProcessName();
    }

    /**
     * On API 28 and later, Application.getProcessName is tried first, and a null or blank answer
     * falls back to the pid scan. Older releases go straight to the scan. Any throwable ends in
     * "".
     */
    public static final String resolveProcessName() {
        String processName;
        try {
            Result.Companion companion = Result.Companion;
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                return findProcessNameByPid();
            }
            boolean isInvalid = processName == null || StringsKt.isBlank(processName);
            if (isInvalid) {
                return findProcessNameByPid();
            }
            return processName;
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(t);
            return "";
        }
    }

    /**
     * Scans the running-process list for the entry whose pid matches this process and returns its
     * name. With no match, a null service or any failure, the result is "".
     */
    public static final String findProcessNameByPid() {
        try {
            Result.Companion companion = Result.Companion;
            int currentPid = android.os.Process.myPid();
            String serviceName = StringDecoder.decode(new byte[] {}, new byte[] {});
            Object systemService = AppUtils.getApplication().getSystemService(serviceName);
            if (systemService == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
            ActivityManager activityManager = (ActivityManager) systemService;
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.pid == currentPid) {
                    return processInfo.processName;
                }
            }
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(t);
        }
        return "";
    }

    public static final String getProcessName() {
        return (String) processName$delegate.getValue();
    }

    static {
        LazyKt.lazy(PackageProcessCheck.instance);
    }

    /**
     * Width and height are cached on first read, so later display-metric changes such as rotation
     * aren't reflected.
     */
    public static final Lazy screenWidth$delegate = LazyKt.lazy(ScreenWidthProvider.instance);

    public static final int getScreenWidth() {
        return (Integer) screenWidth$delegate.getValue();
    }

    public static final Lazy screenHeight$delegate = LazyKt.lazy(ScreenHeightProvider.instance);

    public static final int getScreenHeight() {
        return (Integer) screenHeight$delegate.getValue();
    }

    /**
     * Bridge for Kotlin default arguments. Bit 2 of mask forces cancelPrevious to true and bit 4
     * forces longDuration to false, so mask 6 gives a cancelling short toast whatever was passed.
     * object is ignored.
     */
    public static void showToastDefault(int message, boolean cancelPrevious, boolean longDuration, int mask, Object object) {
        if ((mask & 2) != 0) {
            cancelPrevious = true;
        }
        if ((mask & 4) != 0) {
            longDuration = false;
        }
        showToast(message, cancelPrevious, longDuration);
    }

    public static final void showToast(int stringResId, boolean cancelPrevious, boolean longDuration) {
        // Mask 1 makes getStringSafeDefault drop the default, so this is a plain resource lookup.
        // A failed lookup yields "", and showToastMessage then shows nothing.
        String message = getStringSafeDefault(stringResId, null, 1, null);
        showToastMessage(message, cancelPrevious, longDuration);
    }

    public static void showToastMessageDefault(String message, boolean cancelPrevious, boolean longDuration, int mask, Object object) {
        if ((mask & 2) != 0) {
            cancelPrevious = true;
        }
        if ((mask & 4) != 0) {
            longDuration = false;
        }
        showToastMessage(message, cancelPrevious, longDuration);
    }

    public static final void showToastMessage(String message, boolean cancelPrevious, boolean longDuration) {
        // Null or empty messages are dropped before any toast is made.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (cancelPrevious) {
            // Cancelling before showing means rapid calls replace the visible toast instead of
            // queueing behind it.
            Toast lastToast = AppUtils.lastToast;
            if (lastToast != null) {
                lastToast.cancel();
            }
            Application context = AppUtils.getApplication();
            int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, message, duration);
            AppUtils.lastToast = toast;
            if (toast != null) {
                toast.show();
            }
        } else {
            Application context = AppUtils.getApplication();
            int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, message, duration);
            toast.show();
        }
    }

    /**
     * Bit 1 of mask resets defaultValue to null. The other bits and object are ignored.
     */
    public static String getStringSafeDefault(int resId, String defaultValue, int mask, Object object) {
        if ((mask & 1) != 0) {
            defaultValue = null;
        }
        return getStringSafe(resId, defaultValue);
    }

    /**
     * A non-null defaultValue is passed to getString as a format argument, not used as a fallback.
     * For a resource "Hi %s" and defaultValue "Ann", the result is "Hi Ann". Any failure,
     * including a missing resource or an unset application, returns "".
     */
    public static final String getStringSafe(int resId, String defaultValue) {
        if (defaultValue == null) {
            try {
                Result.Companion companion = Result.Companion;
                return AppUtils.getApplication().getResources().getString(resId);
            } catch (Throwable t) {
                Result.Companion companion = Result.Companion;
                ResultKt.createFailure(t);
                return "";
            }
        } else {
            try {
                Result.Companion companion = Result.Companion;
                return AppUtils.getApplication().getResources().getString(resId, defaultValue);
            } catch (Throwable t) {
                Result.Companion companion = Result.Companion;
                ResultKt.createFailure(t);
                return "";
            }
        }
    }

    /**
     * Both strings are format arguments for the resource. An Exception is printed and "" is
     * returned.
     */
    public static final String getStringFormatted(int resId, String arg1, String arg2) {
        try {
            Resources resources = AppUtils.getApplication().getResources();
            return resources.getString(resId, arg1, arg2);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns an empty array instead of throwing when the id is missing or the application is
     * unset.
     */
    public static final String[] getStringArraySafe(int resId) {
        try {
            Resources resources = AppUtils.getApplication().getResources();
            String[] array = resources.getStringArray(resId);
            return array;
        } catch (Exception ignored) {
            return new String[0];
        }
    }

    static {
        new ConcurrentHashMap<>(16, 6666.0f);
    }

    /**
     * Stores the timestamp, boxed as a Long, under the attribution_divider_time id key.
     * getViewLongTag reads the same key, and the click-time helpers use this pair.
     */
    public static final <T extends View> void setViewLongTag(T view, final long timestamp) {
        view.setTag(R.id.attribution_divider_time, timestamp);
    }

    public static final <T extends View> long getViewLongTag(T view) {
        Object tag = view.getTag(R.id.attribution_divider_time);
        // An absent tag, or a tag of another type, reads as 0.
        Long value = tag instanceof Long ? (Long) tag : null;
        return value == null ? 0L : value.longValue();
    }

    public static final boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            // Both checks are needed because an activity can be finishing before it is destroyed.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
    }

    public static final void cancelAnimator(Animator animator) {
        if (animator != null) {
            // Listeners are removed before cancel so that cancelling doesn't deliver cancel or end
            // callbacks to them.
            animator.removeAllListeners();
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).removeAllUpdateListeners();
            }
            animator.cancel();
        }
    }

    public static final android.content.Context getContext() {
        return getApplication();
    }

    public static final Application getApplication() {
        Application application = AppUtils.application;
        if (application != null) {
            return application;
        } else {
            final String errorMessage = StringDecoder.decode(new byte[] {}, new byte[] {});
            Intrinsics.throwUninitializedPropertyAccessException(errorMessage);
            throw null;
        }
    }

    public static final void setApplication(Application application) {
        AppUtils.application = application;
    }

    public static final int dpToPx(int dp) {
        final float density = AppUtils.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. For
        // example, 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.0, so the result is 5 px.
        return (int) (dp * density + 0.5F);
    }

    public static final int dpToPxFromContext(Context context, int dp) {
        // Uses the same rounding as dpToPx, but with the given context's density, so it does not
        // depend on setApplication.
        final float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    /**
     * Returns true only when a process whose name equals the package name has foreground
     * importance; the app's other processes don't count. A missing activity service throws
     * NullPointerException here instead of returning false.
     */
    public static final boolean isAppInForeground(Context context) {
        String serviceName = StringDecoder.decode(new byte[] {}, new byte[] {});
        Object systemService = context.getSystemService(serviceName);

        if (systemService == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }

        ActivityManager activityManager = (ActivityManager) systemService;
        final String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.processName.equals(packageName) &&
                    processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static final SpannableString highlightMatches(final String text) {
        SpannableString spannable = new SpannableString(text);
        final String patternString = StringDecoder.decode(new byte[] {}, new byte[] {});
        // The pattern is compiled on each call, and every non-overlapping match gets its own
        // ForegroundColorSpan with colour int -1.
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            int color = -1;

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at a match's edges out of the span.
            spannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static final void scrollToBottom(final ScrollView scrollView) {
        try {
            Result.Companion companion = Result.Companion;
            // Only the first child is measured. With no child there is nothing to scroll.
            final View child = scrollView.getChildAt(0);
            if (child == null) {
                return;
            }

            // Heights are trusted only when the child has been laid out and no new layout is
            // pending. Otherwise the scroll waits for the next layout pass.
            boolean isViewLaidOut = ViewCompat.isLaidOut(child);
            boolean isLayoutNotRequested = !child.isLayoutRequested();
            if (isViewLaidOut && isLayoutNotRequested) {
                boolean hasValidDimensions = child.getHeight() > 0 && scrollView.getHeight() > 0;
                if (hasValidDimensions) {
                    boolean childHeightExceedsParent = child.getHeight() > scrollView.getHeight();
                    if (childHeightExceedsParent) {
                        // Scrolls so the child's bottom meets the view's bottom. A 1200 px child
                        // in an 800 px ScrollView scrolls to 400. A child no taller than the view
                        // isn't scrolled.
                        int scrollY = child.getHeight() - scrollView.getHeight();
                        scrollView.scrollTo(0, scrollY);
                    }
                }
            } else {
                child.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removing itself first makes this a one-shot listener, so later layouts
                        // don't keep jumping to the bottom.
                        v.removeOnLayoutChangeListener(this);

                        boolean hasValidDimensions = child.getHeight() > 0 && scrollView.getHeight() > 0;
                        if (hasValidDimensions) {
                            boolean childHeightExceedsParent = child.getHeight() > scrollView.getHeight();
                            if (childHeightExceedsParent) {
                                int scrollY = child.getHeight() - scrollView.getHeight();
                                scrollView.scrollTo(0, scrollY);
                            }
                        }
                    }
                });
            }

        } catch (Throwable R) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(R);
        }
    }

    public static final void showDialog(Dialog dialog) {
        try {
            // The isShowing check stops a second show on a dialog that is already visible.
            // Exceptions from show are printed, not thrown.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void dismissDialog(Dialog dialog) {
        try {
            // Dismisses only a dialog that is showing, and silently ignores any Exception.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public static final void replaceFragment(AppCompatActivity activity, final int containerViewId, Fragment fragment) {
        // A finishing activity gets no transaction; replaceFragmentNow has no such check.
        boolean isFinishing = activity.isFinishing();
        if (isFinishing) {
            return;
        }

        try {
            Result.Companion companion = Result.Companion;
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(containerViewId, fragment);
            // commitAllowingStateLoss schedules the replace for later and doesn't throw when state
            // was already saved. The returned id isn't used.
            int returnValue = fragmentTransaction.commitAllowingStateLoss();
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(t);
        }
    }

    public static final void replaceFragmentNow(AppCompatActivity activity, ViewGroup container, Fragment fragment) {
        try {
            Result.Companion companion = Result.Companion;
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            int viewId = container.getId();
            fragmentTransaction.replace(viewId, fragment);
            // Runs the replace synchronously before returning, with the container's view id as the
            // target.
            fragmentTransaction.commitNowAllowingStateLoss();
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(t);
        }
    }

    public static final Context getFragmentContext(Fragment fragment) {
        Context context = fragment.getContext();
        // Falls back to the application when the fragment is detached and has no context.
        return context != null ? context : AppUtils.getApplication();
    }

    /** Time of the last accepted click on the view (the debounce tag). */
    public static final <T extends View> long getLastClickTime(T view) {
        return getViewLongTag(view);
    }

    public static final <T extends View> void setLastClickTime(T view, long timestamp) {
        setViewLongTag(view, timestamp);
    }

    /** The string resource's text, or "" when it can't be read. */
    public static final String getText(int resId) {
        return getStringSafe(resId, null);
    }

    /** A short toast with the message. */
    public static final void showMessage(String message) {
        showToastMessage(message, false, false);
    }

    /** Kotlin's default arguments: the previous toast is cancelled, the toast is short. */
    public static final void showToast(int stringResId) {
        showToast(stringResId, true, false);
    }

    /** Kotlin's default arguments: the previous toast is cancelled, the toast is short. */
    public static final void showToast(String message) {
        showToastMessage(message, true, false);
    }

    /** The string resource's text, or "" when it can't be read. */
    public static final String getString(int resId) {
        return getText(resId);
    }
}
