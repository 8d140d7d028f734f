/*
 * Abstract base for a phone-number login manager that keeps a process-wide registry of auth
 * providers and one lazily built instance. getInstance registers the UniAuth provider into the
 * static channelNames list and channels map and makes the first registered name the
 * defaultChannel. It then asks the static Factory for the concrete subclass, so setFactory must
 * run first. doLogin answers from a per-device result cache when it can; otherwise it gates on the
 * impl-package manager's start, chooses a Candidate and hands a callback to the matching provider.
 * That callback records results in the session report, caches the record under code 7000, and on
 * other codes may retry the next candidate through doLogin.
 */
package cn.jiguang.verifysdk.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import app.codec.StringDecoder;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.LoginSession;
import cn.jiguang.verifysdk.auth.ReportRecord;
import cn.jiguang.verifysdk.auth.Candidate;
import cn.jiguang.verifysdk.authcore.AuthCallback;
import cn.jiguang.verifysdk.authcore.AuthProvider;
import cn.jiguang.verifysdk.uniauth.UniAuthProvider;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.DeviceIdResolver;
import cn.jiguang.verifysdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the flow methods and the environment checks, while this class owns the shared
 * provider registry, the cache and the login dispatch.
 */
public abstract class AuthManager implements CarrierAuthProvider {
    /**
     * Must be set before the first getInstance call that builds an instance; a null factory makes
     * create throw, the outer catch logs it, and instance stays null.
     */
    public static Factory factory;
    /**
     * Shared by all instances; getInstance appends each registered provider's SDK type here in
     * order, and the first entry becomes defaultChannel.
     */
    public static ArrayList<String> channelNames = new ArrayList<>(2);
    /**
     * Maps an SDK type to its provider; doLogin looks up a candidate's name here, so a candidate
     * whose name was never registered ends with 7001.
     */
    public static Map<String, AuthProvider> channels = new HashMap<>(2);
    public static AuthProvider defaultChannel;
    public final Object lock = new Object();
    /**
     * Stores the application context rather than the passed one, and stays null if the constructor
     * receives null.
     */
    public Context appContext;
    public static AuthManager instance;
    /**
     * Keyed by the device ID from DeviceIdResolver; doLogin reads it before any provider call, and
     * the callback stores records that came back with code 7000.
     */
    public ConfigCache<ReportRecord> verifyCache = new ReportCache();
    /**
     * Holds the token of the latest record reported with code 7000.
     */
    public String token;

