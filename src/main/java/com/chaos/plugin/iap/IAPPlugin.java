/*
 * Exposes payment and goods actions to script callers through the plugin engine. exec maps an
 * action name to a handler. Each handler reads its API object from the IAPPluginConfig singleton
 * and runs checkApiUnavailable. If the API is usable, the handler passes the request to it with a
 * callback that forwards the IAPResult through callback to the CallbackContext. The static
 * registerApi methods fill that singleton, so they must run before exec for any action to reach an
 * implementation. Known actions return null from exec, and their outcome arrives only through the
 * callback context.
 */
package com.chaos.plugin.iap;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.chaos.library.CallbackContext;
import com.chaos.library.ChaosPlugin;
import com.chaos.library.PluginResult;
import com.chaos.library.engine.ChaosEngine;
import com.chaos.plugin.iap.api.AlipayApi;
import com.chaos.plugin.iap.api.GoodsApi;
import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.api.WechatApi;
import com.chaos.plugin.iap.config.IAPPluginConfig;
import com.chaos.plugin.iap.model.IAPResult;
import com.chaos.plugin.iap.model.IAPResultStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ChaosPlugin
 *
 *  支付统 API
 */
@Keep
public class IAPPlugin extends ChaosPlugin {
    public static final String TAG = "IAPChaosPlugin";

    /**
     * ApiAction 中保存 API Action
     */
    public enum ApiAction {
        /**
         * 发起购买
         * {"goods_id":"","pay_channel":0}
         */
        buyGoods ,
        /**
         * 获取商品列表
         */
        godsList,
        /**
         * 发起微信支付
         * {jsonParameter}
         */
        payWithWechat,
        /**
         * 发起支付宝支付
         * {"pay_id":""}
         */
        payWithAlipay,
        /**
         * 获取试用资格
         */
        freeTrial,
        /**
         * 获取VIP状态
         */
        vipStatus,
        /**
         * 自定义方法
         * {"action":"","args":{}}
         */
        customMethod
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    /**
     * 插件的构造器
     *
     * @param context 负责创建本插件的上下文对象
     * @param chaosEngine 负责创建本插件的引擎对象
     */
    public IAPPlugin(Context context, ChaosEngine chaosEngine) {
        super(context, chaosEngine);
    }

    /**
     * @param action 指定执行哪一个接口
     * @param args  执行需要的参数
     * @param callbackContext 回调
     * @return 未知 action 时返回失败结果的 JSON，否则返回 null
     */
    @Override
    public String exec(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        // Matches action against the enum constants' names, which toString returns here; a null or
        // unknown action fails every test and falls through.
        if (ApiAction.buyGoods.toString().equals(action)) {
            return buyGoods(args, callbackContext);
        }

        if (ApiAction.godsList.toString().equals(action)) {
            return godsList(args, callbackContext);
        }

        if (ApiAction.payWithWechat.toString().equals(action)) {
            return payWithWechat(args, callbackContext);
        }

        if (ApiAction.payWithAlipay.toString().equals(action)) {
            return payWithAlipay(args, callbackContext);
        }

        if (ApiAction.freeTrial.toString().equals(action)) {
            return freeTrial(args, callbackContext);
        }

        if (ApiAction.vipStatus.toString().equals(action)) {
            return vipStatus(args, callbackContext);
        }

        if (ApiAction.customMethod.toString().equals(action)) {
            return customMethod(args, callbackContext);
        }

        // The unknown-action failure is only returned as JSON; nothing is sent to callbackContext
        // in this case.
        return IAPResult.fail("no such action").toJsonString();
    }

