/*
 * Declares the goods channel; freeTrial and vipStatus have default bodies that forward to
 * customActions under fixed action names.
 */
package com.chaos.plugin.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's goods: buy, list, and the page's other questions (free trial, VIP state) as custom actions.
 */
public interface GoodsApi extends IAPCommonApi {
    void buyGoods(int payChannel, String goodsId, IAPCallback callback);

    void godsList(JSONObject params, IAPCallback callback);

    void customActions(String actionName, JSONObject params, IAPCallback callback) throws JSONException;

    default void freeTrial(JSONObject params, IAPCallback callback) {
        try {
            customActions("freeTrial", params, callback);
        } catch (JSONException e) {
            // A JSONException is reported as a failed IAPResult through the same callback instead
            // of being thrown.
            callback.onResult(com.chaos.plugin.iap.model.IAPResult.fail(e.getMessage()));
        }
    }

    default void vipStatus(JSONObject params, IAPCallback callback) {
        try {
            customActions("vipStatus", params, callback);
        } catch (JSONException e) {
            callback.onResult(com.chaos.plugin.iap.model.IAPResult.fail(e.getMessage()));
        }
    }
}
