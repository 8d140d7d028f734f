/*
 * Builds follow-up BaseRequests from the HttpResponse2 of an earlier request. resolveToken takes
 * two header values into the token and tokenKey fields, saves the response code and a step value
 * in the SdkStore, and returns a request whose type is tokenKey. buildTokenRequest returns a
 * request carrying a DeviceCredential made from the response body and stored values, uses the
 * saved token as its type, and then clears token. buildTokenRequest relies on token being set by
 * an earlier resolveToken call, and both copy the Network of the incoming request onto the new
 * one.
 */
package com.cmic.gen.sdk.net;

import android.text.TextUtils;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.model.BaseModel;
import com.cmic.gen.sdk.model.DeviceCredential;
import com.cmic.gen.sdk.model.RequestInfo;
import com.cmic.gen.sdk.operator.HttpResponse2;
import com.cmic.gen.sdk.net.request.BaseRequest;
import com.cmic.gen.sdk.util.SdkLog;
import com.cmic.gen.sdk.util.SdkUtils;

import java.util.List;
import java.util.Map;

import app.codec.StringDecoder;

public class TokenFetcher {
    public String token;
    public String tokenKey;

    /**
     * The argument order differs from this method's order: the constructor takes type, model, url
     * and then token. One specific url also gets an extra fixed parameter.
     */
    private BaseRequest createRequest(String requestType, String token, String url, BaseModel root) {
        BaseRequest request = new BaseRequest(requestType, root, url, token);
        if (url.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            request.putParam(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return request;
    }

    public BaseRequest resolveToken(BaseRequest request, HttpResponse2 response, SdkStore logger) {
        Map<String, List<String>> heardfields = response.getHeaders();
        // The first token found is kept. Later responses do not overwrite it until
        // buildTokenRequest sets it back to null.
        if (TextUtils.isEmpty(token)) {
            List<String> token = heardfields.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (token != null && token.size() > 0) {
                this.token = token.get(0);
            }
        }
        // The response code is stored as text, for example 200 becomes "200", before any header is
        // parsed.
        SdkUtils.storeValue(logger, String.valueOf(response.getResponseCode()));

        List<String> ttt = heardfields.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (ttt == null || ttt.isEmpty()) {
            // fall back to the lower-case header name
            ttt = heardfields.get(StringDecoder.decode(new byte[]{}, new byte[]{}).toLowerCase());
        }
        // tokenKey changes only when the header has a value. Otherwise it keeps its earlier value,
        // which is null on first use, and that value becomes the request type below.
        if (ttt != null && ttt.size() > 0) {
            tokenKey = ttt.get(0);
            if (!TextUtils.isEmpty(tokenKey)) {
                // A stored value, read with a default, is mapped to one of three step values. Any
                // value that matches neither comparison falls through to the third.
                String step = logger.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(step)) {
                    step = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(step)) {
                    step = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    step = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                SdkUtils.saveValue(logger, step);
            }
        }
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), tokenKey);
        RequestInfo root = new RequestInfo(request.getStatus().getValue());
        // The new request takes its type from tokenKey and its token from the original request.
        // Its model carries only the original request's status value.
        BaseRequest tokenReq = createRequest(tokenKey, request.getToken(), StringDecoder.decode(new byte[]{}, new byte[]{}), root);
        tokenReq.setNetwork(request.getNetwork());
        return tokenReq;
    }

    /**
     * Returns null after buildTokenRequest until a later resolveToken finds the header.
     */
    public String getToken() {
        return token;
    }

    public BaseRequest buildTokenRequest(BaseRequest request, HttpResponse2 response, SdkStore logger) {
        // step keeps its initial value unless the stored network type matches one of the two
        // compared values.
        String netType = logger.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        String step = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(netType)) {
            step = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(netType)) {
            step = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        SdkUtils.saveValue(logger, step);
        SdkUtils.storeValue(logger, String.valueOf(response.getResponseCode()));

        // The response body becomes part of the credential, so the body of the previous response
        // goes into the next request.
        DeviceCredential root = new DeviceCredential(request.getStatus().getValue(), StringDecoder.decode(new byte[]{}, new byte[]{}), response.getBody());
        root.setDeviceToken(logger.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // If the stored int is 3, the third value is chosen outright. For any other int, including
        // a missing one, a stored flag with a default of false chooses between the first two.
        root.setSecret(logger.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) != 3
                ? logger.getValue(StringDecoder.decode(new byte[]{}, new byte[]{}), false) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{}));
        BaseRequest tokenReq = createRequest(this.token, request.getToken(), StringDecoder.decode(new byte[]{}, new byte[]{}), root);
        tokenReq.setNetwork(request.getNetwork());
        // Clearing the token makes the next resolveToken read it from the response headers again.
        this.token = null;
        return tokenReq;
    }
}
