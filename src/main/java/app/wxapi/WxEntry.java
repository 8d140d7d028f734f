/*
 * Helper an activity delegates to for WeChat SDK callbacks. handleCreate builds the IWXAPI and
 * dispatches the launch intent. handleNewIntent passes later intents through the same api. onResp
 * routes payment results to the callback held by WxPayHelper and closes the activity. handleCreate
 * must run first, because handleNewIntent does nothing while api is null.
 */
package app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.codec.StringDecoder;
import app.launcher.Sdk;
import so_p.oyslby.les.analytics.EventLoggerKt;
import app.sdk.core.pay.wechat.WxPayCallback;
import app.sdk.core.pay.wechat.WxPayHelper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.jvm.internal.Intrinsics;

public final class WxEntry {

    /**
     * The app id given to createWXAPI comes from Sdk's getPopup(), and with checkSignature false
     * the SDK skips its signature check. Exceptions from handleIntent are printed and ignored, so
     * a bad intent does not crash the activity.
     */
    public final void handleCreate(Activity activity_, Bundle bundle_, IWXAPIEventHandler iwxapieventhandler_) {
        Intrinsics.checkNotNullParameter(activity_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(iwxapieventhandler_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.api = WXAPIFactory.createWXAPI(activity_, Sdk.Companion.getInstance().getPopup(), false);
        try {
            IWXAPI iwxapi = this.api;
            if (iwxapi != null) {
                iwxapi.handleIntent(activity_.getIntent(), iwxapieventhandler_);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by handleCreate and null until then.
     */
    public IWXAPI api;

    /**
     * setIntent runs first, so later getIntent calls return the new intent. Any exception here is
     * swallowed without logging.
     */
    public final void handleNewIntent(Activity activity_, Intent intent_, IWXAPIEventHandler iwxapieventhandler_) {
        Intrinsics.checkNotNullParameter(activity_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(iwxapieventhandler_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            activity_.setIntent(intent_);
            IWXAPI iwxapi = this.api;
            if (iwxapi != null) {
                iwxapi.handleIntent(intent_, iwxapieventhandler_);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests arriving from WeChat are accepted and ignored; only the null checks run.
     */
    public final void onReq(Activity activity_, BaseReq baseReq_, IWXAPIEventHandler iwxapieventhandler_) {
        Intrinsics.checkNotNullParameter(activity_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(baseReq_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(iwxapieventhandler_, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Logs the code, type and error text, then reports a pay result if there is one. The activity
     * is finished in every case, including responses that are not pay results.
     */
    public final void onResp(Activity activity_, BaseResp baseResp_, IWXAPIEventHandler iwxapieventhandler_) {
        Intrinsics.checkNotNullParameter(activity_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(baseResp_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(iwxapieventhandler_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + baseResp_.errCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + baseResp_.getType() + StringDecoder.decode(new byte[]{}, new byte[]{}) + baseResp_.errStr, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 5 is the WeChat pay response type
        if (baseResp_.getType() == 5) {
            // errCode 0 is success, and the callback gets the string "0". Both -2 (user cancel)
            // and every other code call onFailure, so the callback cannot tell a cancel from an
            // error.
            switch (baseResp_.errCode) {
                case 0:
                    WxPayCallback wxPayCallback = WxPayHelper.INSTANCE.getCallback();
                    if (wxPayCallback != null) {
                        wxPayCallback.onSuccess(String.valueOf(baseResp_.errCode));
                    }
                    break;
                case -2:
                    WxPayCallback cancelCallback = WxPayHelper.INSTANCE.getCallback();
                    if (cancelCallback != null) {
                        cancelCallback.onFailure();
                    }
                    break;
                default:
                    WxPayCallback errorCallback = WxPayHelper.INSTANCE.getCallback();
                    if (errorCallback != null) {
                        errorCallback.onFailure();
                    }
                    break;
            }
        }
        activity_.finish();
    }
}
