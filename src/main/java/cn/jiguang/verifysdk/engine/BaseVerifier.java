/*
 * Holds process-wide verification state: the loaded auth channels by name, the active channel, the
 * application context and a single verifier built by a pluggable Factory. createInstance loads up
 * to two channel providers, makes the first one loaded the active channel, and only then asks the
 * factory for the instance, so setFactory has to run before the first successful creation.
 * doVerify serves a fresh cached ReportRecord keyed by device ID, or checks the environment, picks
 * a candidate channel and waits for its asynchronous callback. That callback may retry on a backup
 * channel, caches a success and finishes the LoginSession.
 */
package cn.jiguang.verifysdk.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import app.codec.StringDecoder;

import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.LoginSession;
import cn.jiguang.verifysdk.auth.ReportRecord;
import cn.jiguang.verifysdk.auth.ReportTask;
import cn.jiguang.verifysdk.auth.SdkConfig;
import cn.jiguang.verifysdk.authcore.AuthCallback;
import cn.jiguang.verifysdk.authcore.AuthProvider;
import cn.jiguang.verifysdk.authcore.cmcc.CmccAuthImpl;
import cn.jiguang.verifysdk.authcore.cmcc.CmccPhoneAuth;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.DeviceIdResolver;
import cn.jiguang.verifysdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 认证流程的基类,持有已加载的各通道实例,由Factory创建唯一实例。
 */

public abstract class BaseVerifier implements CarrierAuthProvider {

    // ================ 全局持有字段 ================

    /**
     * 当前客户端所使用的渠道
     */
    public static AuthProvider activeChannel;

    /**
     * 共享的上下文
     */
    public static Context appContext;

    /**
     * Factory中创建的实例
     */
    public static BaseVerifier instance;

    /**
     * 创建实例工厂
     */
    public static Factory factory;

    /**
     * 已加载通道的名称,按加载顺序排列
     */
    public static ArrayList<String> channelNames = new ArrayList<>(3);

    /**
     * Maps each loaded provider's getSdkType() name to the provider; channelNames keeps the same
     * names in load order, and doVerify resolves candidate.name through this map.
     */
    public static Map<String, AuthProvider> channelMap = new HashMap<>(3);

    /**
     * Set from the extra field of the record on a successful (7000) result in doVerify's default
     * callback; failures leave the previous value in place.
     */
    public String token;

    /**
     * 认证结果缓存,以设备标识为键
     */
    public ConfigCache<ReportRecord> cache = new DefaultResultStore();


    /**
     * Must be called before the first createInstance that passes the allowance check. With no
     * factory, factory.create throws, the outer handler catches it and instance stays null.
     */
    public static void setFactory(Factory factory) {
        BaseVerifier.factory = factory;
    }

    /**
     * 未能创建实例时视为可用,否则交由实例判断
     */
    public static boolean isAvailable(Context context) {
        // A null verifier counts as available. That covers all three keys being disallowed, no
        // channel loading, and a failed creation.
        BaseVerifier verifier = createInstance(context);
        return verifier == null || verifier.isUsable(context);
    }