    public AuthManager(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static void setFactory(Factory factory) {
        AuthManager.factory = factory;
    }

    /**
     * Builds the singleton if needed, then delegates to the subclass's checkEnvironment.
     */
    public static boolean checkAvailable(Context context) {
        AuthManager authManager = getInstance(context);
        if (authManager == null) {
            return true;
        } else {
            return authManager.checkEnvironment(context);
        }
    }

    public static AuthManager getInstance(Context context) {
        // Nothing is built unless SourceLoader allows at least one of the three AuthProvider keys;
        // otherwise null is returned on every call.
        if (SourceLoader.isAllowed(AuthProvider.tokenKey) || SourceLoader.isAllowed(AuthProvider.cancelType) || SourceLoader.isAllowed(AuthProvider.tokenValueKey)) {
            // Checked a second time under the class lock, so concurrent first calls build at most
            // one instance.
            if (instance == null) {
                synchronized (AuthManager.class) {
                    if (instance == null) {
                        try {
                            try {
                                // A failure in the provider lookup is caught here on its own, so
                                // it only leaves that provider out of the registry instead of
                                // aborting the build.
                                AuthProvider uniAuthProvider = UniAuthProvider.getInstance(context);
                                if (uniAuthProvider != null) {
                                    channelNames.add(uniAuthProvider.getSdkType());
                                    channels.put(uniAuthProvider.getSdkType(), uniAuthProvider);
                                }
                            } catch(Throwable e) {
                                Logger.debug(
                                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        e.getLocalizedMessage() + StringDecoder
                                                .decode(new byte[]{}, new byte[]{})
                                );
                            }

                            // With no provider registered, instance stays null and later calls
                            // retry the whole build. A registration that succeeded before a failed
                            // factory call is appended again on retry, so the list can repeat a
                            // name while the map keeps one entry.
                            if (channelNames.size() > 0) {
                                defaultChannel = channels.get(channelNames.get(0));
                                instance = factory.create(context);
                            } else {
                                Logger.info(
                                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{}, new byte[]{})
                                );
                            }
                        } catch(Throwable t) {
                            Logger.info(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), t
                            );
                        }
                    }
                }
            }
            return instance;
        } else {
            Logger.info(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            return null;
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    @Override
    public void close() {
        // Clearing the cache makes the next doLogin go to a provider even for a device whose
        // record was still valid.
        verifyCache.clear();
        TestReporter.report(
                3004,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    public abstract void startVerify(final VerifyListener listener);

    public abstract void requestLogin(Candidate candidate, LoginSession session);

    /**
     * Serves as the entry point both for a login attempt and for each fallback retry. When
     * callback is null a fresh one is built, and retries pass that same callback back in.
     */
    public void doLogin(final Candidate candidate, final LoginSession session, AuthCallback callback) {
        Logger.debug(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        // The device ID is captured once here, and the callback closure uses it to store the cache
        // entry, including for retries started from inside that callback.
        final String deviceId = DeviceIdResolver.getDeviceId(appContext);
        final ReportRecord cacheRecord = verifyCache.get(deviceId);

        // A still valid cached result for this device finishes the login at once
        if (cacheRecord != null && verifyCache.isValid(cacheRecord)) {
            TestReporter.report(
                    3002,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    cacheRecord.tag
            );
            // The hit path copies scene and channel from the cached record and reports 7000
            // without touching any provider.
            session.scene = cacheRecord.scene;
            session.report.records.add(cacheRecord);
            session.report.channel = cacheRecord.tag;
            session.message = StringDecoder.decode(new byte[]{}, new byte[]{});
            session.finish(7000);
            return;
        }

        Message message = new Message();
        // The impl-package manager's start gates the provider call. Its Message.what goes to
        // errorCode even when the status is zero, and any nonzero status becomes the session's
        // final code.
        int entryStatus = cn.jiguang.verifysdk.impl.AuthManager.getInstance().start(appContext, false, message);

        session.errorCode = message.what;

        if (entryStatus != 0) {
            session.finish(entryStatus);
            return;
        }

        // Without an explicit candidate, one is picked from secondGroup; if that also yields null,
        // the attempt ends with code 2017 plus a report record of code 2006.
        Candidate cur = candidate;
        if (cur == null) {
            cur = session.config.secondGroup.pick(null, true);
        }

        if (cur == null) {
            ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
            record.code = 2006;
            record.detail = StringDecoder.decode(new byte[]{}, new byte[]{});
            session.report.records.add(record);

            session.finish(2017);
            return;
        }

        if (callback == null) {
            callback = new AuthCallback() {
                @Override
                public void onResult(String tag, String scene, int code, String phone, int operator, String token, String desc, String innerDesc, String templateId, Bundle extra) {
                    // Any Throwable inside the handler is logged and turns the result into 7001
                    // through the finish after the catch; the normal paths return before reaching
                    // it.
                    try{
                        Logger.info(
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{-96, 69, -29, 64, -79, 85, -124, 85, -73, 96, -85, 95, -83, 85, -118, 94, -91, 95, -29, 83, -85, 81, -83, 94, -90, 92, -2}, new byte[]{}) + tag + StringDecoder.decode(
                                        new byte[]{}, new byte[]{}) + code + StringDecoder.decode(
                                        new byte[]{-55, 55, -101, 126, -102, 110, -123, 111, -92, 104, -114, 38}, new byte[]{}) + token + StringDecoder.decode(
                                        new byte[]{57, -107, 107, -36, 106, -52, 117, -51, 93, -40, 109, -40, 36}, new byte[]{}) + scene
                        );

                        ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        record.tag = tag;
                        record.fill(StringDecoder.decode(new byte[]{}, new byte[]{}), operator, token, desc, innerDesc, templateId);

                        // Any code other than 7000 removes this channel from secondGroup, so a
                        // later pick cannot return it again; code 6006 also clears the cache
                        // through close.
                        if (7000 != code) {
                            if (6006 == code) {
                                AuthManager.this.close();
                            }

                            session.config.secondGroup.remove(tag);

                            // With automatic priority, the next candidate is tried
                            if (1 == session.config.secondGroup.priority) {
                                // Example: tags A and B with priority 1, and A fails with 6006.
                                // The cache is cleared and A is removed, then B is picked. A's
                                // record is added and the channel set to B, and doLogin reruns for
                                // B with this same callback.
                                Candidate fallback = session.config.secondGroup.pick(null, false);
                                if (fallback != null && !tag.equals(fallback.name)) {
                                    // In silent mode the retry is only logged and the handler
                                    // returns, so this branch neither retries nor finishes the
                                    // session.
                                    if (session.silent) {
                                        Logger.warn(
                                                StringDecoder.decode(new byte[]{-120, 20, -118, 20, -65, 9, -125, 4, -89, 17, -82, 19}, new byte[]{}),
                                                StringDecoder.decode(new byte[]{-49, -37, -36, -46, -49, -45, -41, -13, -63, -39, -53, -105, -35, -46, -64, -45, -29, -60, -55, -122, 65, 11, 34, -44, -37, -105, -34, -59, -53, -16, -53, -61, -2, -33, -63, -39, -53, -2, -64, -47, -63, -105, -51, -33, -49, -39, -64, -46, -62, -118}, new byte[]{}) + tag + StringDecoder
                                                        .decode(new byte[]{}, new byte[]{}) + code + StringDecoder
                                                        .decode(new byte[]{109, 111, 63, 38, 62, 54, 33, 55, 0, 48, 42, 126}, new byte[]{}) + token + StringDecoder
                                                        .decode(new byte[]{-75, 87, -25, 30, -26, 14, -7, 15, -47, 26, -31, 26, -88}, new byte[]{}) + scene
                                        );
                                        return;
                                    }

                                    session.report.records.add(record);
                                    session.report.channel = fallback.name;
                                    AuthManager.this.doLogin(fallback, session, this);
                                    return;
                                }

                                // When no fallback is usable (none left, or the same tag
                                // returned), control falls through to the common finish with the
                                // provider's code.
                                Logger.info(
                                        StringDecoder.decode(new byte[]{-12, -57, -10, -57, -61, -38, -1, -41, -37, -62, -46, -64}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{-55, 51, -118, 54, -40, 35, -19, 35, -34, 22, -62, 41, -60, 35, -29, 40, -52, 41, -118, 37, -33, 15, -60, 32, -59, 102, -60, 41, -117}, new byte[]{})
                                );
                            } else {
                                Logger.info(
                                        StringDecoder.decode(new byte[]{-107, -29, -105, -29, -94, -2, -98, -13, -70, -26, -77, -28}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{33, -90, 98, -93, 48, -74, 5, -74, 54, -125, 42, -68, 44, -74, 11, -67, 36, -68, 98, -78, 55, -89, 45, -112, 42, -78, 44, -67, 39, -65, 98, -14, 127, -13, 115}, new byte[]{})
                                );
                            }
                        }

                        // Reached for code 7000 and for failures that were not retried.
                        session.setStatus(2005);
                        // Silent mode logs the result without adding it to the report or finishing
                        // the session.
                        if (session.silent) {
                            Logger.warn(
                                    StringDecoder.decode(new byte[]{93, 54, 95, 54, 106, 43, 86, 38, 114, 51, 123, 49}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{54, 37, 37, 44, 54, 45, 46, 13, 56, 39, 50, 105, 36, 44, 57, 45, 26, 58, 48, -90, -21, -59, 52, 60, 119, 57, 37, 44, 16, 44, 35, 25, 63, 38, 57, 44, 30, 39, 49, 38, 119, 42, 63, 40, 57, 39, 50, 37, 106}, new byte[]{}) + tag + StringDecoder.decode(
                                            new byte[]{}, new byte[]{}) + code + StringDecoder.decode(
                                            new byte[]{-123, 126, -41, 55, -42, 39, -55, 38, -24, 33, -62, 111}, new byte[]{}) + token + StringDecoder.decode(
                                            new byte[]{117, 67, 39, 10, 38, 26, 57, 27, 17, 14, 33, 14, 104}, new byte[]{}) + scene
                            );
                        } else {
                            session.report.channel = tag;
                            session.report.records.add(record);
                            if (7000 == code) {
                                // A 7000 result stores the token on the manager and caches the
                                // record for this device, so the next doLogin is answered from the
                                // cache while isValid holds.
                                AuthManager.this.token = record.token;
                                session.scene = record.scene;
                                verifyCache.put(deviceId, record);
                                session.message = StringDecoder.decode(new byte[]{}, new byte[]{});
                            } else {
                                // Failures keep only the record's detail on the session.
                                session.detail = record.detail;
                            }
                            session.finish(code);
                        }
                        return;
                    } catch(Throwable t) {
                        Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
                    }
                    session.finish(7001);
                }
            };
        }

        Logger.debug(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + cur
        );
        TestReporter.report(
                3003,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                cur.name
        );

        // The candidate name must match a registered SDK type; the session timeout is narrowed to
        // int before being passed on.
        AuthProvider provider = channels.get(cur.name);
        if (provider != null) {
            provider.setCredentials(cur.group, cur.type, (int) session.timeoutMs, null);
            provider.requestPhoneInfo(callback);
        } else {
            Logger.error(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + cur.name
            );
            session.finish(7001);
        }
    }

    public abstract void handleResult(LoginSession session);

    public abstract void setNumber(String phone);

    public void updateFlag(boolean flag) {
        // Forwards the flag as the debug-mode option to the first registered provider only; with
        // none registered it does nothing.
        if (defaultChannel != null) {
            defaultChannel.handleOption(
                    AuthProvider.debugModeOption,
                    flag
            );
        }
    }

    public abstract boolean checkEnvironment(Context context);

    public abstract boolean isReady();

    public List<String> getChannelNames() {
        // Returns the shared static list itself, so a caller's changes affect the registry seen by
        // every instance.
        return channelNames;
    }

    /**
     * Set through setFactory; getInstance calls create once, after the providers are registered.
     */
    public interface Factory {
        AuthManager create(Context context);
    }
}
