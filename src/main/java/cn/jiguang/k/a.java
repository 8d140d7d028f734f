/*
 * Reads one string from a content provider whose URI string comes from d.g(...) at construction.
 * The key is the only selection argument, with no selection clause.
 */
package cn.jiguang.k;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.jiguang.cache.d;

import app.codec.StringDecoder;

public class a {

    public Context a_10;
    public String b = "";

    public a(Context context) {
        this.a_10 = context;
        this.b = d.g(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // Queries the provider with the key as selection argument and returns the first row's column value
    public String a(String key) {
        // A null or empty key returns the empty string, whereas a null cursor, an empty result or
        // an exception returns null.
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        String value = null;

        try {
            Uri uriO = Uri.parse(b);

            Cursor cursor = a_10.getContentResolver().query(uriO, null, null, new String[]{key}, null);
            if (cursor != null) {
                // Only the first row is read, because break exits at once, so the loop acts as a
                // single if.
                while (cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    value = cursor.getString(columnIndex);
                    break;
                }
                cursor.close();
            } else {
                cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

        } catch (Exception e) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return value;
    }
}
