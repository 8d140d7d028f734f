/*
 * Sends the app's HTTP traffic: downloadFile streams a GET response into a local file, and
 * requestData posts a JSON body and turns the reply into a typed value or an ApiException.
 * requestData builds the body from the optional common-parameter supplier plus the caller's block,
 * then hashes it. The hash goes on the URL and, when a signer is set, into a signed header. The
 * reply must pass the HTTP status, body, JSON code and data checks, and each failure maps to its
 * own error code. The static fields signer, commonParamsSupplier and totalElapsedMillis are shared
 * by every caller.
 */
package app.network3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import android.util.ArrayMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;
import app.launcher.ResourceIds2;
import app.webview.WebCacheInterceptor;
import app.crypto.HashUtil;
import app.launcher.Logger;
import sdk.common.io.StreamCloser;
import app.core.SdkFacade;
import app.network.NetworkUtil;

public final class ApiClient {

    /**
     * Running sum of the milliseconds spent by downloads that got a successful response. It is
     * added to once the copy loop and flush finish, with no synchronization around the update.
     */
    public static long totalElapsedMillis;

    /**
     * Optional hook that turns the prefixed body hash into a signature header value; when it is
     * null, requests go out with no signature header.
     */
    public static Function1<? super String, String> signer;

    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Supplies the common parameters nested into every request body. The static block sets it to
     * CommonParams.INSTANCE, and setting it to null leaves the common block out.
     */
    public static Function0<? extends JSONObject> commonParamsSupplier;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        commonParamsSupplier = CommonParams.INSTANCE;
        new HashMap<>();
    }

    /**
     * Blocking call that builds a fresh client with a 15 s connect timeout and 30 s read and write
     * timeouts. Every exception is caught here and never reaches the caller, so on failure the
     * destination file may be absent or only partly written.
     */
    public static final void downloadFile(String url, Map<String, String> headers, File destinationFile) {
        Request.Builder builder = new Request.Builder();

        if (!headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request req = builder.url(url).get().build();
        OkHttpClient client = (new OkHttpClient.Builder())
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();


        Call call = client.newCall(req);
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Response response = call.execute();
            if (response.isSuccessful()) {
                InputStream is = null;
                // Copies in 2048-byte chunks until read returns -1, so the whole body never sits
                // in memory at once.
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    response.body().contentLength();
                    fos = new FileOutputStream(destinationFile);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    String logger2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + response;
                    WebCacheInterceptor.INSTANCE.getBasePath();
                    final long currentTimeMillis2 = System.currentTimeMillis();
                    // The elapsed time covers both the request and the full copy. For example, a
                    // start at 1000 ms and a finish at 1350 ms adds 350 to totalElapsedMillis.
                    long tm = currentTimeMillis2 - currentTimeMillis;
                    String logger3 = StringDecoder.decode(new byte[]{}, new byte[]{}) + tm
                            + StringDecoder.decode(new byte[]{}, new byte[]{});
                    WebCacheInterceptor.INSTANCE.getBasePath();
                    ApiClient.totalElapsedMillis = ApiClient.totalElapsedMillis + tm;
                    String logger4 = StringDecoder.decode(new byte[]{}, new byte[]{}) + ApiClient.totalElapsedMillis
                            + StringDecoder.decode(new byte[]{}, new byte[]{});
                    WebCacheInterceptor.INSTANCE.getBasePath();
                } catch (Exception e) {
                    WebCacheInterceptor.INSTANCE.getBasePath();
                } finally {
                    // Both streams are closed even when the copy fails partway; if opening failed,
                    // the still-null references are passed as they stand.
                    StreamCloser.closeInputQuietly(is);
                    StreamCloser.closeOutputQuietly(fos);
                }
            } else {
                // A response that is not successful writes nothing to the destination file.
                String logger = StringDecoder.decode(new byte[]{}, new byte[]{}) + response.code();
                WebCacheInterceptor.INSTANCE.getBasePath();
            }
        } catch (Exception e1) {
            String logger = StringDecoder.decode(new byte[]{}, new byte[]{}) + e1.getMessage();
            WebCacheInterceptor.INSTANCE.getBasePath();
        }
    }

    /**
     * Blocking; it returns the parser's result or throws. Every throwable, including checked ones,
     * leaves through sneakyThrow unchanged. Callers see ApiException codes -992 offline, -993
     * non-200 status, -994 missing or rejected data, -995 unreadable JSON, -996 no result, -997 no
     * body, -998 bad argument, or the server's own code.
     */
    public static final <T> T requestData(String urlStr, Function1<? super JSONObject, Unit> block, Function1<Object, ? extends T> parser) {
        try {
            // Fails fast with -992 and a localized message before any body is built when no
            // network is reported.
            if (!NetworkUtil.isNetworkAvailable(SdkFacade.getContext2())) {
                String str = SdkFacade.getContext2().getString(ResourceIds2.ContentId);
                throw new ApiException(-992, str);
            }

            // Request body -------------------------------------------------
            JSONObject params = new JSONObject();
            JSONObject common = null;
            // The supplier's result is cast to JSONObject; a null result just leaves the common
            // block out of the body.
            if (commonParamsSupplier != null && (common = (JSONObject) commonParamsSupplier.invoke()) != null) {
                Logger.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + common, logTag);
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), common);
            }

            // The caller's block runs after the common block is added, so it can read or overwrite
            // that entry.
            block.invoke(params);
            Logger.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + params, logTag);

            // Signature add to header -----------------------------------------
            String signString = params.toString();
            byte[] bytes3 = signString.getBytes(Charsets.UTF_8);

            // The hash is taken over the same serialization that is later sent as the body.
            // Nothing changes params in between, which keeps the URL hash, the signature and the
            // body in agreement.
            String hexHash = HashUtil.hashHex(bytes3);
            ArrayMap<String, String> headers = new ArrayMap<String, String>();

            String signature = null;
            if (signer != null) {
                signString = new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(hexHash).toString();
                // A null signature from the signer leaves the header out instead of failing the
                // request.
                if ((signature = (String)signer.invoke(signString)) != null) {
                    Logger.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + signature, logTag);
                    headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), signature);
                }
            }


            String finalUrl = urlStr + StringDecoder.decode(new byte[]{}, new byte[]{}) + hexHash;
            Logger.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + finalUrl, logTag);
            HttpRequester.HttpResult result;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                HttpRequester requester = HttpRequester.getInstance();
                String paramsJsonStr = params.toString();

                result = requester.sendRequest(finalUrl, paramsJsonStr.getBytes(Charsets.UTF_8), 1, headers);
                // A null result maps to -996.
                if (result == null) {
                    String str2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                    throw new ApiException(-996, str2);
                }
                long connectionTime = System.currentTimeMillis() - currentTimeMillis;
                Logger.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + connectionTime, logTag);
            } catch (IllegalArgumentException illegalArgEx) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + illegalArgEx.getMessage();
                throw new ApiException(-998, message);
            }

            Logger.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + result.statusCode, logTag);
            // Any status other than exactly 200, other 2xx codes included, fails with -993 and the
            // status number as the message.
            if (result.statusCode != 200) {
                String message = String.valueOf(result.statusCode);
                throw new ApiException(-993, message);
            }

            String jsonInfo;
            try {
                // Lets the encoding-error handler below compile
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                StringBuilder sb = new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                byte[] body = result.body;
                // The log receives the byte array's default identity string, not the body's
                // contents.
                sb.append(body != null ? body.toString() : null).toString();
                Logger.logMessage(sb.toString(), logTag);
                if (result.body == null) {
                    String str2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                    throw new ApiException(-997, str2);
                }

                jsonInfo = new String(result.body, Charsets.UTF_8);
            } catch (UnsupportedEncodingException unEx) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                throw new ApiException(-995, message);
            }

            try {
                // Body text that is not a JSON object ends in the catch below as -995.
                JSONObject resultJson = new JSONObject(jsonInfo);
                int code = resultJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String resultInfo = resultJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Logger.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultInfo
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonInfo + "]", logTag);
                // A server code of 1 means success; any other is thrown with the server's message.
                // For 44007, true is also posted to BooleanLiveData first.
                if (code != 1) {
                    if (code == 44007) {
                        Boolean bool = true;
                        BooleanLiveData.instance.postValue(bool);
                    }

                    String errMessage = resultJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    throw new ApiException(code, errMessage);
                }

                String infoStr = StringDecoder.decode(new byte[]{}, new byte[]{});
                // opt returns null for a missing key, which fails with -994 below; a JSON null
                // value is a non-null object and reaches the parser.
                Object data = resultJson.opt(infoStr);
                if (data != null) {
                    // Only object data gets the result info copied into it; arrays and primitive
                    // values go to the parser untouched.
                    if (data instanceof JSONObject) {
                        ((JSONObject)data).put(StringDecoder.decode(new byte[]{}, new byte[]{}), resultInfo);
                    }
                    // A parser returning null counts as failure with -994, so a successful call
                    // never returns null.
                    Object obj = parser.invoke(data);
                    if (obj == null) {
                        String errInfoStr = StringDecoder.decode(new byte[]{}, new byte[]{});
                        throw new ApiException(-994, errInfoStr);
                    }
                    // Unchecked cast: a parser that returns the wrong type fails only where the
                    // caller uses the value.
                    return (T)obj;
                }

                String errStr = StringDecoder.decode(new byte[]{}, new byte[]{});
                throw new ApiException(-994, errStr);
            } catch (JSONException jsonEx) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                throw new ApiException(-995, message);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only marks this path as ending.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at runtime, so any Throwable, checked or not, is rethrown as it
        // is.
        throw (E) thrown;
    }
}
