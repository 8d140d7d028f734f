/*
 * Report that carries a single token. shouldReport always returns true, so this report never
 * depends on the context. toJson puts the token under one key and returns the object even when put
 * fails.
 */
package cn.jiguang.verifysdk.verify.request;

import android.content.Context;

import cn.jiguang.verifysdk.report.BaseReport;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class VerifyRequest extends BaseReport {

    public String token ;

    public VerifyRequest(long timeoutMs) {
        super(timeoutMs);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }


    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean shouldReport(Context context) {
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject verifyObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the mapping instead of adding one, so a
            // null token yields an empty object.
            verifyObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        } catch (JSONException e) {
            // The error is only printed, and the object is still returned, possibly without the
            // token.
            e.printStackTrace();
        }

        return verifyObject;
    }
}
