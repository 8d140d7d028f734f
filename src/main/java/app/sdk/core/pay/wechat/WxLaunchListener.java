package app.sdk.core.pay.wechat;

/**
 * 唤起微信支付监听器
 * <p/>
 * 接口方法对应失败回调
 */
public interface WxLaunchListener {
    /**
     * 没有安装微信
     */
    void onNotInstalled();

    /**
     * 唤起支付时出现异常
     */
    void onError();
}
