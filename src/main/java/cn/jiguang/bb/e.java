/*
 * Sends a JSON request built from app and device values to a host and keeps one string field from
 * the reply for a later step. c(Context) gathers the values and returns an empty cn.jiguang.an.b
 * without sending if any required one is missing. Otherwise it encodes the body with i.b and sends
 * it through cn.jiguang.an.c.a. b(Context, String) calls c(Context), decodes a status-200 body
 * with i.a and stores the field in d_3. The static counter e then decides whether the superclass
 * step runs. c(Context, String) puts d_3 with two other values into a JSON object and passes it
 * on, but only when d_3 is non-empty.
 */
package cn.jiguang.bb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.jiguang.device3.i;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class e extends cn.jiguang.ak.b {

    /**
     * Default host, computed once when the class loads; a non-empty a_10 takes its place.
     */
    public static final String b;
    /**
     * Static, so a non-empty value set here changes the host for every instance.
     */
    public static String a_10 = "";
    /**
     * Static attempt counter shared by all instances; nothing in this class resets it.
     */
    public static int e = 0;
    /**
     * Value taken from the reply in b(Context, String). It keeps its previous value when the reply
     * cannot be parsed.
     */
    public String d_3;
    public Context c_3;

    static {
        b = cn.jiguang.ar.c.b(new byte[] {});
    }

    @Override
    public String a(Context context) {
        this.c_3 = context;
        return StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    @Override
    public boolean a(Context context, String cacheName) {
        // Adds nothing to the superclass check.
        return super.a(context, cacheName);
    }

    /**
     * 组装请求体并发起请求
     */
    private cn.jiguang.an.b c(Context context) {
        // Returned unchanged on every early exit, so the caller always gets a non-null result even
        // when no request was sent.
        cn.jiguang.an.b taskInfo = new cn.jiguang.an.b();
        try {
            String carrier = cn.jiguang.ak.d.b(context);
            // Each of the carrier, start time and process name is required. An empty string, or 0
            // for the time, logs and returns before any request is built.
            if (TextUtils.isEmpty(carrier)) {
                byte[] tag = new byte[] {};
                byte[] key = new byte[] {};
                byte[] message = new byte[] {};
                byte[] message1 = new byte[] {};
                cn.jiguang.y.a.f(StringDecoder.decode(tag, key), StringDecoder.decode(message, message1));
                return taskInfo;
            }
            long startTime = cn.jiguang.ak.d.c(context);
            if (startTime == 0) {
                byte[] tag = new byte[] {};
                byte[] key = new byte[] {};
                byte[] message = new byte[] {};
                byte[] message1 = new byte[] {};
                cn.jiguang.y.a.f(StringDecoder.decode(tag, key), StringDecoder.decode(message, message1));
                return taskInfo;
            }
            String processName = cn.jiguang.ak.d.g(context);
            if (TextUtils.isEmpty(processName)) {
                byte[] tag = new byte[] {};
                byte[] key = new byte[] {};
                byte[] message = new byte[] {};
                byte[] message1 = new byte[] {};
                cn.jiguang.y.a.f(StringDecoder.decode(tag, key), StringDecoder.decode(message, message1));
                return taskInfo;
            }
            String appLabel = cn.jiguang.ai.a.q(context);
            // May be null, in which case the version field below is sent as an empty string.
            PackageInfo packageInfo = cn.jiguang.ai.a.a(context, 0);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), carrier);
            jsonObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), startTime);
            jsonObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), appLabel);
            jsonObject.put(StringDecoder.decode(new byte[] {
                0x44,
                0x2f,
                0x55,
                0x09,
                0x40,
                0x2d,
                0x56,
                0x36,
                0x4a,
                0x31,
            }, new byte[] {}), packageInfo == null ? "" : packageInfo.versionName);
            jsonObject.put(StringDecoder.decode(new byte[] {
                0x09,
                -0x31,
                0x18,
                -0x04,
                0x00,
                -0x22,
                0x06,
                -0x2f,
                0x0d,
                -0x2d,
            }, new byte[] {}), cn.jiguang.ak.d.a(context));
            jsonObject.put(StringDecoder.decode(new byte[] {
                0x72,
                0x02,
                0x63,
                0x22,
                0x72,
                0x11,
                0x78,
                0x13,
                0x74,
                0x17,
            }, new byte[] {}), cn.jiguang.ai.a.b(context));
            String host = b;
            // A non-empty a_10 overrides the default host b.
            if (!TextUtils.isEmpty(a_10)) {
                host = a_10;
            }
            byte[] tag = new byte[] {
                0x75,
                0x6e,
                0x5a,
                0x5c,
                0x56,
                0x49,
                0x5a,
                0x63,
                0x4f,
            };
            String tag1 = StringDecoder.decode(tag, new byte[] {});
            byte[] message = new byte[] {
                -0x40,
                0x14,
                -0x3d,
                0x04,
                -0x29,
                0x02,
                -0x3a,
                0x51,
                -0x25,
                0x51,
                -0x2f,
                0x1e,
                -0x24,
                0x17,
                -0x25,
                0x16,
                -0x62,
                0x51,
                -0x39,
                0x03,
                -0x22,
                0x4b,
                -0x6e,
            };
            cn.jiguang.y.a.b(tag1, StringDecoder.decode(message, new byte[] {}) + host + StringDecoder.decode(new byte[] {
                0x1f,
                -0x3e,
                0x43,
                -0x7d,
                0x41,
                -0x7d,
                0x5e,
                -0x58,
                0x40,
                -0x73,
                0x5d,
                -0x28,
                0x13,
            }, new byte[] {}) + jsonObject);
            cn.jiguang.an.a request = new cn.jiguang.an.a(host);
            request.a(StringDecoder.decode(new byte[] {
                0x30,
                0x2c,
                0x1d,
                0x37,
                0x16,
                0x2d,
                0x07,
                0x6e,
                0x27,
                0x3a,
                0x03,
                0x26,
            }, new byte[] {}), StringDecoder.decode(new byte[] {
                0x65,
                -0x24,
                0x69,
                -0x33,
                0x3e,
                -0x37,
                0x7d,
                -0x28,
                0x78,
                -0x29,
            }, new byte[] {}));
            request.a(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {
                -0x1a,
                -0x50,
                -0x09,
                -0x54,
                -0x12,
                -0x5d,
                -0x1a,
                -0x4c,
                -0x12,
                -0x51,
                -0x17,
                -0x11,
                -0x13,
                -0x4d,
                -0x18,
                -0x52,
            }, new byte[] {}));
            request.a(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
            // The body is the JSON text encoded by i.b(..., true). b(Context, String) decodes the
            // reply with the matching i.a(..., true).
            request.a(i.b(jsonObject.toString(), true));
            // Replaces the empty result, so from here on the caller sees the real response code
            // even if a later step throws.
            taskInfo = cn.jiguang.an.c.a(context, request);
            int responseCode = taskInfo.b();
            byte[] tag2 = new byte[] {
                -0x18,
                0x18,
                -0x39,
                0x2a,
                -0x35,
                0x3f,
                -0x39,
                0x15,
                -0x2e,
            };
            String tag3 = StringDecoder.decode(tag2, new byte[] {});
            byte[] message2 = new byte[] {
                0x0d,
                0x69,
                0x0c,
                0x7c,
                0x10,
                0x62,
                0x0c,
                0x69,
                0x3c,
                0x63,
                0x1b,
                0x69,
                0x45,
                0x2c,
            };
            cn.jiguang.y.a.b(tag3, StringDecoder.decode(message2, new byte[] {}) + responseCode);
            // A non-200 code is returned as is; b(Context, String) uses it to decide whether to
            // parse and count.
            if (200 != responseCode) {
                return taskInfo;
            }
            String responseBody = taskInfo.a();
            byte[] tag4 = new byte[] {
                0x50,
                -0x6a,
                0x7f,
                -0x5c,
                0x73,
                -0x4f,
                0x7f,
                -0x65,
                0x6a,
            };
            String tag5 = StringDecoder.decode(tag4, new byte[] {});
            byte[] message3 = new byte[] {
                0x2b,
                0x10,
                0x28,
                0x00,
                0x3c,
                0x06,
                0x2d,
                0x55,
                0x30,
                0x55,
                0x3a,
                0x1a,
                0x37,
                0x13,
                0x30,
                0x12,
                0x79,
                0x16,
                0x36,
                0x11,
                0x3c,
                0x4f,
            };
            byte[] message4 = new byte[] {};
            cn.jiguang.y.a.b(tag5, StringDecoder.decode(message3, message4) + responseCode + StringDecoder.decode(new byte[] {}, new byte[] {}) + responseBody);
            if (!TextUtils.isEmpty(responseBody)) {
                return taskInfo;
            }
        } catch (Throwable e) {
            byte[] tag = new byte[] {};
            byte[] key = new byte[] {};
            byte[] message = new byte[] {};
            byte[] message1 = new byte[] {};
            cn.jiguang.y.a.f(StringDecoder.decode(tag, key), StringDecoder.decode(message, message1) + e.getMessage());
        }
        return taskInfo;
    }

    @Override
    public void b(Context context, String cacheName) {
        cn.jiguang.an.b taskInfo = c(context);
        // A code of -1 returns before the counter changes, so such an attempt is not counted.
        if (taskInfo.b() == -1) {
            return;
        }
        if (taskInfo.b() == 200) {
            String responseBody = i.a(taskInfo.a(), true);
            byte[] tag = new byte[] {};
            String tag1 = StringDecoder.decode(tag, new byte[] {});
            byte[] message = new byte[] {};
            byte[] message1 = new byte[] {};
            cn.jiguang.y.a.b(tag1, StringDecoder.decode(message, message1) + responseBody);
            try {
                // optString falls back to an empty string when the key is absent. A JSONException
                // skips the assignment, so d_3 keeps whatever it held before.
                d_3 = new JSONObject(responseBody).optString(StringDecoder.decode(new byte[] {}, new byte[] {}), "");
            } catch (JSONException e) {
            }
        }
        // A non-empty d_3 jumps the counter straight to 2; otherwise it grows by one per call.
        // Starting from e = 0 with two empty replies, the counts are 1 (no superclass call) and
        // then 2 (call made). Later empty replies give 3, 4 and so on, and each still calls the
        // superclass.
        int count = TextUtils.isEmpty(d_3) ? e + 1 : 2;
        e = count;
        if (count >= 2) {
            super.b(context, cacheName);
        }
    }

    @Override
    public void c(Context context, String cacheName) {
        // Nothing came back from the reply, so there is nothing to pass on and the superclass step
        // is skipped.
        if (TextUtils.isEmpty(d_3)) {
            byte[] tag = new byte[] {};
            byte[] key = new byte[] {};
            byte[] message = new byte[] {};
            byte[] message1 = new byte[] {};
            cn.jiguang.y.a.b(StringDecoder.decode(tag, key), StringDecoder.decode(message, message1));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), cn.jiguang.ak.d.i(context));
            jsonObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
            jsonObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), d_3);
            // The object goes to cn.jiguang.ak.d.a first. If that or a put throws, the catch logs
            // and the superclass step does not run.
            cn.jiguang.ak.d.a(context, (Object) jsonObject);
            super.c(context, cacheName);
        } catch (Throwable e) {
            byte[] tag = new byte[] {};
            byte[] key = new byte[] {};
            byte[] message = new byte[] {};
            byte[] message1 = new byte[] {};
            cn.jiguang.y.a.f(StringDecoder.decode(tag, key), StringDecoder.decode(message, message1) + e.getMessage());
        }
    }
}
