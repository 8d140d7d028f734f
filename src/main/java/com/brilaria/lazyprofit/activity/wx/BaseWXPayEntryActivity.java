/*
 * Hosts WeChat Open SDK callbacks as an Activity. Each lifecycle entry point and each
 * IWXAPIEventHandler callback is forwarded to a single WxEntry helper, with this activity passed
 * both as the context and as the event handler.
 */
package com.brilaria.lazyprofit.activity.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.wxapi.WxEntry;

public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * One helper per activity, so creation, later intents and both callbacks all reach the same
     * object and any state it keeps.
     */
    public final WxEntry wxPayHelper = new WxEntry();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxPayHelper.handleCreate(this, savedInstanceState, this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent delivers intents that arrive while this activity already exists; without
        // this forward they would never reach the helper.
        wxPayHelper.handleNewIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        wxPayHelper.onReq(this, req, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        wxPayHelper.onResp(this, resp, this);
    }
}
