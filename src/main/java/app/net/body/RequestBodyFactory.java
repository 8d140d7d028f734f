/*
 * Builds OkHttp form request bodies for a set of numeric request codes, and composes URL strings
 * from a value held in the ConfigStore singleton. Most builders start with the code as a decimal
 * string, add the caller's values and a 16-character random nonce, and record that nonce in the
 * SessionManager singleton. RequestBuilder.addCommonParams then appends the shared fields before
 * the body is built. The timestamped builders also add the current time in milliseconds and the
 * SDK version, and buildEmptyRequestBody and buildCodedRequestBody skip the nonce and the session
 * entirely.
 */
package app.net.body;

import android.content.Context;

import app.account.AccountSdk;
import app.request.signing.RequestBuilder;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import app.codec.StringDecoder;

public class RequestBodyFactory {

    /**
     * Joins the value read from the ConfigStore for this context with a decoded suffix; by Java
     * string concatenation a null stored value would appear as the text "null" at the front.
     */
    public static final String getApiBaseUrl(Context context) {
        return app.request.signing.ConfigStore.getInstance(context).readValue() + StringDecoder.decode(new byte[0], new byte[0]);
    }

    /**
     * Composed the same way as getApiBaseUrl, from the same stored value and a decoded suffix; the
     * three getters below follow this pattern too.
     */
    public static final String getBaseUrl(Context context) {
        return app.request.signing.ConfigStore.getInstance(context).readValue() + StringDecoder.decode(new byte[0], new byte[0]);
    }

    public static final String getServerUrl(Context context) {
        return app.request.signing.ConfigStore.getInstance(context).readValue() + StringDecoder.decode(new byte[0], new byte[0]);
    }

    public static final String getGatewayUrl(Context context) {
        return app.request.signing.ConfigStore.getInstance(context).readValue() + StringDecoder.decode(new byte[0], new byte[0]);
    }

    public static final String getUploadUrl(Context context) {
        return app.request.signing.ConfigStore.getInstance(context).readValue() + StringDecoder.decode(new byte[0], new byte[0]);
    }

    /**
     * The code is fixed at 11 and value is added as given, with no null-to-empty mapping like
     * buildTimestampedRequest3 has; field order is code, value, nonce, then common fields.
     */
    public static RequestBody buildSimpleRequestBody(Context context, String value) throws ClassNotFoundException {
        // Each body gets its own 16-character nonce from RequestBuilder, generated before any
        // field is added.
        String nonce = RequestBuilder.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();
        String strCode = String.valueOf(11);
        FormBody.Builder params = builder.add(StringDecoder.decode(new byte[0], new byte[0]), strCode).add(StringDecoder.decode(new byte[0], new byte[0]), value).add(StringDecoder.decode(new byte[0], new byte[0]), nonce);
        // The nonce is written to the shared session as soon as the body is built, whether or not
        // the request is ever sent.
        SessionManager.getInstance().saveValue(nonce);
        // The return value is ignored, so params.build() relies on the common fields being added
        // to this same builder.
        RequestBuilder.addCommonParams(context, params);
        return params.build();
    }

    /**
     * Carries only the common fields, with no code or nonce, and leaves the session's stored nonce
     * untouched.
     */
    public static RequestBody buildEmptyRequestBody(Context context) {
        return RequestBuilder.addCommonParams(context, new FormBody.Builder()).build();
    }

