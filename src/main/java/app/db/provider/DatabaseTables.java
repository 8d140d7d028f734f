/*
 * Holds the table name and column names, each taken from StringDecoder.decode once when the class
 * loads, along with the statements that create and drop the table. migrateLegacyRows reads every
 * row of that table from an older database file and writes the named columns into the current
 * database with replace-on-conflict inserts. Once the copy finishes, it deletes the old files.
 * DatabaseOpenHelper calls createTable inside its creation transaction and calls migrateLegacyRows
 * after that transaction commits.
 */
package app.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.request.signing.RequestBuilder;
import app.device.FileUtils;
import app.device.NibbleCodec;

import java.io.File;

import app.codec.StringDecoder;

public class DatabaseTables {

    /**
     * The same name is used to query the legacy database and to insert into the current one, so
     * both files must use it for the table.
     */
    public static final String tableName = StringDecoder.decode(new byte[] {  }, new byte[] {  });
    public static final String versionColumn;
    public static final String keyColumn;
    public static final String typeColumn;
    public static final String nameColumn;
    public static final String pathColumn;
    public static final String sizeColumn;
    public static final String flagColumn;
    public static final String titleColumn;
    public static final String countColumn;
    public static final String dataColumn;
    public static final String extraColumn;
    public static final String urlColumn;
    public static final String timeColumn;
    public static final String labelColumn;

    static {
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        versionColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        keyColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        typeColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        nameColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        pathColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        sizeColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        flagColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        titleColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        countColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        dataColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        extraColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        urlColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        timeColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        labelColumn = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
    }

    /**
     * Returns without acting when db is null or already closed, so callers may pass a database in
     * any state.
     */
    public static void dropTable(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return;
        }
        db.execSQL(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
    }

    /**
     * Needs an open, non-null database; unlike dropTable, it does no check first.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
    }

    // Copies the rows of the legacy database into dbTo; its files are deleted only after a complete copy.
    public static void migrateLegacyRows(Context context, SQLiteDatabase dbTo) {
        if (context == null || dbTo == null || !dbTo.isOpen()) {
            return;
        }
        String legacyName = NibbleCodec.decodeString(new byte[] {  });
        String currentName = StringDecoder.decode(new byte[] {  }, new byte[] {  });
        // The legacy name comes from NibbleCodec and the current name from StringDecoder. When
        // they are equal, the legacy file is the current database, so copying it into itself is
        // skipped.
        if (TextUtils.equals(currentName, legacyName)) {
            return;
        }

        String legacyPath = null;
        // Any failure while resolving the path leaves legacyPath null, and the next check treats
        // that as no legacy file.
        try {
            File legacyFile = context.getDatabasePath(legacyName);
            if (legacyFile != null && legacyFile.exists()) {
                legacyPath = legacyFile.getAbsolutePath();
            }
        } catch (Exception e) {
            // ignore
        }
        if (TextUtils.isEmpty(legacyPath)) {
            return;
        }

        SQLiteDatabase dbFrom = null;
        Cursor cursor = null;
        try {
            // Opened read-only, so the copy never changes the legacy rows.
            dbFrom = SQLiteDatabase.openDatabase(legacyPath, null, SQLiteDatabase.OPEN_READONLY);
            cursor = dbFrom.query(tableName, null, null, null, null, null, null);
            // An empty legacy table skips the loop but still reaches the file deletion below.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    values.put(keyColumn, cursor.getString(cursor.getColumnIndex(keyColumn)));
                    values.put(typeColumn, cursor.getString(cursor.getColumnIndex(typeColumn)));
                    // Version, flag and count are read as int and time as long; every other column
                    // is copied as a string.
                    values.put(versionColumn, cursor.getInt(cursor.getColumnIndex(versionColumn)));
                    values.put(nameColumn, cursor.getString(cursor.getColumnIndex(nameColumn)));
                    values.put(pathColumn, cursor.getString(cursor.getColumnIndex(pathColumn)));
                    values.put(sizeColumn, cursor.getString(cursor.getColumnIndex(sizeColumn)));
                    values.put(dataColumn, cursor.getString(cursor.getColumnIndex(dataColumn)));
                    values.put(flagColumn, cursor.getInt(cursor.getColumnIndex(flagColumn)));
                    values.put(countColumn, cursor.getInt(cursor.getColumnIndex(countColumn)));
                    values.put(titleColumn, cursor.getString(cursor.getColumnIndex(titleColumn)));
                    values.put(urlColumn, cursor.getString(cursor.getColumnIndex(urlColumn)));
                    values.put(timeColumn, cursor.getLong(cursor.getColumnIndex(timeColumn)));
                    values.put(labelColumn, cursor.getString(cursor.getColumnIndex(labelColumn)));
                    values.put(extraColumn, cursor.getString(cursor.getColumnIndex(extraColumn)));
                    // CONFLICT_REPLACE makes a legacy row overwrite any row it clashes with under
                    // the table's constraints, so running the copy again replaces rows rather than
                    // failing.
                    dbTo.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } while (cursor.moveToNext());
            }
            // Closes the legacy database before its files are deleted.
            if (dbFrom != null && dbFrom.isOpen()) {
                dbFrom.close();
            }
            // Deletes every database file whose name starts with the legacy name, which also
            // catches companion files sharing that prefix. An exception earlier in the copy jumps
            // to the catch and skips this step, so the legacy files stay in place.
            for (String name : context.databaseList()) {
                if (name.startsWith(legacyName)) {
                    FileUtils.deleteAny(context.getDatabasePath(name));
                }
            }
        } catch (Exception e) {
            // ignore
        } finally {
            // Closes the cursor whether the copy finished or threw.
            RequestBuilder.closeQuietly(cursor);
        }
    }
}
