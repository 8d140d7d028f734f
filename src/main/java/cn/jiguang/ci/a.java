/*
 * Records statistics events through a lazily created singleton. Each start method builds a record,
 * keeps it in a_10 under the id the record reports and returns that id. The matching end method
 * removes the record by id, fills in its result and hands it to the private append step. That step
 * reads the stored cache through JCoreManager.onEvent, adds the record's JSON to its array and
 * writes the whole object back. The one-time a(Context) setup must run first, because methods
 * without a Context parameter check only the enable flag and use c and a_10 as setup left them.
 */
package cn.jiguang.ci;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.log2.d;
import cn.jiguang.stats.c;
import cn.jiguang.stats.e;
import cn.jiguang.stats.f;
import cn.jiguang.stats.g;
import cn.jiguang.stats.h;
import cn.jiguang.threadpool.b;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class a {
    /**
     * Singleton instance. It is volatile so that the double-checked creation in a() publishes a
     * fully built object.
     */
    public static volatile a d_3;
    /**
     * Enable switch checked by each record start and end method. It is loaded from stored settings
     * in a(Context) and changed by a(Context, boolean).
     */
    public AtomicBoolean b_3 = new AtomicBoolean(false);
    /**
     * Application context, assigned once. Null means setup has not run yet.
     */
    public Context c;
    /**
     * Records started but not yet ended, keyed by the id each one returns. The map is created only
     * while recording is enabled and is set to null when recording is switched off.
     */
    public ConcurrentHashMap<String, cn.jiguang.cj.a> a_10;
    /**
     * Name of the cache that is passed to onEvent and to Context.deleteFile. Setup appends a
     * context-derived suffix to it.
     */
    public String e = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Double-checked locking: the unsynchronized read avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two threads from both creating one.
     */
    public static a a() {
        if (d_3 == null) {
            synchronized (a.class) {
                if (d_3 == null) {
                    d_3 = new a();
                }
            }
        }
        return d_3;
    }

    /**
     * Persists one finished record. The work is wrapped in a task given to cn.jiguang.co.d.a.
     * Inside it, the read, append and write run under the class lock, so two appends, or an append
     * and the flush in b(), cannot overwrite each other's changes.
     */
    private void a(final cn.jiguang.cj.a report) {
        cn.jiguang.co.d.a(StringDecoder.decode(new byte[]{}, new byte[]{}), new b() {
            @Override
            public void a() {
                try {
                    //保持原子性
                    synchronized (a.class) {
                        JSONObject eventJson = report.b();
                        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + eventJson);
                        //1、读取文件中的原始数据
                        JSONObject jsonObject = a.this.c();
                        JSONArray jsonArray = null;
                        // A missing cache, or one without the array key, starts a fresh object
                        // with one preset property and an empty array. Otherwise the existing
                        // array is reused, so after records A and B the array holds [A, B].
                        if (jsonObject == null || !jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            jsonObject = new JSONObject();
                            jsonObject.put(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            jsonArray = new JSONArray();
                        } else {
                            jsonArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        jsonArray.put(eventJson);

                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonArray);
                        //存储到文件中
                        a.this.a(jsonObject);
                    }
                } catch (Throwable e) {
                    d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                }
            }
        });
    }

    /**
     * Writes the given object as the cache through onEvent code 41. It reports success only when
     * the call returns Boolean true; any other return value or any exception yields false. Passing
     * null is how b() clears the cache.
     */
    private boolean a(JSONObject jsonObject) {
        try {
            Object object = JCoreManager.onEvent(c, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    41, null, null, e, jsonObject);
            if (object instanceof Boolean) {
                return (boolean) object;
            }
        } catch (Throwable e) {
            d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return false;
    }


    /**
     * Runs from setup while recording is enabled. If a cache with the array key exists, its
     * content is passed through cn.jiguang.d.a.a and sent with onEvent code 39, and then the cache
     * is cleared. An absent or keyless cache ends the task with nothing sent.
     */
    private void b() {
        cn.jiguang.co.d.a(StringDecoder.decode(new byte[]{}, new byte[]{}), new b() {
            @Override
            public void a() {
                try {
                    //保持原子性
                    synchronized (a.class) {
                        JSONObject jsonObject = a.this.c();
                        if (jsonObject == null || !jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            return;
                        }
                        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        jsonObject = cn.jiguang.d.a.a(a.this.c, jsonObject,
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        JCoreManager.onEvent(a.this.c, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                39, null, null, jsonObject);
                        // The cast selects the private boolean overload; a bare null would match
                        // several a(...) overloads and would not compile.
                        if(!a.this.a((JSONObject) null)){
                            //清空缓存失败时，删除缓存文件
                            a.this.c.deleteFile(a.this.e);
                        }
                    }
                } catch (Throwable e) {
                    d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                }
            }
        });
    }

    /**
     * Starts an HTTP record. Unlike the name-only start methods, this one runs setup through
     * b(context), so it works even before a(Context) was called. It returns an empty string when
     * recording is disabled or on any error, and that empty id makes the matching end call do
     * nothing.
     */
    public String a(Context context, HttpRequest httpRequest, boolean isSdkReport) {
        String id = "";
        try {
            if (b(context)) {
                h httpRecord = new h(c);
                httpRecord.a(httpRequest, isSdkReport);
                id = httpRecord.c();
                a_10.put(id, httpRecord);
            }
        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return id;
    }

    /**
     * Starts a named record that a(String, int) finishes. Returns an empty id when recording is
     * disabled.
     */
    public String a(String eventName) {
        if (!b_3.get()) {
            return "";
        }
        String id = "";
        try {
            cn.jiguang.ck.a namedRecord = new cn.jiguang.ck.a(c);
            namedRecord.a(eventName);
            id = namedRecord.c();
            a_10.put(id, namedRecord);

        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return id;
    }

    /**
     * Runs setup if it is still needed, then reports the enable flag.
     */
    private boolean b(Context context) {
        a(context);
        return b_3.get();
    }

    /**
     * Reads the cache through onEvent code 42. A result that is not a JSONObject, or an exception,
     * gives null, which callers treat as no cache.
     */
    private JSONObject c() {
        try {
            Object object = JCoreManager.onEvent(
                    c, StringDecoder.decode(new byte[]{}, new byte[]{}), 42, null, null, e);
            if (object instanceof JSONObject) {
                return (JSONObject) object;
            }
        } catch (Throwable e) {
            d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return null;
    }

    /**
     * Starts a record that d(String, int) finishes. The int expiration is stored as text, so 30
     * becomes "30".
     */
    public String a(String eventName, int maxReports, int expiration) {
        if (!b_3.get()) {
            return "";
        }
        String id = "";
        try {
            cn.jiguang.ck.d detailedRecord = new cn.jiguang.ck.d(c);

            detailedRecord.a(eventName, maxReports, expiration + "");
            id = detailedRecord.c();
            a_10.put(id, detailedRecord);

        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return id;
    }

    /**
     * Unlike the other start methods, this one builds the record and sends it to the append step
     * at once. It never stores the record in a_10 and always returns an empty string, so no end
     * call applies to it.
     */
    public String a(String eventName, int maxReports, int expiration, int maxRetry) {
        if (!b_3.get()) {
            return "";
        }
        try {
            e fullRecord = new e(c);
            fullRecord.a(eventName, maxReports, expiration + "", maxRetry);
            a(fullRecord);
        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return "";
    }

    /**
     * One-time setup, skipped once c is set. It reads the stored enable flag and extends the cache
     * name e. Then it either creates the pending map and schedules the flush in b(), or deletes
     * the cache because the flag is off.
     */
    public void a(Context context) {
        if (c == null) {
            synchronized (a.class) {
                c = context.getApplicationContext();
                b_3.set(cn.jiguang.g.b.a(context, cn.jiguang.g.a.af()));

                // Appends the result of cn.jiguang.f.a.a(c) with every occurrence of the package
                // name removed, so the cache name depends on the context.
                e += cn.jiguang.f.a.a(c).replace(c.getPackageName(), "");

                d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + b_3.get());

                if (b_3.get()) {
                    a_10 = new ConcurrentHashMap<>();
                    b();
                } else {
                    //没开启，删除原来的文件
                    c.deleteFile(e);
                }
            }
        }
    }

    /**
     * Switches recording on or off after making sure setup ran. Nothing happens when the flag
     * already equals enable. On a change, the flag is stored through cn.jiguang.g.b.a and a_10 is
     * replaced or cleared, so records started before the switch can no longer be ended. Unlike
     * setup, turning recording off here does not delete the cache.
     */
    public void a(Context context, boolean enable) {
        a(context);
        synchronized (a.class) {
            if (b_3.get() != enable) {
                b_3.set(enable);

                cn.jiguang.g.b.a(c, new cn.jiguang.g.a[]{cn.jiguang.g.a.af().a(enable)});
                d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + b_3.get());

                if (b_3.get()) {
                    a_10 = new ConcurrentHashMap<>();
                } else {
                    a_10 = null;
                }
            }
        }
    }

    /**
     * Ends a record from a(String). The record is removed before its type is checked, so an id
     * that belongs to another record type drops that record without saving it. A second end with
     * the same id finds nothing.
     */
    public void a(String id, int maxReports) {
        if (!b_3.get()) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(id)) {
                cn.jiguang.cj.a report = a_10.remove(id);
                if (report != null && report instanceof cn.jiguang.ck.a) {
                    cn.jiguang.ck.a namedRecord = (cn.jiguang.ck.a) report;
                    namedRecord.a(maxReports);
                    a(namedRecord);
                }
            }
        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Starts a record that c(String, int) finishes.
     */
    public String b(String eventName, int count) {
        if (!b_3.get()) {
            return "";
        }
        String id = "";
        try {
            c namedRecord = new c(c);

            namedRecord.a(eventName, count);
            id = namedRecord.c();
            a_10.put(id, namedRecord);
        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return id;
    }

    /**
     * Starts a record that e(String, int) finishes; size is stored as text.
     */
    public String b(String eventName, int count, int size) {
        if (!b_3.get()) {
            return "";
        }
        String id = "";
        try {
            g namedRecord = new g(c);

            namedRecord.a(eventName, count, size + "");
            id = namedRecord.c();
            a_10.put(id, namedRecord);

        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return id;
    }

    /**
     * Starts a record that f(String, int) finishes. The first argument goes into the record, and
     * the returned value is the record's own id.
     */
    public String c(String id, int tag, int tagType) {
        if (!b_3.get()) {
            return "";
        }
        String result = "";
        try {
            f namedRecord = new f(c);

            namedRecord.a(id, tag, tagType + "");
            result = namedRecord.c();
            a_10.put(result, namedRecord);

        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return result;
    }

    /**
     * Uses the same remove-then-check pattern as a(String, int), for records started by b(String,
     * int).
     */
    public void c(String id, int expiration) {
        if (!b_3.get()) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(id)) {
                cn.jiguang.cj.a report = a_10.remove(id);
                if (report != null && report instanceof c) {
                    c namedRecord = (c) report;
                    namedRecord.a(expiration);
                    a(namedRecord);
                }
            }
        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Ends records started by a(String, int, int), removing before the type check.
     */
    public void d(String id, int maxReports) {
        if (!b_3.get()) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(id)) {
                cn.jiguang.cj.a report = a_10.remove(id);
                if (report != null && report instanceof cn.jiguang.ck.d) {
                    cn.jiguang.ck.d namedRecord = (cn.jiguang.ck.d) report;
                    namedRecord.a(maxReports);
                    a(namedRecord);
                }
            }
        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Ends records started by b(String, int, int), removing before the type check.
     */
    public void e(String id, int count) {
        if (!b_3.get()) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(id)) {
                cn.jiguang.cj.a report = a_10.remove(id);
                if (report != null && report instanceof g) {
                    g namedRecord = (g) report;
                    namedRecord.a(count);
                    a(namedRecord);
                }
            }
        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Ends records started by c(String, int, int), removing before the type check.
     */
    public void f(String id, int tag) {
        if (!b_3.get()) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(id)) {
                cn.jiguang.cj.a report = a_10.remove(id);
                if (report != null && report instanceof f) {
                    f namedRecord = (f) report;
                    namedRecord.a(tag);
                    a(namedRecord);
                }
            }
        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Ends an HTTP record with its response. Like the HTTP start, it runs setup itself. A blank
     * request id is ignored. An unknown id, or one for another record type, is also ignored,
     * though a wrong-type record is first removed from a_10.
     */
    public void a(Context context, String requestId, HttpResponse httpResponse) {
        try {
            if (b(context) && !TextUtils.isEmpty(requestId)) {
                cn.jiguang.cj.a report = a_10.remove(requestId);
                if (report != null && report instanceof h) {
                    h httpRecord1 = (h) report;
                    httpRecord1.a(httpResponse);
                    a(report);
                }
            }
        } catch (Throwable e) {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }


}
