/*
 * Maps Recording entities to and from a Room database by hand. The constructor builds statement
 * adapters that bind entity fields to positional parameters. Insert and delete run those adapters
 * inside a blocking write transaction, while getAll and findByName run a pooled read query and
 * rebuild each Recording column by column. All SQL text and column names come from StringDecoder
 * at the point where they are used. Every method works on the single RoomDatabase passed to the
 * constructor.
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

import com.common.entity.Recording;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.codec.StringDecoder;

public final class RecordingDaoImpl implements RecordingDao {
  /**
   * Database that every adapter and query runs against; insert and delete also drive its
   * transaction calls.
   */
  public final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every insert call; it binds all seven Recording
   * fields.
   */
  public final EntityInsertionAdapter<Recording> __insertionAdapterOfRecording;

  /**
   * Its bind fills only parameter 1 with the id, so the other fields of the passed Recording play
   * no part in the statement.
   */
  public final EntityDeletionOrUpdateAdapter<Recording> __deletionAdapterOfRecording;

  public RecordingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecording = new EntityInsertionAdapter<Recording>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Recording entity) {
        stmt.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getName());
        }
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getStartTime());
        if (entity.getFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getFilePath());
        }
        // isClone is bound as an integer here, and the query methods read it back with getInt.
        stmt.bindLong(6, entity.isClone());
        if (entity.getVoiceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getVoiceId());
        }
      }
    };
    this.__deletionAdapterOfRecording = new EntityDeletionOrUpdateAdapter<Recording>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Recording entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    // The update adapter is created but never kept
    new EntityDeletionOrUpdateAdapter<Recording>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Recording entity) {
        stmt.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getName());
        }
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getStartTime());
        if (entity.getFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getFilePath());
        }
        stmt.bindLong(6, entity.isClone());
        if (entity.getVoiceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getVoiceId());
        }
        stmt.bindLong(8, entity.getId());
      }
    };
  }

  @Override
  public void insert(final Recording recording) {
    // Throws when the current thread is inside a suspending Room transaction, since this method
    // uses the blocking transaction API.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecording.insert(recording);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Recording recording) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecording.handle(recording);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Recording> getAll() {
    // Decoded once and discarded before the query string is decoded
    StringDecoder.decode(new byte[]{}, new byte[]{});
    final String _sql = StringDecoder.decode(new byte[]{}, new byte[]{});
    // Takes zero bind arguments. The pooled query must be released in the finally block so that it
    // goes back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // With false the cursor is not copied into memory first, so it must stay open while rows are
    // read; null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if any of the seven names is missing from the result set.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfIsClone = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfVoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      // Sized to the row count so the list does not have to grow while it is filled.
      final List<Recording> _result = new ArrayList<Recording>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Recording _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        // Only name, filePath and voiceId are null-checked; these are the String fields, the same
        // ones the insert binds as NULL when empty.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final int _tmpIsClone;
        _tmpIsClone = _cursor.getInt(_cursorIndexOfIsClone);
        final String _tmpVoiceId;
        if (_cursor.isNull(_cursorIndexOfVoiceId)) {
          _tmpVoiceId = null;
        } else {
          _tmpVoiceId = _cursor.getString(_cursorIndexOfVoiceId);
        }
        // Constructor arguments follow the same field order as the insert bind positions 1 to 7.
        _item = new Recording(_tmpId,_tmpName,_tmpDuration,_tmpStartTime,_tmpFilePath,_tmpIsClone,_tmpVoiceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both steps run even if a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Recording findByName(final String name) {
    // Decoded once and discarded before the query string is decoded
    StringDecoder.decode(new byte[]{}, new byte[]{});
    final String _sql = StringDecoder.decode(new byte[]{}, new byte[]{});
    // Takes one argument, bound at index 1 below. A null name is bound as SQL NULL rather than
    // passed to bindString.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfIsClone = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final int _cursorIndexOfVoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final Recording _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final int _tmpIsClone;
        _tmpIsClone = _cursor.getInt(_cursorIndexOfIsClone);
        final String _tmpVoiceId;
        if (_cursor.isNull(_cursorIndexOfVoiceId)) {
          _tmpVoiceId = null;
        } else {
          _tmpVoiceId = _cursor.getString(_cursorIndexOfVoiceId);
        }
        _result = new Recording(_tmpId,_tmpName,_tmpDuration,_tmpStartTime,_tmpFilePath,_tmpIsClone,_tmpVoiceId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an immutable empty list, so callers cannot add to it.
   */
  public static List<Class<?>> getEmptyClassList() {
    return Collections.emptyList();
  }
}
