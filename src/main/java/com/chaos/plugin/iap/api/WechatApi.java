package com.chaos.plugin.iap.api;

import org.json.JSONObject;

/** WeChat pay with the order's parameters. */
public interface WechatApi extends IAPCommonApi {
    void pay(JSONObject params, IAPCallback callback);
}
