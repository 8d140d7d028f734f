/*
 * Coroutine launched by ReminderScheduler.showNotice that keeps the stage and type and, when run,
 * passes them to showNotice on the lazily built delegate. Targeting the delegate keeps the call
 * from re-entering ReminderScheduler's own launch.
 */
package app.notification.controller;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.codec.StringDecoder;

public final class ShowNoticeCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final /* synthetic */ int stage;
    public final /* synthetic */ int type;

    public ShowNoticeCoroutine(int stage, int type, Continuation<? super ShowNoticeCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.stage = stage;
        this.type = type;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // The body never suspends, so it may run only from its initial label 0.
        if (this.label != 0) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        ResultKt.throwOnFailure(result);
        // Calling getScheduler here may be what first builds the delegate.
        ReminderScheduler.INSTANCE.getScheduler().showNotice(this.stage, this.type);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // A fresh instance carries the same stage and type for the run that invoke starts.
        return (Continuation<Unit>) (Continuation) new ShowNoticeCoroutine(this.stage, this.type, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ShowNoticeCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
