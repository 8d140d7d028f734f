package app.recording.data;

import _she.ResultKt;
import _she.Unit;
import _she.oyslby.Continuation;
import _she.oyslby.so_p.IntrinsicsKt;
import _she.oyslby.sbzpye.les.SuspendLambda;
import _she.om.sbsmb_.Function1;
import _she.om.sbsmb_.Function2;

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
                    this.label = 1;
                    obj = recordingRepository.hasRecording(this.input, this);
                    if (obj == coroutineSuspended) {
                        return coroutineSuspended;
                    }
                    break;
                case 1:
                    ResultKt.throwOnFailure(obj);
                    break;
                default:
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if ((Boolean) obj) {
                AppUtils.showToast(AppUtils.getString(R.string.m7, null, 1, null), false, false, 6, null);
                return Unit.INSTANCE;
            }
            Function1<String, Unit> onSubmit = this.fragment.getOnSubmit();
            if (onSubmit != null) {
                onSubmit.invoke(this.input);
            }
            return Unit.INSTANCE;
        }
    }
