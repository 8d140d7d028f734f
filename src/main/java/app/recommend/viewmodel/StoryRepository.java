/*
 * Single shared entry point for story persistence. Each public method wraps one StoryDao call in a
 * suspend block and runs it with withContext on Dispatchers.IO, so the calling coroutine suspends
 * while the database work runs on the IO dispatcher. getDao fetches the DAO from the AppDataBase
 * singleton on every call instead of caching it.
 */
package app.recommend.viewmodel;

import app.cache.dao.StoryDao;

import com.common.database.AppDataBase;
import com.common.entity.Story;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class StoryRepository {
    public static final StoryRepository INSTANCE = new StoryRepository();

    public final StoryDao getDao() {
        return AppDataBase.Companion.getInstance().getStoryDao();
    }

    /**
     * This static accessor lets the suspend blocks in this package reach the DAO through INSTANCE.
     */
    public static final StoryDao getDaoOf(StoryRepository storyRepository) {
        return storyRepository.getDao();
    }

    public final Object getStoryById(long id, Continuation<? super Story> continuation) {
        // A null continuation is passed because withContext supplies the real one when it calls
        // create on the block.
        return BuildersKt.withContext(Dispatchers.getIO(), new GetStoryCoroutine(id, null), continuation);
    }

    public final Object addStory(Story story, Continuation<? super Long> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new AddStoryCoroutine(story, null), continuation);
    }

    public final Object updateStory(Story story, Continuation<? super Unit> continuation) {
        Object objWithContext = BuildersKt.withContext(Dispatchers.getIO(), new UpdateStoryCoroutine(story, null), continuation);
        // Update and delete report only completion. If withContext suspends, the suspended marker
        // must travel back to the caller. Otherwise Unit replaces the block's value.
        return objWithContext == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objWithContext : Unit.INSTANCE;
    }

    public final Object deleteStory(Story story, Continuation<? super Unit> continuation) {
        Object objWithContext = BuildersKt.withContext(Dispatchers.getIO(), new DeleteStoryCoroutine(story, null), continuation);
        return objWithContext == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objWithContext : Unit.INSTANCE;
    }

    public final Object getStoryPage(int page, int pageSize, Continuation<? super List<Story>> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new StoryPageCoroutine(page, pageSize, null), continuation);
    }
}
