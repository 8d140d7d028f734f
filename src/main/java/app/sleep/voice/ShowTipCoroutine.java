/*
 * Shows a tip when the fragment's voice recorder reports a message, then starts hiding the
 * fragment's content panel. launchInMain starts it from the recorder listener's onMessage. The
 * body never suspends, and it does nothing if the fragment is no longer active when it runs.
 */
package app.sleep.voice;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.util.CommonExtKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ShowTipCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final StoryDetailFragment fragment;

    public ShowTipCoroutine(StoryDetailFragment fragment, Continuation<? super ShowTipCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShowTipCoroutine(this.fragment, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ShowTipCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (this.label == 0) {
            ResultKt.throwOnFailure(obj);
            // The check runs inside the coroutine instead of at launch, because the fragment can
            // stop being active between the recorder event and this body running.
            if (!CommonExtKt.isFragmentActive(this.fragment)) {
                return Unit.INSTANCE;
            }
            // The text passed to onMessage is not used here; the tip always shows the m6 string
            // resource.
            AppUtils.show(R.string.m6, false, false, 6, null);
            StoryDetailFragment.accessHideLayout(this.fragment);
            return Unit.INSTANCE;
        }
        // Any label other than 0 is invalid, because the body has no suspension point.
        throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
