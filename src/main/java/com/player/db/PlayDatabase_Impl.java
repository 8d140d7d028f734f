/*
 * Connects the PlayDatabase type to Room. createOpenHelper wraps a RoomOpenHelper.Delegate for
 * schema version 3 inside a SQLite open helper. That delegate creates, drops, opens and validates
 * the database, and the validation checks one table whose 33 columns are listed in
 * onValidateSchema. Every SQL statement, table name and column name is produced by
 * StringDecoder.decode at the point of use. On open, the database is stored through the static
 * accessors before the invalidation tracker starts and before any registered RoomDatabase.Callback
 * runs. A single FavoriteDao, built as a LessonDao_Impl over this instance, is created lazily and
 * shared by all callers.
 */
package com.player.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.codec.StringDecoder;
import app.favorites.FavoriteDao;
import app.favorites.LessonDao_Impl;

/**
 * Supplies the open-helper, invalidation, table-clearing, converter, migration and DAO hooks that
 * RoomDatabase and PlayDatabase ask for. Apart from dao, the state it touches lives in inherited
 * fields such as mCallbacks and mDatabase.
 */
public final class PlayDatabase_Impl extends PlayDatabase {
    /**
     * Null until the first getPlayDao call. It is volatile so a thread that sees a non-null value
     * also sees the fully built object, which the unlocked first check in getPlayDao depends on.
     */
    public volatile FavoriteDao dao;

    // Accessors used by the open-helper delegate below.
    public static List getCallbacksForOpen(PlayDatabase_Impl context) {
        return context.mCallbacks;
    }

    public static List getCallbacksForDrop(PlayDatabase_Impl context) {
        return context.mCallbacks;
    }

    /**
     * Writes the open database into the inherited mDatabase field and returns the same reference,
     * so a caller can store and use it in one expression.
     */
    public static SupportSQLiteDatabase setDatabase(PlayDatabase_Impl context, SupportSQLiteDatabase database) {
        context.mDatabase = database;
        return database;
    }

    /**
     * Forwards to the inherited internalInitInvalidationTracker. onOpen calls it only after
     * setDatabase has stored the same database.
     */
    public static void initInvalidationTracker(PlayDatabase_Impl context, SupportSQLiteDatabase database) {
        context.internalInitInvalidationTracker(database);
    }

    /**
     * Despite Size in the name, this returns the list itself and the caller takes size() on it.
     * Every accessor in this group returns the same mCallbacks list, so the open, create and drop
     * loops all walk one shared list.
     */
    public static List getCallbacksSizeForOpen(PlayDatabase_Impl context) {
        return context.mCallbacks;
    }

    public static List getCallbacksForCreate(PlayDatabase_Impl context) {
        return context.mCallbacks;
    }

    public static List getCallbacksSizeForDrop(PlayDatabase_Impl context) {
        return context.mCallbacks;
    }

    public static List getCallbacksListForCreate(PlayDatabase_Impl context) {
        return context.mCallbacks;
    }

    public static List getCallbacksSizeForCreate(PlayDatabase_Impl context) {
        return context.mCallbacks;
    }

    public static List getCallbacksListForDrop(PlayDatabase_Impl context) {
        return context.mCallbacks;
    }

