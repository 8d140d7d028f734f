/*
 * Holds one process-wide carrier-authentication facade and drives a phone-number verification
 * attempt through one or more carrier channels. getInstance registers the available channel
 * provider in the static channelNames list and channelMap, makes the first one the default
 * channel, and builds the facade through the Factory set by setFactory. startVerify first answers
 * from a per-device cache of successful ReportRecords. Otherwise it checks the environment, picks
 * a Candidate and asks the matching AuthProvider for phone info. The result callback records each
 * attempt in the session report, may fail over to another candidate, caches a 7000 result and ends
 * the session through finish.
 */
package cn.jiguang.verifysdk.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.LoginSession;
import cn.jiguang.verifysdk.auth.ReportRecord;
import cn.jiguang.verifysdk.auth.Candidate;
import cn.jiguang.verifysdk.authcore.AuthCallback;
import cn.jiguang.verifysdk.authcore.AuthProvider;
import cn.jiguang.verifysdk.request.CtAuthProvider;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.DeviceIdResolver;
import cn.jiguang.verifysdk.util.Logger;

import app.codec.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务商封装抽象类，定义了服务商都需要集成的接口
 */
public abstract class VerifyProvider implements CarrierAuthProvider {

    /**
     * Must be set through setFactory before the first getInstance call that gets past the key
     * check. Otherwise factory.create throws a NullPointerException, the Throwable catch in
     * getInstance logs it, and instance stays null.
     */
    public static Factory factory = null;
    /**
     * Static and shared by every caller. Order matters: getInstance takes entry 0 as the default
     * channel. The names are the keys of channelMap.
     */
    public static ArrayList<String> channelNames = new ArrayList<String>(2);
    /**
     * Maps each channel's getSdkType() value to its provider. startVerify looks up candidate.name
     * here, so a candidate's name must equal one of these keys.
     */
    public static Map<String, AuthProvider> channelMap = new HashMap<String, AuthProvider>(2);
    // 渠道认证实例
    public static AuthProvider channel;

    // 门面实例
    public static VerifyProvider instance = null;

    /**
     * Per-device cache of successful results, keyed by the id from DeviceIdResolver. Entries are
     * written only on code 7000 in the startVerify callback, and release empties it.
     */
    public ConfigCache<ReportRecord> store = new CacheStore();

    public Context context;

    public static void setFactory(Factory factory) {
        VerifyProvider.factory = factory;
    }

    /**
     * 环境检查
     */
    public static boolean isSupported(Context context) {
        // Builds the facade on first use, then delegates to the subclass's own checkEnvironment.
        VerifyProvider loginAuthProvider = getInstance(context);
        if (loginAuthProvider == null) {
            return true;
        }
        return loginAuthProvider.checkEnvironment(context);
    }

    public VerifyProvider() {
        if (this.context != null) {
            context = context.getApplicationContext();
        }
    }

