/*
 * Runs on the main dispatcher inside DeleteRecordingAction, before the repository delete. If the
 * activity's adapter reports the given recording as its current one, it calls playRecording on
 * that recording; otherwise it changes nothing. It has a single state and never suspends.
 */
package quarirex;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import com.common.entity.Recording;

import kotlinx.coroutines.CoroutineScope;

import app.codec.StringDecoder;
import app.recording.data.RecordingAdapter;

public final class RemoveRecordingAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final SleepRecordListActivity activity;
    public final Recording recording;

    public RemoveRecordingAction(SleepRecordListActivity sleepRecordListActivity, Recording recording, Continuation<? super RemoveRecordingAction> continuation) {
        super(2, (Continuation) continuation);
        this.activity = sleepRecordListActivity;
        this.recording = recording;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RemoveRecordingAction(this.activity, this.recording, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((RemoveRecordingAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            RecordingAdapter recordingAdapter = this.activity.adapter;
            // A missing adapter, or a recording that isn't the current one, ends the action here
            // with no call on the adapter.
            if (recordingAdapter == null || !recordingAdapter.isCurrentRecording(this.recording)) {
                return Unit.INSTANCE;
            }
            // The adapter field is read again rather than reusing the earlier local, so its null
            // check is repeated.
            RecordingAdapter recordingAdapter2 = this.activity.adapter;
            if (recordingAdapter2 != null) {
                recordingAdapter2.playRecording(this.recording);
            }
            return Unit.INSTANCE;
        } else {
            // Any label other than 0 means a resume this lambda never set up, so it throws.
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
