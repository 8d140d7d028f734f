/*
 * Restores the list after the recorder sends a message. On the main dispatcher it makes the
 * adapter interactive again, shows the R.string.m6 toast and calls the activity's onHideIntro. It
 * is launched from the onMessage handler that onCreate registers on the VoiceRecorder.
 */
package quarirex;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import com.selberex.bbhszs.sleep.R;

import kotlinx.coroutines.CoroutineScope;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.recording.data.RecordingAdapter;

public final class ShowRecordingStoppedAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final SleepRecordListActivity activity;

    public ShowRecordingStoppedAction(SleepRecordListActivity sleepRecordListActivity, Continuation<? super ShowRecordingStoppedAction> continuation) {
        super(2, (Continuation) continuation);
        this.activity = sleepRecordListActivity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShowRecordingStoppedAction(this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ShowRecordingStoppedAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            RecordingAdapter recordingAdapter = this.activity.adapter;
            if (recordingAdapter != null) {
                // This undoes the setInteractive(false) applied when a segment enters RECORDING.
                // It is skipped if setupRecyclerView hasn't created the adapter yet.
                recordingAdapter.setInteractive(true);
            }
            AppUtils.showToast$default(R.string.m6, false, false, 6, null);
            // onHideIntro only hides the intro container when its animation is still running.
            this.activity.onHideIntro();
            return Unit.INSTANCE;
        } else {
            // Only label 0 is valid.
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
