package com.selberex.bbhszs.sleep.wxapi;

import com.brilaria.lazyprofit.activity.wx.BaseWXPayEntryActivity;

/** WeChat delivers pay results to <package>.wxapi.WXPayEntryActivity; the base class handles them. */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
