/*
 * Holds the WeChat app id in a static field shared by all instances; it starts as an empty string
 * until setWxAppId stores one.
 */
package app.sdk.core.pay.wechat;

/**
 * 微信支付设置
 */
public final class WxSettings {
    public static final WxSettings instance;

    public static String wxAppId;

    public final void setWxAppId(String input) {
        wxAppId = input;
    }

    public final String getWxAppId() {
        return wxAppId;
    }

    public final void validateAppId(String input) {
    }

    public final void validateKey(String input) {
    }

    static {
        instance = new WxSettings();
        wxAppId = "";
    }
}
