/*
 * Wraps one SharedPreferences file, opened by s and cached in a static field. Typed getters
 * a(Context, String, default) and setters b(Context, String, value) are called by every shorter
 * method with a decoded key and a fixed default. A getter returns its default when the key is
 * absent: the one-argument string getters return null, the long ones 0, k true and o false. l uses
 * a stored time in seconds to tell whether the current UTC day is still the one of its first call.
 * f uses m and g as a fallback copy of a value it keeps in a file.
 */
package cn.jiguang.bs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.codec.StringDecoder;

public class g {
    /**
     * Null until the first call to s; afterwards every access reuses this instance, whatever
     * Context is passed.
     */
    public static SharedPreferences b;
    /**
     * Preferences file name, opened by s with mode 0, which is Context.MODE_PRIVATE.
     */
    public static String a = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static int a(Context context, int def) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), def);
    }

    public static int a(Context context, String key, int def) {
        return s(context).getInt(key, def);
    }

    public static long a(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    /**
     * SharedPreferences.getLong throws ClassCastException when the key holds a value of another
     * type; the same holds for the other typed getters here.
     */
    public static long a(Context context, String key, long def) {
        return s(context).getLong(key, def);
    }

    public static String a(Context context, String key, String def) {
        return s(context).getString(key, def);
    }

    public static void a(Context context, long value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static void a(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static void a(Context context, boolean flag) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
    }

    public static boolean a(Context context, String key, boolean def) {
        return s(context).getBoolean(key, def);
    }

    public static long b(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static void b(Context context, int value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static void b(Context context, long value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static void b(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static void b(Context context, String key, int value) {
        SharedPreferences.Editor edit = s(context).edit();
        edit.putInt(key, value);
        // apply does not exist below API 9, so there only commit runs. On newer devices the edit
        // is queued by apply and commit then runs as well, blocking the calling thread until the
        // file is written; its boolean result is dropped.
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        }
        edit.commit();
    }

    public static void b(Context context, String key, long value) {
        SharedPreferences.Editor edit = s(context).edit();
        edit.putLong(key, value);
        // Same apply-then-commit sequence as the int setter.
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        }
        edit.commit();
    }

    public static void b(Context context, String key, String value) {
        SharedPreferences.Editor edit = s(context).edit();
        // A null value removes the key instead of storing anything, which f relies on when it
        // calls g with null.
        edit.putString(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        }
        edit.commit();
    }

    public static void b(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = s(context).edit();
        edit.putBoolean(key, value);
        // Same apply-then-commit sequence as the int setter.
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        }
        edit.commit();
    }

    public static void b(Context context, boolean value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static String c(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void c(Context context, long value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static void c(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static String d(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void d(Context context, long value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    @Deprecated
    public static void d(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static String e(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void e(Context context, long value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    @Deprecated
    public static void e(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    @Deprecated
    public static String f(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void f(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    @Deprecated
    public static String g(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void g(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static String h(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void h(Context context, String value) {
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static long i(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static void j(Context context) {
        // Stores wall-clock milliseconds, whereas l stores and compares seconds.
        b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
    }

    public static boolean k(Context context) {
        // Returns true when nothing was stored under the key.
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    // True until the day after the stored time (in seconds) has begun; stores the current time on first call.
    public static boolean l(Context context) {
        long longSecond = a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        // A missing key reads as 0, and negative values take this branch too; the time saved is in
        // seconds to match the comparison below.
        if (longSecond <= 0) {
            b(context, StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000);
            return true;
        }
        // nextDay minus its remainder modulo 86400 is the first UTC midnight after the stored
        // second. Example: stored 100000 gives nextDay 186400; 186400 % 86400 = 13600, so the
        // boundary is 172800. The result is true while the current second is below 172800.
        long nextDay = longSecond + 86400;
        // The stored value is never advanced here, so once the boundary passes, every later call
        // returns false until something else rewrites that key.
        return System.currentTimeMillis() / 1000 >= nextDay - (nextDay % 86400) ? false : true;
    }

    public static String m(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static String n(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static boolean o(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static long p(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static long q(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static long r(Context context) {
        return a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static SharedPreferences s(Context context) {
        // The first Context to arrive decides where the file is opened; later calls return the
        // cached instance without using their argument.
        if (b == null) {
            b = context.getSharedPreferences(a, 0);
        }
        return b;
    }
}
