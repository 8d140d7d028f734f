/*
 * Turns a raw response body into a SyncRecord. Empty bodies and malformed JSON throw ApiException
 * with -4115. Otherwise the code and message are stored in the inherited json, code and message
 * fields, and the body is handed to parseData only for a zero or missing code.
 */
package app.net.auth;

import android.content.Context;

import account.sync.model.SyncRecord;
import app.net.body.ResultParser;
import app.request.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class ApiResponseParser extends ResultParser {

    public ApiResponseParser(Context context, int requestId) {
        super(context, requestId);
    }

    @Override
    public SyncRecord parseResponse(boolean encrypted, String responseBody) throws ApiException {
        // A null or empty body uses the same -4115 as malformed JSON, so the code alone does not
        // tell these cases apart.
        if (responseBody == null || responseBody.isEmpty()) {
            throw new ApiException(-4115, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        try {
            json = new JSONObject(responseBody);
            String codeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            String messageKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            // -4112 marks a response without a result code
            code = json.optInt(codeKey, -4112);
            message = json.optString(messageKey);
            // For example, a body whose JSON has no code key gets -4112 and is parsed as a
            // success, just like code 0.
            if (code == 0 || code == -4112) {
                return parseData(responseBody);
            }
            // The message can be an empty string, because optString returns "" when the key is
            // missing.
            throw new ApiException(code, message);
        } catch (JSONException ex) {
            throw new ApiException(-4115, "");
        }
    }
}