    /**
     * 门面运行时初始化
     */
    public static VerifyProvider getInstance(Context context) {
        // Returns null only when all three keys are disallowed. If any one of them is allowed,
        // initialization goes ahead.
        if (!SourceLoader.isAllowed(AuthProvider.appIdKey) && !SourceLoader.isAllowed(AuthProvider.appKeyKey) &&
                !SourceLoader.isAllowed(AuthProvider.expireKey)) {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        // Double-checked creation: the outer test skips the lock once the facade exists, and the
        // inner test stops a second thread from building it again.
        if (instance == null) {
            synchronized (VerifyProvider.class) {
                if (instance == null) {
                    try {
                        try {
                            // A provider that throws while it is created is caught and logged
                            // here, so the failure does not reach the outer catches. The registry
                            // is then left without that channel.
                            AuthProvider ctProvider = CtAuthProvider.getInstance(context);
                            if (ctProvider != null) {
                                String type = ctProvider.getSdkType();
                                channelNames.add(type);
                                channelMap.put(type, ctProvider);
                            }
                        } catch (Throwable e) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    e.getLocalizedMessage() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        // With no registered channel the factory is never called, and this call
                        // returns null.
                        if (channelNames.size() > 0) {
                            VerifyProvider.channel = channelMap.get(channelNames.get(0));
                            instance = factory.create(context);
                        } else {
                            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    } catch (NoClassDefFoundError e) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } catch (Throwable e) {
                        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Only reports whether a facade exists. Unlike isSupported, it never triggers creation.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    public abstract void prepare(Context context, LoginSession session);

    public abstract void setVerifyListener(VerifyListener listener);

    public abstract void prefetch(String accessToken);

    public abstract boolean isReady();

    // 认证服务的资源释放
    @Override
    public void release() {
        // Dropping the cache forces the next startVerify for this device to contact a carrier
        // again instead of reusing a cached 7000 result.
        store.clear();
        TestReporter.report(3004, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public abstract void verifyPhone(Context context, String token, String e164Number, LoginSession session);

    public abstract boolean checkEnvironment(Context context);

    /**
     * Returns the static list itself, so changes made by a caller alter the shared channel
     * registry.
     */
    public List<String> getChannelNames() {
        return channelNames;
    }

    /**
     * Runs one verification step and reports through session.finish. When candidate is null, it
     * picks one from session.config. When callback is null, it builds the callback that handles
     * the result and failover. Failover calls this method again with the next candidate and the
     * same callback, so each retry re-checks the cache and the environment.
     */
    public void startVerify(
            final Context context,
            Candidate candidate,
            final LoginSession session,
            AuthCallback callback) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        String deviceId = DeviceIdResolver.getDeviceId(context);
        ReportRecord record = store.get(deviceId);
        // Cache hit: the stored record fills the session's scene, report and tag, and the session
        // finishes with 7000 without contacting any carrier.
        if (record != null && store.isValid(record)) {
            TestReporter.report(3002, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), record.tag);
            session.scene = record.scene;
            session.report.records.add(record);
            session.content = StringDecoder.decode(new byte[]{}, new byte[]{});
            session.report.channelTag = record.tag;
            session.finish(7000);
        } else {
            Message result = new Message();
            // The status code decides whether to continue, and result.what carries the environment
            // status into the session. Any non-zero code ends the session with that code at the
            // final else branch.
            int code1 = AuthManager.getInstance().checkStatus(context, false, result);
            session.envStatus = result.what;
            if (code1 == 0) {
                if (candidate == null) {
                    candidate = session.config.candidates.pick(null, true);
                }
                // An empty pick or a candidate without a group is reported as record code 2006 and
                // ends the session with 2017. authWrapper is never called in this case.
                if (candidate == null || TextUtils.isEmpty(candidate.group)) {
                    ReportRecord rep = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    rep.code = 2006;
                    rep.detail = StringDecoder.decode(new byte[]{}, new byte[]{});
                    session.report.records.add(rep);
                    session.finish(2017);
                    return;
                }
                // A caller-supplied callback replaces all of the handling below, including
                // caching, failover and finish. That caller must finish the session itself.
                final AuthCallback pos = (callback == null ? new AuthCallback() {
                    @Override
                    public void onResult(String name, String token, int code, String desc,
                                  int serscode, String gwAuth, String oAuth,
                                  String testScene, String appNextStep, Bundle bundle) {
                        try {
                            session.markStage(2005);
                            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + token);
                            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
                            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
                            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + gwAuth);
                            // Late or duplicate results after the session has ended are logged and
                            // ignored. This keeps finish from running twice and keeps extra
                            // records out of the report.
                            if (session.completed) {
                                Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}) + token + StringDecoder.decode(new byte[]{}, new byte[]{}) + gwAuth);
                                return;
                            }
                            session.report.channelTag = name;

                            ReportRecord curr = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            curr.tag = name;

                            String extra = null;
                            if (bundle != null) {
                                extra = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            // Serscode, gateway and oAuth values, test scene, description and the
                            // optional bundle extra are all copied into this attempt's record
                            // before the code is examined.
                            curr.setResult(StringDecoder.decode(new byte[]{}, new byte[]{}), serscode, gwAuth, oAuth, testScene, desc, extra);

                            if (7000 != code) {
                                // Code 6006 also clears the success cache through release before
                                // the failover logic runs.
                                if (6006 == code) {
                                    VerifyProvider.this.release();
                                }
                                // The channel is marked failed before the next pick, so the pick
                                // skips it. The pick is made with false here, while the first pick
                                // used true.
                                session.config.candidates.markFailed(name);
                                // Failover happens only in candidates mode 1. In any other mode, a
                                // failure falls through to record the attempt and finish with the
                                // carrier's code.
                                if (1 == session.config.candidates.mode) {
                                    Candidate candidate = session.config.candidates.pick(null, false);
                                    // Retries only with a different channel name. If the pick
                                    // returns null or the same name, nothing is left to try, so
                                    // the result is logged and the session finishes with this
                                    // failure code.
                                    if (candidate != null && !name.equals(candidate.name)) {
                                        if (session.completed) {
                                            Logger.trace2(StringDecoder.decode(new byte[]{11, 59, 9, 58, 60, 39, 0, 42, 36, 63, 45, 61}, new byte[]{}),
                                                    StringDecoder.decode(new byte[]{22, 25, 5, 16, 22, 17, 14, 49, 24, 27, 18, 85, 4, 16, 25, 17, 58,
                                                            6, 16, 68, -104, -55, -5, 22, 2, 85, 7, 7, 18, 50, 18, 1, 39, 29, 24, 27, 18, 60, 25, 19,
                                                            24, 85, 20, 29, 22, 27, 25, 16, 27, 72}, new byte[]{}) + name
                                                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                                                            + StringDecoder.decode(new byte[]{-25, 20, -75, 93, -76, 77, -85, 76, -118, 75, -96, 5}, new byte[]{}) + gwAuth
                                                            + StringDecoder.decode(new byte[]{51, 15, 97, 70, 96, 86, 127, 87, 87, 66, 103, 66, 46}, new byte[]{}) + token);
                                            return;
                                        }
                                        // The failed attempt is recorded before switching, so the
                                        // report lists every channel tried in order, followed by
                                        // the final one.
                                        session.report.records.add(curr);
                                        session.report.channelTag = candidate.name;
                                        // 切换到下一个运营商继续尝试
                                        VerifyProvider.this.startVerify(context, candidate, session, this);
                                        return;
                                    }
                                    Logger.info(StringDecoder.decode(new byte[]{-16, 76, -14, 77, -57, 80, -5, 93, -33, 72, -42, 74}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{-74, 105, -11, 109, -89, 120, -110, 120, -95, 77, -67, 114, -69, 120,
                                                    -100, 115, -77, 114, -11, 126, -95, 84, -69, 123, -70, 61, -69, 114, -12}, new byte[]{}));
                                } else {
                                    Logger.info(StringDecoder.decode(new byte[]{27, 15, 25, 14, 44, 19, 16, 30, 52, 11, 61, 9}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{16, 126, 83, 122, 1, 111, 52, 111, 7, 90, 27, 101, 29, 111, 58, 100,
                                                    21, 101, 83, 107, 6, 126, 28, 73, 27, 107, 29, 100, 22, 102, 83, 43, 78, 42, 66}, new byte[]{}));
                                }
                            }

                            session.report.records.add(curr);
                            if (7000 == code) {
                                // Only successes are cached, under the deviceId captured before
                                // the request, so later calls on this device return early at the
                                // cache check.
                                VerifyProvider.this.store.put(deviceId, curr);
                                session.scene = curr.scene;
                                session.content = curr.content;
                            } else {
                                // On failure, the gateway auth string becomes the session's error
                                // description.
                                session.errorDesc = gwAuth;
                            }
                            session.finish(code);
                        } catch (Throwable e) {
                            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                            // Any exception in result handling ends the session with 7001, so the
                            // caller is not left waiting.
                            session.finish(7001);
                        }
                    }
                } : callback);

                // 调用用户/外部实现的接口
                String name = candidate.name;
                // Returns null when candidate.name is not a registered channel key. The calls
                // below then throw out of startVerify.
                AuthProvider authWrapper = channelMap.get(name);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + channelMap.size());
                TestReporter.report(3003, StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), name);

                // The session timeout is narrowed to int, and the null fourth argument leaves that
                // parameter unset.
                authWrapper.setCredentials(candidate.group, candidate.type, (int) session.timeout, null);
                // The result comes back asynchronously through pos, which either finishes the
                // session or re-enters startVerify with another candidate.
                authWrapper.requestPhoneInfo(pos);
            } else {
                session.finish(code1);
            }
        }
    }

    /**
     * Supplies the concrete facade subclass. getInstance calls create at most once per successful
     * initialization, inside the class lock.
     */
    public interface Factory {
        VerifyProvider create(Context context);
    }
}
