/*
 * Deletes one recording as a coroutine state machine. It first runs RemoveRecordingAction on the
 * main dispatcher, then suspends on RecordingRepository.deleteRecording, and finally deletes the
 * folder holding the recording's file and asks the activity to reload its list. The label field
 * records the suspension point the coroutine resumes from. L$0 and L$1 carry the recording and the
 * activity across each suspension. SleepRecordListActivity.showRecordingMenu starts it once the
 * user confirms.
 */
package quarirex;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.common.entity.Recording;

import kotlin.Result;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import app.codec.StringDecoder;
import app.recording.data.RecordingRepository;

/**
 * The recording and activity are fixed at construction. create copies them into a fresh instance
 * for each invocation, so every run starts at label 0.
 */
public final class DeleteRecordingAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public Object L$0;
    public Object L$1;
    /**
     * Label 0 means not started, 1 means resumed after the main-thread step, and 2 means resumed
     * after the repository delete; any other value throws.
     */
    public int label;
    public final Recording recording;
    public final SleepRecordListActivity activity;

    public DeleteRecordingAction(Recording recording, SleepRecordListActivity activity, Continuation<? super DeleteRecordingAction> continuation) {
        super(2, (Continuation) continuation);
        this.recording = recording;
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteRecordingAction(this.recording, this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((DeleteRecordingAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // Removes the item from the list on the main thread, deletes the recording from storage,
    // then removes its folder and reloads the list; any failure is kept in a Result.
    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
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
                                // A label outside 0–2 means a resume this method never set up.
                                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            owner = (SleepRecordListActivity) this.L$1;
                            target = (Recording) this.L$0;
                            try {
                                // On resume, obj carries the outcome of the call that suspended.
                                // throwOnFailure rethrows a failure from that call, so it reaches
                                // the same catch as a direct throw.
                                ResultKt.throwOnFailure(obj);
                                break deleted;
                            } catch (Throwable th) {
                                failure = th;
                                break failed;
                            }
                        }
                        // Label 1: the main-thread step has finished. The saved values are
                        // restored and execution falls through to the repository delete.
                        owner = (SleepRecordListActivity) this.L$1;
                        target = (Recording) this.L$0;
                        try {
                            ResultKt.throwOnFailure(obj);
                        } catch (Throwable th) {
                            failure = th;
                            break failed;
                        }
                    } else {
                        // This throwOnFailure sits outside every try, so a failure passed in on
                        // first entry propagates instead of becoming a Result.
                        ResultKt.throwOnFailure(obj);
                        target = this.recording;
                        owner = this.activity;
                        try {
                            Result.Companion companion = Result.Companion;
                            MainCoroutineDispatcher main = Dispatchers.getMain();
                            RemoveRecordingAction removeRecordingAction = new RemoveRecordingAction(owner, target, null);
                            // The values are saved before the call so they survive if withContext
                            // suspends and the method is re-entered at label 1.
                            this.L$0 = target;
                            this.L$1 = owner;
                            this.label = 1;
                            // If withContext returns COROUTINE_SUSPENDED, the method exits and is
                            // called again later with label 1. Any other return means the step
                            // finished without suspending, and execution continues straight to the
                            // delete.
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
                        // Label 2 is the resume point for the delete. A non-suspended return
                        // leaves the deleted block and goes on to the folder cleanup.
                        if (recordingRepository.deleteRecording(target, this) == suspended) {
                            return suspended;
                        }
                    } catch (Throwable th) {
                        failure = th;
                        break failed;
                    }
                }
                try {
                    // This removes the parent directory of the recording's file path, not only the
                    // file. reloadRecordings then starts a fresh load of the list.
                    CommonExtKt.deleteDirectory(CommonExtKt.getParentPath(target.getFilePath()));
                    owner.reloadRecordings();
                    result = Unit.INSTANCE;
                    break finished;
                } catch (Throwable th) {
                    failure = th;
                }
            }
            // Any exception from a step lands here and is wrapped by createFailure. The later
            // steps are skipped, so a failed repository delete leaves the folder and the list
            // untouched.
            Result.Companion companion2 = Result.Companion;
            result = ResultKt.createFailure(failure);
        }
        // The method returns Unit whether or not a failure was recorded, so whoever launched the
        // coroutine never receives the exception.
        Throwable unusedFailure = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
        return Unit.INSTANCE;
    }
}
