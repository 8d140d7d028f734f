/*
 * Accepts a TLS hostname only when it exactly and case-sensitively equals the host given at
 * construction, logging both names on every check; an empty hostname, or a null expected host,
 * always fails.
 */
package cn.jiguang.verifysdk.util;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import app.codec.StringDecoder;

public class HostnameMatcher implements HostnameVerifier {
    public String expectedHost = null;

    public HostnameMatcher(String expectedHost) {
        this.expectedHost = expectedHost;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        Logger.info(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + hostname + StringDecoder.decode(new byte[] {}, new byte[] {}) + this.expectedHost);
        if (TextUtils.isEmpty(hostname)) return false;
        return TextUtils.equals(this.expectedHost, hostname);
    }
}
