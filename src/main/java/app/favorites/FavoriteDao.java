/*
 * Room data access for the love table in coroutine form, where each method takes a Continuation
 * and returns Object: read all rows, look up rows by mid, insert one FavoriteSong, and delete by
 * mid.
 */
package app.favorites;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FavoriteDao {
    @Query("SELECT * FROM love ORDER BY date DESC")
    Object getAll(Continuation<? super List<FavoriteSong>> continuation);

    /**
     * Returns a list, so every row sharing one mid comes back; an empty list means no match.
     */
    @Query("SELECT * FROM love WHERE mid = :mid")
    Object findByMid(String mid, Continuation<? super List<FavoriteSong>> continuation);

    @Insert
    Object insert2(FavoriteSong favoriteSong, Continuation<? super Unit> continuation);

    /**
     * Removes every row whose mid matches; a mid with no rows removes nothing.
     */
    @Query("DELETE FROM love WHERE mid = :mid")
    Object deleteByMid(String mid, Continuation<? super Unit> continuation);
}
