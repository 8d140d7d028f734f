/*
 * Rebuilds an outgoing OkHttp request with extra headers taken from the settings record. A
 * signature header is added only when localType, lastModified and extra are all non-empty. A
 * device-info header is added on every path that returns a request. Returning null instead of a
 * request happens when settings is null or a signature cannot be built.
 */
package app.net.auth;

import android.content.Context;
import android.text.TextUtils;

import account.sync.model.SyncRecord;
import app.request.signing.DeviceInfo2;
import app.request.signing.SignedParams;
import app.request.ResponseStringHandler;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import app.codec.StringDecoder;

public class RequestSignInterceptor extends ResponseStringHandler {

    public Context appContext;
    /**
     * Read on each call to reverse, so replacing it changes the headers of later requests.
     */
    public SyncRecord settings;

    public RequestSignInterceptor(Context context, SyncRecord settings) {
        // Keeps the application context, which outlives any activity passed in, for later signing
        // calls.
        appContext = context.getApplicationContext();
        this.settings = settings;
    }

    @Override
    public String parseBody(String responseBody) {
        // Response bodies are never parsed here; the result is always null.
        return null;
    }

    @Override
    public Request reverse(Request original) {
        Request.Builder builder = original.newBuilder();
        if (settings == null) {
            return null;
        }
        String sessionId = settings.localType;
        String authKey = settings.lastModified;
        String responseIv = settings.extra;
        // If any of the three values is empty, signing is skipped but the device header is still
        // added below.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(authKey) && !TextUtils.isEmpty(responseIv)) {
            RequestBody requestBody = original.body();
            String signedUrl = null;
            // A request without a body is not signed; its header value is a fixed prefix joined to
            // the session id.
            if (requestBody == null) {
                String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
                signedUrl = prefix.concat(sessionId);
            } else {
                try {
                    Buffer buffer = new Buffer();
                    // The body is copied into a buffer; the original request body is left in place
                    // for the rebuilt request.
                    requestBody.writeTo(buffer);
                    String encoding = StringDecoder.decode(new byte[]{}, new byte[]{});
                    Charset charset = Charset.forName(encoding);
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        // A charset declared in the content type overrides the default decoded
                        // just above.
                        charset = contentType.charset(charset);
                    }
                    String requestBodyStr = buffer.readString(charset);
                    signedUrl = SignedParams.buildSignedUrl(
                            appContext, sessionId, authKey, responseIv, requestBodyStr, true
                    );
                } catch (Exception e) {
                    // No signature; the request is dropped below
                }
            }
            // This catches both an empty result from buildSignedUrl and any exception thrown while
            // reading or signing the body.
            if (TextUtils.isEmpty(signedUrl)) {
                return null;
            }
            String signatureHeaderName = StringDecoder.decode(new byte[]{}, new byte[]{});
            builder.header(signatureHeaderName, signedUrl);
        }
        String deviceHeaderName = StringDecoder.decode(new byte[]{}, new byte[]{});
        String deviceInfo = DeviceInfo2.getDeviceInfo();
        // This runs on both the signed and the unsigned path.
        builder.header(deviceHeaderName, deviceInfo);
        return builder.build();
    }
}
