/*
 * Resolves one value from a content provider. The mark picks a decrypted base URI, marks 1 and 2
 * append the caller's filter, and the method returns the first row's value in one named column. A
 * missing row, a null cursor or any exception gives null.
 */
package cn.jiguang.provider2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;

import app.codec.StringDecoder;

public class ProviderReader {

    public Context context;

    public ProviderReader(Context context) {
        this.context = context;
    }

    public String queryProvider(int mark, String filter) {
        String result = null;
        Cursor cursor = null;
        try {
            String uriStr = null;
            switch (mark) {
                case 0:
                    uriStr = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 1:
                    // The filter is appended to the URI text as it is, so its format must fit what
                    // the provider expects.
                    uriStr = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})) + filter;
                    break;
                case 2:
                    uriStr = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})) + filter;
                    break;

            }
            Uri uri = null;
            if (uriStr != null) {
                uri = Uri.parse(uriStr);
            }
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read, and any further rows are ignored.
                if (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            // The cursor is closed in finally so it is released on every path, including
            // exceptions from getColumnIndex or getString.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
