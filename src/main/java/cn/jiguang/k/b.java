/*
 * Provides three cached string values, fetched on a dedicated handler thread and gated by an
 * availability flag that is set once at startup. On first use, a(Context) starts the worker
 * thread, builds the helper `a`, and runs a() to probe a content provider and set b_3. A getter
 * with an empty cache calls a(int): it posts a request holding one of three keys and blocks on
 * lock e for up to two seconds. The handler stores the helper's result in h and notifies the lock,
 * and the caller then moves h into i, j or k.
 */
package cn.jiguang.k;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import cn.jiguang.cache.d;

import java.lang.reflect.Method;

import app.codec.StringDecoder;

public class b {
    public static Context a_10;
    /**
     * Availability flag, read by b(). The getters return null without posting any request while it
     * is false.
     */
    public static boolean b_3;
    public static b c;
    public static a d_3;
    public static HandlerThread f;
    public static Handler g;
    /**
     * Hand-off slot written by the handler thread through c(String). a(int) moves it into a cache
     * and resets it to null.
     */
    public static String h;
    public static String i;
    public static String j;
    public static String k;
    /**
     * Lock shared by the waiting caller and the handler thread's notify.
     */
    public static Object e = new Object();

    /**
     * Builds the singleton only when c is null. f() must run before the helper is built and before
     * any request is made, because b(int) posts to g.
     */
    public static b a(Context context) {
        if (c == null) {
            c = new b();
            b.a_10 = context;
            f();
            d_3 = new a(b.a_10);
            a();
        }
        return c;
    }

