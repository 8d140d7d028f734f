/*
 * Opens the app's SQLite database at version 5. On first creation it builds the table and index
 * and then copies rows in from a legacy database file. On upgrade from a version below 4 it drops
 * the table and passes the application context to AccountSync.loadAccount.
 */
package app.db.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hs.app.account.core.sync.AccountSync;
import app.codec.StringDecoder;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    public Context context;

    public DatabaseOpenHelper(Context context) {
        super(context, StringDecoder.decode(new byte[] {  }, new byte[] {  }), null, 5);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        DatabaseTables.createTable(db);
        SchemaBuilder.createIndex(db);
        ((MigrationScripts.Script) null).runSql(db);
        // Without this call, endTransaction would roll back the table and index instead of
        // committing them.
        db.setTransactionSuccessful();
        db.endTransaction();

        // Runs after the commit, so the copied rows go into the table just created.
        DatabaseTables.migrateLegacyRows(context, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if(oldVersion < 3) {
            ((MigrationScripts.Script) null).runSql(sqLiteDatabase);
        }
        if(oldVersion < 4) {
            DatabaseTables.dropTable(sqLiteDatabase);
            AccountSync.loadAccount(context.getApplicationContext(), (null));
        }
    }
}
