/*
 * Starts a multipart upload of one file and returns at once. It returns 40001 if the file is
 * missing; otherwise it returns 0 once the request is queued on OkHttp. Progress and the final
 * outcome arrive later through the listener, via ProgressFileRequestBody and
 * UploadResponseCallback. The form carries device info from SignedRequestInterceptor, the params
 * map serialized to JSON with Gson, and the file itself. It is posted to a URL built by the same
 * interceptor, with a token header.
 */
package app.upload.multipart;

import app.base.session.TokenStore;
import app.codec.StringDecoder;
import app.network2.SignedRequestInterceptor;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public final class Uploader {

    public static final Uploader INSTANCE = new Uploader();

    public static final int ERROR_FILE_NOT_FOUND = 40001;

    public final int upload(String uploadUrl, String filePath, String mediaType, Map<String, ? extends Object> params, ProgressListener listener) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return ERROR_FILE_NOT_FOUND;
            }

            MultipartBody.Builder builder = new MultipartBody.Builder(null, 1, null).setType(MultipartBody.FORM);
            JSONObject baseParams = new JSONObject();
            baseParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SignedRequestInterceptor.Companion.getInstance().buildDeviceInfo());
            String json = new Gson().toJson(params);
            baseParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), json.toString());
            // Each entry becomes a text part, and a null value is sent as an empty string.
            Iterator<String> iterator = baseParams.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object opt = baseParams.opt(key);
                String valueStr = (opt == null ? null : opt.toString());
                if (valueStr == null) {
                    valueStr = "";
                }
                builder.addFormDataPart(key, valueStr);
            }
            // The file part is named after mediaType and uses the file's own name; its content
            // type is mediaType plus a fixed suffix.
            builder.addFormDataPart(mediaType, file.getName(), new ProgressFileRequestBody(file, MediaType.Companion.parse(Intrinsics.stringPlus(mediaType, StringDecoder.decode(new byte[]{}, new byte[]{}))), listener));
            MultipartBody body = builder.build();

            // A missing token is sent as an empty header value rather than leaving the header out.
            String token = TokenStore.INSTANCE.lookup("");
            String bearer = (token == null ? "" : token);

            Request request = new Request.Builder()
                    .url(SignedRequestInterceptor.Companion.getInstance().buildUrl(uploadUrl))
                    .post(body)
                    .addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), bearer)
                    .build();

            // A fresh client is built for each upload, with every timeout set to 3000 seconds and
            // retries on connection failure.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3000L, TimeUnit.SECONDS)
                    .writeTimeout(3000L, TimeUnit.SECONDS)
                    .readTimeout(3000L, TimeUnit.SECONDS)
                    .callTimeout(3000L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();

            client.newCall(request).enqueue(new UploadResponseCallback(listener));
            return 0;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
