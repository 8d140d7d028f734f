/*
 * Room database over the User, Recording and Story entities at schema version 5, shared through
 * Companion.getInstance. On first use that method builds the database from the application
 * context. It registers the 1→2 and 4→5 migrations and falls back to destructive migration when no
 * path exists. Queries run on AsyncTask's thread pool, and journaling is TRUNCATE. The static
 * instance field holds the built database between calls.
 */
package com.common.database;

import android.app.Application;
import android.os.AsyncTask;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.entity.Recording;
import com.common.entity.Story;
import com.common.entity.User;

import app.codec.StringDecoder;
import app.attribution.util.AppUtils;
import app.cache.dao.RecordingDao;
import app.cache.dao.StoryDao;

@Database(
        entities = {User.class, Recording.class, Story.class}, version = 5,        exportSchema = false
)
public abstract class AppDataBase extends RoomDatabase {

    public static AppDataBase instance;
    // Room runs this statement when it opens a database stored at version 1.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2){

        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    };

    // There are no 2→3 or 3→4 migrations, so a database at version 2 or 3 has no path to 5 and is
    // recreated by the destructive fallback, losing its rows.
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    };

    public AppDataBase() {
    }

    public static final Companion Companion = new Companion();

    public static final void setInstance(AppDataBase database) {
        instance = database;
    }

    public static final AppDataBase getInstance() {
        return instance;
    }

    public static final Migration getMIGRATION_1_2() {
        return MIGRATION_1_2;
    }

    public static final Migration getMIGRATION_4_5() {
        return MIGRATION_4_5;
    }

    public abstract RecordingDao getUserDao();

    public abstract StoryDao getStoryDao();

    public static final class Companion {

        public final AppDataBase getInstance() {
            Application context = AppUtils.getApplication();
            AppDataBase db = AppDataBase.getInstance();
            // Later calls find the stored instance and return it without locking.
            if (db == null) {
                synchronized (this) {
                    // Room creates or opens a file with this name in the app's database directory.
                    RoomDatabase database = Room.databaseBuilder(context, AppDataBase.class, StringDecoder.decode(new byte[]{}, new byte[]{}))   // 自定义数据库名
                            .setQueryExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                            .addMigrations(AppDataBase.getMIGRATION_1_2(), AppDataBase.getMIGRATION_4_5()).fallbackToDestructiveMigration()
                            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE).build();
                    // Storing the database here is what lets later calls and
                    // AppDataBase.getInstance return it.
                    AppDataBase.setInstance((AppDataBase) database);
                    db = (AppDataBase) database;
                }
            }
            return db;
        }

        public Companion() {
        }
    }
}
