/*
 * Token request whose body is an EncryptedPayload that is re-signed before sending. The
 * constructor serializes the payload while it is still unsigned and disabled. sign(store) adds a
 * trace id, fills IP addresses on its first call only, recomputes the signature, sets the payload
 * enabled and overwrites content. Content reflects the signed payload only after sign has been
 * called.
 */
package com.cmic.gen.sdk.request;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.model.EncryptedPayload;
import com.cmic.gen.sdk.network.model.SignedParams;
import com.cmic.gen.sdk.util.IpAddressUtil;
import com.cmic.gen.sdk.util.SdkLog;

import app.codec.StringDecoder;

public class TokenRequest extends BaseRequest {

    /**
     * 请求数据
     */
    public final EncryptedPayload requestData;

    /**
     * 是否签名
     */
    public boolean signed = false;

    /**
     * 构造函数
     *
     * @param url 请求地址
     * @param requestData 请求数据
     */
    public TokenRequest(String url, EncryptedPayload requestData, String channel, String nTime) {
        // The superclass constructor serializes requestData into content now. That text is
        // replaced when sign runs.
        super(url, requestData, channel, nTime);
        this.requestData = requestData;
    }

    /**
     * 签名
     *
     * @param store SDK 数据存储
     */
    public void sign(SdkStore store) {
        SignedParams model = requestData.getBaseParams();
        String traceId = store.getString(StringDecoder.decode(new byte[]{},new byte[]{}));
        model.setTraceId(traceId);
        SdkLog.logDebug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
        // 主动获取IP
        if(!signed){
            String[] ip = null;
            if (!store.getBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false)) {
                // The lookup returns both addresses: index 0 is used as IPv4 and index 1 as IPv6.
                // It runs at most once per call and is shared by both checks.
                ip = IpAddressUtil.getIpAddresses(true);
                model.setIpv4(ip[0]);
            }

            if (!store.getBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false)) {

                if(ip == null){
                    ip = IpAddressUtil.getIpAddresses(true);
                }
                model.setIpv6(ip[1]);
            }
            signed = true;
        }

        // 更新签名
        String sign = model.sign(store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
        model.setSign(sign);
        requestData.setBaseParams(model);
        requestData.setEnabled(true);
        content = requestData.toJson().toString();
    }
}
