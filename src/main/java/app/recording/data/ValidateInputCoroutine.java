/*
 * Runs as a suspendable step after text is submitted. It asks RecordingRepository whether a
 * recording already matches the input; if so it shows a toast and stops, and otherwise it passes
 * the input to the fragment's onSubmit callback. label records where execution resumes after
 * hasRecording suspends.
 */
package app.recording.data;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

import kotlinx.coroutines.CoroutineScope;

public final class ValidateInputCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    
        public int label;
        public final InputDialogFragment fragment;
        public final String input;
    
        public ValidateInputCoroutine(String input, InputDialogFragment fragment, Continuation<? super ValidateInputCoroutine> continuation) {
            super(2, (Continuation) continuation);
            this.input = input;
            this.fragment = fragment;
        }
    
        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            // Each start builds a fresh instance carrying the same input and fragment, so label
            // begins at 0.
            return (Continuation<Unit>) (Continuation) new ValidateInputCoroutine(this.input, this.fragment, (Continuation) continuation);
        }
    
        @Override
        public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            return ((ValidateInputCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    
        @Override
        public final Object invokeSuspend(Object obj) {
            Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            switch (this.label) {
                case 0:
                    ResultKt.throwOnFailure(obj);
                    RecordingRepository recordingRepository = RecordingRepository.INSTANCE;
                    // label is set to 1 before the call. If hasRecording suspends, the resumed
                    // invokeSuspend then receives its result in case 1.
                    this.label = 1;
                    obj = recordingRepository.hasRecording(this.input, this);
                    if (obj == coroutineSuspended) {
                        return coroutineSuspended;
                    }
                    break;
                case 1:
                    // A failed hasRecording result is rethrown here rather than treated as false.
                    ResultKt.throwOnFailure(obj);
                    break;
                default:
                    // Any other label means the coroutine was resumed after it had already
                    // finished, and that is rejected.
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // True means the input already matches a recording, so the toast is shown and onSubmit
            // is not called. Neither path here dismisses the dialog.
            if ((Boolean) obj) {
                AppUtils.showToast(AppUtils.getStringSafe(R.string.m7, null), false, false, 6, null);
                return Unit.INSTANCE;
            }
            Function1<String, Unit> onSubmit = this.fragment.getOnSubmit();
            if (onSubmit != null) {
                onSubmit.invoke(this.input);
            }
            return Unit.INSTANCE;
        }
    }
