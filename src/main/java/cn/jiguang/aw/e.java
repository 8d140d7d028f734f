/*
 * Fetches and stores a pair of identifiers from a remote service, at most once per stored
 * interval. a(Context) hands a task to cn.jiguang.ak.d.b. The task checks the interval with g,
 * sends an encrypted JSON request from h, checks and decrypts the reply in b(Context, String),
 * then records the new interval and picks which identifiers to keep. Static fields hold the shared
 * state: last sync time c_3, interval d_3, the two cached identifiers e_2 and h, and the uuid and
 * token f and g. Identifiers are stored encrypted under the key cn.jiguang.ak.a.a_2.l and
 * decrypted lazily by b(Context) and c(Context).
 */
package cn.jiguang.aw;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.device3.i;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class e {

    /**
     * Sync interval in seconds; g multiplies it by 1000 to compare against elapsed milliseconds,
     * so the default 43200 means 12 hours.
     */
    public static long d_3 = 43200L;

    /**
     * In-memory caches of the two identifiers; an empty value makes b(Context) and c(Context) fall
     * back to the decrypted stored copy.
     */
    public static String e_2 = "";

    public static String h = "";

    public static final String b_3 = cn.jiguang.ar.c.b(new byte[]{});

    /**
     * Alternative server address, used by h only when cn.jiguang.ak.a.a_2.a is set and this value
     * is non-empty.
     */
    public static String a_10 = "";

    /**
     * Time of the last sync in epoch milliseconds; zero means it has not been loaded yet, which
     * makes g read it from preferences.
     */
    public static long c_3 = 0L;

    public static String g;

    /**
     * The uuid and token last read by i or written by b(Context, String, String); both are sent in
     * each request and compared with each reply.
     */
    public static String f;

    public static String a() {
        return f;
    }

    /**
     * Task body run off the caller's thread; every failure inside it is caught and logged, so a
     * bad reply only ends this one run.
     */
    public static class a extends cn.jiguang.ak.e {

        public Context a_11;

        public a(Context context) {
            this.a_11 = context;
            // Overwrites the shared interval on every construction; g reloads d_3 from preferences
            // only while c_3 is still zero, so after a sync this value stands until b(Context,
            // long) stores a new one.
            d_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void a() {
            try {
                if (a_11 == null) {
                    cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{54, -114, 53, -98, 33, -104, 48, -53, 34, -124, 40, -113, 33, -103, 100, -122, 37, -101, 100, -120, 43, -123, 34, -126, 35, -57, 100, -120, 43, -123, 48, -114, 60, -97, 100, -126, 55, -53, 42, -98, 40, -121}, new byte[]{}));
                    return;
                }

                // Stops when the interval has not yet passed since the last recorded sync, so no
                // network call is made.
                if (!e.e(a_11)) {
                    cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{-54, 69, -29, 112, -58, 107, -20, 96, -27, 118, -61, 107, -18, 98, -51, 101, -18, 101, -25, 97, -14}, new byte[]{}),
                            StringDecoder.decode(new byte[]{79, -102, 85, -43, 66, -102, 79, -109, 72, -110, 1, -121, 68, -124, 84, -112, 82, -127, 1, -105, 84, -122, 72, -101, 68, -122, 82, -43, 85, -100, 76, -112, 15}, new byte[]{}));
                    return;
                }

                // A null or empty result covers every failed guard in h as well as any non-200 or
                // empty reply.
                String stringResponse = e.f(a_11);

                if (TextUtils.isEmpty(stringResponse)) {
                    return;
                }

                // Yields the decrypted "data" object only when the reply's status code was 2000;
                // otherwise null and nothing is changed.
                JSONObject body = e.a(a_11, stringResponse);
                if (body != null) {
                    long n = body.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String primaryId = body.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String uuid = body.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    String cachedToken = body.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    String secondaryId = body.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    // The interval and sync time are recorded before the identifiers are checked,
                    // so even a reply that clears them delays the next attempt.
                    e.a(a_11, n);

                    // An empty id, or one equal to the sentinel value, is treated as absent and
                    // becomes the empty string.
                    if (TextUtils.isEmpty(primaryId) || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(primaryId)) {
                        cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{-77, -57, -102, -14, -65, -23, -107, -30, -100, -12, -70, -23, -105, -32, -76, -25, -105, -25, -98, -29, -117}, new byte[]{}),
                                StringDecoder.decode(new byte[]{-44, -68, -59, -81, -122, -87, -57, -70, -51, -72, -63, -68, -122, -65, -55, -75, -62, -68, -44, -7, -62, -72, -46, -72, -122, -80, -43, -7, -61, -76, -42, -83, -33}, new byte[]{}));
                        primaryId = "";
                    }

                    if (TextUtils.isEmpty(secondaryId) || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(secondaryId)) {
                        cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{108, -92, 69, -111, 96, -118, 74, -127, 67, -105, 101, -118, 72, -125, 107, -124, 72, -124, 65, -128, 84}, new byte[]{}),
                                StringDecoder.decode(new byte[]{44, 2, 61, 17, 126, 16, 38, 46, 58, 20, 126, 3, 63, 19, 63, 71, 55, 20, 126, 2, 51, 23, 42, 30}, new byte[]{}));
                        secondaryId = "";
                    }

                    // A primary id equal to this value clears both stored identifiers and both
                    // caches and returns before the uuid and token are saved.
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(primaryId)) {
                        cn.jiguang.ar.e.d(this.a_11, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cn.jiguang.ar.e.d(this.a_11, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        e.c("");
                        e.d("");
                        return;
                    }

                    // Keeps the cached id when a stored uuid exists and the reply's uuid is empty
                    // or matches it; otherwise adopts the reply's id. With stored uuid u1, reply
                    // uuid u1 and id p2, the old id stays. With reply uuid u2, or with no stored
                    // uuid, p2 is taken, possibly empty.
                    e.c(((!TextUtils.isEmpty(e.a())) && (TextUtils.isEmpty(uuid) || TextUtils.equals(e.a(), uuid))) ? e.b(this.a_11) : primaryId);
                    // Same rule for the second identifier, keyed on the stored token g and the
                    // reply's token.
                    e.d(((!TextUtils.isEmpty(e.b())) && (TextUtils.isEmpty(cachedToken) || TextUtils.equals(e.b(), cachedToken))) ? e.c(this.a_11) : secondaryId);

                    // Only non-empty identifiers are encrypted and stored, so an empty result
                    // leaves the earlier stored copy in place.
                    if (!TextUtils.isEmpty(e.c())) {
                        cn.jiguang.ar.e.a(this.a_11, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                cn.jiguang.as.b.a(e.c(), cn.jiguang.ak.a.a_2.l));
                    }

                    if (!TextUtils.isEmpty(e.d())) {
                        cn.jiguang.ar.e.a(this.a_11, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                cn.jiguang.as.b.a(e.d(), cn.jiguang.ak.a.a_2.l));
                    }
                    // Saving the reply's uuid and token last means the next reply is compared
                    // against what this one returned; either may be empty because optString
                    // defaults to "".
                    e.a(a_11, uuid, cachedToken);
                }
            } catch (Throwable e) {
                cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Sets the cache directly without touching preferences; returns the argument for chaining.
     */
    public static String c(String n) {
        e_2 = n;
        return n;
    }

    public static String d(String n) {
        h = n;
        return n;
    }

    /**
     * Writes both values to preferences in two separate asynchronous commits, then updates f and g
     * in memory whether or not the preferences object was obtained.
     */
    public static void b(Context context, String uuid, String token) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        if (sp != null) {
            sp.edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), uuid).apply();
            sp.edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), token).apply();
        }
        f = uuid;
        g = token;
    }

    public static void a(Context context, String uuid, String token) {
        b(context, uuid, token);
    }

    /**
     * Returns the memory cache if it is non-empty. Otherwise it decrypts the stored value into the
     * cache; if nothing is stored, it returns the cache unchanged.
     */
    public static synchronized String c(Context context) {
        if (!TextUtils.isEmpty(h)) {
            return h;
        }

        String deS = cn.jiguang.ar.e.c(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(deS)) {
            h = cn.jiguang.as.b.b(deS, cn.jiguang.ak.a.a_2.l);
        }
        return h;
    }

    /**
     * Same lazy lookup as c(Context) for the primary identifier cached in e_2.
     */
    public static synchronized String b(Context context) {
        if (!TextUtils.isEmpty(e_2)) {
            return e_2;
        } else {
            String deS = cn.jiguang.ar.e.c(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(deS)) {
                e_2 = cn.jiguang.as.b.b(deS, cn.jiguang.ak.a.a_2.l);
            }
            return e_2;
        }
    }

    public static String b() {
        return g;
    }

    public static String f(Context context) {
        return h(context);
    }

    /**
     * Only schedules the sync; the result arrives later through the static caches.
     */
    public static void a(Context context) {
        cn.jiguang.ak.d.b(new a(context));
    }

    public static void a(Context context, long n) {
        b(context, n);
    }

    /**
     * Splits the input into groups, then splits each group into a value part and a key part,
     * mapping the key to the value part split again into a list. Groups with an empty value part
     * are skipped, and a repeated key keeps the later list.
     */
    public static HashMap<String, List<String>> a(String stringIn) {
        HashMap<String, List<String>> groupedMap = new HashMap<>();

        try {
            if (TextUtils.isEmpty(stringIn)) {
                return groupedMap;
            }

            String[] groups = stringIn.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

            for (String groupEntry : groups) {
                String[] pair = groupEntry.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String stringValue = pair[0];
                // A group without a second part throws here; the catch below then returns the map
                // holding only the groups parsed so far.
                String keyName = pair[1];

                if (!TextUtils.isEmpty(stringValue)) {
                    groupedMap.put(keyName, Arrays.asList(stringValue.split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }
            }

            cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + stringIn + StringDecoder.decode(new byte[]{}, new byte[]{}) + groupedMap.size());
        } catch (Throwable ex) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
        }

        return groupedMap;
    }

    public static boolean e(Context context) {
        return g(context);
    }

    /**
     * Empty input gives an empty ArrayList; otherwise the list comes from Arrays.asList and is
     * fixed-size, so callers cannot add to it.
     */
    public static List<String> b(String stringSplit) {
        List<String> resultList = new ArrayList<>();

        try {
            if (TextUtils.isEmpty(stringSplit)) {
                return resultList;
            }

            resultList = Arrays.asList(stringSplit.split(StringDecoder.decode(new byte[]{}, new byte[]{})));
            cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + resultList.size() + StringDecoder.decode(new byte[]{}, new byte[]{}) + stringSplit);
        } catch (Throwable ex) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
        }

        return resultList;
    }

    /**
     * True only on API level 28 or lower when either of the two cn.jiguang.ak.d.a checks passes; h
     * skips the request in that case.
     */
    public static boolean d(Context context) {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && (cn.jiguang.ak.d.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}))
                        || cn.jiguang.ak.d.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}))
                );
    }

    public static JSONObject a(Context context, String body) {
        return b(context, body);
    }

    /**
     * Decrypts the reply with i.a and parses it as JSON. Any parse or decryption error, a status
     * code other than 2000, or a missing "data" object gives null. The caller reads the fields
     * itself, so the reads here feed only the log line.
     */
    public static JSONObject b(Context context, String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        try {
            boolean isEncrypted = true;
            String decodedData = i.a(response, isEncrypted);
            JSONObject root = new JSONObject(decodedData);
            cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + decodedData);

            int code = root.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String msg = root.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            if (code != 2000) {
                cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{126, 96, 87, 85, 114, 78, 88, 69, 81, 83, 119, 78, 90, 71, 121, 64, 90, 64, 83, 68, 70}, new byte[]{}),
                        StringDecoder.decode(new byte[]{-92, 54, -89, 38, -77, 32, -94, 115, -73, 48, -94, 58, -96, 54, -10, 48, -71, 61, -80, 58, -79, 115, -80, 50, -65, 63, -77, 55, -6, 115, -75, 60, -78, 54, -20, 115}, new byte[]{})
                                + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                return null;
            }

            JSONObject data = root.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (data != null) {
                long n = data.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String primaryId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String uuid = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                String cachedToken = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                String secondaryId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");

                cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{-19, 19, -60, 38, -31, 61, -53, 54, -62, 32, -28, 61, -55, 52, -22, 51, -55, 51, -64, 55, -43}, new byte[]{}),
                        StringDecoder.decode(new byte[]{119, 86, 118, 69, 97, 65, 36, 82, 103, 71, 109, 69, 97, 19, 103, 92, 106, 85, 109, 84, 14, 19, 109, 93, 112, 86, 118, 93, 101, 95, 62, 19}, new byte[]{})
                                + n + StringDecoder.decode(new byte[]{}, new byte[]{}) + uuid + StringDecoder.decode(new byte[]{}, new byte[]{}) + primaryId + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedToken + StringDecoder.decode(new byte[]{}, new byte[]{}) + secondaryId);
                return data;
            } else {
                return null;
            }
        } catch (Throwable ex) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
            return null;
        }
    }

    /**
     * Builds the request body. It first reloads f and g from preferences so that the persisted
     * uuid and token are sent rather than stale memory values. It returns null if any step throws.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static JSONObject a(Context context, String carrierName, long startTime) {
        try {
            i(context);

            List<String> runningPackages = cn.jiguang.common.n.c.a().d(context);

            boolean canShow = cn.jiguang.au.a.a().f(1107);

            JSONObject requestData = new JSONObject();
            requestData.put(StringDecoder.decode(new byte[]{-69, -97, -86, -124, -65, -106}, new byte[]{}), carrierName);
            requestData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), startTime);
            requestData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), f);
            requestData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            requestData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            // Sends 1 when the package list from cn.jiguang.common.n.c is empty, 0 otherwise.
            requestData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), runningPackages.isEmpty() ? 1 : 0);
            requestData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), g);
            // Flag comes from the config check for key 1107, sent as 1 or 0.
            requestData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), canShow ? 1 : 0);

            return requestData;
        } catch (Throwable ex) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
            return null;
        }
    }

    /**
     * Missing keys load as empty strings, so f and g are never null after this runs with a valid
     * preferences object.
     */
    public static void i(Context context) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        if (sp != null) {
            f = sp.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            g = sp.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }
    }

    // Sync is due once the stored interval (in seconds) has passed since the last sync.
    public static boolean g(Context context) {
        // Loads once per process. With nothing stored, c_3 stays 0, so the check below compares
        // the full current time with 43,200,000 ms and reports a sync as due.
        if (c_3 == 0) {
            SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
            if (prefs != null) {
                c_3 = prefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                d_3 = prefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 43200);
            }
        }

        // Example: with d_3 at 600 and the last sync 300,000 ms ago, 300,000 < 600,000, so no sync
        // is due yet.
        return (System.currentTimeMillis() - c_3) >= (d_3 * 1000);
    }

    public static String c() {
        return e_2;
    }

    public static String d() {
        return h;
    }

    /**
     * Makes one synchronous request and returns the still-encrypted reply body, or null. A missing
     * carrierName, a zero start time, a true cn.jiguang.ak.d.t result or a true d(ctx) each stop
     * before any network call.
     */
    public static String h(Context ctx) {
        try {
            String carrierName = cn.jiguang.ak.d.b(ctx);

            if (TextUtils.isEmpty(carrierName)) {
                cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            long startTime = cn.jiguang.ak.d.c(ctx);
            if (startTime == 0) {
                cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            if (cn.jiguang.ak.d.t(ctx)) {
                cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            if (d(ctx)) {
                cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            JSONObject requestData = a(ctx, carrierName, startTime);
            if (requestData == null) {
                cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            // The default address is used unless the debug flag is on and an alternative address
            // was set.
            String serverURL = b_3;
            if (cn.jiguang.ak.a.a_2.a && !TextUtils.isEmpty(a_10)) {
                cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + a_10);
                serverURL = a_10;
            }

            cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + serverURL + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestData.toString());

            cn.jiguang.an.a request = new cn.jiguang.an.a(serverURL);
            request.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            request.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{-106, 21, -121, 9, -98, 6, -106, 17, -98, 10, -103, 74, -99, 22, -104, 11}, new byte[]{}));
            request.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The body is the request JSON encrypted by i.b; b(Context, String) reverses this on
            // the reply with i.a.
            request.a(i.b(requestData.toString(), true));
            cn.jiguang.an.b response = cn.jiguang.an.c.a(ctx, request);
            int responseStatusCode = response.b();
            String responseBody = response.a();

            cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{46, -34, 7, -21, 34, -16, 8, -5, 1, -19, 39, -16, 10, -7, 41, -2, 10, -2, 3, -6, 22}, new byte[]{}),
                    StringDecoder.decode(new byte[]{-76, 33, -73, 49, -93, 55, -78, 100, -96, 43, -86, 32, -93, 54, -26, 32, -89, 48, -89, 100, -91, 43, -88, 34, -81, 35, -26, 39, -87, 32, -93, 126}, new byte[]{})
                            + responseStatusCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + responseBody);

            // Only a 200 status with a non-empty body counts as success; other statuses and
            // exceptions fall through to null.
            if (200 == responseStatusCode && !TextUtils.isEmpty(responseBody)) {
                return responseBody;
            }
        } catch (Throwable ex) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
        }

        return null;
    }

    // Records the sync time and stores the interval, kept at no less than 600 seconds.
    public static void b(Context context, long n) {
        c_3 = System.currentTimeMillis();
        // Example: a reply interval of 300 is raised to 600, and a missing one (optLong gives 0)
        // also becomes 600; 86400 is kept. c_3 is set before the write, so g sees the new time
        // even when preferences are unavailable.
        long newInterval = Math.max(600L, n);
        SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), c_3).putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), newInterval).apply();
        }
        d_3 = newInterval;
    }
}
