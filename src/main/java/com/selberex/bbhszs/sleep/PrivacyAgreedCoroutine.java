/*
 * Suspend block launched on the IO launcher after a new-install privacy agreement. It calls
 * shouldSign on the signed-request interceptor, then resets SdkFacade only when SessionManager
 * reports enabled. The body never suspends, so label 0 is the only state and any other label
 * throws IllegalStateException.
 */
package com.selberex.bbhszs.sleep;

import core.app.session.SessionManager;
import app.codec.StringDecoder;
import app.network2.SignedRequestInterceptor;
import core.base.common.lib.sdk.SdkFacade;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class PrivacyAgreedCoroutine extends SuspendLambda implements Function1<Continuation<? super Unit>, Object> {
    public int label;

    public PrivacyAgreedCoroutine(Continuation<? super PrivacyAgreedCoroutine> completion) {
        super(1, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                SignedRequestInterceptor.Companion.getInstance().shouldSign();
                // The reset depends on SessionManager's state at the moment the coroutine runs,
                // after App has already cleared the launcher's SessionManager state.
                if (SessionManager.INSTANCE.isEnabled()) {
                    SdkFacade.INSTANCE.reset();
                }

                return Unit.INSTANCE;
            default:
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new PrivacyAgreedCoroutine((Continuation) completion);
    }

    @Override
    public final Object invoke(Continuation<? super Unit> completion) {
        // invoke runs the body on the new instance from create, not on this one, which leaves the
        // launched object's label unchanged.
        return ((PrivacyAgreedCoroutine) (Object) this.create(completion)).invokeSuspend(Unit.INSTANCE);
    }
}
