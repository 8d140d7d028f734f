package quarirex;

import _she._she_2;
import _she.lmlebpb_2;
import _she.om.sbsmb_.ep_ey_2;
import _she.oyslby.b_rma_2;
import _she.oyslby.sbzpye.les.esoehrb_2;
import _she.oyslby.so_p.sbsmb__2;

import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.common.entity.Recording;

import kotlin.Result;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import app.codec.StringDecoder;
import app.recording.data.RecordingRepository;

public final class DeleteRecordingAction extends esoehrb_2 implements ep_ey_2<CoroutineScope, b_rma_2<? super lmlebpb_2>, Object> {
    public Object L$0;
    public Object L$1;
    public int label;
    public final Recording recording;
    public final SleepRecordListActivity activity;

    public DeleteRecordingAction(Recording recording, SleepRecordListActivity activity, b_rma_2<? super DeleteRecordingAction> continuation) {
        super(2, (b_rma_2) continuation);
        this.recording = recording;
        this.activity = activity;
    }

    @Override
    public final b_rma_2<lmlebpb_2> create(Object obj, b_rma_2<?> continuation) {
        return (b_rma_2<lmlebpb_2>) (b_rma_2) new DeleteRecordingAction(this.recording, this.activity, (b_rma_2) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, b_rma_2<? super lmlebpb_2> continuation) {
        return ((DeleteRecordingAction) (Object) create(coroutineScope, continuation)).invokeSuspend(lmlebpb_2.les);
    }

    // Removes the item from the list on the main thread, deletes the recording from storage,
    // then removes its folder and reloads the list; any failure is kept in a Result.
    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = sbsmb__2.b_rma();
        int i = this.label;
        Object result;
        finished: {
            Throwable failure;
            failed: {
                SleepRecordListActivity owner;
                Recording target;
                deleted: {
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            owner = (SleepRecordListActivity) this.L$1;
                            target = (Recording) this.L$0;
                            try {
                                _she_2.sa_r_(obj);
                                break deleted;
                            } catch (Throwable th) {
                                failure = th;
                                break failed;
                            }
                        }
                        owner = (SleepRecordListActivity) this.L$1;
                        target = (Recording) this.L$0;
                        try {
                            _she_2.sa_r_(obj);
                        } catch (Throwable th) {
                            failure = th;
                            break failed;
                        }
                    } else {
                        _she_2.sa_r_(obj);
                        target = this.recording;
                        owner = this.activity;
                        try {
                            Result.Companion companion = Result.Companion;
                            MainCoroutineDispatcher main = Dispatchers.getMain();
                            RemoveRecordingAction removeRecordingAction = new RemoveRecordingAction(owner, target, null);
                            this.L$0 = target;
                            this.L$1 = owner;
                            this.label = 1;
                            if (BuildersKt.withContext(main, removeRecordingAction, this) == suspended) {
                                return suspended;
                            }
                        } catch (Throwable th) {
                            failure = th;
                            break failed;
                        }
                    }
                    try {
                        RecordingRepository recordingRepository = RecordingRepository.INSTANCE;
                        this.L$0 = target;
                        this.L$1 = owner;
                        this.label = 2;
                        if (recordingRepository.deleteRecording(target, this) == suspended) {
                            return suspended;
                        }
                    } catch (Throwable th) {
                        failure = th;
                        break failed;
                    }
                }
                try {
                    CommonExtKt.deleteDirectory(CommonExtKt.getParentPath(target.getFilePath()));
                    owner.reloadRecordings();
                    result = Result.constructor_impl(lmlebpb_2.les);
                    break finished;
                } catch (Throwable th) {
                    failure = th;
                }
            }
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(_she_2.les(failure));
        }
        Result.exceptionOrNull_impl(result);
        return lmlebpb_2.les;
    }
}