    public static List getCallbacksListForOpen(PlayDatabase_Impl context) {
        return context.mCallbacks;
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(3) sets the schema version that RoomOpenHelper compares with the version stored
        // in the file, to choose between create, migration and destructive rebuild. The two
        // decoded strings passed after the delegate are the identity hashes it checks on open.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // Called for a brand-new file before onCreate. The three statements run in this
                // order, and an exception from any one of them stops the rest.
                db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
                db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
                db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs one statement, then gives each registered callback onDestructiveMigration
                // with the same db, so callbacks see the database after that statement. A null
                // list skips notification, and an empty list loops zero times.
                db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (PlayDatabase_Impl.getCallbacksForDrop(PlayDatabase_Impl.this) != null) {
                    int _size = PlayDatabase_Impl.getCallbacksSizeForDrop(PlayDatabase_Impl.this).size();
                    // The size is read once before the loop, so a callback that changes the shared
                    // list during the loop can skip entries or go out of range.
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PlayDatabase_Impl.getCallbacksListForDrop(PlayDatabase_Impl.this).get(_i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                // Notifies callbacks in list order, after createAllTables has already run on this
                // db.
                if (PlayDatabase_Impl.getCallbacksForCreate(PlayDatabase_Impl.this) != null) {
                    int _size = PlayDatabase_Impl.getCallbacksSizeForCreate(PlayDatabase_Impl.this).size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PlayDatabase_Impl.getCallbacksListForCreate(PlayDatabase_Impl.this).get(_i)).onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // The order matters. The database is stored first and the tracker is set up
                // against it next. Only then do callbacks run, so each callback's onOpen sees the
                // database this instance is already using.
                PlayDatabase_Impl.setDatabase(PlayDatabase_Impl.this, db);
                PlayDatabase_Impl.initInvalidationTracker(PlayDatabase_Impl.this, db);
                if (PlayDatabase_Impl.getCallbacksForOpen(PlayDatabase_Impl.this) != null) {
                    int _size = PlayDatabase_Impl.getCallbacksSizeForOpen(PlayDatabase_Impl.this).size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PlayDatabase_Impl.getCallbacksListForOpen(PlayDatabase_Impl.this).get(_i)).onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops any FTS sync triggers so that the migration steps run without them.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing runs after migration, so no triggers are put back here.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the expected schema: 33 columns keyed by decoded name, with capacity
                // sized to that count. The Column arguments are name, SQL type, not-null flag,
                // primary-key position, default value and created-from. Only the first entry has
                // position 1, making it the only primary-key column, and 15 of the 33 are
                // not-null. If two decoded keys were equal, the later put would replace the
                // earlier one and the map would hold fewer columns.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(33);
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 1, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                columns.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
                // No foreign keys or indices are expected, so an existing table that has any of
                // them compares as different below.
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                // The table name is decoded here and again on the next line. Both calls must yield
                // the same name, or the expected and live layouts describe different tables.
                TableInfo _infoLesson = new TableInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), columns, foreignKeys, indices);
                TableInfo _existingLesson = TableInfo.read(db, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // On a mismatch, returns invalid with a message that joins decoded text with the
                // expected and the found table descriptions. RoomOpenHelper then refuses to open
                // the database rather than run against a different schema.
                if (!_infoLesson.equals(_existingLesson)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode(new byte[]{}, new byte[]{}) + _infoLesson + StringDecoder.decode(new byte[]{}, new byte[]{}) + _existingLesson);
                }
                // Reached only when the live table matches column for column, so no message is
                // needed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        // The file name comes from configuration.name, and the RoomOpenHelper becomes the SQLite
        // callback. As a result, the delegate above runs whenever the helper made by the
        // configured factory creates, upgrades or opens the file.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views are registered, so invalidation tracks only the single
        // decoded table name passed last.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, because the steps below do blocking database
        // work.
        assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // work back. The finally steps still run before the exception propagates.
            beginTransaction();
            _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs after the transaction has ended, whether it succeeded or not. The cursor is
            // closed straight away because its rows are never read.
            _db.query(StringDecoder.decode(new byte[]{}, new byte[]{})).close();
            // When the caller holds an enclosing transaction, endTransaction above ends only the
            // nested one. inTransaction then stays true and this last statement is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Maps FavoriteDao to whatever LessonDao_Impl.emptyClassList() returns. Room uses this map
        // to check that each listed type converter class was supplied in the configuration.
        _typeConvertersMap.put(FavoriteDao.class, LessonDao_Impl.emptyClassList());
        return _typeConvertersMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration spec classes are needed, so Room has none to match against the
        // configuration.
        return new HashSet<>();
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns an empty list whatever specs map is passed in, so any version change depends on
        // migrations supplied elsewhere.
        return Arrays.asList(new Migration[0]);
    }

    @Override // com.player.db.PlayDatabase
    public FavoriteDao getPlayDao() {
        // Double-checked locking. The unlocked read serves every call after the first. The second
        // check inside the lock stops two threads that both saw null from each building a
        // LessonDao_Impl, so each database instance ends up with exactly one DAO.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new LessonDao_Impl(this);
            }
        }
        return this.dao;
    }
}
