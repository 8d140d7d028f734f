/*
 * Turns the outcome of an upload call into ProgressListener calls. A network failure, an
 * unsuccessful HTTP status or a nonzero server code each give -1 with a message. A code of 0 gives
 * 101 with a field of the JSON reply. Nonzero codes are also handed to the
 * SignedRequestInterceptor singleton.
 */
package app.upload.multipart;

import com.selberex.bbhszs.sleep.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.network2.SignedRequestInterceptor;

public final class UploadResponseCallback implements Callback {
    public final ProgressListener listener;

    public UploadResponseCallback(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
            listener.onProgress(-1, AppUtils.getStringSafe(R.string.kh, null));
            e.fillInStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // A missing body leaves raw null, and then no listener call is made at all.
                String raw = body == null ? null : body.string();
                if (raw != null) {
                    JSONObject json = new JSONObject(raw);
                    int code = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The message field is read before the code is checked, so a reply lacking it
                    // throws even when the code is 0.
                    String msg = json.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (code == 0) {
                        listener.onProgress(101, json.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    } else {
                        listener.onProgress(-1, msg);
                        SignedRequestInterceptor.Companion.getInstance().handleErrorCode(code);
                    }
                }
            } else {
                listener.onProgress(-1, response.message());
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
