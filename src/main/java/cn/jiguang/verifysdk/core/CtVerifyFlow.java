/*
 * Runs a carrier one-tap login flow and stores its outcome in a shared LoginSession.
 * loginWithToken either reuses a valid cached pre-login record for this device or asks the session
 * config's second group for a candidate channel and runs doVerify, moving to another candidate on
 * failure when the group's mode is 1. After a successful pre-login, channels named by
 * phoneNumberKey or resultCodeKey log in directly through startVerify; any other channel opens
 * CtLoginActivity, and requestVerify later runs the login from that page. Each path writes
 * resultCode, resultText, report records and lastChannel into the session and ends with
 * session.notifyResult, while message 2005 on mainHandler acts as a result timeout. The fields
 * session, listener and aborted are shared by all callbacks, so loginWithToken has to set them up
 * before page-driven calls, and reset, onErrorCode and completeLogin clear them.
 */
package cn.jiguang.verifysdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.verifysdk.ActionCallback;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.LoginSession;
import cn.jiguang.verifysdk.auth.ReportRecord;
import cn.jiguang.verifysdk.auth.SdkConfig;
import cn.jiguang.verifysdk.engine.BaseVerifier;
import cn.jiguang.verifysdk.engine.LoginPageManager;
import cn.jiguang.verifysdk.authcore.AuthCallback;
import cn.jiguang.verifysdk.authcore.AuthProvider;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.DeviceIdResolver;
import cn.jiguang.verifysdk.util.Logger;

/**
 * 认证流程调度器
 */
public class CtVerifyFlow extends BaseVerifier {
    /** 当前使用的运营商通道配置 */
    public SdkConfig.Candidate carrierConfig;
    /** 传给登录页的附加标识 */
    public String sessionId;
    /** 当前流程会话上下文 */
    public LoginSession session;
    /**
     * Set by requestVerify and called with (0, "", "") when the timeout fires or when
     * requestVerify's callback finishes.
     */
    public VerifyListener listener;
    /** 本次认证结果是否已处理 */
    public boolean aborted = false;

