/*
 * Keeps string values in small files, one per name, inside a folder of the app's private files
 * directory, with short getters and setters that fix the file name for callers. Every read goes
 * through a(Context, String, String) and every write through the three-argument b or c. All three
 * hold the f.class lock, so a read never overlaps a write made through them. e also takes a value
 * out of the preferences kept by g when its file is empty.
 */
package cn.jiguang.bs;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import app.codec.StringDecoder;

public class f {
    /**
     * Folder name placed under the files directory by h; h reads it again on every call.
     */
    public static String a = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String a(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * TextUtils.isEmpty covers both null and "", so a missing file and a file whose content comes
     * back empty both yield def.
     */
    public static String a(Context context, String fileName, String def) {
        String value;
        synchronized (f.class) {
            value = cn.jiguang.bp.f.a(h(context, fileName));
            if (TextUtils.isEmpty(value)) {
                return def;
            }
        }
        return value;
    }

    public static void a(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static String b(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void b(Context context, String value) {
        c(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    /**
     * Unlike c, a null value still leads to a write, because it is replaced by an empty string
     * before the file is passed on.
     */
    public static synchronized void b(Context context, String fileName, String data) {
        if (data == null) {
            data = "";
        }
        cn.jiguang.bp.f.a(h(context, fileName), data);
    }

    public static String c(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void c(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    /**
     * h runs before the null check, so a stray file or folder in the way is removed even when
     * nothing is written.
     */
    public static synchronized void c(Context context, String fileName, String data) {
        File file = h(context, fileName);
        if (data == null) {
            return;
        }
        cn.jiguang.bp.f.b(file, data);
    }

    public static String d(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void d(Context context, String value) {
        c(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    // Falls back to the value kept in the preferences and moves it into the file.
    public static String e(Context context) {
        String primary = a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (TextUtils.isEmpty(primary)) {
            primary = g.m(context);
            if (!TextUtils.isEmpty(primary)) {
                // The file is written before the preference is cleared, so an exception in g
                // leaves the preferences copy in place.
                g(context, primary);
                g.g(context, null);
            }
        }
        return primary;
    }

    public static void e(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static void f(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static void g(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        // SharedPreferences.Editor.putString with null removes the key, so this write also drops a
        // value from the preferences kept by g.
        g.g(context, null);
    }

    // Removes a file standing where the folder should be, or a folder standing where the file should be.
    public static File h(Context context, String fileName) {
        // The path is the files directory path, a decoded piece and the folder name a, joined as
        // strings, with the file name resolved under it; the folder is not created here.
        File file = new File(context.getFilesDir().getPath() + StringDecoder.decode(new byte[]{}, new byte[]{}) + a, fileName);
        if (file.getParentFile().exists()) {
            if (file.getParentFile().isFile()) {
                // Once a plain file holding the folder's name is deleted, the directory check
                // below is skipped for this call.
                file.getParentFile().delete();
            } else if (file.isDirectory()) {
                // File.delete only removes an empty directory and reports failure through its
                // return value.
                file.delete();
            }
        }
        return file;
    }
}
