/*
 * Coroutine body that hands an Intent that is already built to an ActivityResultLauncher;
 * StartCoroutine runs it on the main dispatcher through withContext. create copies the launcher
 * and intent into a new instance bound to the given completion, and invoke runs that copy from its
 * first state. The body has one state and never suspends, so it completes in a single call to
 * invokeSuspend.
 */
package quarirex;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import app.codec.StringDecoder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Resume point of the state machine. Only 0 is valid, because the body finishes without
     * suspending; any other value throws.
     */
    public int label;
    public final ActivityResultLauncher<Intent> launcher;
    public final Intent intent;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) (new LaunchCoroutine(launcher, intent, (Continuation) completion));
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((LaunchCoroutine) (Object) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();

        if (this.label != 0) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            // Rethrows if the coroutine was resumed with a failure result, before anything is
            // launched.
            ResultKt.throwOnFailure(result);
            ActivityResultLauncher<Intent> launcher = this.launcher;

            // A null launcher lets the coroutine complete with Unit without starting anything.
            if (launcher != null) {
                launcher.launch(intent);
            }

            return Unit.INSTANCE;
        }
    }

    public LaunchCoroutine(ActivityResultLauncher<Intent> launcher, Intent intent, Continuation<? super LaunchCoroutine> completion) {
        super(2, (Continuation) completion);
        this.launcher = launcher;
        this.intent = intent;
    }
}
