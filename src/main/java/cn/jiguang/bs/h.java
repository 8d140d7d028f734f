/*
 * Forwards log messages to cn.jiguang.bp.f.a as a priority, a boolean flag, a prefix, the text and
 * an optional throwable, through shortcuts that fix the priority and flag.
 */
package cn.jiguang.bs;

import app.codec.StringDecoder;

public class h {
    public static String a = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void a(int priority, boolean toCloud, String prefix, String msg, Throwable throwable) {
        // Every shortcut ends here; nothing is filtered or changed first.
        cn.jiguang.bp.f.a(priority, toCloud, prefix, msg, throwable);
    }

    public static void a(String prefix, String msg) {
        // a passes the flag as true and b as false; with a throwable, both move from priority 3 to
        // 6.
        a(3, true, prefix, msg, null);
    }

    public static void a(String prefix, String msg, Throwable throwable) {
        a(6, true, prefix, msg, throwable);
    }

    public static void b(String prefix, String msg) {
        a(3, false, prefix, msg, null);
    }

    public static void b(String prefix, String msg, Throwable throwable) {
        a(6, false, prefix, msg, throwable);
    }

    public static void c(String prefix, String msg) {
        // c and e pass true, d and f false; c and d use priority 5, e and f priority 6.
        a(5, true, prefix, msg, null);
    }

    public static void d(String prefix, String msg) {
        a(5, false, prefix, msg, null);
    }

    public static void e(String prefix, String msg) {
        a(6, true, prefix, msg, null);
    }

    public static void f(String prefix, String msg) {
        a(6, false, prefix, msg, null);
    }
}