    /**
     * 创建实例(双重锁)
     * 依次加载各通道,取第一个可用通道为当前通道,再由Factory创建实例
     *
     * @param context
     * @return instance
     */
    public static BaseVerifier createInstance(Context context) {
        // 三项均不允许时不创建实例
        if (!SourceLoader.isAllowed(AuthProvider.phoneNumberKey) && !SourceLoader.isAllowed(AuthProvider.resultCodeKey) &&
                !SourceLoader.isAllowed(AuthProvider.resultMessageKey)) {
            // The allowance check runs before the instance check, so null is returned here even
            // when an instance was already built.
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops a waiting thread from loading the channels again.
        if (instance == null) {
            synchronized (BaseVerifier.class) {
                if (instance == null) {
                    // A null context leaves appContext at its earlier value, which the providers
                    // and doVerify then receive.
                    if (context != null) {
                        appContext = context.getApplicationContext();
                    }
                    try {
                        try {
                            // Each provider is created in its own try, so any Throwable from one
                            // channel is only logged and the next channel is still tried.
                            AuthProvider provider = CmccAuthImpl.createProvider(appContext);
                            if (provider != null) {
                                String channelName = provider.getSdkType();
                                channelNames.add(channelName);
                                channelMap.put(channelName, provider);
                            }
                        } catch (Throwable ignored) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), ignored.getLocalizedMessage() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        // The second channel is loaded only while AuthProvider.enabledFlag is
                        // false.
                        if (!AuthProvider.enabledFlag) {
                            try {
                                AuthProvider provider = CmccPhoneAuth.create(appContext);
                                if (provider != null) {
                                    String channelName = provider.getSdkType();
                                    channelNames.add(channelName);
                                    channelMap.put(channelName, provider);
                                }
                            } catch (Throwable ignored) {
                                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), ignored.getLocalizedMessage() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }

                        // Load order decides the active channel: when both providers load, the
                        // CmccAuthImpl one is first. With none loaded, instance stays null, so a
                        // later call tries loading again.
                        if (channelNames.size() > 0) {
                            activeChannel = channelMap.get(channelNames.get(0));
                            // The factory receives the caller's original context, not the
                            // application context stored above.
                            instance = factory.create(context);
                        } else {
                            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    } catch (NoClassDefFoundError noClassDefFoundError) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } catch (Throwable t) {
                        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), t);
                    }
                }
            }
        }
        return instance;
    }


    /**
     * Only reports state and never triggers createInstance.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * 主动结束cancel
     */
    @Override
    public void cancel() {
        // Clears cached results for every device, not only the current one, then asks the active
        // channel to drop its scrip through delScripOption.
        cache.clear();
        if (activeChannel != null) {
            activeChannel.handleOption(AuthProvider.delScripOption, null);
        }
        TestReporter.report(3004, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public abstract void requestVerify(VerifyListener listener);

    /**
     * 执行认证逻辑, 将结果同步到task中
     * 缓存有效时直接使用缓存结果,否则向选定通道请求
     */
    public void doVerify(SdkConfig.Candidate candidate, final LoginSession session, AuthCallback callback) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The device ID is the cache key for this lookup and for the put in the callback; it is
        // captured once so a retry stores under the same key.
        final String deviceId = DeviceIdResolver.getDeviceId(appContext);
        ReportRecord report = cache.get(deviceId);

        int stateCode;
        // A hit needs both a stored record and isFresh. It skips the environment check and channel
        // call, appends the cached record and finishes with 7000.
        if (report != null && cache.isFresh(report)) {
            // 缓存存在且未过期,直接使用
            TestReporter.report(3002, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), report.tag);
            session.scene = report.scene;
            session.message = StringDecoder.decode(new byte[]{}, new byte[]{});
            ReportTask task = session.task;
            task.name = report.tag;
            task.entries.add(report);
            stateCode = 7000;
        } else {
            // The Message is an out-parameter; its what value is stored as checkState even when
            // the check fails. A non-zero result finishes the session with that code.
            Message message = new Message();
            int envResult = AuthManager.getInstance().checkEnvironment(appContext, false, message);
            session.checkState = message.what;
            if (envResult != 0) {
                session.finish(envResult);
                return;
            }
            // With no candidate passed in, one is picked with the flag true; the backup pick in
            // the callback passes false.
            if (candidate == null) {
                candidate = session.config.secondGroup.pickCandidate(null, true);
            }
            if (candidate != null) {
                // Only the first call builds this callback; a retry passes the same instance back,
                // so every attempt shares deviceId, session and the retry logic.
                if (callback == null) {
                    callback = new AuthCallback() {

                        @Override
                        public void onResult(String tag, String vendorKey, int gwAuth, String gwAuthMsg, int oprCode, String
                                oprMsg, String accessCode, String expireDate, String scrip, Bundle bundle) {
                            try {
                                Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{19, 16, 80, 13, 2, 24, 28, 18, 23, 20, 30, 93, 23, 24, 4, 93,
                                                2, 24, 3, 8, 28, 9, 74, 93, 19, 21, 17, 19, 30, 24, 28, 71}, new byte[]{})
                                                + tag
                                                + StringDecoder.decode(new byte[]{20, -76, 74, -15, 75, -31, 84, -32, 124, -11, 76, -11, 2}, new byte[]{})
                                                + vendorKey
                                                + StringDecoder.decode(new byte[]{-80, 14, -18, 75, -17, 91, -16, 90, -47, 93, -5, 20}, new byte[]{})
                                                + oprMsg);

                                // One record per channel result, filled from the operator code,
                                // message and expiry date.
                                ReportRecord rc = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                rc.tag = tag;
                                rc.fill(oprCode, oprMsg, expireDate);

                                // Any gwAuth other than 7000 is a failure. 6006 also runs cancel,
                                // which clears the cache and the channel's scrip before the group
                                // is updated with the failing tag.
                                if (7000 != gwAuth) {
                                    // 外部取消认证
                                    if (6006 == gwAuth) {
                                        BaseVerifier.this.cancel();
                                    }

                                    session.config.secondGroup.parse(tag);

                                    String logTag;
                                    String logMessage;
                                    // 换用其他通道重试
                                    if (1 == session.config.secondGroup.cacheTimeout) {
                                        SdkConfig.Candidate backup = session.config.secondGroup.pickCandidate(null, false);
                                        if (backup != null && !tag.equals(backup.name)) {
                                            // A silent session stops here without recording the
                                            // failure or finishing the session.
                                            if (session.silent) {
                                                Logger.warn(StringDecoder.decode(new byte[]{2, 107, 0, 115, 53, 110, 9, 99, 45, 118, 36, 116}, new byte[]{}),
                                                        StringDecoder.decode(new byte[]{-113, 74, -100, 67, -113, 66, -105, 98, -127, 72, -117, 6,
                                                                -99, 67, -128, 66, -93, 85, -119, 23, 1, -102, 98, 69, -125, 6, -98, 84, -117, 97,
                                                                -117, 82, -66, 78, -127, 72, -117, 111, -128, 64, -127, 6, -115, 78, -113, 72, -128,
                                                                67, -126, 27}, new byte[]{})
                                                                + tag
                                                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                                                + gwAuth
                                                                + StringDecoder.decode(new byte[]{5, -94, 87, -21, 86, -5, 73, -6, 104, -3, 66, -77}, new byte[]{})
                                                                + oprMsg
                                                                + StringDecoder.decode(new byte[]{15, 49, 93, 120, 92, 104, 67, 105, 107, 124, 91, 124, 18}, new byte[]{})
                                                                + vendorKey);
                                                return;
                                            }
                                            // The failed attempt is recorded before task.name
                                            // moves to the backup. For example, channel A fails
                                            // and B is picked: entries hold A's record, the name
                                            // becomes B, and B's result later adds its own record.
                                            session.task.entries.add(rc);
                                            session.task.name = backup.name;

                                            // Re-entering doVerify repeats the cache lookup and
                                            // environment check before the backup channel is
                                            // asked, and returns so this failure is not also
                                            // finished.
                                            BaseVerifier.this.doVerify(backup, session, this);
                                            return;
                                        }
                                        logTag = StringDecoder.decode(new byte[]{60, -28, 62, -4, 11, -31, 55, -20, 19, -7, 26, -5}, new byte[]{});
                                        logMessage = StringDecoder.decode(new byte[]{28, -38, 95, -57, 13, -46, 56, -46, 11, -25, 23, -40,
                                                17, -46, 54, -39, 25, -40, 95, -44, 18, -2, 17, -47, 16, -105, 17, -40, 94}, new byte[]{});
                                    } else {
                                        logTag = StringDecoder.decode(new byte[]{102, 86, 100, 78, 81, 83, 109, 94, 73, 75, 64, 73}, new byte[]{});
                                        logMessage = StringDecoder.decode(new byte[]{-116, 112, -49, 109, -99, 120, -88, 120, -101, 77, -121, 114,
                                                -127, 120, -90, 115, -119, 114, -49, 124, -102, 105, -128, 94, -121, 124, -127, 115, -118,
                                                113, -49, 60, -46, 61, -34}, new byte[]{});
                                    }
                                    Logger.info(logTag, logMessage);
                                }
                                // Stage 2005 is set for both a success and a failure with no
                                // retry.
                                session.setStage(2005);
                                // As with the retry path, a silent session is logged and left
                                // unfinished, with no record added.
                                if (session.silent) {
                                    Logger.warn(StringDecoder.decode(new byte[]{73, 19, 75, 11, 126, 22, 66, 27, 102, 14, 111, 12}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{45, 86, 110, 75, 60, 94, 34, 84, 41, 82, 32, 27, 41, 94, 58, 27,
                                                    60, 94, 61, 78, 34, 79, 116, 27, 45, 83, 47, 85, 32, 94, 34, 1}, new byte[]{})
                                                    + tag
                                                    + StringDecoder.decode(new byte[]{66, 84, 28, 17, 29, 1, 2, 0, 42, 21, 26, 21, 84}, new byte[]{})
                                                    + vendorKey
                                                    + StringDecoder.decode(new byte[]{-23, -108, -73, -47, -74, -63, -87, -64, -120, -57, -94, -114}, new byte[]{})
                                                    + oprMsg);
                                    return;
                                }
                                // The task is named after the channel that produced the final
                                // result.
                                session.task.name = tag;
                                session.task.entries.add(rc);
                                // 认证成功,写入缓存
                                if (7000 == gwAuth) {
                                    BaseVerifier.this.token = rc.extra;
                                    session.scene = rc.scene;
                                    BaseVerifier.this.cache.put(deviceId, rc);
                                    session.message = StringDecoder.decode(new byte[]{}, new byte[]{});
                                }
                                // Finishes with the channel's own gwAuth code, 7000 on success.
                                session.finish(gwAuth);

                            } catch (Throwable throwable) {
                                // Any Throwable while handling the result is mapped to 7001 so the
                                // session still finishes.
                                Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable.getMessage(), throwable);
                                session.finish(7001);
                            }
                        }
                    };
                }

                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate);
                TestReporter.report(3003, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), candidate.name);

                // candidate.name must equal a getSdkType() name from loading; an unknown name
                // finishes with 7001.
                AuthProvider channel = channelMap.get(candidate.name);
                if (channel != null) {
                    // The session timeout is narrowed to int before being passed to the channel.
                    channel.setCredentials(candidate.group, candidate.type, (int) session.timeoutMs, null);
                    channel.requestPhoneInfo(callback);
                } else {
                    Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.name);
                    session.finish(7001);
                }
                // The result arrives later through the callback, so this path must not reach the
                // finish call below.
                return;
            }
            // 没有可用的通道
            ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
            record.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            record.code = 2006;
            record.detail = StringDecoder.decode(new byte[]{}, new byte[]{});
            session.task.entries.add(record);
            stateCode = 2017;
        }
        session.finish(stateCode);
    }

    public abstract void prepare(String phoneNumber);

    public abstract void verify(String scrip, String clientSession, LoginSession config);

    /**
     * Forwards the debug flag to the active channel only; it does nothing before a channel is
     * chosen.
     */
    public void setOption(boolean debug) {
        if (activeChannel != null) {
            activeChannel.handleOption(AuthProvider.debugModeOption, debug);
        }
    }

    public abstract boolean checkActivity(Activity activity);

    public abstract void dismiss(String text);

    public abstract void loginWithToken(String scrip, String clientSession, LoginSession config);

    /**
     * Called by isAvailable on the instance returned from createInstance.
     */
    public abstract boolean isUsable(Context context);

    /**
     * 从当前通道获取额外的扩展信息
     *
     * @param context
     * @return
     */
    public JSONObject getExtraInfo(Context context) {
        if (activeChannel != null && context != null) {
            // The active channel answers the networkTypeOption; a non-null answer is cast to
            // JSONObject, and a missing channel or context yields null.
            Object json = activeChannel.handleOption(AuthProvider.networkTypeOption, context);
            return json == null ? null : (JSONObject) json;
        } else {
            return null;
        }
    }

    /**
     * Returns the shared static list itself, so changes made by a caller alter the loaded channel
     * names for everyone.
     */
    public List<String> getChannelNames() {
        return channelNames;
    }

    public abstract boolean isSupported();

    /**
     * Builds the concrete verifier; createInstance calls it at most once per successful creation,
     * inside the class lock, after the active channel is set.
     */
    public interface Factory {
        BaseVerifier create(Context context);
    }

}
