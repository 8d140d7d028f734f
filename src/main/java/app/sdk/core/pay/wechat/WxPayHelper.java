/*
 * Launches a WeChat Pay request built from a ShopSettings object, whose name, url and subtitle
 * supply the app id, prepay id and partner id. pay stores the result callback in a static field,
 * validates the name and saves the title as WxSettings.wxAppId, and registers with the WeChat API.
 * If the app is installed, pay sends the signed request that createPayReq builds. Otherwise, or on
 * an exception, it notifies the launch listener.
 */
package app.sdk.core.pay.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.TreeMap;

import app.codec.StringDecoder;
import so_p.oyslby.les.analytics.EventLoggerKt;
import app.crypto.RequestSigner;
import app.model.ShopSettings;

/**
 * 微信支付助手
 */
public final class WxPayHelper {
    public static final WxPayHelper INSTANCE;


    /**
     * 支付结果回调监听器 <br/>
     * 每次唤起支付都会对这个字段赋值
     */
    public static WxPayCallback callback;

    public final PayReq createPayReq(ShopSettings shopSettings) {
        // The timestamp is in whole seconds, so 123456789 ms becomes 123456.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String nonce = RequestSigner.generateNonce();
        String prepayId = shopSettings.getUrl();
        // A TreeMap keeps the keys sorted, so signMap sees the fields in key order; the same
        // timestamp and nonce are also set on the request, so the signature covers the values that
        // are sent.
        TreeMap<String, String> params = new TreeMap<>();
        String appId = shopSettings.getName();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appId);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), prepayId);
        String partnerId = shopSettings.getSubtitle();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), partnerId);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        WxSettings.instance.validateAppId(prepayId);
        PayReq req = new PayReq();
        req.appId = shopSettings.getName();
        req.nonceStr = nonce;
        req.packageValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        req.partnerId = shopSettings.getSubtitle();
        req.prepayId = prepayId;
        req.sign = RequestSigner.signMap(params);
        req.timeStamp = timestamp;
        return req;
    }

    public final WxPayCallback getCallback() {
        return callback;
    }

    public final void pay(Context context, ShopSettings shopSettings, WxLaunchListener listener, WxPayCallback callback) {
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + shopSettings,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The stored callback is read back through getCallback, and a second pay call replaces one
        // that is still pending.
        WxPayHelper.callback = callback;
        WxSettings.instance.validateKey(shopSettings.getName());
        WxSettings.instance.setWxAppId(shopSettings.getTitle());
        // createWXAPI and registerApp sit outside the try, so exceptions they throw reach the
        // caller instead of onError.
        IWXAPI api = WXAPIFactory.createWXAPI(context, shopSettings.getName(), false);
        api.registerApp(shopSettings.getName());

        try {
            if (api.isWXAppInstalled()) {
                PayReq req = this.createPayReq(shopSettings);
                EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + req.appId
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + req.partnerId
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + req.prepayId
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + req.sign
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + req.packageValue
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + req.timeStamp
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + req.nonceStr,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The listener is told only about failures to launch; a request sent without an
                // exception produces no listener call.
                api.sendReq(req);
            } else {
                if (listener != null) {
                    listener.onNotInstalled();
                }

            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError();
            }

        }

    }

    static {
        INSTANCE = new WxPayHelper();
    }
}
