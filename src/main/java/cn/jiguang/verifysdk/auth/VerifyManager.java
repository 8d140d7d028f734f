/*
 * Fetches an authorization configuration from a remote service, keeps it in memory and in Prefs,
 * and decides whether a login attempt for a given operator can go ahead. verify is the entry
 * point: it may restore a saved session and queue a background refresh, fetches a new session when
 * none is usable, checks the operator against it and fills in the LoginSession. Every session
 * fetch first runs fetchNumber through prefetch, so a refresh makes two requests. Each request
 * body is built from the app key, the app signature MD5, the getAppList array and one fixed entry.
 * setFactory must register a Factory before the first getInstance call.
 */
package cn.jiguang.verifysdk.auth;

import android.content.Context;
import android.util.Pair;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.engine.SourceLoader;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.prefs.Prefs;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.DeviceInfo2;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.VerifyClient;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * 鉴权管理器
 */
public abstract class VerifyManager {
    /**
     * If this is still null when getInstance first runs, factory.create() throws a
     * NullPointerException.
     */
    public static Factory factory;
    public static final Object lock = new Object();
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile VerifyManager instance;
    /**
     * Null until fetchSession or restoreSession succeeds. verify replaces it under this object's
     * lock, while fetchSession and restoreSession assign it without taking that lock.
     */
    public SdkConfig session;