    /**
     * backupCode becomes its decimal string, for example 7 gives "7". Field order is code,
     * callback, nonce, key, iv, then one fixed pair only when extra is true.
     */
    public static RequestBody buildFullRequestBody(Context context, int backupCode, String key, String callback, String iv, boolean extra) throws ClassNotFoundException {
        String nonce = RequestBuilder.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();
        String strCode = String.valueOf(backupCode);
        FormBody.Builder params = builder.add(StringDecoder.decode(new byte[0], new byte[0]), strCode).add(StringDecoder.decode(new byte[0], new byte[0]), callback).add(StringDecoder.decode(new byte[0], new byte[0]), nonce);
        params.add(StringDecoder.decode(new byte[0], new byte[0]), key);
        params.add(StringDecoder.decode(new byte[0], new byte[0]), iv);
        // Both the name and the value of this optional pair are decoded constants, so the caller
        // controls only whether it is present.
        if (extra) {
            params.add(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        }
        SessionManager.getInstance().saveValue(nonce);
        RequestBuilder.addCommonParams(context, params);
        return params.build();
    }

    /**
     * Same scheme as buildFullRequestBody without iv: code, callback, nonce and key, then the
     * optional fixed pair.
     */
    public static RequestBody buildTypedRequestBody(Context context, int backupCode, String key, boolean extra, String callback) throws ClassNotFoundException {
        String nonce = RequestBuilder.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();
        String strCode = String.valueOf(backupCode);
        FormBody.Builder params = builder.add(StringDecoder.decode(new byte[0], new byte[0]), strCode).add(StringDecoder.decode(new byte[0], new byte[0]), callback).add(StringDecoder.decode(new byte[0], new byte[0]), nonce).add(StringDecoder.decode(new byte[0], new byte[0]), key);
        if (extra) {
            params.add(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        }
        SessionManager.getInstance().saveValue(nonce);
        RequestBuilder.addCommonParams(context, params);
        return params.build();
    }

    /**
     * Uses the fixed code 3 and sends a null value as an empty string, while callback is added as
     * given. The timestamp and nonce follow, then the SDK version.
     */
    public static RequestBody buildTimestampedRequest3(Context context, String value, String callback) throws ClassNotFoundException {
        String nonce = RequestBuilder.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();
        String strCode = String.valueOf(3);
        FormBody.Builder params = builder.add(StringDecoder.decode(new byte[0], new byte[0]), strCode).add(StringDecoder.decode(new byte[0], new byte[0]), value == null ? "" : value).add(StringDecoder.decode(new byte[0], new byte[0]), callback);
        // The time is read when the body is built, not when it is sent, so a body built early and
        // sent later carries the earlier time.
        String timeStr = String.valueOf(System.currentTimeMillis());
        FormBody.Builder timedParams = params.add(StringDecoder.decode(new byte[0], new byte[0]), timeStr).add(StringDecoder.decode(new byte[0], new byte[0]), nonce);
        // The SDK version is sent as the decimal string of whatever AccountSdk.getSdkVersion
        // returns.
        String formId = String.valueOf(AccountSdk.getSdkVersion());
        FormBody.Builder signedParams = timedParams.add(StringDecoder.decode(new byte[0], new byte[0]), formId);
        SessionManager.getInstance().saveValue(nonce);
        RequestBuilder.addCommonParams(context, signedParams);
        return signedParams.build();
    }

    /**
     * The parameter order (key before code) differs from the field order, which is code, key,
     * nonce.
     */
    public static RequestBody buildIndexedRequestBody(Context context, String key, int backupCode) throws ClassNotFoundException {
        String nonce = RequestBuilder.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();
        String strCode = String.valueOf(backupCode);
        FormBody.Builder params = builder.add(StringDecoder.decode(new byte[0], new byte[0]), strCode).add(StringDecoder.decode(new byte[0], new byte[0]), key).add(StringDecoder.decode(new byte[0], new byte[0]), nonce);
        SessionManager.getInstance().saveValue(nonce);
        RequestBuilder.addCommonParams(context, params);
        return params.build();
    }

    /**
     * Takes no nonce and writes nothing to the session, which is why, unlike the nonce builders,
     * it declares no ClassNotFoundException.
     */
    public static RequestBody buildCodedRequestBody(Context context, int backupCode, String key, boolean extra) {
        FormBody.Builder builder = new FormBody.Builder();
        String strCode = String.valueOf(backupCode);
        FormBody.Builder params = builder.add(StringDecoder.decode(new byte[0], new byte[0]), strCode).add(StringDecoder.decode(new byte[0], new byte[0]), key);
        if (extra) {
            params.add(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        }
        RequestBuilder.addCommonParams(context, params);
        return params.build();
    }

    /**
     * Same layout as buildTimestampedRequest3 with code 14, except that value is added without the
     * null-to-empty mapping.
     */
    public static RequestBody buildTimestampedRequest14(Context context, String value, String callback) throws ClassNotFoundException {
        String nonce = RequestBuilder.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();
        String strCode = String.valueOf(14);
        FormBody.Builder params = builder.add(StringDecoder.decode(new byte[0], new byte[0]), strCode).add(StringDecoder.decode(new byte[0], new byte[0]), value).add(StringDecoder.decode(new byte[0], new byte[0]), callback);
        String timeStr = String.valueOf(System.currentTimeMillis());
        FormBody.Builder timedParams = params.add(StringDecoder.decode(new byte[0], new byte[0]), timeStr).add(StringDecoder.decode(new byte[0], new byte[0]), nonce);
        String formId = String.valueOf(AccountSdk.getSdkVersion());
        FormBody.Builder signedParams = timedParams.add(StringDecoder.decode(new byte[0], new byte[0]), formId);
        SessionManager.getInstance().saveValue(nonce);
        RequestBuilder.addCommonParams(context, signedParams);
        return signedParams.build();
    }

    /**
     * Same layout as buildTimestampedRequest3 with code 15, including the mapping of a null value
     * to an empty string.
     */
    public static RequestBody buildTimestampedRequest15(Context context, String value, String callback) throws ClassNotFoundException {
        String nonce = RequestBuilder.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();
        String strCode = String.valueOf(15);
        FormBody.Builder params = builder.add(StringDecoder.decode(new byte[0], new byte[0]), strCode).add(StringDecoder.decode(new byte[0], new byte[0]), value == null ? "" : value).add(StringDecoder.decode(new byte[0], new byte[0]), callback);
        String timeStr = String.valueOf(System.currentTimeMillis());
        FormBody.Builder timedParams = params.add(StringDecoder.decode(new byte[0], new byte[0]), timeStr).add(StringDecoder.decode(new byte[0], new byte[0]), nonce);
        String formId = String.valueOf(AccountSdk.getSdkVersion());
        FormBody.Builder signedParams = timedParams.add(StringDecoder.decode(new byte[0], new byte[0]), formId);
        SessionManager.getInstance().saveValue(nonce);
        RequestBuilder.addCommonParams(context, signedParams);
        return signedParams.build();
    }

    /**
     * Produces the same fields in the same order as buildFullRequestBody called with extra set to
     * false.
     */
    public static RequestBody buildExtendedRequestBody(Context context, int backupCode, String key, String callback, String iv) throws ClassNotFoundException {
        String nonce = RequestBuilder.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();
        String strCode = String.valueOf(backupCode);
        FormBody.Builder params = builder.add(StringDecoder.decode(new byte[0], new byte[0]), strCode).add(StringDecoder.decode(new byte[0], new byte[0]), callback).add(StringDecoder.decode(new byte[0], new byte[0]), nonce);
        params.add(StringDecoder.decode(new byte[0], new byte[0]), key);
        params.add(StringDecoder.decode(new byte[0], new byte[0]), iv);
        SessionManager.getInstance().saveValue(nonce);
        RequestBuilder.addCommonParams(context, params);
        return params.build();
    }
}
