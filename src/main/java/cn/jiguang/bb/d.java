/*
 * Keeps one shared instance of a cn.jiguang.ak.b subclass that builds a device JSON object,
 * encrypts it and passes it on only when it has changed since the last recorded value. b(Context,
 * String) checks the gate g(1900), builds the JSON with cn.jiguang.bg.a.a and compares it through
 * a(JSONObject). If it changed, b encrypts it with cn.jiguang.ak.d.f, stores it in field b and
 * calls the superclass. c(Context, String) then hands field b to cn.jiguang.ak.d, calls the
 * superclass, runs e() to record a value derived from it, and clears field b. The field carries
 * the payload between the two calls, so c does nothing unless b stored something first.
 */
package cn.jiguang.bb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class d extends cn.jiguang.ak.b {

    @SuppressLint("StaticFieldLeak")
    public static volatile d c_3;
    /**
     * Set only by a(Context); a(JSONObject) and e() read it, so a(Context) must run before them.
     */
    public Context a_10;
    /**
     * Holds the encrypted payload between b(Context, String) and c(Context, String); null means
     * nothing is pending.
     */
    public JSONObject b;

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static d d() {
        if (c_3 == null) {
            synchronized (d.class) {
                if (c_3 == null) {
                    c_3 = new d();
                }
            }
        }
        return c_3;
    }

    @Override
    public String a(Context context) {
        this.a_10 = context;
        byte[] tag = new byte[] {};
        byte[] key = new byte[] {};
        return StringDecoder.decode(tag, key);
    }

    /**
     * 将对象计算后的值与本地缓存的值对比，判断是否已变更
     */
    private boolean a(JSONObject jsonObject) {
        String cachedHash = cn.jiguang.ak.c.k(a_10);
        // With no cached value there is nothing to compare against, so the object counts as
        // changed and the first run always goes on to report.
        if (TextUtils.isEmpty(cachedHash)) {
            byte[] tag = new byte[] {};
            byte[] key = new byte[] {};
            cn.jiguang.y.a.b(StringDecoder.decode(tag, key),StringDecoder.decode(new byte[]{},new byte[]{}));
            return true;
        }

        try {
            String newHash = cn.jiguang.ak.d.c(jsonObject.toString());
            // Reports a change when the value cn.jiguang.ak.d.c computes from the JSON text
            // differs from the cached one.
            return !cachedHash.equals(newHash);
        } catch (Exception e) {
            byte[] tag = new byte[] {};
            byte[] key = new byte[] {};
            byte[] message = new byte[] {};
            cn.jiguang.y.a.f(StringDecoder.decode(tag, key), StringDecoder.decode(message, new byte[] {}) + e.getMessage());
            // A failure also counts as changed, so an error leads to sending rather than silently
            // skipping.
            return true;
        }
    }

    /**
     * 取出缓存中的值，处理后写入本地缓存
     */
    private void e() {
        try {
            // JSONObject.get throws when the key is absent, and a null field b throws too; both
            // land in the catch below and only log.
            Object configValue = b.get(StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (configValue != null) {
                String decrypted = cn.jiguang.ak.d.g(configValue.toString());
                String appKeyHash = cn.jiguang.ak.d.c(decrypted);
                // The stored value is cn.jiguang.ak.d.c applied to the result of cn.jiguang.ak.d.g
                // on the payload, not to the payload itself.
                cn.jiguang.ak.c.x(a_10, appKeyHash);
                byte[] tag = new byte[] {};
                byte[] key = new byte[] {};
                byte[] message = new byte[] {};
                byte[] message1 = new byte[] {};
                cn.jiguang.y.a.b(StringDecoder.decode(tag, key), StringDecoder.decode(message, message1) + appKeyHash);
            }
        } catch (Exception e) {
            byte[] tag = new byte[] {};
            byte[] key = new byte[] {};
            byte[] message = new byte[] {};
            byte[] message1 = new byte[] {};
            cn.jiguang.y.a.f(StringDecoder.decode(tag, key), StringDecoder.decode(message, message1) + e.getMessage());
        }
    }

    @Override
    public void b(Context context, String cacheName) {
        // When g(1900) is true, the whole step is skipped and nothing is built or stored.
        if (cn.jiguang.au.a.a().g(1900)) {
            return;
        }
        try {
            JSONObject deviceJson = cn.jiguang.bg.a.a(context);
            if (deviceJson == null) {
                byte[] tag = new byte[] {};
                cn.jiguang.y.a.f(StringDecoder.decode(tag, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
                return;
            }
            // An unchanged object ends the step here, so the superclass is not called and field b
            // stays as it was.
            if (!a(deviceJson)) {
                byte[] tag = new byte[] {};
                byte[] key = new byte[] {};
                cn.jiguang.y.a.b(StringDecoder.decode(tag, key), StringDecoder.decode(new byte[] {}, new byte[] {}));
                return;
            }
            String stringValue = deviceJson.toString();
            // Starts empty so a failed encryption leaves it empty, and the check below then skips
            // storing.
            String encryptedValue = "";
            try {
                encryptedValue = cn.jiguang.ak.d.f(stringValue);
            } catch (Exception e) {
                byte[] tag = new byte[] {};
                byte[] key = new byte[] {};
                byte[] message = new byte[] {};
                byte[] message1 = new byte[] {};
                cn.jiguang.y.a.f(StringDecoder.decode(tag, key), StringDecoder.decode(message, message1) + e.getMessage());
            }
            if (!TextUtils.isEmpty(encryptedValue)) {
                // An object left over from an earlier b call without a matching c is reused, and
                // put replaces the old payload under the same key.
                if (b == null) {
                    b = new JSONObject();
                }
                b.put(StringDecoder.decode(new byte[] {}, new byte[] {}), encryptedValue);
                byte[] tag = new byte[] {};
                byte[] key = new byte[] {};
                byte[] message = new byte[] {};
                cn.jiguang.y.a.b(StringDecoder.decode(tag, key), StringDecoder.decode(message, new byte[] {}) + b + StringDecoder.decode(new byte[] {}, new byte[] {}) + deviceJson.toString());
                // The superclass step runs only after a non-empty encrypted payload is stored in
                // field b.
                super.b(context, cacheName);
            }
        } catch (JSONException e) {
            byte[] tag = new byte[] {};
            byte[] key = new byte[] {};
            byte[] message = new byte[] {};
            byte[] message1 = new byte[] {};
            cn.jiguang.y.a.f(StringDecoder.decode(tag, key), StringDecoder.decode(message, message1) + e.getMessage());
        }
    }

    @Override
    public void c(Context context, String cacheName) {
        if (cn.jiguang.au.a.a().g(1900)) {
            return;
        }
        // Without a payload from b(Context, String) there is nothing to send, so the step logs and
        // stops.
        if (b == null) {
            byte[] tag = new byte[] {};
            byte[] key = new byte[] {};
            cn.jiguang.y.a.f(StringDecoder.decode(tag, key), StringDecoder.decode(new byte[] {}, new byte[] {}));
            return;
        }
        cn.jiguang.ak.d.a(context, b, StringDecoder.decode(new byte[] {}, new byte[] {}));
        cn.jiguang.ak.d.a(context, (Object) b);
        super.c(context, cacheName);
        // Must run before field b is cleared, because e() reads its payload from field b.
        e();
        byte[] tag = new byte[] {};
        byte[] key = new byte[] {};
        cn.jiguang.y.a.b(StringDecoder.decode(tag, key), cacheName + StringDecoder.decode(new byte[] {}, new byte[] {}) + b);
        // Cleared so a later c call without a fresh b call finds null and returns early.
        b = null;
    }
}
