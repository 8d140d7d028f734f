package app.sdk.core.pay.wechat;

/**
 * 微信支付结果监听器接口<br>
 * <p/>
 * 实现此接口可以处理微信支付的各种结果情况
 */
public interface WxPayCallback {
    /**
     * 支付成功回调
     */
    void onSuccess(String outTradeNo);

    /**
     * 支付失败回调
     */
    void onFailure();
}
