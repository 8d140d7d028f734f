/*
 * Runs the last step after a completed recording has been saved. It asks the fragment to hide its
 * content panel, then passes the recording to the fragment's record callback if one is set.
 * SaveRecordingCoroutine runs it on the main dispatcher once the story and view model have been
 * updated.
 */
package app.sleep.voice;

import app.codec.StringDecoder;

import com.common.entity.Recording;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NotifyRecordingCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final StoryDetailFragment fragment;
    public final Recording recording;

    public NotifyRecordingCoroutine(StoryDetailFragment fragment, Recording recording, Continuation<? super NotifyRecordingCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
        this.recording = recording;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each launch gets a new instance with the same fragment and recording, so its label
        // starts at 0.
        return (Continuation<Unit>) (Continuation) new NotifyRecordingCoroutine(this.fragment, this.recording, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Starts the body with Unit as the first result, so throwOnFailure passes on the first
        // entry.
        return ((NotifyRecordingCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // The body never suspends, so 0 is the only valid label; any other value ends in the
        // IllegalStateException below.
        if (this.label == 0) {
            ResultKt.throwOnFailure(obj);
            // The hide is started before the callback runs, and the callback does not wait for it
            // to finish.
            StoryDetailFragment.accessHideLayout(this.fragment);
            Function1<Recording, Unit> callback = this.fragment.getRecordCallback();
            // If no callback is set, hiding the panel is the only effect.
            if (callback != null) {
                callback.invoke(this.recording);
            }
            return Unit.INSTANCE;
        }
        throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
