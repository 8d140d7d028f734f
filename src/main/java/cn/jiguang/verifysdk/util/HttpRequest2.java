/*
 * Mutable description of one HTTP request: URL, connect and read timeouts, an optional Android
 * Network to bind to, and a header map. Timeouts start at -1, a value the setters cannot produce
 * because they reject negatives, so -1 marks a timeout that was never set.
 */
package cn.jiguang.verifysdk.util;

import android.net.Network;

import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

public class HttpRequest2 {

    public String url;
    public int connectTimeout;
    public int readTimeout;
    public Network network;
    public Map<String, String> headers;

    public HttpRequest2(String url) {
        this.url = url;
        this.connectTimeout = -1;
        this.readTimeout = -1;
        this.headers = new HashMap<>();
    }

    public String getUrl() {
        return url;
    }

    public void setConnectTimeout(int connectTimeout) {
        if (connectTimeout < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
        this.connectTimeout = connectTimeout;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setToken(String token) {
        // Stores the token under a fixed header name, so a later setToken or putHeader with that
        // name replaces it.
        headers.put(StringDecoder.decode(new byte[] {}, new byte[] {}), token);
    }

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
        this.readTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Map<String, String> getHeaders() {
        // Returns the live map, so changes made by the caller alter this request's headers.
        return headers;
    }

    public Network getNetwork() {
        return network;
    }
}
