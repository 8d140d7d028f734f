/*
 * Waits, after a launch attempt, for the user to turn notifications on, then opens a target
 * activity. launchAsync checks that the activity is alive and hands a DelayedLaunch to
 * CommonExtKt.launchMain. That coroutine calls tryFinishAndLaunch, which closes any tracked
 * SplashActivity2 and navigates only while the caller is alive but not in the foreground. Only
 * when that returns true does launchWithDelayStatic poll notifications every 500 ms for up to 66
 * seconds. createRestartIntent separately builds an intent that carries the app's package name and
 * uid.
 */
package app.page.dialog;

import _she._she_2;
import _she.lmlebpb_2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.notification.controller.NotificationChannels;

import com.selberex.bbhszs.sleep.util.CommonExtKt;

import quarirex.SplashActivity2;

import java.lang.ref.WeakReference;

import kotlin.Result;

import kotlinx.coroutines.DelayKt;

/**
 * 轮询通知开关，开启后启动目标页面。
 */
public final class CacheType {

    /**
     * Shared instance used by DelayedLaunch and by the static forwarders below.
     */
    public static final CacheType instance = new CacheType();

    /**
     * Static forwarder so that DelayedLaunch and the inner continuation can reach the instance
     * methods.
     */
    public static final boolean access$tryFinishAndLaunch(CacheType cacheType, Activity activity) {
        return cacheType.tryFinishAndLaunch(activity);
    }

    public static final Object access$launchWithDelayStatic(CacheType cacheType, FragmentActivity activity,
            Class targetClass, _she.oyslby.b_rma_2 continuation) {
        return cacheType.launchWithDelayStatic(activity, targetClass, continuation);
    }

