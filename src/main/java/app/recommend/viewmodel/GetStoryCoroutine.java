/*
 * Loads one Story by its id from the shared StoryDao as a resumable suspend block and returns
 * whatever getById produces. StoryRepository.getStoryById runs it on the IO dispatcher. invoke
 * rebinds a copy to the caller's continuation via create and starts invokeSuspend. The label field
 * tells a first run (0) from a resume after the DAO suspended (1).
 */
package app.recommend.viewmodel;

import app.cache.dao.StoryDao;
import app.codec.StringDecoder;

import com.common.entity.Story;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GetStoryCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Story>, Object> {
    public final long $id;
    public int label;

    /**
     * Only the id is captured, so create can rebuild the block for any continuation without other
     * state.
     */
    public GetStoryCoroutine(long id, Continuation<? super GetStoryCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$id = id;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GetStoryCoroutine(this.$id, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Story> continuation) {
        return ((GetStoryCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            StoryDao daoOf = StoryRepository.getDaoOf(StoryRepository.INSTANCE);
            long id = this.$id;
            // Setting label first means a resume goes to the else branch and returns the delivered
            // value instead of querying again.
            this.label = 1;
            obj = daoOf.getById(id, this);
            if (obj == coroutineSuspended) {
                return coroutineSuspended;
            }
        } else {
            if (i != 1) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // On resume, obj is the looked-up value, or a failure that is rethrown here.
            ResultKt.throwOnFailure(obj);
        }
        return obj;
    }
}
