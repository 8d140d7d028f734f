package quarirex;

import _she._she_2;
import _she.lmlebpb_2;
import _she.om.sbsmb_.ep_ey_2;
import _she.oyslby.b_rma_2;
import _she.oyslby.sbzpye.les.esoehrb_2;
import _she.oyslby.so_p.sbsmb__2;

import com.common.entity.Recording;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import app.codec.StringDecoder;
import app.ui.binding.LottieListBinding2;
import app.recording.data.RecordingAdapter;

public final class UpdateRecordListAction extends esoehrb_2 implements ep_ey_2<CoroutineScope, b_rma_2<? super lmlebpb_2>, Object> {
    public int label;
    public final SleepRecordListActivity activity;
    public final List<Recording> recordings;

    public UpdateRecordListAction(SleepRecordListActivity activity, List<Recording> list, b_rma_2<? super UpdateRecordListAction> continuation) {
        super(2, (b_rma_2) continuation);
        this.activity = activity;
        this.recordings = list;
    }

    @Override
    public final b_rma_2<lmlebpb_2> create(Object obj, b_rma_2<?> continuation) {
        return (b_rma_2<lmlebpb_2>) (b_rma_2) new UpdateRecordListAction(this.activity, this.recordings, (b_rma_2) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, b_rma_2<? super lmlebpb_2> continuation) {
        return ((UpdateRecordListAction) (Object) create(coroutineScope, continuation)).invokeSuspend(lmlebpb_2.les);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        sbsmb__2.b_rma();
        int i = this.label;
        if (i == 0) {
            _she_2.sa_r_(obj);
            RecordingAdapter recordingAdapter = this.activity.adapter;
            if (recordingAdapter != null) {
                recordingAdapter.updateRecordings(this.recordings);
            }
            LottieListBinding2 lottieListBinding2 = this.activity.binding;
            if (lottieListBinding2 != null) {
                lottieListBinding2.recyclerView.setVisibility(0);
                LottieListBinding2 lottieListBinding22 = this.activity.binding;
                if (lottieListBinding22 != null) {
                    lottieListBinding22.itemInfo.getRoot().setVisibility(8);
                    return lmlebpb_2.les;
                }
                _she.om.b_rma.esoehrb_2.bees_mzy(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
            _she.om.b_rma.esoehrb_2.bees_mzy(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        } else {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
