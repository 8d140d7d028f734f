package quarirex;

import _she._she_2;
import _she.lmlebpb_2;
import _she.om.sbsmb_.ep_ey_2;
import _she.oyslby.b_rma_2;
import _she.oyslby.sbzpye.les.esoehrb_2;
import _she.oyslby.so_p.sbsmb__2;

import com.selberex.bbhszs.sleep.R;

import kotlinx.coroutines.CoroutineScope;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.recording.data.RecordingAdapter;

public final class ShowRecordingStoppedAction extends esoehrb_2 implements ep_ey_2<CoroutineScope, b_rma_2<? super lmlebpb_2>, Object> {
    public int label;
    public final SleepRecordListActivity activity;

    public ShowRecordingStoppedAction(SleepRecordListActivity sleepRecordListActivity, b_rma_2<? super ShowRecordingStoppedAction> continuation) {
        super(2, (b_rma_2) continuation);
        this.activity = sleepRecordListActivity;
    }

    @Override
    public final b_rma_2<lmlebpb_2> create(Object obj, b_rma_2<?> continuation) {
        return (b_rma_2<lmlebpb_2>) (b_rma_2) new ShowRecordingStoppedAction(this.activity, (b_rma_2) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, b_rma_2<? super lmlebpb_2> continuation) {
        return ((ShowRecordingStoppedAction) (Object) create(coroutineScope, continuation)).invokeSuspend(lmlebpb_2.les);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        sbsmb__2.b_rma();
        int i = this.label;
        if (i == 0) {
            _she_2.sa_r_(obj);
            RecordingAdapter recordingAdapter = this.activity.adapter;
            if (recordingAdapter != null) {
                recordingAdapter.setInteractive(true);
            }
            AppUtils.showToast$default(R.string.m6, false, false, 6, null);
            this.activity.onHideIntro();
            return lmlebpb_2.les;
        } else {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
