/*
 * Stores and reads FavoriteSong rows through Room. insert2 writes one row, getAll and findByMid
 * read rows back into new FavoriteSong objects, and deleteByMid runs a shared delete statement
 * with mid as its one parameter. Each public method hands a Callable to CoroutinesRoom.execute, so
 * the database work runs on Room's executor and the result reaches the caller through the
 * Continuation. Write statements are built once in the constructor and reused by every call on
 * this instance, while each read takes a pooled RoomSQLiteQuery and returns it when its cursor is
 * closed. SQL text and column names come from StringDecoder at the moment a statement or lookup
 * needs them.
 */
package app.favorites;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.codec.StringDecoder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation for FavoriteDao. Every method shares the one RoomDatabase passed to the
 * constructor, and the instance holds no per-call state, so concurrent calls only meet at the
 * shared delete statement and the database itself.
 */
public final class LessonDao_Impl implements FavoriteDao {
    /**
     * The database every statement is compiled against and every transaction is opened on. insert2
     * and deleteByMid call beginTransaction and endTransaction on it directly, so they need this
     * same instance.
     */
    public final RoomDatabase __db;
    /**
     * Holds the 33-value binding for one FavoriteSong. Its only user is insert2, which drives it
     * inside a transaction.
     */
    public final EntityInsertionAdapter<FavoriteSong> __insertionAdapterOfFavoriteSong;
    /**
     * Compiled once per use cycle and shared across calls. deleteByMid must pair each acquire with
     * a release, or later calls cannot reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByMid;
    /**
     * One converter serves both directions: toJson when binding the mix value and fromJson when
     * reading it back. Changing its format therefore affects rows already stored.
     */
    public final MixConverter __mixConverter = new MixConverter();

