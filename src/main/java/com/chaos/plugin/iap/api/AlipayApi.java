package com.chaos.plugin.iap.api;

/** Alipay with the order's pay id. */
public interface AlipayApi extends IAPCommonApi {
    void pay(String payId, IAPCallback callback);
}