    /**
     * 按结果状态以成功或失败回调
     *
     * @param result 结果
     * @param callbackContext 回调
     * @return 结果的 JSON 字符串
     */
    public String callback(IAPResult result, CallbackContext callbackContext){
        // Only SUCCESS maps to an OK plugin result; any other status, such as CANCEL or
        // NOT_SUPPORT, goes out as ERROR with the same JSON body, so the receiver must read
        // status.code to tell them apart.
        String jt = result.toJsonString();
        if (result.getStatus() == IAPResultStatus.SUCCESS) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,jt));
        }else{
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,jt));
        }
        return jt;
    }

    private String buyGoods(JSONObject args, final CallbackContext callbackContext) {
        // optString and optInt never throw: a missing goods_id becomes an empty string and a
        // missing pay_channel becomes 0, and both are passed on unchecked.
        String goodsIdentifier = args.optString("goods_id");
        int payMethod = args.optInt("pay_channel");
        //所有的Api都要进行判断
        GoodsApi api = IAPPluginConfig.getInstance().getGoodsApi();
        // When the check fails it has already sent the error result, so returning null here keeps
        // the caller from getting a second report.
        if (checkApiUnavailable(api,callbackContext)) {
            return null;
        }
        // The anonymous callback holds callbackContext, so the result is delivered whenever the
        // implementation calls onResult, possibly after exec has already returned null.
        api.buyGoods(payMethod,goodsIdentifier,new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callbackContext);
            }
        });
        
        return null;
    }

    private String godsList(JSONObject args, final CallbackContext callbackContext) {
        GoodsApi api = IAPPluginConfig.getInstance().getGoodsApi();
        if (checkApiUnavailable(api,callbackContext)) {
            return null;
        }
        api.godsList(args,new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callbackContext);
            }
        });
        return null;
    }

    /**
     * The three checks run in this order and stop at the first failure. null is tested first, so
     * isInstalled is never called on a missing API. An API whose isInstalled and isSupport both
     * return false reports NOT_INSTALL. For example, with no GoodsApi registered, buyGoods sends a
     * NOT_SUPPORT result as an ERROR callback and never reaches any goods call.
     */
    private boolean checkApiUnavailable(IAPCommonApi api,CallbackContext callbackContext){
        if (api == null) {
            Log.e(TAG,"IAPPlugin is not registered!");
            callback(IAPResult.notSupport("IAPPlugin is not registered!"), callbackContext);
            return true;
        }
        if (!api.isInstalled()) {
            Log.v(TAG,"IAP not support! App not install! ");
            callback(IAPResult.notInstall("App not install!"), callbackContext);
            return true;
        }
        if (!api.isSupport()) {
            Log.v(TAG,"IAP not support!");
            callback(IAPResult.notSupport("IAP not support! response by implement code"), callbackContext);
            return true;
        }
        return false;
    }

    private String payWithWechat(JSONObject args, final CallbackContext callbackContext) {
        WechatApi api = IAPPluginConfig.getInstance().getWechatApi();
        if (checkApiUnavailable(api,callbackContext)) {
            return null;
        }
        // payWithWechat passes the whole args object to WechatApi.pay unchanged, while
        // payWithAlipay passes only the pay_id field.
        api.pay(args,new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callbackContext);
            }
        });
        return null;
    }

    private String payWithAlipay(JSONObject args, final CallbackContext callbackContext) {
        AlipayApi api = IAPPluginConfig.getInstance().getAlipayApi();
        if (checkApiUnavailable(api,callbackContext)) {
            return null;
        }
        // A missing pay_id reaches AlipayApi.pay as an empty string.
        api.pay(args.optString("pay_id"),new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callbackContext);
            }
        });
        return null;
    }

    /**
     * freeTrial and vipStatus follow the same pattern against GoodsApi and pass args through
     * whole.
     */
    private String freeTrial(JSONObject args, final CallbackContext callbackContext) {
        GoodsApi api = IAPPluginConfig.getInstance().getGoodsApi();
        if (checkApiUnavailable(api,callbackContext)) {
            return null;
        }
        api.freeTrial(args,new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callbackContext);
            }
        });
        return null;
    }

    private String vipStatus(JSONObject args, final CallbackContext callbackContext) {
        GoodsApi api = IAPPluginConfig.getInstance().getGoodsApi();
        if (checkApiUnavailable(api,callbackContext)) {
            return null;
        }
        api.vipStatus(args,new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callbackContext);
            }
        });
        return null;
    }

    private String customMethod(JSONObject args, final CallbackContext callbackContext) throws JSONException {
        GoodsApi api = IAPPluginConfig.getInstance().getGoodsApi();
        if (checkApiUnavailable(api,callbackContext)) {
            return null;
        }
        String action = args.optString("action");
        // optJSONObject gives null when args is missing or is not an object, and that null goes to
        // customActions as is; a missing action likewise becomes an empty string.
        JSONObject info = args.optJSONObject("args");
        api.customActions(action,info,new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callbackContext);
            }
        });
        return null;
    }

    /**
     * Routes by the first matching interface in the order AlipayApi, WechatApi, GoodsApi, so an
     * object implementing several is stored only in the first matching slot; a null api matches
     * none and is only logged.
     */
    public static void registerApi(IAPCommonApi api) {
        if (api instanceof AlipayApi) {
            IAPPluginConfig.getInstance().setAlipayApi((AlipayApi) api);
        } else if (api instanceof WechatApi) {
            IAPPluginConfig.getInstance().setWechatApi((WechatApi) api);
        } else if (api instanceof GoodsApi) {
            IAPPluginConfig.getInstance().setGoodsApi((GoodsApi) api);
        } else {
            Log.e(TAG, "registerApi: unknown api");
        }
    }
    /**
     * Sets all three slots unconditionally, so passing null for one clears any API registered
     * earlier, and later calls for it report NOT_SUPPORT.
     */
    public static void registerApi(AlipayApi alipayApi,WechatApi wechatApi,GoodsApi goodsApi) {
        IAPPluginConfig.getInstance().setAlipayApi(alipayApi);
        IAPPluginConfig.getInstance().setWechatApi(wechatApi);
        IAPPluginConfig.getInstance().setGoodsApi(goodsApi);
    }
}
