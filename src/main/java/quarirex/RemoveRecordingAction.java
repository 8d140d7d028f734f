package quarirex;

import _she._she_2;
import _she.lmlebpb_2;
import _she.om.sbsmb_.ep_ey_2;
import _she.oyslby.b_rma_2;
import _she.oyslby.sbzpye.les.esoehrb_2;
import _she.oyslby.so_p.sbsmb__2;

import com.common.entity.Recording;

import kotlinx.coroutines.CoroutineScope;

import app.codec.StringDecoder;
import app.recording.data.RecordingAdapter;

public final class RemoveRecordingAction extends esoehrb_2 implements ep_ey_2<CoroutineScope, b_rma_2<? super lmlebpb_2>, Object> {
    public int label;
    public final SleepRecordListActivity activity;
    public final Recording recording;

    public RemoveRecordingAction(SleepRecordListActivity sleepRecordListActivity, Recording recording, b_rma_2<? super RemoveRecordingAction> continuation) {
        super(2, (b_rma_2) continuation);
        this.activity = sleepRecordListActivity;
        this.recording = recording;
    }

    @Override
    public final b_rma_2<lmlebpb_2> create(Object obj, b_rma_2<?> continuation) {
        return (b_rma_2<lmlebpb_2>) (b_rma_2) new RemoveRecordingAction(this.activity, this.recording, (b_rma_2) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, b_rma_2<? super lmlebpb_2> continuation) {
        return ((RemoveRecordingAction) (Object) create(coroutineScope, continuation)).invokeSuspend(lmlebpb_2.les);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        sbsmb__2.b_rma();
        int i = this.label;
        if (i == 0) {
            _she_2.sa_r_(obj);
            RecordingAdapter recordingAdapter = this.activity.adapter;
            if (recordingAdapter == null || !recordingAdapter.isCurrentRecording(this.recording)) {
                return lmlebpb_2.les;
            }
            RecordingAdapter recordingAdapter2 = this.activity.adapter;
            if (recordingAdapter2 != null) {
                recordingAdapter2.playRecording(this.recording);
            }
            return lmlebpb_2.les;
        } else {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
