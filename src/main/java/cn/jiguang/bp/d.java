/*
 * Runs exchanges whose JSON replies are turned into Android Bundles, and keeps local tag, alias
 * and id values in step with those replies. Most Bundle methods read the stored id through g.c and
 * ask d(Context, String) to stop early with a -1 Bundle when it is empty. They then call one e
 * request, parse the reply and copy its integer code and a string into the Bundle, turning any
 * thrown error into -1 plus the exception message. The sync path runs a(Context) → a(Context,
 * long, String, boolean) → a Runnable given to f.a → b(Context, String, boolean), which applies
 * returned tags and alias through c and d and the Set and Map overloads of a. The static flag a_10
 * is shared by every path and blocks further syncs until a(Context) clears it.
 */
package cn.jiguang.bp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * All members are static, so the class keeps no per-instance state; a_10 is its only field.
 */
public class d {


    //同步成功或被服务端停用后为 true，之后的同步请求直接跳过
    public static boolean a_10=false;



    /**
     * e.a is called before the try, so only the JSON parsing and the steps after it are turned
     * into a -1 Bundle.
     */
    public static Bundle a(Context context, int errorCode, JSONObject extra) {
        String appId = cn.jiguang.bs.g.c(context);
        // A non-null Bundle here means the stored id was empty; d has already scheduled a forced
        // sync, so the Bundle is returned as is.
        Bundle errorInfo = d(context, appId);
        if (null != errorInfo) {
            return errorInfo;
        }
        Bundle data = new Bundle();
        String resp = cn.jiguang.bs.e.a(context, errorCode, appId);
        try {
            JSONObject jsonObject = new JSONObject(resp);
            // getInt throws when the key is missing or its value cannot be read as an int, which
            // lands in the catch with code -1.
            int code = jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            switch (code) {
                case 0:
                    // Code 0 stores the entire raw reply text, not a field taken from it.
                    data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), resp);
                    break;
                default:
                    // Non-zero codes keep the reply's own string field, or a decoded fallback when
                    // that field is absent.
                    cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject);
                    data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{})));
                    break;
            }
        } catch (Throwable th) {
            cn.jiguang.bs.h.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + resp
                            + StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), th.getMessage());
        }
        return data;
    }

    /**
     * Shares the class lock with the other synchronized methods, including b(Context, String,
     * boolean), so only one of them runs at a time. On code 0 it adopts the id and cliKey the
     * reply carries.
     */
    public synchronized static Bundle a(Context context, String appKey, String packageName, JSONObject extra) {
        Bundle data = new Bundle();
        try {
            String resp = cn.jiguang.bs.e.a(context, appKey, packageName, extra);
            JSONObject jsonObject = new JSONObject(resp);
            int code = jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            switch (code) {
                case 0:
                    // getJSONObject and getString throw when the nested object or either string is
                    // absent, so a code-0 reply without them ends as -1.
                    JSONObject jsonObject2 = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String newAppId = jsonObject2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String cliKey = jsonObject2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // isNew defaults to 0, so only an explicit 1 reaches i.a below.
                    int isNew = jsonObject2.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    // The id is adopted only when it is non-empty and differs from a decoded
                    // constant; otherwise stored values stay as they were, but isNew is still
                    // acted on.
                    if (!(TextUtils.isEmpty(newAppId) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(newAppId))) {
                        cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{120, 48, 66, 26, 64, 30, 70, 26, 123, 18, 66}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + newAppId);
                        cn.jiguang.bs.g.a(context, newAppId);
                        cn.jiguang.bs.g.b(context, cliKey);
                        // 服务端下发的 appKey 与本地不同时，重置本地时间戳、标签与别名并重新同步
                        if (!newAppId.equals(appKey)) {
                            // These four calls match what the Set and Map overloads of a do: g.b
                            // with 0 plus c on the Set side, and g.a with 0 plus a(Context,
                            // String) on the Map side. new JSONArray().toString() yields "[]".
                            cn.jiguang.bs.g.b(context, 0L);
                            cn.jiguang.bs.g.a(context, 0L);
                            c(context, new JSONArray().toString());
                            a(context, new JSONArray().toString());
                            // a(Context) clears a_10 before scheduling, so the resync runs even
                            // after an earlier sync set the flag. It is forced, so the interval
                            // check is skipped.
                            a(context);
                        }
                    }
                    if (1 == isNew) {
                        i.a(context);
                        break;
                    }
                    break;
                default:
                    cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{96, 41, 90, 3, 88, 7, 94, 3, 99, 11, 90}, new byte[]{}),
                            StringDecoder.decode(new byte[]{-124, 5, -125, 44, -104, 7, -98, 14, -93, 1, -112, 64, -111, 90}, new byte[]{}) + resp);
                    data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{-51, 12, -45, 12, -41, 21, -42, 66, -35, 16, -54, 13, -54}, new byte[]{})));
                    break;
            }
        } catch (Throwable th) {
            cn.jiguang.bs.h.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), th.getMessage());
        }
        return data;
    }


    /**
     * Same flow as a(Context, int, JSONObject), but it goes through e.b with str and extra. On
     * code 0 a decoded constant is stored instead of the reply.
     */
    public static Bundle a(Context context, String str, JSONObject extra) {
        String appId = cn.jiguang.bs.g.c(context);
        Bundle errorInfo = d(context, appId);
        if (null != errorInfo) {
            return errorInfo;
        }
        Bundle data = new Bundle();
        String resp = cn.jiguang.bs.e.b(context, appId, str, extra);
        try {
            JSONObject jsonObject = new JSONObject(resp);
            int code = jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            switch (code) {
                case 0:
                    // 仅校验结果对象存在，缺失时抛出异常
                    jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                default:
                    cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject);
                    data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{-57, 81, -39, 81, -35, 72, -36, 31, -41, 77, -64, 80, -64}, new byte[]{})));
                    break;
            }
            // Reached after either code branch but not after an exception, so any parsed reply,
            // even one with an error code, triggers a forced resync with a_10 cleared.
            a(context);
        } catch (Throwable th) {
            cn.jiguang.bs.h.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + resp
                            + StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), th.getMessage());
        }
        return data;
    }

    /**
     * Order matters: an empty f.e value returns -1 before d is consulted, so that case schedules
     * no sync, while an empty stored id goes through d and does. extra must be non-null, because
     * its length() call sits outside any try.
     */
    public synchronized static Bundle a(Context context, JSONObject extra) {
        String appId = cn.jiguang.bs.g.c(context);
        String appId2 = f.e(context);
        if (TextUtils.isEmpty(appId2)) {
            cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            Bundle result = new Bundle();
            result.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return result;
        }
        Bundle errorInfo = d(context, appId);
        if (null != errorInfo) {
            return errorInfo;
        }
        // An extra object with no keys (length 0) is refused with -1 and is never sent.
        if (extra.length() == 0) {
            cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            Bundle result2 = new Bundle();
            result2.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            result2.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return result2;
        }
        // appId is passed as appKey and the f.e value as packageName; the nested synchronized call
        // re-enters the class lock this method already holds.
        return a(context, appId, appId2, extra);
    }

    /**
     * Clearing a_10 first is what lets a(Context, long, String, boolean) get past its flag check.
     */
    public static void a(Context context) {
        a_10=false;

        a(context, 0L, null, true);
    }

    public static void a(Context context, long delayMillis, String imsi, boolean force) {
        // The Runnable captures only the application context, not the caller's context.
        final Context appContext = context.getApplicationContext();
        // force does not bypass this flag; once it is set, only a(Context), which clears it, lets
        // a sync through.
        if(a_10){
            cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // 非强制时，距上次同步未超过间隔则跳过
        if (!force) {
            long lastAt = cn.jiguang.bs.g.q(appContext);
            long period = cn.jiguang.bs.g.p(appContext);
            // Example: last sync at 1,000 ms, period 600,000 ms, now 301,000 ms gives 300,000 <
            // 600,000, so the call returns; from 601,000 ms on it proceeds.
            if (System.currentTimeMillis() - lastAt < period) {
                cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
        }
        // An imsi supplied by the caller is used as is, even when empty; only a null one is looked
        // up through f.e, and an empty lookup result stops the sync before anything is queued.
        if (imsi == null) {
            imsi = f.e(appContext);
            if (TextUtils.isEmpty(imsi)) {
                cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
        }
        final String finalAppId = imsi;
        final boolean finalForce = force;
        // When the Runnable runs, b checks the flag again, and the interval too when not forced,
        // so a sync that finishes in the meantime makes this one return early.
        f.a(new Runnable() {

            @Override
            public void run() {
                d.a(appContext, finalAppId, finalForce);
            }
        });
    }

    /**
     * Map-side store: receives the JSON string built by a(Context, Map, long), or "[]" from the
     * id-change reset. It passes that string to f.f and null to g.e, the way c(Context, String)
     * pairs f.e with g.d.
     */
    public static void a(Context context, String appId) {
        cn.jiguang.bs.f.f(context, appId);
        cn.jiguang.bs.g.e(context, null);
    }

    /**
     * Bridge used by the posted Runnable; the work and the locking are in b.
     */
    public static void a(Context context, String imsi, boolean force) {
        b(context, imsi, force);
    }


    /**
     * Feeds the map to the object from a.a(context), stores that object's c() JSON as a string,
     * and only after that hands timestamp to g.a.
     */
    public static void a(Context context, Map<String, cn.jiguang.bq.a> tags, long timestamp) {
        a.a(context).a(tags);
        a(context, a.a(context).c().toString());


        cn.jiguang.bs.g.a(context, timestamp);
    }

    /**
     * Set-side counterpart: here g.b receives the timestamp before the a() JSON string is stored
     * through c, the reverse of the Map overload's order.
     */
    public static void a(Context context, Set<String> strSet, long timestamp) {
        a.a(context).a(strSet);
        cn.jiguang.bs.g.b(context, timestamp);
        c(context, a.a(context).a().toString());

    }

    /**
     * On code 0 nothing beyond the code is added, and unlike the str-based requests this one
     * schedules no resync afterwards.
     */
    public synchronized static Bundle b(Context context, String appKey, JSONObject extra) {
        Bundle data = new Bundle();
        String resp = cn.jiguang.bs.e.a(context, appKey, extra);
        try {
            JSONObject jsonObject = new JSONObject(resp);
            int code = jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            switch (code) {
                case 0:
                    break;
                default:
                    cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject);
                    data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{})));
                    break;
            }
        } catch (Throwable th) {
            cn.jiguang.bs.h.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + resp
                            + StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), th.getMessage());
        }
        return data;
    }

    /**
     * Guards b(Context, String, JSONObject) with the stored-id check; both are synchronized, so
     * the nested call re-enters the same lock.
     */
    public synchronized static Bundle b(Context context, JSONObject extra) {
        String appId = cn.jiguang.bs.g.c(context);
        Bundle errorInfo = d(context, appId);
        if (null != errorInfo) {
            return errorInfo;
        }
        return b(context, appId, extra);
    }

    /**
     * Mirrors a(Context, String, JSONObject) but calls e.a without extra. Both return paths yield
     * a Bundle even though the declared type is Object, so callers must cast.
     */
    public static Object b(Context context, String str) {
        String appId = cn.jiguang.bs.g.c(context);
        Bundle errorInfo = d(context, appId);
        if (null != errorInfo) {
            return errorInfo;
        }
        Bundle data = new Bundle();
        String resp = cn.jiguang.bs.e.a(context, appId, str);
        try {
            JSONObject jsonObject = new JSONObject(resp);
            int code = jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            switch (code) {
                case 0:
                    // 仅校验结果对象存在，缺失时抛出异常
                    jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                default:
                    cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject);
                    data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{})));
                    break;
            }
            // As in a(Context, String, JSONObject), a parsed reply with any code forces a resync,
            // and an exception skips it.
            a(context);
        } catch (Throwable th) {
            cn.jiguang.bs.h.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + resp
                            + StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), th.getMessage());
        }
        return data;
    }

    /**
     * Makes the request on the calling thread, holding the class lock. Depending on the return
     * code it applies tags, alias and a new id, or clears local tags and alias and blocks further
     * syncs.
     */
    public static synchronized void b(Context context, String imsi, boolean force) {

        try {
            cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + a_10);

            // Checked again here because another sync may have set a_10 between posting the
            // Runnable and running it.
            if (a_10) {
                return;
            }
            if (!force) {
                long lastAt = cn.jiguang.bs.g.q(context);
                long period = cn.jiguang.bs.g.p(context);
                if (System.currentTimeMillis() - lastAt < period) {
                    cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
            }
            long reqTag = cn.jiguang.bs.g.a(context);
            long reqAlias = cn.jiguang.bs.g.b(context);
            String resp = cn.jiguang.bs.e.a(context, cn.jiguang.bs.g.c(context), imsi, reqTag, reqAlias);
            cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + resp);
            JSONObject jsonObject = new JSONObject(resp);
            int retCode = jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Both calls run before the code is examined, so every parsed reply, including error
            // codes that return early, passes the reply's optional long (0 when absent) to g.c and
            // the current time to g.d.
            cn.jiguang.bs.g.c(context, jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L));
            cn.jiguang.bs.g.d(context, System.currentTimeMillis());

            String tag = "";
            String msg = "";
            switch (retCode) {
                case 0:
                    // Required: a code-0 reply without this object throws into the catch after the
                    // two calls above, with a_10 left unchanged.
                    JSONObject data = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));


                    // optString gives an empty string for absent keys, so a reply without an id
                    // simply skips the identity update below.
                    String imsi2 = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String cliKey = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String expire_at = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int isNew = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    // Tags and alias are applied before the identity update, and each helper
                    // leaves stored values alone when its object is absent from data.
                    c(context, data);
                    d(context, data);
                    if (!TextUtils.isEmpty(imsi2) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(imsi2)) {
                        cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + imsi2);
                        cn.jiguang.bs.g.a(context, imsi2);
                        cn.jiguang.bs.g.b(context, cliKey);
                        cn.jiguang.bs.g.c(context, expire_at);
                    }
                    if (1 == isNew) {
                        i.a(context);
                    }
                    // Set only after all the steps above succeeded; g.b receives false here and
                    // true in the 4001 branch.
                    a_10 = true;
                    cn.jiguang.bs.g.b(context, false);
                    tag = StringDecoder.decode(new byte[]{106, -7, 80, -45, 82, -41, 84, -45, 105, -37, 80}, new byte[]{});
                    msg = StringDecoder.decode(new byte[]{-76, 2, -89, 3, -68, 2, -79, 9, -16, 30, -91, 14, -77, 8, -93, 30}, new byte[]{});

                    break;
                // 4001: 标记为停用，并清空本地标签与别名
                case 4001:
                    a_10 = true;
                    cn.jiguang.bs.g.b(context, true);
                    // Empty collections with 0 timestamps go through the same Set and Map
                    // overloads as a normal update, so clearing uses the same store path; a_10
                    // stays set until a(Context) runs.
                    a(context, new HashSet(), 0L);
                    a(context, new HashMap<String, cn.jiguang.bq.a>(), 0L);
                    cn.jiguang.bs.f.a(context, null);
                    cn.jiguang.bs.f.c(context, null);
                    tag = StringDecoder.decode(new byte[]{76, -27, 118, -49, 116, -53, 114, -49, 79, -57, 118}, new byte[]{});
                    msg = StringDecoder.decode(new byte[]{70, 10, 85, 11, 78, 10, 67, 1, 2, 22, 87, 6, 65, 0, 81, 22, 2, 47, 109, 21, 71, 17, 67, 17, 71, 69, 109, 3, 68}, new byte[]{});
                    break;
                default:
                    cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{124, 126, 70, 84, 68, 80, 66, 84, 127, 92, 70}, new byte[]{}),
                            StringDecoder.decode(new byte[]{73, 90, 90, 91, 65, 90, 76, 81, 13, 83, 76, 92, 65, 80, 73, 15}, new byte[]{}) + resp);
                    // Unknown codes return without setting a_10 and without the log line below, so
                    // a later sync can retry.
                    return;
            }
            // Logs the tag and message chosen by the 0 or 4001 branch; the default branch never
            // gets here.
            cn.jiguang.bs.h.a(tag, msg);
        } catch (Throwable th) {
            // Any exception ends the sync here with a_10 unchanged, so a later sync can retry
            // unless the flag was already set.
            cn.jiguang.bs.h.f(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }


    /**
     * Set-side store, called with the a() JSON of the shared object or with "[]"; it passes the
     * string to f.e and null to g.d.
     */
    public static void c(Context context, String tagString) {
        cn.jiguang.bs.f.e(context, tagString);
        cn.jiguang.bs.g.d(context, null);
    }


    public static void c(Context context, JSONObject data) {
        // An absent tags object changes nothing; an object without the list is handled differently
        // below.
        JSONObject tags = data.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (tags == null) {
            cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        JSONArray tagList = tags.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A missing list becomes an empty JSONArray and is still converted and applied, unlike a
        // missing parent object.
        if (tagList == null) {
            tagList = new JSONArray();
        }
        // The timestamp is read from data itself, not from the nested object, and defaults to 0;
        // a.b converts the list and the overload of a matching its result stores it.
        long timestamp = data.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        a(context, a.b(tagList), timestamp);
    }

    /**
     * Shared guard: returns null when appId is non-empty, which callers read as leave to continue.
     * For null or empty it returns a -1 Bundle and also schedules a forced sync with a null imsi,
     * which still stops early if a_10 is set or f.e yields nothing.
     */
    public static Bundle d(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            Bundle result = new Bundle();
            result.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            a(context, 0L, null, true);
            return result;
        }
        return null;
    }

    /**
     * Alias counterpart of c(Context, JSONObject): a missing parent object changes nothing, a
     * missing list becomes an empty JSONArray converted by a.a, and the timestamp is read from
     * data with 0 as default.
     */
    public static void d(Context context, JSONObject data) {
        JSONObject alias = data.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (alias == null) {
            cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        JSONArray aliasList = alias.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (aliasList == null) {
            aliasList = new JSONArray();
        }
        long timestamp = data.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        a(context, a.a(aliasList), timestamp);
    }

}
