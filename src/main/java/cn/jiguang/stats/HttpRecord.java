/*
 * Times one HTTP exchange. recordRequest captures the method and request size and starts the
 * clock. recordResponse stops it and stores status, result code and response size. fillJson
 * supplies the HTTP fields that TimedRecord.buildBody completes.
 */
package cn.jiguang.stats;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class HttpRecord extends TimedRecord {
    public String requestMethod;
    public String url;
    public int requestSize;
    public int responseSize;

    public HttpRecord(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * For POST, the URL and the parameter byte count are stored. Otherwise the URL is split on a
     * fixed separator, and the byte length of the part after it becomes the request size; for
     * example, a second part of 12 bytes gives a requestSize of 12, while no separator leaves it
     * at 0.
     */
    public void recordRequest(HttpRequest request, boolean isPost) {
        this.requestMethod = isPost ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
        if (isPost) {
            this.url = request.getUrl();
            this.requestSize = request.getParas().length;
        } else {
            // Only the part after the separator is counted as request size
            String[] split = request.getUrl().split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String base = split[0];
            if (split.length > 1) {
                this.requestSize = split[1].getBytes().length;
            }
        }
        markStart();
    }

    /**
     * The status code is stored in size, and only a status of -1 copies the response code into
     * resultCode. A null or empty body leaves responseSize at its current value, 0 unless set
     * before.
     */
    public void recordResponse(HttpResponse response) {
        markEnd();
        setSize(response.getStatusCode());
        if (response.getStatusCode() == -1) {
            setResultCode(response.getResponseCode());
        }
        if (!TextUtils.isEmpty(response.getResponseBody())) {
            this.responseSize = response.getResponseBody().getBytes().length;
        }
    }

    @Override
    public JSONObject fillJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.requestMethod);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.url);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.requestSize);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.responseSize);
        return json;
    }
}
