/*
 * Copies the status, result and memo entries out of a raw SDK result map into fields, and toString
 * joins them for display.
 */
package app.sdk.core.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

import app.codec.StringDecoder;

/**
 * 支付结果类
 */
public class PayResult {
    public String resultStatus;// 结果状态码
    public String result;
    public String memo;

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * A null map leaves all three fields null; each key matching one of the three decoded names
     * sets its own field, and any other key is ignored.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // Fields that were never set print as the text null through string concatenation.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + resultStatus
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + memo
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + result
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