    /**
     * Builds an intent with a decoded action that carries the package name under two decoded keys
     * plus the uid. If that throws, it prints the trace and returns an intent with another decoded
     * action whose data Uri is the package name under a decoded scheme.
     */
    public final Intent createRestartIntent() {
        // Read outside the try, so a failure here reaches the caller instead of the fallback.
        ApplicationInfo info = AppUtils.getApplication().getApplicationInfo();
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    info.packageName);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    info.packageName);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), info.uid);
            return intent;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), info.packageName, null));
        return intent;
    }

    /**
     * Returns true only when SplashActivity2.navigator.launch ran. A dead activity, a foreground
     * activity or any thrown exception gives false.
     */
    public final boolean tryFinishAndLaunch(Activity currentActivity) {

        // Runs first, so a tracked splash screen is closed whatever the outcome below.
        finishTrackedActivity();

        try {
            Result.Companion companion = Result.Companion;
            // For example, an alive activity still in the foreground state takes this branch,
            // launches nothing and falls through to false.
            if (!AppUtils.isActivityAlive(currentActivity) || CommonExtKt.isActivityInForegroundState(currentActivity)) {
                Result.constructor_impl(lmlebpb_2.les);
            } else {
                SplashActivity2.navigator.launch(currentActivity);
                return true;
            }
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            // The wrapped failure is discarded, so a throwing navigator only makes the method
            // return false.
            Result.constructor_impl(_she_2.les(th));
        }
        return false;
    }

    /**
     * The reference may be absent or already cleared, and only a still-alive instance gets
     * finish().
     */
    public final void finishTrackedActivity() {
        WeakReference<SplashActivity2> reference = SplashActivity2.navigator.currentInstance();
        if (reference != null) {
            SplashActivity2 splashActivity2 = reference.get();
            if (splashActivity2 != null && CommonExtKt.isActivityAlive(splashActivity2)) {
                splashActivity2.finish();
            }
        }
    }

    /**
     * Suspends in 500 ms steps until notifications are on, the activity dies, it reaches the
     * foreground state or 66 seconds pass. Only the first case starts targetClass, and every exit
     * finishes the tracked splash.
     */
    public final Object launchWithDelayStatic(FragmentActivity activity, Class<? extends Activity> targetClass,
            _she.oyslby.b_rma_2<? super lmlebpb_2> continuation) {

        // Keeps the locals and label across suspension: label 0 means a fresh call and 1 means
        // resumed after a delay.
        final class LaunchContinuation extends _she.oyslby.sbzpye.les.b_rma_2 {
            public Object activity;
            public Object result;
            public Object targetClass;
            public Object owner;
            public int label;
            public long startTime;
            public int launchFlag;

            public LaunchContinuation(_she.oyslby.b_rma_2 continuation) {
                super(continuation);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                this.result = obj;
                // Sets the high bit so the check below reuses this object. The activity and class
                // are passed as null because they are restored from the fields.
                this.label |= Integer.MIN_VALUE;
                return CacheType.access$launchWithDelayStatic(
                        CacheType.this
                        , null
                        , null
                        , this);
            }
        }

        LaunchContinuation state;
        resolve:
        {
            if ((Object) continuation instanceof LaunchContinuation) {
                state = (LaunchContinuation) (Object) continuation;
                int resumedLabel = state.label;
                // Clearing the flag leaves label 1, which sends control to the restore branch.
                if ((resumedLabel & Integer.MIN_VALUE) != 0) {
                    state.label = resumedLabel - Integer.MIN_VALUE;
                    break resolve;
                }
            }
            state = new LaunchContinuation(continuation);
        }
        Object obj = state.result;
        Object coroutineSuspended = _she.oyslby.so_p.sbsmb__2.b_rma();
        int label = state.label;
        int shouldLaunch = 1;
        CacheType cacheType;
        FragmentActivity activity2;
        Class b_rma;
        long currentTimeMillis;
        int launchFlag;
        if (label != 0) {
            if (label != 1) {
                // Any label other than 0 or 1 is an invalid resume.
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            currentTimeMillis = state.startTime;
            launchFlag = state.launchFlag;
            b_rma = (Class) state.targetClass;
            activity2 = (FragmentActivity) state.activity;
            cacheType = (CacheType) state.owner;
            _she_2.sa_r_(obj);
        } else {
            _she_2.sa_r_(obj);
            // Taken before the first delay, so the 66 s window includes it.
            currentTimeMillis = SystemClock.uptimeMillis();
            cacheType = this;
            launchFlag = 0;
            activity2 = activity;
            b_rma = targetClass;
            // Stored before suspending because the resumed call reads these fields instead of its
            // parameters.
            state.owner = cacheType;
            state.activity = activity2;
            state.targetClass = b_rma;
            state.launchFlag = launchFlag;
            state.startTime = currentTimeMillis;
            state.label = 1;
            if (DelayKt.delay(500L, state) == coroutineSuspended) {
                return coroutineSuspended;
            }
        }
        // 每 500ms 检查一次通知开关，最多等待 66 秒
        while (true) {
            // Example: after 66,400 ms of uptime the condition fails, and shouldLaunch becomes
            // launchFlag, which is always 0, so nothing is started.
            if (AppUtils.isActivityAlive(activity2) && !CommonExtKt.isActivityInForegroundState(activity2)
                    && SystemClock.uptimeMillis() - currentTimeMillis <= 66000L) {
                // Notifications are still off, so the method saves state, waits 500 ms and checks
                // again.
                if (!NotificationChannels.areNotificationsEnabled2()) {
                    state.owner = cacheType;
                    state.activity = activity2;
                    state.targetClass = b_rma;
                    state.launchFlag = launchFlag;
                    state.startTime = currentTimeMillis;
                    state.label = 1;
                    if (DelayKt.delay(500L, state) == coroutineSuspended) {
                        // The delay has suspended, so the loop exits to return the marker below; a
                        // resume re-enters through label 1.
                        break;
                    }
                    continue;
                }
            } else {
                shouldLaunch = launchFlag;
            }
            // Still 1 only when notifications turned on inside the window.
            if (shouldLaunch != 0) {
                activity2.startActivity(new Intent(activity2, b_rma));
            }
            cacheType.finishTrackedActivity();
            return lmlebpb_2.les;
        }
        return coroutineSuspended;
    }

    /**
     * Does nothing for a dead activity; otherwise the rest runs asynchronously on the main
     * dispatcher helper.
     */
    public final void launchAsync(FragmentActivity activity, Class<? extends Activity> targetClass) {
        if (!AppUtils.isActivityAlive(activity)) {
            return;
        }
        CommonExtKt.launchMain(new DelayedLaunch(activity, targetClass, null));
    }

}
