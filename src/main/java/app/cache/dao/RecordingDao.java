/*
 * A Room data access interface for Recording rows: insert, delete, list all and look up by name.
 */
package app.cache.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.common.entity.Recording;

import java.util.List;

@Dao
public interface RecordingDao {
    /**
     * A Recording whose primary key is already stored replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Recording recording);

    @Delete
    void delete(Recording recording);

    List<Recording> getAll();

    Recording findByName(String name);
}