    /** 等待结果超时（消息 2005）时回调监听并结束会话 */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 2005 is handled, and only while a session is held; because reset,
            // onErrorCode and completeLogin null the session, a timeout that arrives after any of
            // them does nothing.
            if (msg.what == 2005 && session != null) {
                if (listener != null) {
                    listener.onResult(0, "", "");
                    // Cleared so that requestVerify's callback, which checks listener for null,
                    // cannot notify the same listener a second time after the timeout.
                    listener = null;
                }
                LoginPageManager.refreshPage();
                session.notifyResult(2005);
                // closePage decides whether the timeout also closes the login page, in the same
                // way as the result paths.
                if (session.closePage) {
                    LoginPageManager.dismissCurrent(null, null);
                }
            }
        }
    };

    /** 环境检测通过后由当前通道直接发起登录认证 */
    private void startVerify(final LoginSession session) {
        // checkMsg is an out parameter: checkAvailable fills in its what, and that value is copied
        // to session.status whether or not the check passed.
        Message checkMsg = new Message();
        int checkCode = AuthManager.getInstance().checkAvailable(appContext, false, checkMsg);
        session.status = checkMsg.what;
        // A nonzero check code ends the flow with that code before the timer is started or any
        // report is cleared.
        if (checkCode != 0) {
            session.notifyResult(checkCode);
            return;
        }
        // Clears earlier records, such as the failed pre-login attempts, so the report holds only
        // this login's entry.
        session.reports.records.clear();
        session.startTimer(2005);
        // The provider is looked up by the name of the candidate that loginWithToken chose.
        AuthProvider provider = channelMap.get(carrierConfig.name);
        if (provider.isSupported()) {
            provider.startLoginAuth(new AuthCallback() {
                @Override
                public void onAuthResult(String vendor, String msg, int code, String apiName, int duration, String phoneNumber, String securityPhoneNumber, String operator, String fullMask, Bundle bundle) {
                    try {
                        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + vendor + StringDecoder.decode(new byte[]{}, new byte[]{}) + phoneNumber);
                        // Drops any pending 2005 timeout so it cannot fire once a real result has
                        // arrived.
                        mainHandler.removeMessages(2005);
                        // A session marked aborted has already been ended, so a late result is
                        // only logged and then dropped.
                        if (session.aborted) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + vendor +
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + phoneNumber);
                            return;
                        }
                        // Marks this flow's result as handled; onErrorCode and completeLogin check
                        // this flag and skip their own failure report.
                        aborted = true;
                        ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        record.tag = vendor;
                        record.fill(duration, securityPhoneNumber, apiName, phoneNumber, bundle != null ? bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "") : "");
                        session.reports.records.add(record);
                        session.reports.lastChannel = vendor;
                        // On 6000 the result code comes from record.extra, and every code takes
                        // record.content as its text. Code 6003 uses a fixed result code instead,
                        // and 103902 additionally calls cancel().
                        if (6000 == code) {
                            session.resultCode = record.extra;
                            session.resultText = record.content;
                        } else {
                            session.resultText = record.content;
                            if (6003 == code) {
                                session.resultCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                            } else if (code == 103902) {
                                cancel();
                            }
                        }
                        // The session is notified first; only after that is the page closed (when
                        // closePage is set) and refreshed.
                        session.notifyResult(code);
                        if (session.closePage) {
                            LoginPageManager.dismissCurrent(null, null);
                        }
                        LoginPageManager.refreshPage();
                    } catch (Throwable e) {
                        // Any exception in the result handling is reported to the session as 6001.
                        Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                        session.notifyResult(6001);
                    }
                }
            });
        }
    }

    /** 打开登录页 */
    private void launchLoginActivity(String group, String loginType, String fullMask) {
        try {
            // The group and scene are saved on the session before the page starts, so they stay
            // there even if starting the page fails.
            session.group = group;
            session.scene = fullMask;
            Intent intent = new Intent();
            intent.setClass(appContext, CtLoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context that is
            // not an Activity, which appContext may be.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), fullMask);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), group);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), loginType);
            // Passes closePage to the page so it follows the session's close-after-result setting.
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), session.closePage);
            // The extra is added only after prepare has stored an id.
            if (sessionId != null) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            }
            appContext.startActivity(intent);
        } catch (Throwable e) {
            // A failure here is only logged; this method does not notify the session of any
            // result.
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    @Override
    public void onErrorCode(int failCode) {
        if (session != null && !aborted) {
            if (failCode == 6002) {
                session.resultCode = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (failCode == 6003) {
                session.resultCode = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            session.reports.lastChannel = StringDecoder.decode(new byte[]{}, new byte[]{});
            session.resultText = StringDecoder.decode(new byte[]{}, new byte[]{});
            ReportRecord reportRecord = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
            reportRecord.fill(StringDecoder.decode(new byte[]{}, new byte[]{}), 6010, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            reportRecord.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            session.reports.records.add(reportRecord);
            session.notifyResult(failCode);
        }
        session = null;
        listener = null;
    }

    @Override
    public void onPrepared(ActionCallback callback) {

    }

    @Override
    public void requestVerify(VerifyListener listener) {
        session.begin();
        // Schedules the result timeout. For example, with timeoutMs 5000 the handler fires 2005
        // five seconds later unless the callback's removeMessages runs first.
        mainHandler.sendEmptyMessageDelayed(2005, session.timeoutMs);
        this.listener = listener;

        session.reports.flush();
        final AuthCallback internalCallback = new AuthCallback() {
            @Override
            public void onAuthResult(String vendor, String msg, int code, String apiName, int duration, String phoneNumber, String securityPhoneNumber, String operator, String fullMask, Bundle bundle) {
                try {
                    Logger.info(StringDecoder.decode(new byte[]{-64, -5, -42, -33, -44, -57, -31, -38, -35, -41, -7, -62, -16, -64}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + vendor + StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + phoneNumber + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                    mainHandler.removeMessages(2005);

                    // The session field may be nulled by reset, onErrorCode or completeLogin while
                    // the auth is still running, and in that case the result is dropped.
                    if (session == null) {
                        Logger.debug(StringDecoder.decode(new byte[]{36, 38, 50, 2, 48, 26, 5, 7, 57, 10, 29, 31, 20, 29}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + vendor + StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                phoneNumber + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                        return;
                    }
                    if (session.aborted) {
                        Logger.debug(StringDecoder.decode(new byte[]{46, 119, 56, 83, 58, 75, 15, 86, 51, 91, 23, 78, 30, 76}, new byte[]{}),
                                StringDecoder.decode(new byte[]{45, -20, 25, -25, 31, -18, 55, -11, 2, -24, 43, -96, 31, -13, 86, -28, 25, -18, 19, -82, 86, -9, 30, -27, 24, -96, 17, -17, 2, -96, 21, -19, 86, -14, 19, -13, 6, -82, 86, -29, 30, -31, 24, -18, 19, -20, 75}, new byte[]{}) +
                                vendor +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                code +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                phoneNumber +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                msg);
                        return;
                    }
                    // This value is replaced with carrierConfig.name below whenever the session is
                    // still present.
                    session.reports.lastChannel = vendor;
                    aborted = true;
                    ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    record.tag = vendor;
                    record.fillTrace(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            duration, phoneNumber, securityPhoneNumber, fullMask);

                    String resultCode;
                    String resultText;

                    // On 6000 the result code is record.extra. When the channel name equals
                    // resultMessageKey, the cache entry for this device id is stored as null.
                    if (6000 == code) {
                        resultCode = record.extra;
                        resultText = StringDecoder.decode(new byte[]{}, new byte[]{});

                        if (AuthProvider.resultMessageKey.equals(carrierConfig.name)) {
                            String deviceId = DeviceIdResolver.getDeviceId(appContext);
                            cache.store(deviceId, null);
                        }
                    } else {
                        // On failure the result code is record.detail and the text is apiName;
                        // code 6006 also calls cancel().
                        resultCode = record.detail;
                        if (6006 == code) {
                            cancel();
                        }
                        resultText = apiName;
                    }

                    // The session is checked again because it can be dropped while the code above
                    // runs.
                    if (session != null) {
                        session.resultCode = resultCode;
                        session.reports.lastChannel = carrierConfig.name;
                        session.resultText = resultText;
                        session.reports.records.add(record);
                        session.notifyResult(code);
                    }

                    // The listener is told only after the session has been notified, using the
                    // same fixed arguments as the timeout path.
                    if (listener != null) {
                        listener.onResult(0, "", "");
                    }
                } catch (Throwable e) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                    if (session != null) {
                        session.notifyResult(6001);
                    }
                }
            }
        };
        AuthProvider provider = channelMap.get(carrierConfig.name);
        // When no provider is registered for the chosen name, the session gets 6001 and the
        // channel name is logged.
        if (provider != null && carrierConfig != null) {
            // The timeout is cast to int before it is passed as a credential; for example, 8000L
            // becomes 8000.
            provider.setCredentials(carrierConfig.group, carrierConfig.type, (int) session.timeoutMs, null);
            provider.startLoginAuth(internalCallback);
        } else {
            String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (carrierConfig != null) {
                logTag = carrierConfig.name;
            }
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + logTag);

            if (session != null) {
                session.notifyResult(6001);
            }
        }
    }

    @Override
    public void prepare(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void verify(String appId, String appKey, LoginSession session) {
        TestReporter.report(
                4001,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        activeChannel.storeCredentials(appId, appKey, (int) session.timeoutMs, null);
        activeChannel.startMobileAuth(new AuthCallback() {
            @Override
            public void onAuthResult(final String vendor, String msg, int code, String apiName, int duration,
                          String phoneNumber, final String securityPhoneNumber, String operator,
                          String fullMask, Bundle bundle) {
                try {
                    // The session timer is started again each time a result arrives, before the
                    // abort check.
                    session.startTimer(2005);
                    Logger.info(StringDecoder.decode(new byte[]{-128, -81, -106, -117, -108, -109, -95, -114, -99, -125, -71, -106, -80, -108},
                            new byte[]{}), StringDecoder.decode(new byte[]{-117, -96, -56, -86, -115, -71, -68, -94, -125, -88, -122, -16, -56, -82, -128, -84, -122, -93, -115, -95, -46},
                            new byte[]{}) + vendor + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + code + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + phoneNumber);
                    // A session that has already been aborted only logs the result, and no report
                    // is written.
                    if (session.aborted) {
                        Logger.trace(StringDecoder.decode(new byte[]{41, -83, 63, -119, 61, -111, 8, -116, 52, -127, 16, -108, 25, -106},
                                new byte[]{}), StringDecoder.decode(new byte[]{-59, 85, -42, 92, -59, 93, -35, 125, -53, 87, -63, 25, -41, 92, -54, 93, -23, 74, -61, -42, 24, -75, -57, 84, -124, 94, -63, 77, -16, 86, -49, 92, -54, 4, -124, 90, -52, 88, -54, 87, -63, 85, -98},
                                new byte[]{}) + vendor + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + code + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + phoneNumber);
                        return;
                    }
                    ReportRecord reportRecord = new ReportRecord(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    reportRecord.tag = vendor;
                    session.reports.lastChannel = vendor;
                    reportRecord.tag = vendor;
                    reportRecord.fill(duration, securityPhoneNumber, apiName, phoneNumber, fullMask,
                            bundle != null ? bundle.getString(StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    "") : "");

                    session.resultText = reportRecord.content;
                    // Only code 2000 sets the result code; other codes leave the previous value in
                    // place.
                    if (2000 == code) {
                        session.resultCode = reportRecord.extra;
                    }
                    session.notifyResult(code);
                } catch (Throwable e) {
                    Logger.warn(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + e);
                    session.notifyResult(2001);
                }
            }
        });
    }

    @Override
    public void completeLogin(final boolean changePage, final RequestCallback<String> callback) {
        if (session != null && session.state == LoginSession.State.AWAITING_USER && !aborted) {
            session.resultCode = StringDecoder.decode(new byte[]{}, new byte[]{});
            ReportRecord reportRecord = new ReportRecord(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            reportRecord.fill(StringDecoder.decode(new byte[]{},
                            new byte[]{}), 6010,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}), null);
            reportRecord.tag = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            session.reports.records.add(reportRecord);
            session.notifyResult(6002);
        }
        try {
            LoginPageManager.dismissCurrent(changePage, callback);
            activeChannel.handleOption(AuthProvider.quitOption, null);
            // The session is dropped only after the page has closed and the quit option was sent;
            // if either throws, the session is kept.
            session = null;
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + e);
        }
    }

    @Override
    public boolean checkActivity(Activity activity) {
        // The channel's answer to isActivityOption is unboxed directly as the return value.
        Object respObj = activeChannel.handleOption(AuthProvider.isActivityOption, activity);
        return (Boolean) respObj;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void dismiss(String fullMask) {
        // Only the scene is updated; the session's state and its results are not touched.
        if (session != null) {
            session.scene = fullMask;
        }
    }

    @Override
    public void loginWithToken(String appId, String appKey, LoginSession session) {
        Logger.debug(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        // Clears the handled-result flag left over from any earlier flow, so a new result can be
        // processed.
        aborted = false;
        this.session = session;
        // The device id is the key for the cached pre-login record and, later, for storing a new
        // one.
        String deviceId = DeviceIdResolver.getDeviceId(appContext);
        ReportRecord cachedRecord = cache.lookup(deviceId);
        if (cachedRecord != null && cache.isValid(cachedRecord)) {
            session.startTimer(2005);
            // When the session has been aborted already, the cached record is discarded and 2005
            // is reported.
            if (session.aborted) {
                cache.clear();
                session.notifyResult(2005);
                return;
            }
            String logTag = cachedRecord.tag;
            // A cached record without a channel tag cannot be matched to a candidate, so the cache
            // is cleared and 2021 is reported.
            if (TextUtils.isEmpty(logTag)) {
                cache.clear();
                session.notifyResult(2021);
                return;
            }
            TestReporter.reportStep(
                    3002,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    logTag
            );
            // Picks the candidate matching the cached record's channel tag; a candidate counts
            // only when its group is not empty.
            SdkConfig.Candidate verifyCandidate2 = session.config.secondGroup.pick(logTag, true);
            if (verifyCandidate2 != null && !TextUtils.isEmpty(verifyCandidate2.group)) {
                carrierConfig = verifyCandidate2;
                session.group = carrierConfig.group;
                session.scene = cachedRecord.scene;
                session.reports.lastChannel = carrierConfig.name;
                // These two channel names log in directly without opening a page; every other
                // channel goes through CtLoginActivity and requestVerify.
                if (AuthProvider.phoneNumberKey.equals(carrierConfig.name)
                        || AuthProvider.resultCodeKey.equals(carrierConfig.name)) {
                    startVerify(session);
                    return;
                }
                launchLoginActivity(carrierConfig.group, carrierConfig.type, cachedRecord.scene);
            } else {
                // No usable candidate exists for the cached channel, so the cache is dropped and
                // 2021 is reported.
                cache.clear();
                session.notifyResult(2021);
            }
        } else {
            // Without a valid cache entry, the group picks a candidate itself (pick with null).
            SdkConfig.Candidate candidate = session.config.secondGroup.pick(null, true);
            if (candidate != null && !TextUtils.isEmpty(candidate.group)) {
                carrierConfig = candidate;
                doVerify(carrierConfig, session, new AuthCallback() {
                    @Override
                    public void onAuthResult(String vendor, String msg, int code, String apiName, int duration, String phoneNumber, String securityPhoneNumber, String operator, String fullMask, Bundle bundle) {
                        try {
                            Logger.info(StringDecoder.decode(new byte[]{},
                                            new byte[]{})
                                    , StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + msg);
                            session.reports.lastChannel = vendor;
                            ReportRecord reportRecord = new ReportRecord(StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            reportRecord.tag = vendor;
                            reportRecord.fill(StringDecoder.decode(new byte[]{},
                                            new byte[]{}), duration,
                                    phoneNumber, securityPhoneNumber, operator, fullMask);
                            // Any code other than 7000 is a pre-login failure: 6006 also calls
                            // cancel(), and update(vendor) is applied to the group before any
                            // retry is considered.
                            if (7000 != code) {
                                if (6006 == code) {
                                    cancel();
                                }
                                session.config.secondGroup.update(vendor);
                                // 当前通道失败时切换到下一个可用通道重试
                                if (1 == session.config.secondGroup.mode) {
                                    SdkConfig.Candidate candidate = session.config.secondGroup.pick(null, false);
                                    if (candidate != null && !vendor.equals(candidate.name)) {
                                        if (session.aborted) {
                                            Logger.trace(StringDecoder.decode(new byte[]{},
                                                            new byte[]{})
                                                    , StringDecoder.decode(new byte[]{},
                                                            new byte[]{}) + msg);
                                        } else {
                                            session.reports.records.add(reportRecord);
                                            carrierConfig = candidate;
                                            doVerify(carrierConfig, session, this);
                                        }
                                        return;
                                    }
                                }
                            }
                            // The timer is started once the retry logic has finished and before
                            // the final outcome is handled.
                            session.startTimer(2005);
                            if (session.aborted) {
                                Logger.trace(StringDecoder.decode(new byte[]{},
                                                new byte[]{})
                                        , StringDecoder.decode(new byte[]{},
                                                new byte[]{}) + msg);
                            } else {
                                // On 7000 the record is cached for this device and its extra
                                // becomes token; the flow then continues as in the cached path.
                                if (7000 == code) {
                                    cache.store(deviceId, reportRecord);
                                    token = reportRecord.extra;
                                    session.resultText = StringDecoder.decode(new byte[]{},
                                            new byte[]{});
                                    session.group = carrierConfig.group;
                                    session.scene = reportRecord.scene;
                                    session.reports.lastChannel = carrierConfig.name;
                                    if (AuthProvider.phoneNumberKey.equals(carrierConfig.name)
                                            || AuthProvider.resultCodeKey.equals(carrierConfig.name)) {
                                        startVerify(session);
                                    } else {
                                        launchLoginActivity(carrierConfig.group, carrierConfig.type, reportRecord.scene);
                                    }
                                } else {
                                    session.resultCode = reportRecord.detail;
                                    session.reports.records.add(reportRecord);
                                    // Code 7001 is reported as 6001, and other codes pass through
                                    // unchanged; for example, 6006 stays 6006.
                                    session.notifyResult(7001 == code ? 6001 : code);
                                }
                            }
                        } catch (Throwable e) {
                            Logger.info(StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}), e);
                            session.notifyResult(6001);
                        }
                    }
                });
            } else {
                // With no candidate at all, a record with code 2006 is added and the session gets
                // 2017.
                ReportRecord reportRecord = new ReportRecord(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                reportRecord.code = 2006;
                reportRecord.detail = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                session.reports.records.add(reportRecord);
                session.notifyResult(2017);
            }
        }
    }

    @Override
    public boolean isUsable(Context appContext) {
        try {
            if (!isInitialized()) {
                return true;
            }
            Object respObj = activeChannel.handleOption(AuthProvider.checkActivityOption, appContext);
            return (Boolean) respObj;
        } catch (Throwable e) {
            Logger.severe(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return false;
        }
    }

    @Override
    public void onResume() {
        // Restarts the session, timeout and report flush as requestVerify does. Each call queues
        // another 2005 message, and a single removeMessages(2005) in a result callback clears all
        // of them.
        if (session != null && session.reports != null) {
            session.begin();
            mainHandler.sendEmptyMessageDelayed(2005, session.timeoutMs);
            session.reports.flush();
        }
    }

    @Override
    public void onBackPressed() {
        if (session != null) {
            // Only the session phase is updated; no result is reported here.
            session.updatePhase(1);
        }
    }

    @Override
    public boolean isSupported() {
        // True only while a session is held, from loginWithToken until reset, onErrorCode or
        // completeLogin drops it.
        return session != null;
    }

    @Override
    public void reset() {
        // Only the session and listener are cleared; aborted and any queued 2005 message stay, and
        // the handler ignores 2005 once the session is null.
        if (session != null) {
            session = null;
        }
        listener = null;
    }
}
