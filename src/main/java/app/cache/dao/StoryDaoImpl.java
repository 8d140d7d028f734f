/*
 * Stores and reads Story rows in the `story` table through a RoomDatabase. The constructor builds
 * three statement adapters: insert-or-replace, delete by id and update by id. The insert and
 * update adapters share bindStory for placeholders 2 to 5, so their column order matches. Each
 * write method wraps one adapter call in a transaction and returns the result directly, so the
 * Continuation argument is not used. The two reads bind their arguments into a pooled
 * RoomSQLiteQuery and turn each cursor row into a Story through readStory.
 */
package app.cache.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.common.entity.Story;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Written by hand in the form of Room's generated DAOs (no annotation processing in this build).
// The suspend methods do their work on the caller's thread: every caller runs them inside withContext(IO).
public final class StoryDaoImpl implements StoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Story> __insertionAdapterOfStory;

  public final EntityDeletionOrUpdateAdapter<Story> __deletionAdapterOfStory;

  public final EntityDeletionOrUpdateAdapter<Story> __updateAdapterOfStory;

  public StoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStory = new EntityInsertionAdapter<Story>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, which lets SQLite pick a new key when `id` is an
        // INTEGER PRIMARY KEY; any other id replaces the row with that key.
        return "INSERT OR REPLACE INTO `story` (`id`,`title`,`content`,`time`,`sound_url`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Story entity) {
        // Placeholder 1 is the id; bindStory fills 2 to 5 in the order of the column list above.
        stmt.bindLong(1, entity.getId());
        bindStory(stmt, entity);
      }
    };
    this.__deletionAdapterOfStory = new EntityDeletionOrUpdateAdapter<Story>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `story` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Story entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfStory = new EntityDeletionOrUpdateAdapter<Story>(__db) {
      @Override
      public String createQuery() {
        // The sixth placeholder is the WHERE id; UPDATE OR ABORT makes a constraint failure throw
        // instead of skipping the row.
        return "UPDATE OR ABORT `story` SET `id` = ?,`title` = ?,`content` = ?,`time` = ?,`sound_url` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Story entity) {
        stmt.bindLong(1, entity.getId());
        bindStory(stmt, entity);
        // The WHERE id gets the same value as column 1, so an update never moves a row to another
        // key.
        stmt.bindLong(6, entity.getId());
      }
    };
  }

  /**
   * Null text fields are bound as SQL NULL rather than as an empty string; time is a primitive and
   * is always bound.
   */
  static void bindStory(final SupportSQLiteStatement stmt, final Story entity) {
    if (entity.getTitle() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, entity.getTitle());
    }
    if (entity.getContent() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, entity.getContent());
    }
    stmt.bindLong(4, entity.getTime());
    if (entity.getSoundUrl() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, entity.getSoundUrl());
    }
  }

  @Override
  public Object insert(final Story story, final Continuation<? super Long> continuation) {
    // Room's check that this thread is not inside a suspending transaction, which these blocking
    // calls would otherwise run within.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the rowid of the written row; the long is boxed because the method
      // returns Object.
      final long _result = __insertionAdapterOfStory.insertAndReturnId(story);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If insertAndReturnId threw, setTransactionSuccessful was skipped and ending the
      // transaction rolls it back.
      __db.endTransaction();
    }
  }

  @Override
  public Object update(final Story[] storyArr, final Continuation<? super Unit> continuation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the statement once per array element inside this one transaction, so a
      // failure on any element rolls back the whole batch; an empty array writes nothing.
      __updateAdapterOfStory.handleMultiple(storyArr);
      __db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object delete(final Story[] storyArr, final Continuation<? super Unit> continuation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes match by id only; ids with no stored row change nothing.
      __deletionAdapterOfStory.handleMultiple(storyArr);
      __db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getPage(final int limit, final int offset, final Continuation<? super List<Story>> continuation) {
    // Newest first by time: limit 20 with offset 40 returns the 41st to 60th newest stories.
    final String _sql = "SELECT * FROM story ORDER BY time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, limit);
    _statement.bindLong(2, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor's row count sizes the list up front.
      final List<Story> _result = new ArrayList<Story>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readStory(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to Room's pool, on success or on a
      // read error.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getById(final long id, final Continuation<? super Story> continuation) {
    final String _sql = "SELECT * FROM story WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An id with no row gives null rather than an exception.
      return _cursor.moveToFirst() ? readStory(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Column indexes are looked up by name on each call, so the SELECT * column order does not
   * matter; a missing column throws, and null text columns come back as null.
   */
  static Story readStory(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    final int _cursorIndexOfSoundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sound_url");
    final long _tmpId = _cursor.getLong(_cursorIndexOfId);
    final String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
    final String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
    final long _tmpTime = _cursor.getLong(_cursorIndexOfTime);
    final String _tmpSoundUrl = _cursor.isNull(_cursorIndexOfSoundUrl) ? null : _cursor.getString(_cursorIndexOfSoundUrl);
    return new Story(_tmpId, _tmpTitle, _tmpContent, _tmpTime, _tmpSoundUrl);
  }

  /**
   * Every column is read and written as a long or a string, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
