/*
 * Holds the app's registered implementation for each payment channel in an eagerly created
 * singleton. A null field means the channel is not registered, and each setter replaces any
 * earlier implementation.
 */
package com.chaos.plugin.iap.config;

import com.chaos.plugin.iap.api.AlipayApi;
import com.chaos.plugin.iap.api.GoodsApi;
import com.chaos.plugin.iap.api.WechatApi;

/**
 * The IAP channels that the app registered (IAPPlugin.registerApi); unset means not registered.
 */
public final class IAPPluginConfig {
    private static final IAPPluginConfig INSTANCE = new IAPPluginConfig();

    /**
     * Volatile so that an API registered on one thread is seen by reads on any other thread
     * without locking.
     */
    private volatile AlipayApi alipayApi;
    private volatile WechatApi wechatApi;
    private volatile GoodsApi goodsApi;

    private IAPPluginConfig() {
    }

    public static IAPPluginConfig getInstance() {
        return INSTANCE;
    }

    public AlipayApi getAlipayApi() {
        return alipayApi;
    }

    public void setAlipayApi(AlipayApi alipayApi) {
        this.alipayApi = alipayApi;
    }

    public WechatApi getWechatApi() {
        return wechatApi;
    }

    public void setWechatApi(WechatApi wechatApi) {
        this.wechatApi = wechatApi;
    }

    public GoodsApi getGoodsApi() {
        return goodsApi;
    }

    public void setGoodsApi(GoodsApi goodsApi) {
        this.goodsApi = goodsApi;
    }
}
