/*
 * Coroutine body that waits DELAY_MS (200 ms) and then asks ActivityLauncher.tryLaunch to relaunch
 * the splash screen. Only if that succeeds does it suspend in waitAndLaunch until the target
 * activity can be started. label records where to resume: 0 before the first delay, 1 after it,
 * and 2 after waitAndLaunch returns.
 */
package app.page.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.codec.StringDecoder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

public final class DelayedLaunch extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final FragmentActivity activity;
    public final Class<? extends Activity> launchClass;

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int state = label;
        // Resuming at label 2 means waitAndLaunch has finished, so the coroutine completes; labels
        // beyond 2 are invalid.
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            }
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            label = 1;
            if (DelayKt.delay(ActivityLauncher.DELAY_MS, this) == suspended) {
                return suspended;
            }
        }
        // A false result, for example when the activity is still in the foreground, ends the
        // coroutine without any polling.
        if (ActivityLauncher.INSTANCE.tryLaunch(activity)) {
            label = 2;
            if (ActivityLauncher.INSTANCE.waitAndLaunch(activity, launchClass, this) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }

    public DelayedLaunch(FragmentActivity activity, Class<? extends Activity> launchClass,
            Continuation<? super Unit> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
        this.launchClass = launchClass;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DelayedLaunch(activity, launchClass,
                (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((DelayedLaunch) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }
}
