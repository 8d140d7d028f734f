/*
 * Acts as a static bridge between Bundle-encoded parameters and the SDK's own objects, in both
 * directions. buildAction and buildRequest read their fields from a Bundle by key. The dispatch
 * and execute methods wrap the resulting Actions and hand them to ActionTransferUtil.
 * fetchResponse builds an HttpRequest, runs it through HttpUtils and flattens the HttpResponse via
 * toBundleArray. Other methods forward queries to singletons such as ActionDispatcher,
 * IdentityProvider and CrashHandler, or read static flags on EventReporter and SdkBootstrap, while
 * handleCommand and handleConfig apply server-sent JSON.
 */
package cn.jiguang.bridge;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import app.codec.StringDecoder;
import cn.jiguang.action.Action;
import cn.jiguang.action.ActionTransferUtil;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.threadpool.NamedRunnable;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.crash2.CrashHandler;
import cn.jiguang.util2.DateUtils2;
import cn.jiguang.action.ActionDispatcher;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.identity.IdentityProvider;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.FileLogger;
import cn.jiguang.log2.Logger;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.sync.PeerSyncManager;
import cn.jiguang.report6.ReportHelper;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * 处理 Bundle 对象，提供基础工具类
 */
public class BundleHelper {

    /**
     * 获取时间
     *
     * @return lastTime
     */
    public static long getLastTime() {
        // Delegates to the ActionDispatcher singleton; this helper keeps no state of its own, so
        // the value is whatever that instance currently holds.
        return ActionDispatcher.getInstance().getLastTime();
    }

    /**
     * 获取暂存的 Bundle 对象集合
     *
     * @return pendingBundles
     */
    public static Map<Integer, Bundle> getPendingBundles() {
        // Returns the map exactly as getPendingBundles gives it; whether callers receive a live
        // view or a copy depends on ActionDispatcher.
        return ActionDispatcher.getInstance().getPendingBundles();
    }

    /**
     * 获取状态
     *
     * @param context to judge
     * @return state
     */
    public static byte getState(Context context) {
        return ActionDispatcher.getInstance().getState(context);
    }

    /**
     * 获取与 id 对应的 name
     *
     * @param id key
     * @return name
     */
    public static String getName(int id) {
        return ActionDispatcher.getInstance().getName(id);
    }

    /**
     * 获取与 id 对应的 value
     *
     * @param context context
     * @param id      key
     * @param table   type
     * @return value
     */
    public static Object getValue(Context context, String id, int table) {
        return ActionDispatcher.getInstance().getValue(context, id, table);
    }

