/*
 * Stores and reads string key/value rows through the content provider at
 * DbProvider.getThirdUri(context). insertValue accepts a value only if its runtime class simple
 * name matches a fixed set, stores it as String.valueOf(value), and reports whether the insert
 * returned a URI. queryValue selects by the key as the single selection argument and reads the
 * value column of the first row. saveKey writes under keyColumn, and TableCreator.runSql executes
 * one SQL statement on a database the caller supplies.
 */
package app.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.request.signing.RequestBuilder;

import org.n.account.core.data.DbProvider;

import app.codec.StringDecoder;

public class ProviderStore {

    /**
     * Decoded once when the class loads; saveKey uses it as the key, so readers must pass the same
     * value to queryValue.
     */
    public static final String keyColumn = StringDecoder.decode(new byte[]{}, new byte[]{});

    static {
        // Decoded at class load; the results are not kept
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static <T> boolean insertValue(Context context, String key, T value) {
        ContentValues row = new ContentValues(2);
        row.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        // Calling getClass on a null value throws NullPointerException here, before the try block,
        // so callers must pass a non-null value.
        String typeName = value.getClass().getSimpleName();
        // Only values of the six supported types are stored
        boolean supported;
        // The hash only picks a candidate case and equals confirms it, so a colliding name still
        // fails; any name that matches no case returns false without touching the provider.
        switch (typeName.hashCode()) {
            case -1808118735:
                supported = typeName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            case -672261858:
                supported = typeName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            case 2374300:
                supported = typeName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            case 67973692:
                supported = typeName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            case 1729365000:
                supported = typeName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            case 2052876273:
                supported = typeName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            default:
                supported = false;
                break;
        }
        if (!supported) {
            return false;
        }
        String valueColumn = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            // Every accepted value becomes its string form, so queryValue returns text and callers
            // must convert it back themselves.
            row.put(valueColumn, String.valueOf(value));
            // A null URI from insert and any thrown exception both map to false, so callers cannot
            // tell a rejected row from a failing provider.
            Uri result = context.getContentResolver().insert(DbProvider.getThirdUri(context), row);
            return result != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String queryValue(Context context, String key) {
        String value = null;
        // The resolver may return a null cursor, in which case the method returns null.
        Cursor cursor = context.getContentResolver().query(
                DbProvider.getThirdUri(context),
                null,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                new String[]{key},
                null
        );
        if (cursor != null) {
            try {
                // Only the first matching row is read; other rows with the same key are ignored,
                // and no match leaves the result null.
                if (cursor.moveToFirst()) {
                    String valueColumn = StringDecoder.decode(new byte[]{}, new byte[]{});
                    // If the column is absent the index is -1, getString then throws, and the
                    // catch leaves the result null.
                    int colIndex = cursor.getColumnIndex(valueColumn);
                    value = cursor.getString(colIndex);
                }
            } catch (Exception e) {
                // ignore
            } finally {
                // Runs whether or not the read succeeded, so the cursor is released on every path.
                RequestBuilder.closeQuietly(cursor);
            }
        }
        return value;
    }

    public static void saveKey(Context context, String key) {
        // The boolean from insertValue is discarded, so a failed save goes unnoticed here.
        insertValue(context, keyColumn, key);
    }

    public static class TableCreator {

        static {
            // Decoded at class load; the results are not kept
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        public static void runSql(SQLiteDatabase db) {
            // execSQL throws SQLException on failure; nothing here catches it.
            db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
