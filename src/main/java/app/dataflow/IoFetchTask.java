/*
 * Runs the order submission as a two-argument coroutine body, so a caller can hand it to
 * withContext and have it run on another dispatcher. The captured order fields go unchanged to the
 * repository of the owning notifier, and the StatusInfo that submitOrder returns becomes the
 * coroutine's result.
 */
package app.dataflow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.brilaria.lazyprofit.bean.VipOrder;

import kotlinx.coroutines.CoroutineScope;

import app.model.StatusInfo;
import app.codec.StringDecoder;

public final class IoFetchTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super StatusInfo>,
        Object> {

    /**
     * Position in the coroutine state machine. Only 0 is handled, so the body runs once and any
     * other value raises IllegalStateException.
     */
    public int label;
    public final String $accountId;
    public final String $remark;
    public final String $sign;
    public final int $status;
    public final String $userId;
    public final VipOrderNotifier this$0;

    public final VipOrder $order;

    public IoFetchTask(VipOrderNotifier notifier, VipOrder order, String userId,
                       String accountId, String sign,
                       int status, String remark,
                       Continuation<? super IoFetchTask> continuation) {
        // Arity 2 matches Function2. The continuation passed here is the one later resumed with
        // the returned StatusInfo.
        super(2, (Continuation) continuation);
        this$0 = notifier;
        $order = order;
        $userId = userId;
        $accountId = accountId;
        $sign = sign;
        $status = status;
        $remark = remark;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Builds a fresh copy with the same captured values, so each invoke starts from its own
        // label of 0 instead of reusing this instance's state.
        return (Continuation<Unit>) (Continuation) new IoFetchTask(this$0, $order, $userId, $accountId, $sign, $status,
                $remark, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super StatusInfo> continuation) {
        return ((IoFetchTask) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resultData) {
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();

        Object statusInfo;
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(resultData);
                // There is no suspension point. submitOrder is called directly on whatever thread
                // runs invokeSuspend, and its return value is handed back as the result.
                statusInfo = this$0.getRepository().submitOrder(($order), ($userId),
                        ($accountId), ($sign), ($status), ($remark));
                return statusInfo;
            default:
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