    public static void a() {
        Context context;
        try {
            // Obtain a Context through a static method looked up by reflection
            Method method = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            method.setAccessible(true);
            context = (Context) method.invoke(null);
        } catch (Exception e) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString());
            context = null;
        }
        // The labeled block lets a completed query skip the fallback assignment of false below.
        l1: {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                String s = d.g(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Queries only when a package manager exists and the provider authority resolves.
                // Otherwise the flag falls through to false.
                if (packageManager != null && packageManager.resolveContentProvider(s, 0) != null) {
                    Uri uri = Uri.parse(d.g(StringDecoder.decode(new byte[]{},
                            new byte[]{})));
                    try {
                        Cursor cursor = context.getContentResolver()
                                .query(uri, null, null,
                                new String[]{}, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            if (columnIndex >= 0) {
                                String string = cursor.getString(columnIndex);
                                // The flag becomes true only when the column's value equals the
                                // decoded constant. A missing column sets it to false.
                                b_3 = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(string);
                            } else {
                                b_3 = false;
                            }
                            cursor.close();
                        }
                        // When the cursor is null, this break leaves b_3 unchanged, which is false
                        // on the first run.
                        break l1;
                    } catch (Throwable e) {
                        cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            }
            // Reached when there is no context or package manager, the provider does not resolve,
            // or the query threw.
            b_3 = false;
        }
        cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + b_3);
    }

    /**
     * Indexes 0, 1 and 2 each put their own key into the bundle. Any other index still sends
     * message 11, but with an empty bundle.
     */
    private void b(int i) {
        Message message = g.obtainMessage();
        message.what = 11;
        Bundle bundle = new Bundle();
        String s;
        String s1;
        if (i == 0) {
            s = d.g(StringDecoder.decode(new byte[]{}, new byte[]{}));
            s1 = StringDecoder.decode(new byte[]{}, new byte[]{});
            bundle.putString(s1, s);
        } else if (i == 1) {
            s = d.g(StringDecoder.decode(new byte[]{}, new byte[]{}));
            s1 = StringDecoder.decode(new byte[]{}, new byte[]{});
            bundle.putString(s1, s);
        } else if (i == 2) {
            s = d.g(StringDecoder.decode(new byte[]{}, new byte[]{}));
            s1 = StringDecoder.decode(new byte[]{}, new byte[]{});
            bundle.putString(s1, s);
        }
        message.setData(bundle);
        g.sendMessage(message);
    }

    public static String c(String h) {
        b.h = h;
        return h;
    }

    public static a d() {
        return d_3;
    }

    public static Object e() {
        return e;
    }

    public static void f() {
        (f = new HandlerThread(StringDecoder.decode(new byte[]{},
                new byte[]{}))).start();
        // Only message 11 is handled. Its result or an empty string always lands in h before the
        // lock is notified.
        g = new Handler(f.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 11) {
                    try {
                        b.c(b.d()
                                .a(message.getData()
                                .getString(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                    } catch (Throwable e) {
                        // On failure h becomes an empty string rather than null, so a(int) still
                        // takes its non-null branch and caches "".
                        b.c("");
                        cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    }
                    // Wake the caller waiting in a(int)
                    synchronized (b.e()) {
                        // The caller sent the message while holding e, so this block can only
                        // enter once wait has released the lock. That ordering means the notify
                        // cannot arrive before the wait begins.
                        b.e().notify();
                        return;
                    }
                }
                cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        };
    }

    /**
     * Returns the cached j if present; otherwise it does one blocking fetch with index 1, and the
     * result may still be null after a timeout.
     */
    public String a(String s) {
        if (!b()) {
            return null;
        }
        String j = b.j;
        if (j != null) {
            return j;
        }
        a(1);
        return b.j;
    }

    public void a(int i) {
        // Holding e from before the send until the wait keeps the handler's notify from being
        // lost.
        synchronized (b.e) {
            b(i);
            long uptimeMillis = SystemClock.uptimeMillis();
            // Wait up to two seconds for the handler thread to deliver the result
            try {
                b.e.wait(2000L);
            } catch (InterruptedException e) {
                cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + e.getMessage());
            }
            String s;
            String s1;
            // An elapsed time under 2000 ms counts as a delivered result. For example, a wake
            // after 150 ms takes this path, while one after 2000 ms takes the timeout branch and
            // leaves every cache untouched. An interrupt also returns early and reaches this path.
            if (SystemClock.uptimeMillis() - uptimeMillis < 2000L) {
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            // Any index other than 0, 1 or 2 returns without logging and leaves h
                            // as it is.
                            return;
                        }
                        if (h == null) {
                            s = StringDecoder.decode(new byte[]{}, new byte[]{});
                            s1 = StringDecoder.decode(new byte[]{}, new byte[]{});
                        } else {
                            // Index 2 moves h into k and clears h, so the next request starts from
                            // null.
                            k = h;
                            h = null;
                            s = StringDecoder.decode(new byte[]{},
                                    new byte[]{});
                            s1 = StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + k;
                        }
                    } else if (h == null) {
                        s = StringDecoder.decode(new byte[]{}, new byte[]{});
                        s1 = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        j = h;
                        h = null;
                        s = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        s1 = StringDecoder.decode(new byte[]{},
                                new byte[]{}) + j;
                    }
                } else {
                    // Unlike indexes 1 and 2, index 0 copies h without a null check, so i may stay
                    // null and be fetched again next time.
                    b.i = h;
                    h = null;
                    s = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    s1 = StringDecoder.decode(new byte[]{},
                            new byte[]{}) + b.i;
                }
            } else {
                // On a timeout h is not cleared, so a late result from the handler may be picked
                // up by a later request.
                s = StringDecoder.decode(new byte[]{}, new byte[]{});
                s1 = StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }
            cn.jiguang.y.a.b(s, s1);
            return;
        }
    }

    /**
     * Same pattern as a(String), using the cached k and index 2.
     */
    public String b(String s) {
        if (!b()) {
            return null;
        }
        String k = b.k;
        if (k != null) {
            return k;
        }
        a(2);
        return b.k;
    }

    public boolean b() {
        return b_3;
    }

    /**
     * Same pattern, using the cached i and index 0.
     */
    public String c() {
        if (!b()) {
            return null;
        }
        String i = b.i;
        if (i != null) {
            return i;
        }
        a(0);
        return b.i;
    }
}
