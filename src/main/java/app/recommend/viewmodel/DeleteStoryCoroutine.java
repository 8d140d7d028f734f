/*
 * Deletes one Story through the shared StoryDao as a resumable suspend block and always finishes
 * with Unit. StoryRepository.deleteStory runs it on the IO dispatcher. invoke copies the block
 * through create onto the caller's continuation and starts invokeSuspend. Label 0 means the delete
 * has not been issued, and 1 means the block is resuming after the DAO suspended. Any other label
 * throws IllegalStateException.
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

public final class DeleteStoryCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Story $story;
    public int label;

    public DeleteStoryCoroutine(Story story, Continuation<? super DeleteStoryCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$story = story;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteStoryCoroutine(this.$story, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((DeleteStoryCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            StoryDao daoOf = StoryRepository.getDaoOf(StoryRepository.INSTANCE);
            // The DAO's delete takes an array, so the single story is wrapped in a one-element
            // array.
            Story[] storyArr = {this.$story};
            this.label = 1;
            // The DAO's return value is discarded, and only suspension is checked for. Completion
            // is reported as Unit in both branches.
            if (daoOf.delete(storyArr, this) == coroutineSuspended) {
                return coroutineSuspended;
            }
        } else {
            if (i != 1) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // A failed delete arrives here as a failure result and is rethrown rather than
            // swallowed.
            ResultKt.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
