/*
 * Room database implementation for a schema of version 5, whose three tables are checked column by
 * column in onValidateSchema. createOpenHelper builds a RoomOpenHelper delegate that creates,
 * drops, validates and opens the schema, then passes that callback to the SQLite open helper
 * factory from the configuration. onOpen stores the connection and starts the invalidation tracker
 * that createInvalidationTracker set up over three table names. The two DAO getters each build one
 * instance lazily and share it through a volatile field. clearAllTables and the type converter map
 * are overrides that the Room base class calls.
 */
package com.common.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

import app.cache.dao.ClassListProvider;
import app.cache.dao.EmptyDao;
import app.cache.dao.RecordingDao;
import app.cache.dao.RecordingDaoImpl;
import app.cache.dao.StoryDao;
import app.cache.dao.StoryDaoImpl;
import app.codec.StringDecoder;

/**
 * Every SQL text, table name and column name used here comes from StringDecoder.decode at the
 * point of use.
 */
@SuppressWarnings("unchecked")
public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Cached RecordingDao, null until getUserDao first runs; volatile so a thread reading it outside
   * the lock sees a fully built instance.
   */
  public volatile RecordingDao dao;

  /**
   * Cached StoryDao, null until getStoryDao first runs; volatile for the same unlocked read as the
   * field above.
   */
  public volatile StoryDao secondDao;

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the configuration allows main-thread queries, before any
    // connection is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three statements share one transaction, so if one throws, setTransactionSuccessful is
      // skipped and none of them take effect.
      super.beginTransaction();
      _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
      _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
      _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a statement throws, and commits only if the success flag was
      // set.
      super.endTransaction();
      // The cursor from this query is closed at once, so only running the query matters, not its
      // rows.
      _db.query(StringDecoder.decode(new byte[]{}, new byte[]{})).close();
      // The last statement runs only when no transaction is still open on this connection; if the
      // caller wrapped clearAllTables in its own transaction, it is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are tracked, so both maps are empty; the three decoded names are
    // the tables whose changes are reported to observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 5 is the schema version RoomOpenHelper compares with the stored one to choose
    // create, migrate or destructive paths; the two strings after the delegate are the identity
    // hashes it checks.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs when the database has no schema yet, executing five statements in this order; a
        // change here needs matching changes in onValidateSchema and in the version and hash
        // arguments.
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration: three statements drop the schema, then every registered
        // callback is told through onDestructiveMigration.
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // mCallbacks is null when no callbacks were added to the builder, so each loop over it is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker initialised on this connection before
        // the user onOpen callbacks run, so that queries made from those callbacks are tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the first table has three columns, all NOT NULL, with the first at
        // primary key position 1; a created-from value of 1 marks columns that are declared in the
        // entity.
        final HashMap<String, TableInfo.Column> _columnsEmptyDO = new HashMap<String, TableInfo.Column>(3);
        _columnsEmptyDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 1, null, 1));
        _columnsEmptyDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsEmptyDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmptyDO = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmptyDO = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmptyDO = new TableInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), _columnsEmptyDO, _foreignKeysEmptyDO, _indicesEmptyDO);
        // TableInfo.read loads the live columns, foreign keys and indices. On any difference, a
        // failed result carries both descriptions and the later tables are not checked.
        final TableInfo _existingEmptyDO = TableInfo.read(_db, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!_infoEmptyDO.equals(_existingEmptyDO)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode(new byte[]{}, new byte[]{}) + _infoEmptyDO + StringDecoder.decode(new byte[]{}, new byte[]{}) + _existingEmptyDO);
        }
        // The second table has seven NOT NULL columns, with only the first in the primary key and
        // no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsRecordingDO = new HashMap<String, TableInfo.Column>(7);
        _columnsRecordingDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 1, null, 1));
        _columnsRecordingDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsRecordingDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsRecordingDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsRecordingDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsRecordingDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsRecordingDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordingDO = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordingDO = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordingDO = new TableInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), _columnsRecordingDO, _foreignKeysRecordingDO, _indicesRecordingDO);
        final TableInfo _existingRecordingDO = TableInfo.read(_db, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!_infoRecordingDO.equals(_existingRecordingDO)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode(new byte[]{}, new byte[]{}) + _infoRecordingDO + StringDecoder.decode(new byte[]{}, new byte[]{}) + _existingRecordingDO);
        }
        // The third table has five columns with the first as primary key; the second, third and
        // fifth may hold NULL, so a nullability change in the live table fails validation.
        final HashMap<String, TableInfo.Column> _columnsStoryDO = new HashMap<String, TableInfo.Column>(5);
        _columnsStoryDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 1, null, 1));
        _columnsStoryDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsStoryDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsStoryDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsStoryDO.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryDO = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryDO = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryDO = new TableInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), _columnsStoryDO, _foreignKeysStoryDO, _indicesStoryDO);
        final TableInfo _existingStoryDO = TableInfo.read(_db, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!_infoStoryDO.equals(_existingStoryDO)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode(new byte[]{}, new byte[]{}) + _infoStoryDO + StringDecoder.decode(new byte[]{}, new byte[]{}) + _existingStoryDO);
        }
        // Reached only when all three tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    // The database name and the callback come from Room's configuration; its factory decides which
    // SQLite implementation opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // There are no auto-migrations, so the set of required spec classes below is empty as well.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO type to the converter classes that its provider reports; Room uses this to
    // match the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EmptyDao.class, ClassListProvider.getEmptyClassList());
    _typeConvertersMap.put(RecordingDao.class, RecordingDaoImpl.getEmptyClassList());
    _typeConvertersMap.put(StoryDao.class, StoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RecordingDao getUserDao() {
    // Double-checked locking: once the DAO is built, this fast path returns without locking.
    // Inside the lock the field is checked again, so two racing threads still create only one
    // RecordingDaoImpl.
    if (dao != null) {
      return dao;
    } else {
      synchronized(this) {
        if(dao == null) {
          dao = new RecordingDaoImpl(this);
        }
        return dao;
      }
    }
  }

  @Override
  public StoryDao getStoryDao() {
    // Same pattern as getUserDao and the same lock on this database, here guarding the single
    // StoryDaoImpl instance.
    if (secondDao != null) {
      return secondDao;
    } else {
      synchronized(this) {
        if(secondDao == null) {
          secondDao = new StoryDaoImpl(this);
        }
        return secondDao;
      }
    }
  }
}