    public static VerifyManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = factory.create();
                }
            }
        }
        return instance;
    }

    public static void setFactory(Factory factory) {
        VerifyManager.factory = factory;
    }

    /**
     * isCacheFresh reports fresh only when the current time and Prefs.getLong(-1L) differ by less
     * than 86400000 ms (24 hours). Because of Math.abs, a time in the future is measured the same
     * way as one in the past. A stored value of -1 gives a difference close to the current epoch
     * time, so that case counts as stale.
     */
    public static boolean isFresh(VerifyManager verifyManager) {
        return verifyManager.isCacheFresh();
    }

    /**
     * 获取  app 列表
     */
    private JSONArray getAppList(Context context) {
        // Entries keep the order SourceLoader.getSources returns, and the array is empty when it
        // returns none.
        JSONArray packageList = new JSONArray();

        for (String pkg : SourceLoader.getSources()) {
            packageList.put(pkg);
        }
        return packageList;
    }

    /**
     * 判断缓存是否新鲜
     */
    private boolean isCacheFresh() {
        // < 24h, true
        return Math.abs(System.currentTimeMillis() - Prefs.getLong(-1L)) < 86400000L;
    }

    /**
     * 获取临时认证结果并加入缓存
     */
    public Pair<Pair<Integer, String>, SdkConfig> fetchSession(Context context, final VerifyManager.Listener2 listener) {
        // prefetch runs fetchNumber synchronously under this object's lock. Its outcome is not
        // checked here, so a failed number fetch does not stop the session fetch.
        prefetch(context);
        long reqStartTime = System.currentTimeMillis();
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // fetchNumber uses PrefixHolder.getTagName for its base URL, and this request uses
        // getPrefix instead.
        String initBaseUrl = PrefixHolder.getPrefix();
        VerifyClient client = new VerifyClient(initBaseUrl);
        int code;
        String cache;

        try {
            String appKey = JCoreInterface.getAppKey();

            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getAppSignatureMd5(context));
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getAppList(context));
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + initBaseUrl);
            TestReporter.report(5001, StringDecoder.decode(new byte[]{}, new byte[]{}), initBaseUrl);
            // The result holds a code and a body, where 0 means success. The listener is handed on
            // to requestVerify.
            Pair<Integer, String> result = client.requestVerify(jo.toString(), appKey, true, listener);
            code = result.first;
            cache = result.second;
            //缓存鉴权信息
            if (code == 0) {
                // Old entries are cleared before the new token is saved. Because parse runs before
                // saveToken, a body that fails to parse throws into the catch below: the token is
                // not saved and session keeps its previous value, although clearAll has already
                // run.
                Prefs.clearAll();
                session = SdkConfig.parse(cache);
                Prefs.saveToken(cache);
            }
        } catch (Throwable t) {
            // Any exception becomes 2011 with the exception text. The else branch below then puts
            // the code in front, giving "2011" + separator + text.
            code = 2011;
            cache = t.toString();
        }
        if (code == 0) {
            TestReporter.report(5003, StringDecoder.decode(new byte[]{}, new byte[]{}), cache);
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + cache);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - reqStartTime));
            // On success the error half is null, and callers detect failure by testing first !=
            // null.
            return new Pair<Pair<Integer, String>, SdkConfig>(null, session);
        } else {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + cache);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - reqStartTime));
            // Codes 2998, 3001, 3003 and 3004 all become 2013 with the message kept as it is. Any
            // other code, for example 4000, becomes 2011, with 4000 placed in front of the message
            // so the original number is kept.
            if (code == 2998 || code == 3001 || code == 3003 || code == 3004) {
                code = 2013;
            } else {
                cache = code + StringDecoder.decode(new byte[]{}, new byte[]{}) + cache;
                code = 2011;
            }

            TestReporter.report(5004, StringDecoder.decode(new byte[]{}, new byte[]{}), cache);
            return new Pair<Pair<Integer, String>, SdkConfig>(new Pair<Integer, String>(code, cache), null);
        }
    }

    /**
     * 获取手机号，并做缓存
     */
    public FutureTask<Boolean> verifyAsync(final Context context) {
        // The task is only built here and runs when a caller executes it, as verify does through
        // AuthManager.submitTask. It yields true when the cache is still fresh or a new session
        // was fetched, and false on fetch failure or any exception.
        return new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {

                boolean result;
                try {

                    if (!VerifyManager.isFresh(VerifyManager.this)) {
                        TestReporter.report(5005, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // This goes through getInstance rather than this object, so it refreshes
                        // the shared singleton, and it passes no listener. fetchSession returns a
                        // null second on failure.
                        if (VerifyManager.getInstance().fetchSession(context, null).second == null) {
                            result = false;
                        } else {
                            result = true;
                        }
                    } else {
                        TestReporter.report(5006, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        result = true;
                    }

                } catch (Throwable e) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    result = false;
                }
                TestReporter.report(5007, StringDecoder.decode(new byte[]{}, new byte[]{}), result);
                return result;
            }
        });
    }

    /**
     * Synchronized on this object, so verify and prefetch never run at the same time. Returns true
     * only when it ends holding a session for which validateSection(operator) is false. On most
     * failure paths it records an error code and message in loginSession.
     */
    synchronized public boolean verify(boolean optimized, String operator,LoginSession loginSession) {
        try {
            TestReporter.report(5009, StringDecoder.decode(new byte[]{}, new byte[]{}), optimized);
            //init
            if (optimized && VerifyManager.getInstance().restoreSession()) {
                AuthManager.getInstance().submitTask(verifyAsync(loginSession.context));
            }
            // A session is fetched when none exists or when validateSection returns true for the
            // operator. Otherwise the existing one is handed over and fetched is false.
            if (session == null || session.validateSection(operator)) {
                // This listener forwards the outcome of the request to loginSession.callback.
                Pair<Pair<Integer, String>, SdkConfig> result = fetchSession(loginSession.context, new Listener2() {
                    @Override
                    public void onSuccess() {
                        loginSession.callback.onSuccess();
                    }

                    @Override
                    public void onFailure() {
                        loginSession.callback.onFailure();
                    }
                });

                // A non-null error half means the fetch failed, and its mapped code and message
                // are copied into loginSession.
                if (result.first != null) {
                    int code = result.first.first;
                    loginSession.errorMessage = result.first.second;
                    loginSession.setErrorCode(code);
                    return false;
                }
                session = result.second;
                loginSession.fetched = true;
            } else {
                loginSession.sdkConfig = session;
                loginSession.fetched = false;
            }
            //运营商校验
            if (session != null && !session.hasCandidates(operator)) {
                // Reached when the session has no candidates for the operator. Two operator
                // strings get their own message and code, 4031 or 4033. Any other operator returns
                // false without an error code being set here.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(operator)) {
                    loginSession.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                    loginSession.setErrorCode(4031);
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(operator)) {
                    loginSession.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                    loginSession.setErrorCode(4033);
                }
                return false;
            }

            // check
            if (session != null && session.validateSection(operator)) {
                // A session that still makes validateSection return true is fetched once more,
                // this time without a listener.
                Pair<Pair<Integer, String>, SdkConfig> result = fetchSession(loginSession.context, null);
                if (result.first != null) {
                    int code = result.first.first;
                    loginSession.errorMessage = result.first.second;
                    loginSession.setErrorCode(code);
                    return false;
                }
                session = result.second;
                loginSession.fetched = true;
            }


            // set session
            if (session == null || session.validateSection(operator)) {
                // Code 2006 covers a session that is still missing, or still makes validateSection
                // return true, after both fetch steps.
                loginSession.setErrorCode(2006);
                return false;
            }

            loginSession.sdkConfig = session;
            // The shared ready flag is set to true only on this success path, and nothing in this
            // method sets it back to false.
            AuthManager.getInstance().ready.set(true);
            return true;

        } catch (Throwable e) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            // Any exception is logged and returns false without an error code being set on
            // loginSession.
            return false;
        }
    }


    /**
     * 获取临时认证结果并加入缓存
     */
    public Pair<Pair<Integer, String>, String> fetchNumber(Context context, final VerifyManager.Listener2 listener) {
        // Follows the same steps as fetchSession, with two differences: it stores the raw success
        // body through PrefsStore.saveCarrier instead of parsing it, and it maps failures to 19005
        // instead of 2011. The 2013 group stays the same. A thrown exception ends as 19005 with
        // "19005" + separator + exception text.
        long reqStartTime = System.currentTimeMillis();
        String cache = null;
        String initBaseUrl = PrefixHolder.getTagName();
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + initBaseUrl);
        VerifyClient client = new VerifyClient(initBaseUrl);
        int code;

        try {
            String appKey = JCoreInterface.getAppKey();

            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getAppSignatureMd5(context));
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getAppList(context));
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + initBaseUrl);
            TestReporter.report(19001, StringDecoder.decode(new byte[]{}, new byte[]{}), initBaseUrl);
            Pair<Integer, String> result = client.requestVerify(jo.toString(), appKey, true, listener);
            code = result.first;
            cache = result.second;
        } catch (Throwable t) {
            code = 19005;
            cache = t.toString();
        }
        if (code == 0) {
            TestReporter.report(19003, StringDecoder.decode(new byte[]{}, new byte[]{}), cache);
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + cache);
            // The body is saved before returning, so getCarrier sees it even when the caller
            // ignores the result, as prefetch does.
            PrefsStore.getInstance().saveCarrier(context, cache);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - reqStartTime));
            return new Pair<Pair<Integer, String>, String>(null, cache);
        } else {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + cache);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - reqStartTime));
            if (code == 2998 || code == 3001 || code == 3003 || code == 3004) {
                code = 2013;
            } else {
                cache = code + StringDecoder.decode(new byte[]{}, new byte[]{}) + cache;
                code = 19005;
            }

            TestReporter.report(19004, StringDecoder.decode(new byte[]{}, new byte[]{}), cache);
            return new Pair<Pair<Integer, String>, String>(new Pair<Integer, String>(code, cache), null);
        }
    }

    public SdkConfig getSession() {
        return session;
    }

    /**
     * Passes a listener whose callbacks do nothing and ignores the returned pair, so only the
     * saveCarrier side effect remains.
     */
    synchronized public void prefetch(Context context) {
        VerifyManager.Listener2 listener = new VerifyManager.Listener2() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onFailure() {
            }
        };
        fetchNumber(context, listener);
    }

    /**
     * An in-memory session is used first. Otherwise the string from Prefs.getCachedString is
     * parsed. A JSONException is printed and leaves session null, so the result is false, and a
     * missing string also gives false.
     */
    public boolean restoreSession() {
        if (session != null) {
            TestReporter.report(5008, StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.TRUE);
            return true;
        }

        String cache = Prefs.getCachedString((String) null);
        if (cache != null) {
            try {
                TestReporter.report(5011, StringDecoder.decode(new byte[]{}, new byte[]{}), cache);
                session = SdkConfig.parse(cache);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean result = session != null;
        TestReporter.report(5008, StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        return result;
    }

    /**
     * Supplies the concrete object for getInstance, since VerifyManager is abstract.
     */
    public static interface Factory {

        VerifyManager create();

    }

    /**
     * Callback pair handed through to VerifyClient.requestVerify.
     */
    public static interface Listener2 {

        void onSuccess();

        void onFailure();

    }


}
