/*
 * Shows the result of the first load on the main dispatcher. It hands the list to the adapter,
 * makes the list visible and hides the empty-state view. The LoadRecordingsAction started by
 * setupRecyclerView runs it with withContext only for a non-empty list; that loader handles the
 * empty case itself.
 */
package quarirex;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import com.common.entity.Recording;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import app.codec.StringDecoder;
import app.ui.binding.LottieListBinding2;
import app.recording.data.RecordingAdapter;

public final class UpdateRecordListAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final SleepRecordListActivity activity;
    /**
     * The list fetched by the first load, passed to the adapter as received.
     */
    public final List<Recording> recordings;

    public UpdateRecordListAction(SleepRecordListActivity activity, List<Recording> list, Continuation<? super UpdateRecordListAction> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.recordings = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UpdateRecordListAction(this.activity, this.recordings, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((UpdateRecordListAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            RecordingAdapter recordingAdapter = this.activity.adapter;
            // A missing adapter skips the list update, but the views below are still switched.
            if (recordingAdapter != null) {
                recordingAdapter.updateRecordings(this.recordings);
            }
            LottieListBinding2 lottieListBinding2 = this.activity.binding;
            if (lottieListBinding2 != null) {
                // 0 is View.VISIBLE, and the 8 below is View.GONE, so the empty-state view stops
                // taking layout space.
                lottieListBinding2.recyclerView.setVisibility(0);
                LottieListBinding2 lottieListBinding22 = this.activity.binding;
                if (lottieListBinding22 != null) {
                    lottieListBinding22.itemInfo.getRoot().setVisibility(8);
                    return Unit.INSTANCE;
                }
                // A null binding here throws instead of leaving the list shown and the empty-state
                // view still visible.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        } else {
            // Only label 0 is valid.
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
