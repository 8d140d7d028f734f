/*
 * Runs one scheduler check off the caller's thread and always clears ReminderScheduler.busy
 * afterwards. ReminderScheduler.start sets the flag and launches this coroutine, so the flag's
 * lifetime spans exactly one checkAndNotify run. Any exception from the check is absorbed, so the
 * next trigger can start a new run.
 */
package app.notification.controller;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.Result;

import kotlinx.coroutines.CoroutineScope;

import app.codec.StringDecoder;

public final class ResetBusyCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;

    public ResetBusyCoroutine(Continuation<? super ResetBusyCoroutine> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj2;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // The body never suspends, so it may run only from its initial label 0; any other label
        // throws.
        if (this.label != 0) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        ResultKt.throwOnFailure(result);
        // Catching Throwable keeps a failing check from escaping the coroutine; the outcome is
        // only kept long enough to clear the flag.
        try {
            Result.Companion companion = Result.Companion;
            ReminderScheduler.INSTANCE.checkAndNotify();
            obj2 = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj2 = Result.constructor_impl(ResultKt.createFailure(th));
        }
        if (Result.exceptionOrNull_impl(obj2) != null) {
            ReminderScheduler.busy = false;
        }
        Unit unit = (Unit) (Result.isFailure_impl(obj2) ? null : obj2);
        // Cleared on both success and failure; without this, start() would return early forever
        // after the first run.
        ReminderScheduler.busy = false;
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ResetBusyCoroutine((Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ResetBusyCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
