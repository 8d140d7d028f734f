/*
 * Uploads a file from the app's private files directory after a delay, getting a token for it
 * first with an authenticated JSON POST. The one-argument a schedules a task that checks the
 * source file, creates a fresh temporary file beside it and passes both to cn.jiguang.bu.a.a. It
 * then asks b (through the two-argument a) for a token tied to the temporary file's name and posts
 * that file with the name and token. When the upload succeeds or the token response carries an
 * error code, the four-argument a starts another package's launch intent with the outcome as
 * extras. The static url override a_10 is shared state read by b.
 */
package cn.jiguang.bt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import app.codec.StringDecoder;
import cn.jiguang.util2.g;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a {

    /**
     * Default endpoint for b, built once when the class loads from cn.jiguang.bs.d.b.
     */
    public static final String b_3 = cn.jiguang.bs.d.b(new byte[]{});
    /**
     * Override endpoint, empty by default; b uses it only when cn.jiguang.ak.a.a_2.a is true and
     * this is non-empty.
     */
    public static String a_10 = "";

    /**
     * Delegates straight to b, so callers get the same token, empty string or null that b returns.
     */
    public static String a(final Context context, String fileName) {
        return b(context, fileName);
    }

    /**
     * A null context schedules nothing.
     */
    public static void a(final Context ctx) {
        if (ctx == null) {
            return;
        }
        int delay = cn.jiguang.g.b.a(ctx, cn.jiguang.g.a.ac());
        // Clamps the configured delay to at least 10, so 3 becomes 10 and 25 stays 25; the value
        // is multiplied by 1000 before it goes to the scheduler.
        if (delay <= 10) {
            delay = 10;
        }
        cn.jiguang.co.d.a(StringDecoder.decode(new byte[]{}, new byte[]{}), new cn.jiguang.co.b() {
            @Override
            public void a() {
                try {
                    long lastUploadTime = cn.jiguang.d.a.f(ctx);
                    // Zero from cn.jiguang.d.a.f means there is no value to name the file with or
                    // send to the server, so the run stops early.
                    if (lastUploadTime == 0L) {
                        return;
                    }
                    // Ends with a separator so file names can be appended directly.
                    String baseDir = ctx.getFilesDir() + File.separator + c.a_10 + File.separator;
                    File file = new File(baseDir + c.b);
                    // Checks the directory first, so a missing folder and a missing file reach
                    // different branches.
                    if (!file.getParentFile().exists()) {
                        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    // A missing or zero-length source leaves nothing to upload.
                    if (!file.exists() || file.length() == 0L) {
                        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    String appLabel = cn.jiguang.f.a.o(ctx);
                    // This name is used three times: for the temporary file, as the fileName sent
                    // to b, and as a form field in the upload.
                    String nameFormat = StringDecoder.decode(new byte[]{}, new byte[]{}) + appLabel
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastUploadTime
                            + StringDecoder.decode(new byte[]{}, new byte[]{});
                    File cacheTarget = new File(baseDir + nameFormat);
                    String tag;
                    String msg;
                    // Both branches end with a new empty file; an existing one is deleted first so
                    // content left from an earlier run is not reused.
                    if (!cacheTarget.exists()) {
                        cacheTarget.createNewFile();
                        tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                        msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheTarget.getName();
                    } else {
                        cacheTarget.delete();
                        cacheTarget.createNewFile();
                        tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                        msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheTarget.getName();
                    }
                    d.a(tag, msg);
                    cn.jiguang.bu.a.a(cn.jiguang.bn.a.a(ctx), file, cacheTarget);
                    // The temporary file is expected to have content after the call above; if it
                    // is still empty it is removed and nothing is sent.
                    if (cacheTarget.length() == 0L) {
                        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cacheTarget.delete();
                        return;
                    }
                    // Qualified call: the enclosing anonymous class declares its own a()
                    String token = cn.jiguang.bt.a.a(ctx, nameFormat);
                    // b returns null or an empty string on failure, and isEmpty catches both.
                    if (TextUtils.isEmpty(token)) {
                        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cacheTarget.delete();
                        return;
                    }
                    Map<String, String> formParams = new HashMap<>();
                    formParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nameFormat);
                    formParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
                    // Sends the temporary file with the name and token as form fields; the boolean
                    // result decides whether the source is kept.
                    boolean uploadSuccess = cn.jiguang.bu.b.a(ctx, cn.jiguang.bu.b.b, cacheTarget, formParams);
                    if (uploadSuccess) {
                        // The source is deleted only after a successful upload, so a failed run
                        // can retry it next time.
                        file.delete();
                        cn.jiguang.bt.a.a(ctx, uploadSuccess, appLabel, "");
                    }
                    // Reached after either upload outcome, so the temporary file does not pile up
                    // between runs.
                    cacheTarget.delete();
                } catch (Throwable t) {
                    // Any failure in the task, including file I/O, ends the run without
                    // rethrowing.
                    d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
                }
            }
        }, delay * 1000);
    }

    public static void a(Context ctx, boolean flag, String msg, String upFileTokenValue) {
        // Does nothing unless the flag read through cn.jiguang.g.b.a is set.
        if (!cn.jiguang.g.b.a(ctx, cn.jiguang.g.a.L())) {
            return;
        }
        // Builds the launch intent for a fixed package and adds five extras: the value from
        // cn.jiguang.d.a.f, the one from cn.jiguang.bn.a.a, msg, the token value and the flag.
        Intent launchIntent = ctx.getPackageManager()
                .getLaunchIntentForPackage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        launchIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.d.a.f(ctx));
        launchIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.bn.a.a(ctx));
        launchIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
        launchIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), upFileTokenValue);
        launchIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
        ctx.startActivity(launchIntent);
    }

    /**
     * Returns the extracted token on success. It returns an empty string when the app key is
     * empty, the response body is empty, the nested object is missing or an exception is thrown.
     * It returns null when a precondition or hash fails or the status is not 200.
     */
    public static String b(Context ctx, String fileName) {
        String result = "";
        try {
            String appKey = cn.jiguang.bn.a.a(ctx);
            if (TextUtils.isEmpty(appKey)) {
                d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return "";
            }
            // Starts from the default endpoint and switches to a_10 only under the condition
            // below.
            String url = b_3;
            if (cn.jiguang.ak.a.a_2.a) {
                if (!TextUtils.isEmpty(a_10)) {
                    url = a_10;
                }
            }
            long lastUploadTime = cn.jiguang.d.a.f(ctx);
            if (lastUploadTime == 0L) {
                d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }
            String deviceId = cn.jiguang.d.a.i(ctx);
            if (TextUtils.isEmpty(deviceId)) {
                d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }
            // The JSON body carries the app key, the time value, one constant field and the
            // requested file name.
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lastUploadTime);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fileName);

            // Two-stage digest: deviceId goes through g.e and is upper-cased, then the time value
            // is joined to that result and hashed again. For time 12345 and hashDevice "AB12", the
            // second input is "12345AB12".
            String hashDevice = g.e(deviceId).toUpperCase();
            String timeHashed = g.e(lastUploadTime + hashDevice).toUpperCase();
            if (TextUtils.isEmpty(timeHashed)) return null;

            // The auth string is the time value, a separator and the second digest, so the server
            // can pair the time with its digest.
            String authMidRaw = lastUploadTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + timeHashed;
            // Flag 10 is 8 plus 2, so the result has no padding-unsafe characters and no line
            // breaks, which keeps it usable as a single header value.
            String authB64 = Base64.encodeToString(authMidRaw.getBytes(), 10); // URL_SAFE | NO_WRAP
            if (TextUtils.isEmpty(authB64)) return null;

            d.c(StringDecoder.decode(new byte[]{16, -127, 59, -88, 53, -126, 57, -90, 57, -126, 44, -117, 46},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + url
                            + StringDecoder.decode(new byte[]{-120, -51, -44, -116, -42, -116, -55, -51, -50, -98,
                                    -53, -125, -98}, new byte[]{})
                            + body.toString());

            HttpRequest req = new HttpRequest(url);
            req.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{-60, -57, -43, -37, -52, -44, -60, -61, -52, -40, -53, -104,
                            -49, -60, -54, -39}, new byte[]{}));
            req.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{-60, -26, -43, -6, -52, -11, -60, -30, -52, -7, -53, -71,
                            -49, -27, -54, -8}, new byte[]{}));
            req.setRequestProperty(
                    StringDecoder.decode(new byte[]{7, -42, 23, -113, 43, -117, 114, -85, 51, -102, 43, -99,
                            48, -119, 50}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            req.setRequestProperty(
                    StringDecoder.decode(new byte[]{-69, -27, -85, -68, -105, -72, -50, -119, -109, -72, -120,
                            -83, -102}, new byte[]{}),
                    appKey);
            // The Base64 auth string follows a fixed prefix in this header.
            req.setRequestProperty(
                    StringDecoder.decode(new byte[]{95, 121, 106, 100, 113, 126, 119, 118, 127, 120, 119, 99,
                            112}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + authB64);
            req.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            // The same JSON logged above is sent as the POST body.
            req.setBody(body.toString());

            HttpResponse resp = HttpUtils.httpPost(ctx, req);
            int code = resp.getResponseCode();

            d.c(StringDecoder.decode(new byte[]{103, 125, 76, 84, 66, 126, 78, 90, 78, 126, 91, 119, 89},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{-89, -55, -90, -36, -70, -62, -90, -55, -106, -61, -79, -55,
                            -17}, new byte[]{}) + code);

            // Any status other than 200 returns null without reading the body.
            if (200 != code) {
                return null;
            }

            String bodyStr = resp.getResponseBody();
            d.c(StringDecoder.decode(new byte[]{42, 100, 1, 77, 15, 103, 3, 67, 3, 103, 22, 110, 20},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{25, 50, 24, 39, 4, 57, 24, 50, 41, 56, 15, 46, 81},
                            new byte[]{}) + bodyStr);

            // An empty body leaves result as its initial empty string.
            if (!TextUtils.isEmpty(bodyStr)) {
                d.c(StringDecoder.decode(new byte[]{24, 92, 51, 117, 61, 95, 49, 123, 49, 95, 36, 86, 38},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{-65, 71, -68, 87, -88, 81, -71, 2, -72, 82, -95, 77, -84,
                                70, -19, 86, -94, 73, -88, 76, -19, 81, -72, 65, -82, 71, -66, 81, -31, 80, -88,
                                81, -67, 77, -93, 81, -88, 2, -81, 77, -87, 91, -9}, new byte[]{}) + bodyStr);

                JSONObject jo = new JSONObject(bodyStr);
                // Only a numeric field equal to 2000 counts as success; the token is a string
                // inside a nested object, and an absent object yields an empty string.
                if (jo.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 2000) {
                    result = jo.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})) != null
                            ? jo.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .optString(StringDecoder.decode(new byte[]{}, new byte[]{})) : "";
                } else {
                    d.i(StringDecoder.decode(new byte[]{60, 19, 23, 58, 25, 16, 21, 52, 21, 16, 0, 25, 2},
                                    new byte[]{}),
                            StringDecoder.decode(new byte[]{-56, 68, -38, 66, -49, 16, -49, 95, -101, 95, -53, 85,
                                    -43, 16, -41, 95, -36, 16}, new byte[]{}));
                    // Other codes call the four-argument a with false, an empty msg and a string
                    // taken from the response.
                    a(ctx, false, "", jo.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
            }
        } catch (Throwable e) {
            d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        // result is assigned only after the JSON is read, so a parse failure still returns an
        // empty string.
        return result;
    }

}
