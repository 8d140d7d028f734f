/*
 * Fetches one page of stories from the shared StoryDao as a resumable suspend block and returns
 * the DAO's List of Story unchanged. StoryRepository.getStoryPage runs it on the IO dispatcher. An
 * untyped invoke casts its arguments and forwards them to the typed invoke, which copies the block
 * onto the caller's continuation via create and then starts invokeSuspend. Label 0 issues the
 * query, and label 1 resumes with its result.
 */
package app.recommend.viewmodel;

import app.cache.dao.StoryDao;
import app.codec.StringDecoder;

import com.common.entity.Story;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StoryPageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $page;
    public final int $pageSize;
    public int label;

    /**
     * The page and pageSize values are stored as given and passed to getPage without any checks.
     * Their meaning, including how zero or negative values behave, is left entirely to the DAO.
     */
    public StoryPageCoroutine(int page, int pageSize, Continuation<? super StoryPageCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$page = page;
        this.$pageSize = pageSize;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new StoryPageCoroutine(this.$page, this.$pageSize, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return invoke((CoroutineScope) coroutineScope, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super List<Story>> continuation) {
        return ((StoryPageCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            StoryDao daoOf = StoryRepository.getDaoOf(StoryRepository.INSTANCE);
            int page = this.$page;
            int pageSize = this.$pageSize;
            // Marking label 1 before the query makes a resume return the delivered list instead of
            // repeating the query.
            this.label = 1;
            obj = daoOf.getPage(page, pageSize, this);
            if (obj == coroutineSuspended) {
                return coroutineSuspended;
            }
        } else {
            if (i != 1) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // On resume, obj is the fetched list, or a failure rethrown here.
            ResultKt.throwOnFailure(obj);
        }
        return obj;
    }
}
