/*
 * Looks up device identifiers by a caller-supplied key and returns them as plain strings or JSON
 * strings. resolveKey compares the lower-cased key against a series of decoded names and sends it
 * to one source. Sources include bound remote services reached through bindService and a blocking
 * binder queue, reader classes that return up to three ids, and helper clients. Single-id lookups
 * remember their result in static fields, so later calls skip the work. fetchJsonInfo builds a
 * combined JSON snapshot through CallLimiter and keeps it in cachedJson. resolveKey,
 * getIdIfAvailable and getPlatformIdString return an empty string on the main thread, and most
 * failures are logged and turned into an empty result.
 */
package cn.jiguang.deviceinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.binder.BinderConnection;
import cn.jiguang.binder.RemoteServiceProxy;
import cn.jiguang.service.BinderHolderConnection;
import cn.jiguang.service.ServiceStringProxy;
import cn.jiguang.cache.CryptoConfig;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.cache2.ActionControl;
import cn.jiguang.deviceinfo2.DeviceIdProvider;
import cn.jiguang.idconfig.ConfiguredIdReader;
import cn.jiguang.identity.SignedIdProxy;
import cn.jiguang.idreader.IdReader;
import cn.jiguang.ipc.RemoteIdProxy;
import cn.jiguang.log3.Logger;
import cn.jiguang.msa.MsaFetcher;
import cn.jiguang.oaid.OaidFetcher;
import cn.jiguang.platformid.BinderQueueConnection;
import cn.jiguang.platformid.RemoteStringProxy;
import cn.jiguang.provider.ProviderReader;
import cn.jiguang.remote2.RemoteServiceClient;
import cn.jiguang.remote2.SystemPropertyUtil;
import cn.jiguang.report2.CallLimiter;
import cn.jiguang.serviceid.IdQueryProxy;
import cn.jiguang.serviceid.IdServiceConnection;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoProvider {

    /**
     * Result of getBindId. Null means not yet computed, and an empty string means computed with
     * nothing found, so the null check alone decides whether getPlatformIdString runs again.
     */
    public static String cachedBindId;

    /**
     * Memo for queryBoundServiceId. It is set to an empty string before binding, so once the
     * package name resolves, later calls return either the stored id or that empty string instead
     * of binding again.
     */
    public static String cachedPrimaryId;

    /**
     * Memo for queryIdFromServiceA, with the same null-versus-empty rule as cachedPrimaryId.
     */
    public static String cachedSecondaryId;

    /**
     * Memo for queryIdFromServiceC, with the same null-versus-empty rule as cachedPrimaryId.
     */
    public static String cachedThirdId;

    /**
     * Memo for queryIdFromServiceB, with the same null-versus-empty rule as cachedPrimaryId.
     */
    public static String cachedFourthId;

    /**
     * Memo for queryIdFromServiceD. It is reset to an empty string before any decoding, so even an
     * early return caches the empty value.
     */
    public static String cachedFifthId;

    /**
     * Memo for getSystemIdA. An empty result is stored as an empty string, so the remote client is
     * queried at most once while this field is non-null.
     */
    public static String cachedSixthId;

    /**
     * Memo for getSystemIdB, kept separately from the other two system-id memos.
     */
    public static String cachedSeventhId;

    /**
     * Memo for getSystemIdC, kept separately from the other two system-id memos.
     */
    public static String cachedEighthId;

    /**
     * Last JSON snapshot accepted by fetchJsonInfo. It is written only through setCachedJson and
     * read by the CallLimiter callback as the stored value.
     */
    public static JSONObject cachedJson;

    public static String getValueForKey(Context context, String key) {
        // Same key dispatch as resolveKey, so the main-thread rule and the empty-string-on-failure
        // result also apply here.
        return resolveKey(context, key);
    }

    /**
     * 只返回缓存的内容
     *
     * @return 缓存
     */
    public static JSONObject getCachedJson() {
        return cachedJson;
    }

    /**
     * 获取json信息
     */
    public static JSONObject fetchJsonInfo(final Context context) {
        try {
            // Both report switches, 1008 and 1900, must allow reporting. Otherwise the method
            // returns null without reading or changing cachedJson.
            if (ActionControl.getInstance().isReportable(
                    1008) && ActionControl.getInstance().isReportable(1900)) {
                // CallLimiter, under id 1900, decides between the stored value and a new fetch.
                // The anonymous callback supplies the read, write and fetch steps.
                Object obj = CallLimiter.getOrLoadSimple(context,
                        1900,
                        new CallLimiter.DefaultCallback() {
                            @Override
                            public Object getStoredValue() {
                                // A missing snapshot, or one whose text equals the decoded
                                // comparison string, is reported as null so the limiter treats it
                                // as absent and may fetch.
                                if (getCachedJson() == null || getCachedJson().toString().equals(
                                        StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    return null;
                                }
                                return getCachedJson();
                            }

                            @Override
                            public void storeValue(Object value) {
                                // Only JSONObject values are stored. Anything else the limiter
                                // passes is ignored.
                                if (value instanceof JSONObject) {
                                    setCachedJson((JSONObject) value);
                                }
                            }

                            @Override
                            public Object fetchValue() {
                                try {
                                    // Collection runs in a FutureTask handed to
                                    // DeviceHelper.postMainTask. This thread waits at most two
                                    // seconds, and a timeout or any other failure falls to the
                                    // catch and yields null.
                                    FutureTask<JSONObject> task = new FutureTask<>(new DeviceInfoCallable(context));
                                    DeviceHelper.postMainTask(task);
                                    JSONObject info = task.get(2, TimeUnit.SECONDS);
                                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}) + info);
                                    // A collected object whose text equals the decoded comparison
                                    // string counts as no data. This is the same test
                                    // getStoredValue applies.
                                    if (info.toString().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                        return null;
                                    }
                                    return info;
                                } catch (Throwable ignored) {
                                }
                                return null;
                            }
                        });
                // Only a JSONObject result is cached and returned. Any other value, including null
                // from a failed fetch, ends in the null return below.
                if (obj instanceof JSONObject) {
                    return setCachedJson((JSONObject) obj);
                }
            }
        } catch (Throwable e) {
            // Any throwable from the switches, the limiter or the callback is logged here, and the
            // method then returns null.
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            e.getMessage());
        }
        return null;
    }

    /**
     * 设置缓存
     *
     * @return json对象
     */
    public static JSONObject setCachedJson(JSONObject jsonObject) {
        // Returns the object it stores so callers can cache and return in one expression, as
        // fetchJsonInfo does.
        cachedJson = jsonObject;
        return cachedJson;
    }

    public static String getBindId(Context context) {
        try {
            // Runs the service lookup only on the first call. Whatever that call yields, including
            // the empty result getPlatformIdString gives on the main thread, is kept from then on.
            if (cachedBindId == null) {
                cachedBindId = getPlatformIdString(context);
                // Null and empty results are both stored as an empty string, so the field stops
                // being null and the lookup is not repeated.
                cachedBindId = TextUtils.isEmpty(cachedBindId) ? "" : cachedBindId;
            }

        } catch (Throwable e) {
            // A failure also caches the empty string, so an exception is not retried on later
            // calls.
            cachedBindId = "";
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            e.getMessage());
        }
        return cachedBindId;
    }

    public static String resolveKey(Context context, String key) {
        try {
            // Every branch below may block on a service binding or a reader, so on the main thread
            // the method gives up at once with an empty string.
            if (isMainThread()) {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return "";
            }

            // Shared holder for the branches that wrap a single id under one decoded field name.
            // Only one branch runs per call, so it never holds more than one entry.
            JSONObject object = new JSONObject();
            // Each branch compares key.toLowerCase(), using the default locale, with one or two
            // decoded names. A decoded name that is empty never matches, and branches are tried in
            // order, so the first match wins. A null key throws here and ends in the final catch
            // with an empty result.
            String firstId = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String secondId = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(firstId) && key.toLowerCase().equals(firstId) ||
                    !TextUtils.isEmpty(secondId) && key.toLowerCase().equals(secondId)) {
                // Single-id branches return an empty string, not an empty JSON object, when the
                // lookup finds nothing.
                String defaultid = queryBoundServiceId(context);
                if (TextUtils.isEmpty(defaultid)) {
                    return "";
                }
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultid);
                return object.toString();
            }

            String firstPart = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String lowerPart = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(firstPart) && key.toLowerCase().equals(firstPart) ||
                    !TextUtils.isEmpty(lowerPart) && key.toLowerCase().equals(lowerPart)) {
                // This branch returns the helper's string unchanged, without wrapping it in the
                // shared JSON object.
                String idIfAvailable = getIdFromHelper(context);
                return idIfAvailable;
            }
            String upperPart = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            if (!TextUtils.isEmpty(upperPart) && key.toLowerCase().equals(upperPart)) {
                // Returns the reader's JSON text directly, which is "{}" when none of its three
                // ids is set.
                return collectTertiaryInfo(context);
            }
            String midPart = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(midPart) && key.toLowerCase().equals(midPart)) {
                // Same wrap-or-empty pattern as the first branch, using the memoized lookup from
                // queryIdFromServiceC.
                String secondaryId = queryIdFromServiceC(context);
                if (TextUtils.isEmpty(secondaryId)) {
                    return "";
                }
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secondaryId);
                return object.toString();
            }
            String upperToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (!TextUtils.isEmpty(upperToken) && key.toLowerCase().equals(upperToken)) {
                // Same wrap-or-empty pattern, using the memoized lookup from queryIdFromServiceB.
                String fallbackId = queryIdFromServiceB(context);
                if (TextUtils.isEmpty(fallbackId)) {
                    return "";
                }
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fallbackId);
                return object.toString();
            }

            String alphaToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            String betaToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (!TextUtils.isEmpty(alphaToken) && key.toLowerCase().equals(alphaToken) ||
                    !TextUtils.isEmpty(betaToken) && key.toLowerCase().equals(betaToken)) {
                // Returns IdReader output as JSON text, which is "{}" when IdReader gives no ids.
                String deviceInfo = collectSecondaryInfo(context);
                return deviceInfo;
            }

            String deltaToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (!TextUtils.isEmpty(deltaToken) && key.toLowerCase().equals(deltaToken)) {
                // Returns ProviderReader output as JSON text, which is "{}" when ProviderReader
                // gives no ids.
                String secondaryInfo = collectDeviceInfo(context);
                return secondaryInfo;
            }
            String gammaToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String epsilonToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (!TextUtils.isEmpty(gammaToken) && key.toLowerCase().equals(gammaToken) ||
                    !TextUtils.isEmpty(epsilonToken) && key.toLowerCase().equals(epsilonToken)) {

                // Same wrap-or-empty pattern, using the memoized lookup from queryIdFromServiceA.
                String boundId = queryIdFromServiceA(context);
                if (TextUtils.isEmpty(boundId)) {
                    return "";
                }
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), boundId);
                return object.toString();
            }

            String zetaToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (!TextUtils.isEmpty(zetaToken) && key.toLowerCase().equals(zetaToken)) {

                // Same wrap-or-empty pattern, using the memoized lookup from queryIdFromServiceD.
                String boundId = queryIdFromServiceD(context);
                if (TextUtils.isEmpty(boundId)) {
                    return "";
                }
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), boundId);
                return object.toString();
            }
            String etaToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (!TextUtils.isEmpty(etaToken) && key.toLowerCase().equals(etaToken)) {
                // Same wrap-or-empty pattern, using the memoized result of getSystemIdA.
                String idFromSystem = getSystemIdA(context);
                if (TextUtils.isEmpty(idFromSystem)) {
                    return "";
                }
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), idFromSystem);
                return object.toString();
            }
            String thetaToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // This branch is also taken when SystemPropertyUtil.isPropertyEqual() is true,
            // whatever the key. In that case every key that reached this point ends here.
            if (!TextUtils.isEmpty(thetaToken) && key.toLowerCase().equals(thetaToken) ||
                    SystemPropertyUtil.isPropertyEqual()) {

                String idFromSystem = getSystemIdB(context);
                if (TextUtils.isEmpty(idFromSystem)) {
                    return "";
                }
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), idFromSystem);
                return object.toString();
            }

            String iotaToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            // Likewise taken when SystemPropertyUtil.isPropertyNotEqual() is true, for any key not
            // already handled above.
            if (!TextUtils.isEmpty(iotaToken) && key.toLowerCase().equals(iotaToken) ||
                    SystemPropertyUtil.isPropertyNotEqual()) {

                String idFromSystem = getSystemIdC(context);
                if (TextUtils.isEmpty(idFromSystem)) {
                    return "";
                }
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), idFromSystem);
                return object.toString();
            }
            // No branch matched, so the unknown key is logged and the method returns the empty
            // string below.
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            e.getMessage());
        }
        return "";
    }

    public static boolean isClassPresent() {
        try {
            // The presence check is Class.forName on a decoded class name. Any throwable, whether
            // the class is missing or the name cannot be decoded, results in false.
            Class clazz = Class.forName(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + clazz.getName());
            return true;
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        return false;
    }

    public static String getDefaultId(Context context) {
        // Default id source for DeviceInfoCallable, with the same main-thread and class-presence
        // checks as getIdIfAvailable.
        return getIdIfAvailable(context);
    }

    public static boolean isMainThread() {
        try {
            // Compares the main looper's thread id with the current thread's id.
            return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            e.getMessage());
        }
        // If the check itself fails, the method reports the main thread. Callers then skip their
        // blocking work instead of risking it on the UI thread.
        return true;
    }

    /**
     * Raw Callable run inside fetchJsonInfo's FutureTask. Its call method returns the JSONObject
     * built by collect.
     */
    public static class DeviceInfoCallable implements Callable {
        public Context context;

        public DeviceInfoCallable(Context context) {
            this.context = context;
        }

        /**
         * Starts from the default id when that id is non-empty JSON text. Otherwise it resolves
         * the configured fallback key, and in both cases it adds the bind id under a decoded
         * field.
         */
        public JSONObject collect() {
            JSONObject jsonObject = new JSONObject();
            try {
                String defaultInfo = getDefaultId(context);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultInfo);
                if (!TextUtils.isEmpty(defaultInfo)) {
                    // The id string is parsed as JSON. If parsing fails, control jumps to the
                    // catch, the bind id is never added and the empty object is returned.
                    jsonObject = new JSONObject(defaultInfo);
                } else if (!TextUtils.isEmpty(CryptoConfig.DebugConfig.fallbackKey)) {
                    Logger.debug(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Used only when the default id is empty and
                    // CryptoConfig.DebugConfig.fallbackKey is set. The key goes through the same
                    // dispatch as resolveKey.
                    String key = getValueForKey(context, CryptoConfig.DebugConfig.fallbackKey);
                    if (!TextUtils.isEmpty(key)) {
                        jsonObject = new JSONObject(key);
                    }
                }
                // Added after either branch, so an empty default result can still produce an
                // object holding only the bind id.
                String bindId = getBindId(context);
                if (!TextUtils.isEmpty(bindId)) {
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bindId);
                }
            } catch (Throwable e) {

            }
            // Any failure above is swallowed silently, and whatever object was built so far is
            // returned.
            return jsonObject;
        }

        @Override
        public Object call() {
            return collect();
        }
    }

    public static String queryIdWithFallback(final Context context) {
        try {
            // First source. Class.forName gates it, and a missing class throws and moves on to the
            // second source.
            Class.forName(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            OaidFetcher fetcher = new OaidFetcher(context);
            FutureTask<String> task = new FutureTask<>(fetcher);
            DeviceHelper.postMainTask(task);
            // Waits up to two seconds. The value returned here, even an empty one, ends the
            // method. The second source is tried only when this block throws, for example on a
            // missing class or a timeout, so the worst case is about four seconds.
            return task.get(2, TimeUnit.SECONDS);
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        try {
            // Second source, gated by a class check in the same way and bounded by the same
            // two-second wait.
            Class.forName(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            MsaFetcher fetcher = new MsaFetcher(context);
            FutureTask<String> task = new FutureTask<>(fetcher);
            DeviceHelper.postMainTask(task);
            return task.get(2, TimeUnit.SECONDS);
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        // Reached only when both sources threw.
        return "";
    }

    public static String getIdIfAvailable(final Context context) {
        // queryIdWithFallback waits on FutureTasks, so the main thread gets an empty string here.
        if (isMainThread()) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        }
        // Both fetchers are tried only when the decoded class is present. An empty result is
        // logged and turned into an empty string.
        if (isClassPresent()) {
            String id = queryIdWithFallback(context);
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return "";
    }

    public static String getPlatformIdString(Context context) {
        if (isMainThread()) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        }
        try {
            // The service is reached by an action plus a package. Either decoded value being empty
            // ends the lookup with an empty string before any binding.
            String action = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(action)) {
                return "";
            }
            Intent intent = new Intent(action);
            String packageName = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            intent.setPackage(packageName);
            BinderQueueConnection connection = new BinderQueueConnection();
            // BIND_AUTO_CREATE lets the system start the service if it is not running. A false
            // return means no connection was set up, so there is nothing to unbind.
            boolean isBind = context.bindService(intent, connection,
                    Context.BIND_AUTO_CREATE);
            if (isBind) {
                try {
                    // The binder is read only while connection.connected is false. Otherwise the
                    // method logs and falls through to the empty result.
                    if (!connection.connected) {
                        // take() blocks until the connection callback places the binder in the
                        // queue, and there is no timeout. This is why the method refuses the main
                        // thread.
                        RemoteStringProxy proxy = new RemoteStringProxy(connection.binderQueue.take());
                        String value = proxy.requestString();
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
                        return value;
                    } else {
                        Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                } catch (Throwable e) {
                    Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                    e.getMessage());
                } finally {
                    // Unbinds on every path after a successful bind, including when the proxy call
                    // throws.
                    context.unbindService(connection);
                }
            } else {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + e.toString());
        }
        return "";
    }

    public static String queryBoundServiceId(Context context) {
        // A null context returns early because bindService below needs one. The result is not
        // cached in this case.
        if (context == null) {
            return "";
        }
        try {
            if (cachedPrimaryId != null) {
                return cachedPrimaryId;
            }
            String packageName = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            // Marks the lookup as attempted before binding. An empty action, a failed bind or an
            // exception from here on leaves the empty string cached.
            cachedPrimaryId = "";
            String usageSummaryAction = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (TextUtils.isEmpty(usageSummaryAction)) {
                return "";
            }
            Intent intent = new Intent(usageSummaryAction);
            intent.setPackage(packageName);
            BinderHolderConnection connection = new BinderHolderConnection();
            boolean bindSuccess = context.bindService(intent, connection,
                    Context.BIND_AUTO_CREATE);
            // A failed bind returns at once, with no unbind since nothing was bound.
            if (!bindSuccess) {
                Logger.notice(StringDecoder.decode(new byte[]{-5, 83, -6, 82, -34, 71, -41, 69}, new byte[]{}),
                        StringDecoder.decode(new byte[]{116, 98, 60, 102, 121, 103, 106, 124, 127, 112, 60, 119,
                                117, 123, 120, 53, 122, 116, 117, 121, 121, 113}, new byte[]{}));
                return "";
            }
            try {
                // Blocks until the service connection delivers its binder, then asks the proxy for
                // the id.
                ServiceStringProxy proxy = new ServiceStringProxy(connection.binderQueue.take());
                String id = proxy.requestString();
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
                // Only a successful call replaces the empty placeholder with the service's id.
                cachedPrimaryId = id;
                return id;
            } catch (Throwable e) {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            } finally {
                // bindSuccess is true on every path that reaches this block, so the unbind always
                // runs after the call.
                if (bindSuccess) {
                    context.unbindService(connection);
                }
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString());
        }
        return "";
    }

    public static String queryIdFromServiceA(Context context) {
        // Same bind-and-query sequence as queryBoundServiceId, through IdServiceConnection and
        // IdQueryProxy. There is no null-context guard, and the outer catch takes Exception, so an
        // Error from binding propagates.
        try {
            if (cachedSecondaryId != null) {
                return cachedSecondaryId;
            }
            String packageName = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            // Placeholder set before binding, with the same attempt-once effect as in
            // queryBoundServiceId.
            cachedSecondaryId = "";
            String serviceName = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(serviceName)) {
                return "";
            }
            Intent intent = new Intent(serviceName);
            intent.setPackage(packageName);
            IdServiceConnection connection = new IdServiceConnection();
            boolean bindSuccess = context.bindService(intent, connection,
                    Context.BIND_AUTO_CREATE);
            if (!bindSuccess) {
                Logger.notice(StringDecoder.decode(new byte[]{22, -63, 23, -64, 51, -43, 58, -41}, new byte[]{}),
                        StringDecoder.decode(new byte[]{77, -74, 94, -29, 68, -90, 69, -75, 94, -96, 82, -29,
                                85, -86, 89, -89, 23, -91, 86, -86, 91, -90, 83}, new byte[]{}));
                return "";
            }
            try {
                // Blocks on the connection's queue until the binder arrives.
                IdQueryProxy proxy = new IdQueryProxy(connection.binderQueue
                        .take());
                String id = proxy.queryString();
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
                cachedSecondaryId = id;
                return id;
            } catch (Throwable e) {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            } finally {
                if (bindSuccess) {
                    // Releases the binding whether the query succeeded or threw.
                    context.unbindService(connection);
                }
            }
        } catch (Exception e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + e.toString());
        }
        return "";
    }

    public static String collectDeviceInfo(Context context) {
        // Collects up to three ids from ProviderReader and adds only the non-empty ones. For
        // example, if only the first read returns a value, the result holds one entry, and if none
        // do it is "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            ProviderReader reader = new ProviderReader(context);
            String primaryId = reader.readOaid();
            String secondaryId = reader.readOaidLegacy();
            String tertiaryId = reader.readOaidWithPackage();
            if (!TextUtils.isEmpty(primaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), primaryId);
            }
            if (!TextUtils.isEmpty(secondaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secondaryId);
            }
            if (!TextUtils.isEmpty(tertiaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tertiaryId);
            }
        } catch (JSONException e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + e.getMessage());
        }
        return jsonObject.toString();
    }

    public static String queryIdFromServiceB(Context context) {
        // Same memo and placeholder rules as the other service lookups, stored in cachedFourthId.
        try {
            if (cachedFourthId != null) {
                return cachedFourthId;
            }
            String packageName = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            cachedFourthId = "";
            String targetClass = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (TextUtils.isEmpty(targetClass)) {
                return "";
            }
            // The service is addressed by explicit package and class name, not by action. Both
            // decoded values must be non-empty.
            Intent intent = new Intent();
            intent.setClassName(packageName, targetClass);
            cn.jiguang.ipc.ServiceBinderConnection connection = new cn.jiguang.ipc.ServiceBinderConnection();
            boolean bindSuccess = context.bindService(intent, connection,
                    Context.BIND_AUTO_CREATE);
            if (!bindSuccess) {
                Logger.notice(StringDecoder.decode(new byte[]{-52, 1, -51, 0, -23, 21, -32, 23}, new byte[]{}),
                        StringDecoder.decode(new byte[]{78, 24, 80, 30, 72, 3, 90, 77, 78, 8, 79, 27, 84, 14,
                                88, 77, 95, 4, 83, 9, 29, 11, 92, 4, 81, 8, 89}, new byte[]{}));
                return "";
            }
            try {
                // Blocks until ServiceBinderConnection supplies the binder. RemoteIdProxy also
                // takes the context for its query.
                RemoteIdProxy proxy = new RemoteIdProxy(connection.binderQueue.take());
                String id = proxy.getRemoteString(context);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{34, 72, 60, 78, 36, 92, 63, 90, 113, 84, 53, 78, 124, 82,
                                48, 7}, new byte[]{}) + id);
                cachedFourthId = id;
                return id;
            } catch (Throwable e) {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            } finally {
                if (bindSuccess) {
                    // Unbinds after the query on both the success and the failure path.
                    context.unbindService(connection);
                }
            }
        } catch (Exception e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + e.toString());
        }
        return "";
    }

    public static String collectSecondaryInfo(Context context) {
        // Same shape as collectDeviceInfo but reads from IdReader. Empty ids are skipped, and only
        // JSONException is caught.
        JSONObject jsonObject = new JSONObject();
        try {
            IdReader providerC = new IdReader(context);
            String primaryId = providerC.getPrimaryId();
            String secondaryId = providerC.getSecondaryId();
            String tertiaryId = providerC.getTertiaryId();
            if (!TextUtils.isEmpty(primaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), primaryId);
            }
            if (!TextUtils.isEmpty(secondaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secondaryId);
            }
            if (!TextUtils.isEmpty(tertiaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tertiaryId);
            }
        } catch (JSONException e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            e.getMessage());
        }
        return jsonObject.toString();
    }

    public static String queryIdFromServiceC(Context context) {
        // Same memo and placeholder rules as the other service lookups, stored in cachedThirdId.
        try {
            if (cachedThirdId != null) {
                return cachedThirdId;
            }
            String packageName = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            cachedThirdId = "";
            String serviceAction = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (TextUtils.isEmpty(serviceAction)) {
                return "";
            }
            // The first decoded action is only checked for being non-empty, because setAction
            // below replaces it with the second decoded action before binding.
            Intent intent = new Intent(serviceAction);
            intent.setPackage(packageName);
            String secondaryAction = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (TextUtils.isEmpty(secondaryAction)) {
                return "";
            }
            intent.setAction(secondaryAction);
            cn.jiguang.identity.ServiceBinderConnection connection = new cn.jiguang.identity.ServiceBinderConnection();
            boolean bindSuccess = context.bindService(intent, connection,
                    Context.BIND_AUTO_CREATE);
            if (!bindSuccess) {
                Logger.notice(StringDecoder.decode(new byte[]{102, 9, 103, 8, 67, 29, 74, 31}, new byte[]{}),
                        StringDecoder.decode(new byte[]{-8, 75, -25, 84, -73, 72, -14, 73, -31, 82, -12, 94,
                                -73, 89, -2, 85, -13, 27, -15, 90, -2, 87, -14, 95}, new byte[]{})
                );
                return "";
            }
            try {
                // Blocks until the binder arrives, then asks SignedIdProxy for the id using the
                // context.
                SignedIdProxy proxy = new SignedIdProxy(connection.binderQueue.take());
                String id = proxy.getSignedId(context);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
                cachedThirdId = id;
                return id;
            } catch (Throwable e) {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                                + e.getMessage());
            } finally {
                // Releases the binding after the query on both the success and the failure path.
                if (bindSuccess) {
                    context.unbindService(connection);
                }
            }
        } catch (Exception e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + e.toString());
        }
        return "";
    }

    public static String collectTertiaryInfo(Context context) {
        // Same shape as collectDeviceInfo, using ConfiguredIdReader, which is configured with an
        // empty argument before any read.
        JSONObject jsonObject = new JSONObject();
        try {
            ConfiguredIdReader providerC = new ConfiguredIdReader(context);
            providerC.configure("");
            String primaryId = providerC.getPrimaryId();
            String secondaryId = providerC.getSecondaryId();
            String tertiaryId = providerC.getTertiaryId();
            if (!TextUtils.isEmpty(primaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), primaryId);
            }
            if (!TextUtils.isEmpty(secondaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secondaryId);
            }
            if (!TextUtils.isEmpty(tertiaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tertiaryId);
            }
        } catch (JSONException e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + e.getMessage());
        }
        return jsonObject.toString();
    }

    public static String queryIdFromServiceD(Context context) {
        // A null context returns without touching the cache.
        if (context == null) {
            return "";
        }
        try {
            if (cachedFifthId != null) {
                return cachedFifthId;
            }
            // Placeholder set before any decoding, so even a missing action, package or class name
            // caches the empty result.
            cachedFifthId = "";
            String actionString = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(actionString)) {
                return "";
            }
            Intent intent = new Intent(actionString);
            String packageName = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            String className = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(className)) {
                return "";
            }
            ComponentName component = new ComponentName(packageName, className);
            String debugTag = StringDecoder.decode(new byte[]{}, new byte[]{});
            // Copies the action intent and adds an explicit component, so the request names both
            // the action and the exact service class.
            Intent newIntent = new Intent(intent);
            newIntent.setComponent(component);
            Logger.infoLine(debugTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            BinderConnection connection = new BinderConnection();
            boolean bindSuccess = context.bindService(newIntent, connection,
                    Context.BIND_AUTO_CREATE);
            // A failed bind returns silently, with no log and no unbind.
            if (!bindSuccess) {
                return "";
            }
            String id;
            try {
                // Blocks until the binder arrives. On success, the id is cached before the binding
                // is released below.
                RemoteServiceProxy proxy = new RemoteServiceProxy(connection.binderQueue.take());
                id = proxy.requestString();
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
                cachedFifthId = id;
            } catch (Throwable e) {
                // If logging the failure itself throws, the binding is still released and that
                // throwable is rethrown. An Error rethrown here is not caught by the outer
                // Exception handler.
                try {
                    Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                } catch (Throwable logError) {
                    if (bindSuccess) {
                        Logger.infoLine(StringDecoder.decode(new byte[]{-7, 3, -8, 2, -36, 23, -43, 21}, new byte[]{}),
                                StringDecoder.decode(new byte[]{-114, -7, -100, -1, -119, -83, -119, -30, -35, -8,
                                        -109, -17, -108, -29, -103, -83, -103, -28, -103, -83, -114, -24, -113, -5,
                                        -108, -18, -104}, new byte[]{}));
                        context.unbindService(connection);
                    }
                    throw logError;
                }
                // Normal failure path: release the binding and return an empty string, leaving the
                // placeholder cached.
                if (bindSuccess) {
                    Logger.infoLine(StringDecoder.decode(new byte[]{-116, -29, -115, -30, -87, -9, -96, -11}, new byte[]{}),
                            StringDecoder.decode(new byte[]{71, 2, 85, 4, 64, 86, 64, 25, 20, 3, 90, 20, 93, 24,
                                    80, 86, 80, 31, 80, 86, 71, 19, 70, 0, 93, 21, 81}, new byte[]{}));
                    context.unbindService(connection);
                }
                return "";
            }
            // Success path: release the binding, then return the id already stored in
            // cachedFifthId.
            if (bindSuccess) {
                Logger.infoLine(StringDecoder.decode(new byte[]{-71, -87, -72, -88, -100, -67, -107, -65}, new byte[]{}),
                        StringDecoder.decode(new byte[]{37, -53, 55, -51, 34, -97, 34, -48, 118, -54, 56, -35, 63,
                                -47, 50, -97, 50, -42, 50, -97, 37, -38, 36, -55, 63, -36, 51}, new byte[]{}));
                context.unbindService(connection);
            }
            return id;
        } catch (Exception e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + e.toString());
        }
        return "";
    }

    public static String getIdFromHelper(Context context) {
        // Passes the result of DeviceIdProvider.getDeviceInfo through unchanged, with no caching
        // at this level.
        return DeviceIdProvider.getDeviceInfo(context);
    }

    public static String getSystemIdA(Context context) {
        // Each of the three system-id getters makes its own RemoteServiceClient.fetchRemoteId call
        // and keeps its own memo, so the first call to each one makes a separate request.
        if (cachedSixthId == null) {
            cachedSixthId = new RemoteServiceClient(context).fetchRemoteId();
            cachedSixthId = TextUtils.isEmpty(cachedSixthId) ? "" : cachedSixthId;
        }
        return cachedSixthId;
    }

    public static String getSystemIdB(Context context) {
        if (cachedSeventhId == null) {
            // Same fetch as getSystemIdA, stored separately in cachedSeventhId.
            cachedSeventhId = new RemoteServiceClient(context).fetchRemoteId();
            cachedSeventhId = TextUtils.isEmpty(cachedSeventhId) ? "" : cachedSeventhId;
        }
        return cachedSeventhId;
    }

    public static String getSystemIdC(Context context) {
        if (cachedEighthId == null) {
            // Same fetch as getSystemIdA, stored separately in cachedEighthId.
            cachedEighthId = new RemoteServiceClient(context).fetchRemoteId();
            cachedEighthId = TextUtils.isEmpty(cachedEighthId) ? "" : cachedEighthId;
        }
        return cachedEighthId;
    }
}
