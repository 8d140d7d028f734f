/*
 * Coroutine body that moves an order submission onto the IO dispatcher, waits for it, and reports
 * the outcome through a (Boolean, String) callback. On its first run it wraps the same captured
 * values in an IoFetchTask and passes it to withContext. If that suspends, the later resume
 * re-enters with label 1 and the result. A non-null StatusInfo yields its isEnabled flag with a
 * null message. A null result or any exception yields false with the MessageId string resource.
 * Exceptions are caught rather than propagated, so the callback is the only report of failure.
 */
package app.dataflow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.brilaria.lazyprofit.bean.VipOrder;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import app.launcher.ResourceIds2;
import app.model.StatusInfo;
import app.codec.StringDecoder;
import app.core.SdkFacade;

public final class ProfitFetchTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>,
        Object> {
    /**
     * 0 before the IO hop and 1 after it. Any other value throws.
     */
    public int label;

    public final String $accountId;
    /**
     * Receives (success, message). The message is null only when a StatusInfo arrived.
     */
    public final Function2<Boolean, String, Unit> $result;
    public final String $remark;

    public final String $sign;
    public final int $status;
    public final String $userId;
    public final VipOrderNotifier this$0;

    public final VipOrder $order;

    public ProfitFetchTask(Function2<? super Boolean, ? super String, Unit> result,
                           VipOrderNotifier notifier, VipOrder order,
                           String userId, String accountId,
                           String sign, int status, String desc,
                           Continuation<? super ProfitFetchTask> continuation) {
        super(2, (Continuation) continuation);
        $result = (Function2<Boolean, String, Unit>) result;
        this$0 = notifier;
        $order = order;
        $userId = userId;
        $accountId = accountId;
        $sign = sign;
        $status = status;
        $remark = desc;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ProfitFetchTask($result, this$0, $order, $userId, $accountId,
                $sign, $status, $remark, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ProfitFetchTask) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resultData) {

        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();

        // Breaking out of failed jumps to the error path below. Breaking out of done skips that
        // path and goes to the final return.
        done:
        {
            Exception ex;
            failed:
            {
                switch (label) {
                    case 0:
                        // 首次执行：切换到 IO 线程提交订单
                        ResultKt.throwOnFailure(resultData);

                        try {
                            CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
                            IoFetchTask ioTask = new IoFetchTask(this$0, $order, $userId, $accountId, $sign,
                                    $status, $remark, null);
                            // Set before withContext so that a resume re-enters at case 1 instead
                            // of submitting the order again.
                            label = 1;

                            resultData = BuildersKt.withContext(ioDispatcher, ioTask, this);
                            // If withContext completes without suspending, its value drops
                            // straight into the result handling below, with no resume.
                            if (resultData == coroutine_suspended) {
                                return coroutine_suspended;
                            }
                        } catch (Exception e) {
                            ex = e;
                            break failed;
                        }
                        break;
                    case 1:
                        // 挂起后恢复，检查结果
                        try {
                            // The resumed value may carry a failure from the IO block. Rethrowing
                            // it here sends it down the same error path as a synchronous failure.
                            ResultKt.throwOnFailure(resultData);
                        } catch (Exception e) {
                            ex = e;
                            break failed;
                        }
                        break;
                    default:
                        throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                try {
                    // The cast sits inside the try, so a value of the wrong type also ends in the
                    // failure callback.
                    StatusInfo statusInfo = (StatusInfo) resultData;
                    if (statusInfo == null) {
                        $result.invoke(false, SdkFacade.getContext2().getString(ResourceIds2.MessageId));
                        return Unit.INSTANCE;
                    }
                    // Success is the StatusInfo's isEnabled flag, so a result that is present can
                    // still report false.
                    $result.invoke(statusInfo.isEnabled(), null);
                    break done;
                } catch (Exception e) {
                    ex = e;
                }
            }
            // 出错：打印异常并回调失败
            String debugL = StringDecoder.decode(new byte[]{}, new byte[]{});
            // ex is always assigned here, because every exit from the failed block either sets it
            // first or falls out of the catch that sets it.
            ex.printStackTrace();
            debugL += Unit.INSTANCE;
            // Failure reuses the MessageId text given for a null result, so the caller cannot tell
            // the two cases apart by message.
            $result.invoke(false, SdkFacade.getContext2().getString(ResourceIds2.MessageId));
        }
        return Unit.INSTANCE;
    }
}
