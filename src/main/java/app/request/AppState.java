/*
 * Resolver that checks a JSON response envelope before handing the text to a subclass's parseData.
 * resolve parses the text and stores the object, its code and its message in public fields. It
 * reports and throws for any code other than 0 and the -4112 default, and otherwise delegates, so
 * parseData can read json, code and message.
 */
package app.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountSdk;
import app.core.api.request.builder.Resolver;
import app.codec.StringDecoder;

public abstract class AppState<T> implements Resolver<T> {
    public Context context;
    public JSONObject json;
    public int code;
    public String message;

    public AppState(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public T resolve(boolean b, String text) throws ApiException {
        // 返回数据为空时视为数据格式错误.
        if (null == text || text.isEmpty()) {
            throw new ApiException(-4115, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            this.json = new JSONObject(text);
            // A missing code key reads as -4112 and passes like 0; for example, code 3 is reported
            // and then thrown as ApiException(3, message).
            this.code = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -4112);
            this.message = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (code != 0 && code != -4112) {
                // 上报服务端返回的错误码
                if (null != AccountSdk.getReporter()){
                    AccountSdk.getReporter().report(context, code, message);
                }
                throw new ApiException(code, message);
            }
        } catch (JSONException e) {
            // Text that is not a JSON object becomes error -4115 with an empty message; the
            // ApiException thrown above is not a JSONException and passes through unchanged.
            throw new ApiException(-4115, "");
        }
        return parseData(text);
    }

    public abstract T parseData(String text) throws ApiException;
}
