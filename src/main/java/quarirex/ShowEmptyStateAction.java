/*
 * Switches the screen to its empty state on the main dispatcher: the empty-state view (itemInfo)
 * becomes visible and the recording list is hidden. ReloadRecordingsAction runs it through
 * withContext at label 3 when the repository returns no recordings. It has one state and never
 * suspends.
 */
package quarirex;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import app.codec.StringDecoder;
import app.ui.binding.LottieListBinding2;

public final class ShowEmptyStateAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final SleepRecordListActivity activity;

    public ShowEmptyStateAction(SleepRecordListActivity activity, Continuation<? super ShowEmptyStateAction> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShowEmptyStateAction(this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ShowEmptyStateAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            LottieListBinding2 lottieListBinding2 = this.activity.binding;
            if (lottieListBinding2 != null) {
                // 0 is View.VISIBLE. The empty-state view is shown before the list is hidden.
                lottieListBinding2.itemInfo.getRoot().setVisibility(0);
                LottieListBinding2 lottieListBinding22 = this.activity.binding;
                if (lottieListBinding22 != null) {
                    // 8 is View.GONE, so the hidden list takes no layout space.
                    lottieListBinding22.recyclerView.setVisibility(8);
                    return Unit.INSTANCE;
                }
                // binding is only assigned in onCreate. If it is null here, an
                // uninitialized-property exception is thrown instead of skipping the update.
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
