/*
 * Room database holding FavoriteSong rows, with MixConverter for column conversion and FavoriteDao
 * for access. Companion.getDatabase builds one instance lazily from PlayerBridge's application
 * context and caches it in the static instance field; getInstance forwards to it.
 */
package com.player.db;

import android.app.Application;
import android.os.AsyncTask;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.codec.StringDecoder;
import app.player.PlayerBridge;
import app.favorites.MixConverter;
import app.favorites.FavoriteDao;
import app.favorites.FavoriteSong;

/**
 * With exportSchema false, Room writes no schema file for version 3.
 */
@Database(entities = {FavoriteSong.class}, version = 3, exportSchema = false)
@TypeConverters({MixConverter.class})
public abstract class PlayDatabase extends RoomDatabase {
	public static PlayDatabase instance;
	public static final Companion Companion = new Companion();

	// Static form of Companion.getDatabase() for Kotlin callers (Kotlin reads PlayDatabase.Companion as the class).
	public static PlayDatabase getInstance() {
		return Companion.getDatabase();
	}

	public static final class Companion {
		public Companion() {}

		public final PlayDatabase getDatabase() {
			Application application = PlayerBridge.getApplication();
			PlayDatabase database = PlayDatabase.instance;
			if (database == null) {
				synchronized (this) {
					// Queries run on AsyncTask's shared thread pool, a version change with no
					// migration rebuilds the tables and loses their rows, and the journal uses
					// TRUNCATE mode.
					database = Room.databaseBuilder(application, PlayDatabase.class, StringDecoder.decode(new byte[]{}, new byte[]{}))
							.setQueryExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
							.fallbackToDestructiveMigration().setJournalMode(RoomDatabase.JournalMode.TRUNCATE).build();
					PlayDatabase.instance = database;
				}
			}
			return database;
		}
	}

	abstract public FavoriteDao getPlayDao();
}
