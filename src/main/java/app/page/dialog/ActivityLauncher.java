/*
 * Brings the user from an in-app prompt to the system notification settings and back again.
 * openAppSettings opens the settings screen, falling back to an app-details intent; tryLaunch
 * first finishes any earlier SplashActivity2 held by its navigator, then relaunches it when the
 * caller is alive but no longer in the foreground. waitAndLaunch is a hand-written suspend state
 * machine that polls every LAUNCH_DELAY_MS until notifications are enabled, then starts a target
 * activity. launchAfterDelay starts a DelayedLaunch coroutine that chains these steps. Per-call
 * state lives in each coroutine's continuation, not in fields of the singleton.
 */
package app.page.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.notification.controller.NotificationChannels;
import app.support.permission.NotificationSettings;

import com.selberex.bbhszs.sleep.util.CommonExtKt;

import quarirex.SplashActivity2;

import java.lang.ref.WeakReference;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.DelayKt;

public final class ActivityLauncher {
    public static final ActivityLauncher INSTANCE = new ActivityLauncher();

    /**
     * Wait before DelayedLaunch tries its first relaunch.
     */
    static final long DELAY_MS = 200L;
    /**
     * Request code sent with the fallback settings intent.
     */
    static final int REQUEST_CODE = 291;
    /**
     * Interval between notification checks in waitAndLaunch, so the 66000 ms limit allows about
     * 132 polls.
     */
    static final long LAUNCH_DELAY_MS = 500L;

    public final void openAppSettings(AppCompatActivity activity) {
        // Read before the try so that the fallback can build a package URI from packageName.
        ApplicationInfo appInfo = AppUtils.getApplication().getApplicationInfo();
        try {
            NotificationSettings.INSTANCE.open(activity);
        } catch (Exception e) {
            // Fall back to the app's details screen
            try {
                // The action and the URI scheme come from decoded constants; the URI carries the
                // package name and no fragment.
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        appInfo.packageName, null));
                activity.startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Returns true only when the relaunch was started. It returns false if the activity is dead or
     * still in the foreground, and also when any Throwable from the checks or the launch is
     * swallowed. The previous SplashActivity2 is finished first in every case.
     */
    public final boolean tryLaunch(Activity activity) {
        finishPreviousActivity();
        try {
            if (AppUtils.isActivityAlive(activity) && !CommonExtKt.isActivityInForegroundState(activity)) {
                SplashActivity2.navigator.launch(activity);
                return true;
            }
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * The weak reference and its referent may each be null, for example after the activity was
     * collected, and then nothing is finished. A live activity is finished only if
     * CommonExtKt.isActive reports it active.
     */
    public final void finishPreviousActivity() {
        WeakReference<SplashActivity2> prevWeak = SplashActivity2.navigator.getActivity();
        SplashActivity2 prevRef;
        if (prevWeak == null) {
            prevRef = null;
        } else {
            prevRef = prevWeak.get();
        }
        if (prevRef != null && CommonExtKt.isActive(prevRef)) {
            prevRef.finish();
        }
    }

    /**
     * Polls until notifications are enabled, then opens the target screen. Gives up once the
     * activity is gone or after 66 seconds.
     */
    public final Object waitAndLaunch(FragmentActivity fa, Class<? extends Activity> targetClass,
            Continuation<? super Unit> continuation) {
        // Continuation that holds every local that must survive a suspension: the activity, target
        // class, receiver, start time and shouldLaunch flag, plus label for the resume point.
        final class WaitContinuation extends ContinuationImpl {
            public Object savedActivity;
            public Object result;
            public Object savedClass;
            public Object savedLauncher;
            public int label;
            public long startTime;
            public int shouldLaunch;

            public WaitContinuation(Continuation completion) {
                super(completion);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                this.result = result;
                // Setting the sign bit marks the next call as a resume, so the entry check below
                // reuses this object instead of wrapping it in a new continuation.
                label |= 0x80000000;
                return ActivityLauncher.this.waitAndLaunch(null, null, this);
            }
        }
        WaitContinuation state;
        resume: {
            // A continuation with the sign bit set is one this method created, and clearing the
            // bit restores label to 0 or 1. Anything else is a fresh caller and gets a new state
            // object.
            if (continuation instanceof WaitContinuation) {
                state = (WaitContinuation) continuation;
                int pending = state.label;
                if ((pending & 0x80000000) != 0) {
                    state.label = pending - Integer.MIN_VALUE;
                    break resume;
                }
            }
            state = new WaitContinuation(continuation);
        }
        Object result = state.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = state.label;
        int launch = 1;
        ActivityLauncher launcher;
        Activity activity;
        Class launchClass;
        long start;
        int shouldLaunch;
        // Label 1 means the method is resuming after a delay, so the saved locals are restored;
        // any other nonzero label is invalid.
        if (label != 0) {
            if (label != 1) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            start = state.startTime;
            shouldLaunch = state.shouldLaunch;
            launchClass = (Class) state.savedClass;
            activity = (FragmentActivity) state.savedActivity;
            launcher = (ActivityLauncher) state.savedLauncher;
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            // First entry records the start on the uptime clock, which ignores wall-clock changes.
            // It then saves the locals and waits one interval before the first check.
            start = SystemClock.uptimeMillis();
            launcher = this;
            shouldLaunch = 0;
            activity = fa;
            launchClass = targetClass;
            state.savedLauncher = launcher;
            state.savedActivity = activity;
            state.savedClass = launchClass;
            state.shouldLaunch = shouldLaunch;
            state.startTime = start;
            state.label = 1;
            if (DelayKt.delay(LAUNCH_DELAY_MS, state) == suspended) {
                return suspended;
            }
        }
        while (true) {
            // Polling continues only while the activity is alive, in the background and within
            // 66000 ms of start. With start at 10000, a check at 76001 has 66001 ms elapsed and
            // ends the wait.
            if (AppUtils.isActivityAlive(activity) && !CommonExtKt.isActivityInForegroundState(activity)
                    && SystemClock.uptimeMillis() - start <= 66000L) {
                if (!NotificationChannels.areNotificationsEnabled()) {
                    state.savedLauncher = launcher;
                    state.savedActivity = activity;
                    state.savedClass = launchClass;
                    state.shouldLaunch = shouldLaunch;
                    state.startTime = start;
                    state.label = 1;
                    // If delay finishes without suspending, the loop checks again at once.
                    // Otherwise the method returns COROUTINE_SUSPENDED and later resumes through
                    // label 1.
                    if (DelayKt.delay(LAUNCH_DELAY_MS, state) == suspended) {
                        break;
                    }
                    continue;
                }
            } else {
                // shouldLaunch is only ever 0 here, so a dead, foregrounded or timed-out activity
                // starts nothing.
                launch = shouldLaunch;
            }
            // launch is still 1 only when notifications became enabled in time.
            if (launch != 0) {
                activity.startActivity(new Intent(activity, launchClass));
            }
            // Runs for both outcomes, closing any SplashActivity2 left over from tryLaunch.
            launcher.finishPreviousActivity();
            return Unit.INSTANCE;
        }
        return suspended;
    }

    public final void launchAfterDelay(FragmentActivity fa, Class<? extends Activity> targetClass) {
        // Skips the coroutine when AppUtils reports the activity as not alive.
        if (!AppUtils.isActivityAlive(fa)) {
            return;
        }
        CommonExtKt.launchCoroutine(new DelayedLaunch(fa, targetClass, null));
    }
}
