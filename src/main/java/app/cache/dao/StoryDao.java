/*
 * Declares suspend-style Room access to the story table. Each method takes a Continuation and
 * returns Object, so Kotlin code calls them as suspend functions.
 */
package app.cache.dao;

import kotlin.Unit;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.common.entity.Story;

import java.util.List;

import kotlin.coroutines.Continuation;

@Dao
public interface StoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(Story story, Continuation<? super Long> continuation);

    @Update
    Object update(Story[] storyArr, Continuation<? super Unit> continuation);

    @Delete
    Object delete(Story[] storyArr, Continuation<? super Unit> continuation);

    /**
     * Returns newest time first. With a page size of 20, the third page is limit 20, offset 40.
     */
    @Query("SELECT * FROM story ORDER BY time DESC LIMIT :limit OFFSET :offset")
    Object getPage(int limit, int offset, Continuation<? super List<Story>> continuation);

    @Query("SELECT * FROM story WHERE id = :id")
    Object getById(long id, Continuation<? super Story> continuation);
}
