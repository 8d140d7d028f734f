/*
 * Keeps a process-wide on/off switch with an absolute expiry time, stored in SharedPreferences as
 * one string holding the flag and the expiry joined by a separator. checkEnabled is the entry
 * point and, at most once per process lifetime (guarded by checked), hands off to refreshEnabled.
 * refreshEnabled loads the stored state and, once it has expired, schedules a RequestTask that
 * POSTs to the URL held in key. A successful reply flows through applyConfig into parseConfig,
 * which clamps the expiry, saves the record and calls setEnabled. Until a record is loaded or
 * fetched, enabled reads false.
 */
package cn.jiguang.appinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.net.HttpResult;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.notify.ByteCodec;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.threadpool.NamedRunnable;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 动态远控开关。
 */
public class RemoteSwitch {

    /**
     * Returned by getKey and used by fetchConfig as the POST URL; if it is empty, fetchConfig
     * stops before any request is made.
     */
    public static final String key = ByteCodec.decodeString(new byte[]{});

    // 控制总开关，默认关闭
    public static AtomicBoolean enabled = new AtomicBoolean(false);

    // 过期时间
    public static long expireTime = 0L;

    // 本生命周期内是否已检查过
    public static Boolean checked = null;

    // 保存缓存到 SP
    public static void saveRecord(Context context, String data) {
        // Overwrites the single stored record; apply() writes asynchronously, and any failure is
        // only logged, so the in-memory state can differ from what the next process start loads.
        try {
            Logger.debugRelease(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + data);
            // The value is built by parseConfig as flag text, separator, then the absolute expiry
            // in milliseconds; loadState splits on the same separator, so both sides must stay in
            // step.
            context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE)
                    .edit()
                    .putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            data)
                    .apply();
        } catch (Throwable e) {
            Logger.warnRelease2(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * 应用配置。
     */
    public static void applyConfig(Context context, JSONObject data) {
        // Called by fetchConfig with the JSON reply body; it delegates straight to parseConfig.
        parseConfig(context, data);
    }

    /**
     * 远控总开关反馈给内部的函数实现。
     */
    public static void setEnabled(Context context, boolean actived,
            long newExpireTime) {
        // The expiry is updated on every call, even when the flag itself does not change.
        expireTime = newExpireTime;
        // The event fires only on a transition: with enabled false, a call with true raises it,
        // and a second call with true does not.
        if (enabled.get() != actived) {
            Logger.debugRelease(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + actived);
            // When switching off, enabled is replaced before the event so that readers see false
            // at once; when switching on, it is only replaced at the final assignment, after the
            // event has been raised.
            if (!actived) {
                enabled = new AtomicBoolean(actived);
            }
            Bundle extra = new Bundle();
            extra.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    actived);
            // Raises event 81 with an empty string and a null argument; the bundle carries the new
            // flag.
            JCoreManager.onEvent(context, "",
                    81, null, extra);
        }
        // Runs for every active call, changed or not: a debug-only log of the platform flag plus
        // an error-level release log, the same pair used by refreshEnabled for a still-valid
        // enabled record.
        if (actived) {
            Logger.debugDebugOnly(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            getPlatformFlag());
            Logger.errorRelease2(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // This final assignment covers both directions, so enabled always ends up matching
        // actived.
        enabled = new AtomicBoolean(actived);
        Logger.infoRelease(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + actived
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + expireTime);
    }

    // ======================= 以下开始远控逻辑实现
    // ==========================

    /**
     * 异步更新远控开关的请求任务。
     */
    public static class RequestTask extends NamedRunnable {
        /**
         * The context passed to fetchConfig when the executor runs this task.
         */
        public Context appContext;

        public RequestTask(Context appContext) {
            this.appContext = appContext;
            // Sets the task name held by NamedRunnable.
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        /**
         * 请求并且解析。
         */
        private int fetchConfig(Context context) {
            // Results: 0 when the HTTP code is 0; -2 when the HTTP code is -3; and -1 in every
            // other case, including a missing app key, failed version info, an empty URL, any
            // other HTTP code or any thrown exception.
            int retCode = -1;
            try {
                String appKey = AppInfoUtil.getAppKey(context);
                if (TextUtils.isEmpty(appKey)) {
                    Logger.warnRelease2(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return retCode;
                }
                String url = RemoteSwitch.getKey();
                JSONObject postBody = new JSONObject();
                // Fills postBody with SDK type and version data; a false return aborts before any
                // request is sent.
                if (!ActionManager.getInstance()
                        .wrapSdkTypeVersionInfo(postBody)) {
                    Logger.warnRelease2(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return retCode;
                }
                // The app key and one fixed field are added only if the version info put something
                // in the body; an empty body is sent as it stands.
                if (postBody.length() > 0) {
                    postBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            appKey);
                    postBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                Logger.debugRelease(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                url + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                postBody.toString());
                // The URL is checked only after the request has been logged, so an empty URL still
                // shows up in the log.
                if (TextUtils.isEmpty(url)) {
                    Logger.warnRelease2(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return retCode;
                }
                // The result code and body are read below; the body also serves as the reply
                // payload on success.
                HttpResult result = HttpUtils.httpPost(url, postBody.toString(),
                        context, false, 3, 3);
                int code = result.getCode();
                String err = result.getBody();
                Logger.debugRelease(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + code +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + err);

                retCode = result.getCode();
                // For example, an HTTP result of -3 is reported to runTask as -2, while -1 and any
                // other unexpected code both fall through to return -1.
                if (retCode == -3) {
                    return -2;
                } else if (retCode == -1) {
                    Logger.debugRelease(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                    postBody.toString() +
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                    result.getBody());
                } else if (retCode == 0) {
                    // 只有在正常请求返回时才解析数据
                    if (!TextUtils.isEmpty(err)) {
                        // A malformed body throws here and the catch turns the result into -1. An
                        // empty body returns 0 without touching the state, and because checked is
                        // already set, no further fetch happens this lifetime.
                        JSONObject reply = new JSONObject(err);
                        RemoteSwitch.applyConfig(context, reply);
                    }
                    return 0;
                } else {
                    Logger.debugRelease(
                            StringDecoder
                                    .decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                    postBody.toString() +
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Throwable e) {
            }
            return -1;
        }

        @Override
        public void runTask() {
            // Runs on an executor thread; a non-zero result is only logged, and no retry is
            // scheduled from here.
            Logger.debugRelease(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            int code = fetchConfig(appContext);
            if (code != 0) {
                Logger.warnRelease2(
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                                + code);
            }
        }

    }

    /**
     * 检查当前远控开关状态，需要时发起更新。
     */
    public static boolean checkEnabled() {
        // Always returns the current flag. A refresh is triggered only when the app key is
        // present, the version codes match, checked is null, version info can be wrapped and the
        // context is not null.
        try {
            Context appContext = JConstants.getAppContext(null);
            String appKey = AppInfoUtil.getAppKey(appContext);
            if (TextUtils.isEmpty(appKey)) {
                return enabled.get(); // AppKey 等信息未初始化不处理
            }
            // When the version codes differ, nothing is loaded or fetched, so the flag stays at
            // whatever it already holds.
            if (SdkBootstrap.sdkVersionCode == JConstants.SDK_VERSION_INT) {
                // 当前生命周期只需要处理一次
                if (checked == null) {
                    JSONObject sdkVersionMap = new JSONObject();
                    // Probes version info into a throwaway object; if that fails, checked is set
                    // so later calls skip the check. A null context leaves checked null, so a
                    // later call tries again.
                    if (ActionManager.wrapSdkTypeVersionInfo(sdkVersionMap)) {
                        if (appContext != null) {
                            // 检查远控同步
                            return refreshEnabled(appContext);
                        }
                    } else {
                        checked = true;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.debugRelease(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        // Exceptions are only logged, and the caller still gets the current flag.
        return enabled.get();
    }

    /**
     * 状态码是否为 1、3、4 或 5。
     */
    public static boolean isActiveStatus(int code) {
        // Only 1, 3, 4 and 5 count as active; for example, 2 or 0 returns false.
        return code == 1 || code == 4
                || code == 5
                || code == 3;
    }

    /**
     * 首次进入远程控制
     */
    public static synchronized boolean refreshEnabled(Context context) {
        // Being synchronized and testing checked here makes loading and scheduling happen once,
        // even when calls race past the unsynchronized null test in checkEnabled.
        if (checked != null) {
            return enabled.get();
        }
        checked = true;

        // The return value is ignored. With no stored record, expireTime keeps its prior value (0
        // at startup), so the expiry test below schedules a fetch.
        loadState(context);
        long nowTime = System.currentTimeMillis();
        // For example, with a stored expiry of 1,000,000 ms and a current time of 1,000,001 ms, a
        // fetch is scheduled with no delay. The value returned is still the loaded flag, because
        // the task runs asynchronously.
        if (nowTime > expireTime) {
            ExecutorManager.executeDelayed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new RequestTask(context), 0, false);
        } else {
            if (enabled.get()) {
                Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                getPlatformFlag());
                Logger.errorRelease2(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            Logger.debugRelease(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return enabled.get();
    }

    /**
     * 有缓存标识时为 1，否则为 0。
     */
    public static int getPlatformFlag() {
        // Returns 1 when a cached tag is present and 0 otherwise.
        int result = 0;

        if (!TextUtils.isEmpty(SdkBootstrap.cachedTag)) {
            result += 1;
        }
        return result;
    }

    /**
     * 解析返回的参数。
     */
    public static void parseConfig(Context context, JSONObject data) {
        // A null reply leaves the state untouched.
        if (data == null) {
            return;
        }
        try {
            // Only the value 1 counts as active; a missing key reads as 0, which gives false.
            boolean actived = (1 == data
                    .optInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
            // The expiry is given in seconds and defaults to 43200 when the key is missing.
            long expire = data.optLong(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    43200L);
            Logger.debugRelease(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + actived
                            + StringDecoder.decode(new byte[]{83, 7, 17, 66, 7, 83, 95, 85, 26, 86, 10, 66, 12,
                                    83, 95, 83, 22, 74, 26, 29, 95}, new byte[]{})
                            + expire);
            // Clamps to the range 0..86400 seconds: for example, 100000 becomes 86400 and -5
            // becomes 0. A value of 0 expires at once, so the next process start fetches again.
            if (expire <= 0) {
                expire = 0;
            } else if (expire >= 86400L) {
                expire = 86400L; // 只接受远控限定值，此处每次仅请求最多一天
            }
            // Converts to absolute milliseconds: with now at 5,000 ms and an expiry of 86400 s,
            // the result is 86,405,000.
            expire = System.currentTimeMillis() + expire * 1000;
            // The record is saved before setEnabled runs, so the stored and in-memory expiry are
            // the same value.
            saveRecord(context, actived +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + expire);
            setEnabled(context, actived, expire);
        } catch (Throwable e) {
            Logger.warnRelease2(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + e.getMessage());
        }
    }

    public static boolean loadState(Context context) {
        boolean isOk = false;
        try {
            // Reads the record written by saveRecord; an empty string means nothing has been
            // stored yet.
            SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
            String value = sp.getString(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            Logger.infoRelease(
                    StringDecoder.decode(new byte[]{50, 70, 60, 94, 60, 112, 14, 112, 20, 122, 8, 112, 10,
                            92, 28, 89, 17, 120, 17, 97, 48, 112, 20, 101, 29, 103}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + value);
            if (!TextUtils.isEmpty(value)) {
                String[] datas = value
                        .split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Boolean.parseBoolean never throws and treats any text other than "true" as
                // false. A missing separator or a non-numeric expiry throws below, before any
                // field is changed.
                boolean actived = Boolean.parseBoolean(datas[0]);
                long expireTime = Long.parseLong(datas[1]);
                Logger.debugRelease(
                        StringDecoder.decode(new byte[]{81, -91, 95, -67, 95, -109, 109, -109, 119, -103, 107,
                                -109, 105, -65, 127, -70, 114, -101, 114, -126, 83, -109, 119, -122, 126,
                                -124}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                                + actived
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + expireTime);
                // The class prefix is needed because the local expireTime shadows the field.
                RemoteSwitch.expireTime = expireTime;
                enabled = new AtomicBoolean(actived);
                isOk = true;
            }
        } catch (Throwable e) {
            Logger.warnRelease2(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        // True only when a stored record was parsed and applied; otherwise the static state is
        // left as it was.
        return isOk;
    }

    /**
     * Returns the URL that fetchConfig posts to.
     */
    public static String getKey() {
        return key;
    }

}