    /**
     * Only builds the adapter objects. None of the createQuery methods run here, because Room asks
     * for the SQL text only when it first compiles each statement.
     */
    public LessonDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // bind fills parameters 1 to 33 in a fixed order. The SQL from createQuery must list its
        // placeholders in that same order, or values land in the wrong columns.
        this.__insertionAdapterOfFavoriteSong = new EntityInsertionAdapter<FavoriteSong>(__db) {
            @Override
            public String createQuery() {
                // The insert text is resolved through StringDecoder each time Room compiles a
                // fresh statement for this adapter.
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteSong value) {
                // The track id is a primitive and is bound as a long with no null branch, so every
                // inserted row carries a concrete value here.
                stmt.bindLong(1, value.getTrackId());
                // Each nullable string gets an explicit bindNull, because Android's bindString
                // rejects a null value with IllegalArgumentException. A null field becomes SQL
                // NULL, not an empty string.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getGenre() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGenre());
                }
                if (value.getAlbumArt() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAlbumArt());
                }
                if (value.getArtist() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getArtist());
                }
                if (value.getLanguage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLanguage());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCategory());
                }
                if (value.getFolder() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFolder());
                }
                // Counts and timestamps go in as integers. Values held as int are widened to long
                // by bindLong with no loss.
                stmt.bindLong(9, value.getPlayCount());
                stmt.bindLong(10, value.getDateAdded());
                // Booleans are stored as 1 or 0. The read loops turn them back with != 0, so a
                // stored 1 reads as true and 0 as false.
                stmt.bindLong(11, value.isDownloaded() ? 1 : 0);
                stmt.bindLong(12, value.getLoop() ? 1 : 0);
                if (value.getSource() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSource());
                }
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getCoverUrl());
                }
                if (value.getLyrics() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getLyrics());
                }
                if (value.getAlbum() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getAlbum());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getFilePath());
                }
                if (value.getFileName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getFileName());
                }
                // lastModified and size are bound as longs, and getAll and findByMid read them
                // back with getLong.
                stmt.bindLong(19, value.getLastModified());
                if (value.getUrl() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getUrl());
                }
                stmt.bindLong(21, value.getSize());
                // These four flags follow the same 1/0 encoding as downloaded and loop.
                stmt.bindLong(22, value.getLiked() ? 1 : 0);
                stmt.bindLong(23, value.getShuffle() ? 1 : 0);
                if (value.getAuthor() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getAuthor());
                }
                // bitrate is read back with getInt, so this column round-trips as an int value.
                stmt.bindLong(25, value.getBitrate());
                stmt.bindLong(26, value.getCached() ? 1 : 0);
                stmt.bindLong(27, value.getHidden() ? 1 : 0);
                stmt.bindLong(28, value.getExplicit() ? 1 : 0);
                // trackNumber and duration, bound at 29 and 31, are also read back with getInt.
                stmt.bindLong(29, value.getTrackNumber());
                if (value.getDescription() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getDescription());
                }
                stmt.bindLong(31, value.getDuration());
                if (value.getMediaId() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getMediaId());
                }
                // The mix value is turned into text by the shared converter while binding, so an
                // exception from toJson aborts this insert before execution. A null result is
                // stored as SQL NULL.
                String _json = LessonDao_Impl.this.__mixConverter.toJson(value.getMix());
                if (_json == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, _json);
                }
            }
        };
        // Created but not kept; no method of this class uses it.
        new EntityDeletionOrUpdateAdapter<FavoriteSong>(__db) {
            @Override
            public String createQuery() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            // This adapter's statement takes a single parameter: the track id at index 1.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, FavoriteSong favoriteSong) {
                supportSQLiteStatement.bindLong(1, favoriteSong.getTrackId());
            }
        };
        // The delete statement takes one parameter, which deleteByMid binds from its mid argument.
        this.__preparedStmtOfDeleteByMid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Room calls createQuery only when it needs a new compiled statement, so this text
                // is resolved lazily, not per call.
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        };
        // Created but not kept; no method of this class uses it.
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        };
    }

    /**
     * Passing true routes the Callable to Room's transaction executor. The returned Object is the
     * suspend-function result: either the suspension marker or Unit once the row is written.
     */
    @Override
    public Object insert2(FavoriteSong item, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The explicit transaction wraps the insert. If insert throws,
                // setTransactionSuccessful is skipped, endTransaction in the finally block rolls
                // back, and the exception reaches the awaiting coroutine.
                LessonDao_Impl.this.__db.beginTransaction();
                Unit unit = null;
                try {
                    LessonDao_Impl.this.__insertionAdapterOfFavoriteSong.insert(item);
                    LessonDao_Impl.this.__db.setTransactionSuccessful();
                    // The value in unit is irrelevant to callers. Reaching this line just means
                    // setTransactionSuccessful already ran, so endTransaction commits.
                    unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    LessonDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Reads every row the query yields into a new list. The query is acquired on the calling
     * thread, but the cursor work happens inside the Callable on Room's executor.
     */
    @Override
    public Object getAll(Continuation<? super List<FavoriteSong>> $completion) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The argument count of 0 tells the pooled RoomSQLiteQuery that no parameters will be
        // bound. The Callable must release it exactly once, which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        // false means no transaction is opened for this read. The cancellation signal lets Room
        // stop waiting if the calling coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<FavoriteSong>>() {
            @Override
            public List<FavoriteSong> call() {
                // maybeCopy is false, so this is the live cursor over the query, and it must be
                // closed before the statement goes back to the pool.
                Cursor _cursor = DBUtil.query(LessonDao_Impl.this.__db, _statement, false, null);
                try {
                    // All 33 column indexes are looked up by name once, before the loop. If the
                    // query result lacks any of these names, getColumnIndexOrThrow throws
                    // IllegalArgumentException and no list is returned. Because lookups go by
                    // name, the select list order does not matter here.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfAlbumArt = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfLoop = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfLyrics = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfShuffle = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfCached = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfTrackNumber = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfMix = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // getCount only sizes the list up front. With no rows, the loop never runs and
                    // an empty list is returned, never null.
                    List<FavoriteSong> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        FavoriteSong _item = new FavoriteSong();
                        _item.setTrackId(_cursor.getLong(_cursorIndexOfId));
                        // The isNull check keeps SQL NULL distinct from an empty string. A NULL
                        // title yields a null field, and a stored empty string yields an empty
                        // string.
                        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                        _item.setGenre(_cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre));
                        _item.setAlbumArt(_cursor.isNull(_cursorIndexOfAlbumArt) ? null : _cursor.getString(_cursorIndexOfAlbumArt));
                        _item.setArtist(_cursor.isNull(_cursorIndexOfArtist) ? null : _cursor.getString(_cursorIndexOfArtist));
                        _item.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
                        _item.setCategory(_cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory));
                        _item.setFolder(_cursor.isNull(_cursorIndexOfFolder) ? null : _cursor.getString(_cursorIndexOfFolder));
                        _item.setPlayCount(_cursor.getInt(_cursorIndexOfPlayCount));
                        _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
                        // Any nonzero integer counts as true. A stored 1 gives true, 0 gives
                        // false, and a value like 2 written by other code would also read as true.
                        _item.setDownloaded(_cursor.getInt(_cursorIndexOfDownloaded) != 0);
                        _item.setLoop(_cursor.getInt(_cursorIndexOfLoop) != 0);
                        _item.setSource(_cursor.isNull(_cursorIndexOfSource) ? null : _cursor.getString(_cursorIndexOfSource));
                        _item.setCoverUrl(_cursor.isNull(_cursorIndexOfCoverUrl) ? null : _cursor.getString(_cursorIndexOfCoverUrl));
                        _item.setLyrics(_cursor.isNull(_cursorIndexOfLyrics) ? null : _cursor.getString(_cursorIndexOfLyrics));
                        _item.setAlbum(_cursor.isNull(_cursorIndexOfAlbum) ? null : _cursor.getString(_cursorIndexOfAlbum));
                        _item.setFilePath(_cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath));
                        _item.setFileName(_cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName));
                        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
                        _item.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
                        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                        _item.setLiked(_cursor.getInt(_cursorIndexOfLiked) != 0);
                        _item.setShuffle(_cursor.getInt(_cursorIndexOfShuffle) != 0);
                        _item.setAuthor(_cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor));
                        _item.setBitrate(_cursor.getInt(_cursorIndexOfBitrate));
                        _item.setCached(_cursor.getInt(_cursorIndexOfCached) != 0);
                        _item.setHidden(_cursor.getInt(_cursorIndexOfHidden) != 0);
                        _item.setExplicit(_cursor.getInt(_cursorIndexOfExplicit) != 0);
                        _item.setTrackNumber(_cursor.getInt(_cursorIndexOfTrackNumber));
                        _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
                        _item.setMediaId(_cursor.isNull(_cursorIndexOfMediaId) ? null : _cursor.getString(_cursorIndexOfMediaId));
                        // The mix column is handed to fromJson either as its text or as null when
                        // the column is NULL, so the converter decides what a missing mix becomes.
                        _item.setMix(LessonDao_Impl.this.__mixConverter.fromJson(_cursor.isNull(_cursorIndexOfMix) ? null : _cursor.getString(_cursorIndexOfMix)));
                        // Rows are appended in cursor order, so the list keeps whatever ordering
                        // the query text imposes.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the query is released back to the pool. Both
                    // steps sit in finally, so they also run when a column lookup or converter
                    // call throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Runs the shared delete statement with mid bound, inside a transaction on Room's transaction
     * executor. Completion carries Unit, and the count of removed rows is not reported.
     */
    @Override
    public Object deleteByMid(String mid, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // acquire hands out the shared compiled statement, and the release in the finally
                // block below returns it so later calls can reuse it.
                SupportSQLiteStatement _stmt = LessonDao_Impl.this.__preparedStmtOfDeleteByMid.acquire();
                String str = mid;
                // A null mid is bound as SQL NULL rather than passed to bindString, which would
                // throw on null.
                if (str == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, str);
                }
                // Binding happens before the transaction opens, and only the execution is inside
                // it. An exception while binding would skip this transaction entirely.
                LessonDao_Impl.this.__db.beginTransaction();
                Unit unit = null;
                try {
                    // executeUpdateDelete returns the number of affected rows, and that number is
                    // dropped here. Deleting zero rows is not treated as an error.
                    _stmt.executeUpdateDelete();
                    LessonDao_Impl.this.__db.setTransactionSuccessful();
                    unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    // The transaction ends before the statement is released. Both are in finally,
                    // so a failed delete still rolls back and frees the statement.
                    LessonDao_Impl.this.__db.endTransaction();
                    LessonDao_Impl.this.__preparedStmtOfDeleteByMid.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Like getAll, but the pooled query takes one parameter bound from mid, so the rows returned
     * depend on how the query text uses that parameter.
     */
    @Override
    public Object findByMid(String mid, Continuation<? super List<FavoriteSong>> $completion) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The argument count of 1 must match the single placeholder in the query text, and the
        // bind below fills it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        // Binding happens here on the caller's thread, before execute. The Callable only reads, so
        // the statement is fully prepared before it reaches Room's executor.
        if (mid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, mid);
        }
        // No transaction is opened for this read, and the cancellation signal ties the wait to the
        // calling coroutine.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<FavoriteSong>>() {
            @Override
            public List<FavoriteSong> call() {
                Cursor _cursor = DBUtil.query(LessonDao_Impl.this.__db, _statement, false, null);
                try {
                    // The same 33 name lookups as getAll. A rename in the entity table must be
                    // reflected in both methods' lookups and in the insert binding, or one path
                    // will throw or misplace values.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfAlbumArt = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfLoop = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfLyrics = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfShuffle = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfCached = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfTrackNumber = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int _cursorIndexOfMix = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Capacity comes from the row count. With no matching rows the list is empty,
                    // never null.
                    List<FavoriteSong> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        FavoriteSong _item = new FavoriteSong();
                        // The row-to-object mapping matches getAll line for line, so the two
                        // methods return equal objects for the same stored row.
                        _item.setTrackId(_cursor.getLong(_cursorIndexOfId));
                        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                        _item.setGenre(_cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre));
                        _item.setAlbumArt(_cursor.isNull(_cursorIndexOfAlbumArt) ? null : _cursor.getString(_cursorIndexOfAlbumArt));
                        _item.setArtist(_cursor.isNull(_cursorIndexOfArtist) ? null : _cursor.getString(_cursorIndexOfArtist));
                        _item.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
                        _item.setCategory(_cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory));
                        _item.setFolder(_cursor.isNull(_cursorIndexOfFolder) ? null : _cursor.getString(_cursorIndexOfFolder));
                        _item.setPlayCount(_cursor.getInt(_cursorIndexOfPlayCount));
                        _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
                        _item.setDownloaded(_cursor.getInt(_cursorIndexOfDownloaded) != 0);
                        _item.setLoop(_cursor.getInt(_cursorIndexOfLoop) != 0);
                        _item.setSource(_cursor.isNull(_cursorIndexOfSource) ? null : _cursor.getString(_cursorIndexOfSource));
                        _item.setCoverUrl(_cursor.isNull(_cursorIndexOfCoverUrl) ? null : _cursor.getString(_cursorIndexOfCoverUrl));
                        _item.setLyrics(_cursor.isNull(_cursorIndexOfLyrics) ? null : _cursor.getString(_cursorIndexOfLyrics));
                        _item.setAlbum(_cursor.isNull(_cursorIndexOfAlbum) ? null : _cursor.getString(_cursorIndexOfAlbum));
                        _item.setFilePath(_cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath));
                        _item.setFileName(_cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName));
                        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
                        _item.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
                        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                        _item.setLiked(_cursor.getInt(_cursorIndexOfLiked) != 0);
                        _item.setShuffle(_cursor.getInt(_cursorIndexOfShuffle) != 0);
                        _item.setAuthor(_cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor));
                        _item.setBitrate(_cursor.getInt(_cursorIndexOfBitrate));
                        _item.setCached(_cursor.getInt(_cursorIndexOfCached) != 0);
                        _item.setHidden(_cursor.getInt(_cursorIndexOfHidden) != 0);
                        _item.setExplicit(_cursor.getInt(_cursorIndexOfExplicit) != 0);
                        _item.setTrackNumber(_cursor.getInt(_cursorIndexOfTrackNumber));
                        _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
                        _item.setMediaId(_cursor.isNull(_cursorIndexOfMediaId) ? null : _cursor.getString(_cursorIndexOfMediaId));
                        // The mix value goes through the same converter instance that toJson used
                        // when the row was inserted.
                        _item.setMix(LessonDao_Impl.this.__mixConverter.fromJson(_cursor.isNull(_cursorIndexOfMix) ? null : _cursor.getString(_cursorIndexOfMix)));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The finally block closes the cursor, then returns the query to the pool,
                    // even if mapping a row throws partway through.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns an immutable empty list from the standard library. Calling add on it throws
     * UnsupportedOperationException, so callers needing a mutable list must copy it.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
