/*
 * Applies the same envelope checks as AppState, then returns one string field of the parsed
 * object. resolve fills json, code and message before it calls extractData, so an overriding
 * extractData can read them. @CallSuper asks any overriding resolve to call this one.
 */
package app.request;

import android.content.Context;

import androidx.annotation.CallSuper;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountSdk;
import app.core.api.request.builder.Resolver;
import app.codec.StringDecoder;

/**
 * 解析服务端返回的统一JSON结构，校验错误码后抽取数据。
 */
public class JsonResponseParser implements Resolver<String> {
    public Context context;
    public JSONObject json;
    public int code;
    public String message;

    public JsonResponseParser(Context context) {
        this.context = context.getApplicationContext();
    }

    @CallSuper
    @Override
    public String resolve(boolean b, String text) throws ApiException {
        // 返回数据为空时视为数据格式错误.
        if (null == text || text.isEmpty()) {
            throw new ApiException(-4115, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            this.json = new JSONObject(text);
            // A missing code reads as -4112 and counts as success, like 0. Any other value, for
            // example 401, is reported if a reporter exists and thrown as ApiException(401,
            // message).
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
            // Text that is not JSON becomes -4115 with an empty message.
            throw new ApiException(-4115, "");
        }
        return extractData(text);
    }

    /**
     * 抽取要返回的数据(未解析出json时返回text本身)
     *
     * @param text 源数据
     * @return 抽取出的数据
     */
    public String extractData(String text) {
        // optString gives an empty string when the key is absent; json is null only before any
        // successful parse on this instance.
        return (json != null)
                ? json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))
                : text;
    }
}