    /**
     * 构建 Action 对象
     *
     * @param bundle to get params
     * @param obj    value
     * @return action
     */
    public static <T> Action buildAction(Bundle bundle, Object obj) {
        // Each field is read by key from the bundle; a missing string key yields null and a
        // missing boolean key yields false, per Bundle's defaults, so an incomplete bundle still
        // produces an Action rather than failing.
        String id = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String name = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean isHeavy = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean persist = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The logged values are joined by string concatenation, so a null id, name or obj is
        // logged as "null" rather than throwing.
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + obj);
        // T is only carried into Action<T>; nothing here checks that obj actually has that type.
        return new Action<T>(id, name, obj, isHeavy, persist);
    }

    /**
     * 构建 HttpRequest 对象
     *
     * @param bundle to get params and build HttpRequest object
     * @param objs   value
     * @return request
     */
    public static HttpRequest buildRequest(Bundle bundle, Object... objs) {
        // All reads and casts, including those on objs, sit in one try block: a missing element, a
        // wrong type or a constructor failure is logged and becomes a null return rather than an
        // exception.
        try {
            String url = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A missing int key reads as 0 from Bundle, which passes the >= 0 checks below, so an
            // absent timeout is set to 0 instead of being left at the request's starting value.
            int connectTimeout = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int readTimeout = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean doOutPut = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean doInput = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean useCache = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            //是否需处理网络response
            boolean haveResponseData = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean responseDataZip = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean needRidErrorInputStream = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean disableRetryWhenSslHandshakeException = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // objs must hold at least five entries in this order: body, parameter map, request
            // property map, trust manager, hostname verifier. Fewer entries throw
            // ArrayIndexOutOfBoundsException, which the catch below turns into null; null entries
            // pass through as null.
            Object body = objs[0];
            // The map casts are unchecked generic casts, so only the Map type itself is verified
            // at this point.
            Map<String, String> paraMap = (Map<String, String>) objs[1];
            Map<String, String> requestPropertyMap = (Map<String, String>) objs[2];
            X509TrustManager x509TrustManager = (X509TrustManager) objs[3];
            HostnameVerifier hostnameVerifier = (HostnameVerifier) objs[4];
            HttpRequest request = new HttpRequest(url);
            // Only non-negative timeouts are applied; a negative value, e.g. -1, leaves whatever
            // timeout HttpRequest starts with.
            if (connectTimeout >= 0) {
                request.setConnectTimeout(connectTimeout);
            }
            if (readTimeout >= 0) {
                request.setReadTimeout(readTimeout);
            }
            request.setDoOutPut(doOutPut);
            request.setDoInPut(doInput);
            request.setUseCaches(useCache);
            request.setHaveRspData(haveResponseData);
            request.setRspDatazip(responseDataZip);
            request.setNeedErrorInput(needRidErrorInputStream);
            request.setNeedRetryIfHttpsFailed(disableRetryWhenSslHandshakeException);
            request.setBody(body);
            request.setParasMap(paraMap);
            request.setRequestProperties(requestPropertyMap);
            request.setSslTrustManager(x509TrustManager);
            request.setHostnameVerifier(hostnameVerifier);
            return request;
        } catch (Throwable e) {
            Logger.errorDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
    }

    /**
     * 将 HttpResponse 转换为 Bundle 与响应头组成的数组
     *
     * @param response http response
     * @return bundle array
     */
    public static Object[] toBundleArray(HttpResponse response) {
        // A null response short-circuits to null, which fetchResponse passes straight back to its
        // caller.
        if (response == null) {
            return null;
        } else {
            Bundle responseBundle = new Bundle();
            Map<String, Object> responseHeaderMap = response.getResponseHeaders();
            // Result layout: index 0 is the Bundle of scalar response fields, index 1 is the
            // header map exactly as getResponseHeaders returned it, kept out of the Bundle.
            Object[] responseBundleArray = new Object[2];
            responseBundleArray[0] = responseBundle;
            responseBundleArray[1] = responseHeaderMap;
            // The array already holds a reference to responseBundle, so the puts below are visible
            // through index 0 even though the array was filled first.
            responseBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getUrl());
            responseBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getResponseBody());
            responseBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getType());
            responseBundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getExpiredTime());
            responseBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), response.isInCache());
            responseBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getResponseCode());
            responseBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getStatusCode());
            return responseBundleArray;
        }
    }

    /**
     * 获取 EventReporter 的启用状态
     *
     * @return enabled
     */
    public static boolean isEnabled() {
        // Reads the static field on every call, so the result follows later changes made to
        // EventReporter.enabled.
        return EventReporter.enabled;
    }

    /**
     * 处理下发的命令
     *
     * @param context context
     * @param data    json data
     */
    public static void handleCommand(Context context, JSONObject data) {
        try {
            // getJSONObject throws JSONException when the key is absent or not an object; the
            // catch below logs that as a warning, so a malformed command does nothing.
            JSONObject cmdSet = data.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cmdSet);
            // optInt falls back to -1 when the field is missing or not numeric, and -1 is treated
            // as no command and ignored with a warning.
            int cmd = cmdSet.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (cmd == -1) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{64, -36, 101, -14, 103, -16, 100, -53, 101, -43, 73, -16, 120, -6, 67, -14, 122}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // Command 0 only reports; command 1 reports and then also clears cached data; any
            // other number is logged with its value and otherwise ignored, e.g. cmd = 2 reaches
            // the final else branch.
            if (cmd == 0) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{-45, -91, -10, -117, -12, -119, -9, -78, -10, -84, -38, -119, -21, -125, -48, -117, -23}, new byte[]{}), StringDecoder.decode(new byte[]{1, 119, 7, 108, 85, 109, 27, 34, 6, 106, 20, 112, 16, 34, 5, 112, 26, 97, 16, 113, 6}, new byte[]{}));
                EventReporter.reportValue(context, cmd);
            } else if (cmd == 1) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{71, -3, 98, -45, 96, -47, 99, -22, 98, -12, 78, -47, 127, -37, 68, -45, 125}, new byte[]{}), StringDecoder.decode(new byte[]{102, -108, 96, -113, 50, -114, 116, -121, 50, -110, 122, -128, 96, -124, 50, -111, 96, -114, 113, -124, 97, -110}, new byte[]{}));
                EventReporter.reportValue(context, cmd);
                // Deletes the cache file tied to ReportHelper's update time first, then clears the
                // package-level cache for this app's own package name.
                PeerSyncManager.getInstance().deleteCacheFile(context, ReportHelper.getUpdateTime(context));
                PeerSyncManager.clearPackageCache(context, context.getPackageName());
            } else {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{33, -69, 4, -107, 6, -105, 5, -84, 4, -78, 40, -105, 25, -99, 34, -107, 27}, new byte[]{}), StringDecoder.decode(new byte[]{-37, 94, -128, 88, -99, 75, -116, 82, -105, 85, -40, 22, -40, 78, -106, 72, -115, 75, -120, 84, -118, 79, -40, 72, -116, 90, -116, 94, -62}, new byte[]{}) + Integer.toString(cmd));
            }
        } catch (Exception e) {
            // Only Exception is caught here, unlike the Throwable catches elsewhere in this class,
            // so Errors still propagate to the caller.
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Applies a nested log configuration object: the enable flag and level are dispatched as
     * Actions, a retention in days becomes an expiry via DateUtils2.rollDays, then either a log
     * size is set or the log directory is cleared in the background. Nothing happens when the
     * nested object is absent.
     */
    public static void handleConfig(Context splashContext, JSONObject jsonObject) {
        try {
            JSONObject jsonMsg = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (jsonMsg != null) {
                // optInt returns 0 for a missing field, so an absent enable flag counts as
                // disabled and takes the else branch below.
                int enable = jsonMsg.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int level = jsonMsg.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ActionTransferUtil.dispatchActions(splashContext, new Action[]{Action.logEnable().setValue(enable)});
                // Only a level of exactly 1 turns this flag on; any other value, including a
                // missing field, turns it off.
                JConstants.CMD_TO_PRINT_ALL_LOG = (level == 1);
                ActionTransferUtil.dispatchActions(splashContext, new Action[]{Action.logLevel().setValue(level)});
                int days = jsonMsg.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Non-positive or missing days fall back to 7: 0 or -2 becomes 7, while 3 stays 3.
                days = (days <= 0) ? 7 : days;
                ActionTransferUtil.dispatchActions(splashContext, new Action[]{Action.logExpireTime().setValue(DateUtils2.rollDays(days))});
                if (enable == 1) {
                    // Records the enable decision for readers of SdkBootstrap.configApplied; the
                    // else branch resets it to false.
                    SdkBootstrap.configApplied = true;
                    int size = jsonMsg.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Size is clamped to a minimum of 10: 4 or a missing field (0) becomes 10,
                    // while 25 stays 25.
                    size = size > 10 ? size : 10;
                    ActionTransferUtil.dispatchActions(splashContext, new Action[]{Action.logSize().setValue(size)});
                } else {
                    SdkBootstrap.configApplied = false;
                    // Clearing the log directory runs as a named task on ExecutorManager instead
                    // of on the caller's thread, so handleConfig returns without waiting for it.
                    ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new NamedRunnable() {
                        @Override
                        public void runTask() {
                            FileLogger.clearLogDir();
                        }
                    });
                }
            }
        } catch (Throwable th) {
            // 配置解析失败时忽略
        }
    }

    /**
     * 提供判断是否可上报
     *
     * @return isReportAllowed
     */
    public static boolean isReportAllowed() {
        // Reporting is allowed when reportAllowed is TRUE; otherwise it falls back to reportState,
        // where only exactly 0 allows it. Null in both fields, or FALSE with a state of 2, gives
        // false.
        Boolean reportAllowed = SdkBootstrap.reportAllowed;
        if (reportAllowed == null || !reportAllowed) {
            Integer reportState = SdkBootstrap.reportState;
            if (reportState == null || reportState.intValue() != 0) {
                return false;
            }
        }
        return true;
    }

    public static Pair<String, Long> getIdentity(Context context) {
        // Returns the pair IdentityProvider supplies; this class does not interpret its String or
        // Long part.
        return IdentityProvider.getIdentity(context);
    }

    /**
     * 交给 CrashHandler 处理异常
     *
     * @param t thread
     * @param e throwable
     */
    public static void reportCrash(Thread t, Throwable e) {
        // Forwards the thread and throwable unchanged to the CrashHandler singleton, in the same
        // order as Thread.UncaughtExceptionHandler's arguments.
        CrashHandler.getInstance().handleException(t, e);
    }

    /**
     * 发起 http 请求，并将响应转换为 Bundle 数组
     *
     * @param context context
     * @param bundle  request params
     * @param obj     body, params, properties, trust manager, hostname verifier
     * @return bundleArray
     */
    public static Object[] fetchResponse(Context context, Bundle bundle, Object... obj) {
        try {
            // The cache-check flag is read here and passed separately to HttpUtils.httpResponse; a
            // missing key reads as false.
            boolean checkCache = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // obj is forwarded as the varargs array, so its layout must match buildRequest's
            // five-slot order; any Throwable from sending or converting is caught below and yields
            // null.
            HttpRequest request = BundleHelper.buildRequest(bundle, obj);
            HttpResponse response = HttpUtils.httpResponse(context, request, checkCache);
            Object[] responseBundleArray = toBundleArray(response);
            return responseBundleArray;
        } catch (Throwable e) {
            Logger.errorDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
    }

    /**
     * 构建 Action 并交给 ActionTransferUtil 分发
     *
     * @param context context
     * @param bundle  data
     * @param objs    params
     */
    public static <T> T dispatchAction(Context context, Bundle bundle, Object... objs) {
        // Only objs[0] becomes the Action value, and with no try block here an empty objs throws
        // ArrayIndexOutOfBoundsException to the caller; T is inferred at the call site.
        return ActionTransferUtil.dispatchAction(context, buildAction(bundle, objs[0]));
    }

    /**
     * 构建多个 Action 并交给 ActionTransferUtil 分发
     *
     * @param context context
     * @param objs    bundles and values
     */
    public static void dispatchActions(Context context, Object... objs) {
        // Expects objs[0] to be a Bundle[] and objs[1] an Object[] of values paired by index; with
        // fewer than two arguments nothing is dispatched and an error is logged.
        if (objs != null && objs.length > 1) {
            Bundle[] bundles = (Bundle[]) objs[0];
            Object[] values = (Object[]) objs[1];
            // The loop length comes from bundles, so values must be at least as long: 3 bundles
            // with 2 values throws on i = 2, before any Action is dispatched.
            Action[] actionArray = new Action[bundles.length];
            for (int i = 0; i < bundles.length; ++i) {
                actionArray[i] = buildAction(bundles[i], values[i]);
            }
            // All Actions are built first and then handed over in one batch call.
            ActionTransferUtil.dispatchActions(context, actionArray);
        } else {
            Logger.errorDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * executeActionsSync 同步执行 Action 动作
     *
     * @param context Context
     * @param objs    bundles and values
     */
    public static void executeActionsSync(Context context, Object... objs) {
        // Same argument layout, pairing and length rule as dispatchActions; only the final
        // hand-off differs.
        if (objs != null && objs.length > 1) {
            Bundle[] bundles = (Bundle[]) objs[0];
            Object[] values = (Object[]) objs[1];
            Action[] actionArray = new Action[bundles.length];
            for (int i = 0; i < bundles.length; ++i) {
                actionArray[i] = buildAction(bundles[i], values[i]);
            }
            ActionTransferUtil.executeActionsSync(context, actionArray);
        } else {
            Logger.errorDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * executeActionsAsync 异步执行 Action 动作
     *
     * @param context Context
     * @param objs    bundles and values
     */
    public static void executeActionsAsync(Context context, Object... objs) {
        // Identical argument handling to executeActionsSync; the built array goes to
        // ActionTransferUtil.executeActionsAsync instead.
        if (objs != null && objs.length > 1) {
            Bundle[] bundles = (Bundle[]) objs[0];
            Object[] values = (Object[]) objs[1];
            Action[] actionArray = new Action[bundles.length];
            for (int i = 0; i < bundles.length; ++i) {
                actionArray[i] = buildAction(bundles[i], values[i]);
            }
            ActionTransferUtil.executeActionsAsync(context, actionArray);
        } else {
            Logger.errorDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 构建 Action 并异步执行
     *
     * @param context context
     * @param bundle  data
     * @param objs    params
     */
    public static <T> T executeRequestAsync(Context context, Bundle bundle, Object... objs) {
        // Builds one Action from the bundle and objs[0], as dispatchAction does, but passes it to
        // executeActionAsync; objs must not be empty.
        return ActionTransferUtil.executeActionAsync(context, buildAction(bundle, objs[0]));
    }

    /**
     * 获取设备 id
     *
     * @return device id
     */
    public static String getDeviceId(Context context) {
        // Delegates to ActionDispatcher, passing the Context along for it to resolve the id.
        return ActionDispatcher.getInstance().getDeviceId(context);
    }

    /**
     * 从 Bundle 取值后交给 ActionTransferUtil
     *
     * @param bundle extra
     */
    public static void dispatchBundleValue(Context context, Bundle bundle) {
        // Reads one string by key; if the key is absent the value is null and is passed to
        // dispatchValue as null.
        String value = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ActionTransferUtil.dispatchValue(context, value);
    }
}
