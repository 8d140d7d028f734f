/*
 * Boots the SDK inside the host app and routes action requests to the process that should handle
 * them. dispatchAction picks the route. With no service class configured, only the main process
 * handles the action, as an internal ActionTask. With a service class configured, the main process
 * queues a non-internal ActionTask that runs init and relays the action through AppDispatcher,
 * while the service's own process handles it internally. Internal tasks run initAll and
 * non-internal ones run init. Both are synchronized and memoize their outcome in static fields,
 * and both call applyConfigSwitches first. The receiver-enabled flag of ReceiverState travels
 * between processes inside the action Bundle.
 */
package cn.jiguang.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.action.ActionDispatcher;
import cn.jiguang.action.DeviceStateChecker;
import cn.jiguang.action.SafeInvoker;
import cn.jiguang.android.IDataShare;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.appinfo.AppDispatcher;
import cn.jiguang.appinfo.AppInfoUtil;
import cn.jiguang.appinfo.ModuleChecker;
import cn.jiguang.appinfo.ReportSwitch;
import cn.jiguang.cache5.ReportCache;
import cn.jiguang.config2.CommandSender;
import cn.jiguang.crash.CrashHandler;
import cn.jiguang.crash2.CachedReportSender;
import cn.jiguang.crash2.ReportConfigManager;
import cn.jiguang.data.ErrorCodes;
import cn.jiguang.deviceid.ReceiverRegistrar;
import cn.jiguang.deviceid.ReceiverState;
import cn.jiguang.dns2.NetworkStateListener;
import cn.jiguang.internal.JConstants;
import cn.jiguang.internal.JCoreInternalHelper;
import cn.jiguang.log2.DeviceReporter;
import cn.jiguang.log2.FileLogger;
import cn.jiguang.log2.Logger;
import cn.jiguang.notify.ByteCodec;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.report6.ReportHelper;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.threadpool.NamedRunnable;
import cn.jiguang.util2.DateUtils2;
import cn.jiguang.util2.PackageUtils;
import cn.jpush.android.service.DataShare;
import cn.jpush.android.service.JCommonService;
import cn.jpush.android.service.PushReceiver;

import java.util.Date;

/**
 * SDK 启动引导类，定义了 SDK 入口等基础静态常量以及跨进程分发 Action 等方法
 *
 */
public class SdkBootstrap {

    /**
     * Appended to the package name to form the permission that senders must hold for both receiver
     * registrations in registerPushReceiver.
     */
    public static String receiverPermission = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String sdkVersionName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static int sdkVersionCode = 410;
    public static String cachedTag = "";
    /**
     * 是否完成初始化设置
     */
    public static Boolean initResult = null;
    /**
     * 执行初始化设置的结果码
     */
    public static Integer initCode = null;
    /**
     * 日志开关配置是否仍在有效期内
     */
    public static boolean configApplied = false;
    /**
     * Captured once when the class is first loaded, so it marks class-load time rather than the
     * moment init or initAll runs.
     */
    public static final Date startDate = DateUtils2.currentDate();
    public static final String serviceTag = ByteCodec.decodeToString(new byte[]{});
    /**
     * DataShare 绑定回调
     */
    public static ServiceConnection dataShareConnection = new ServiceConnection() {
        // Wraps the binder in an IDataShare proxy and hands it to DataShare with the app context
        // info. JCoreManager.init runs only if init or initAll has already stored the application
        // context. Any failure is logged and swallowed, so the callback, which Android runs on the
        // main thread, never throws.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + componentName);
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                DataShare.init(IDataShare.Stub.asInterface(iBinder), AppDispatcher.getAppContextInfo(JConstants.getAppContext(null)));
                if (JConstants.mApplicationContext != null) {
                    JCoreManager.init(JConstants.mApplicationContext);
                }
            } catch (Throwable th) {
                Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            }
        }

        // Only logs the disconnect; no state in this class changes.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + componentName);
        }
    };

    /*
     * 分发跨进程 Action
     *
     * @param context 上下文
     * @param action 事件
     * @param bundle 传递对象
     */
    public static void dispatchAction(Context context, String action, Bundle bundle) {
        try {
            String serviceClassName = AppDispatcher.getServiceClassName(context);
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceClassName);
            // If any of the three optional modules is present but no service class is declared,
            // the action is dropped and an error naming JCommonService is logged; init applies the
            // same check.
            if ((ModuleChecker.getInstance().getClassOneFound() || ModuleChecker.getInstance().getClassTwoFound() || ModuleChecker.getInstance().getClassFiveFound()) && TextUtils.isEmpty(serviceClassName)) {
                Logger.errorPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JCommonService.class.getCanonicalName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            String processName = PackageUtils.getProcessName(context);
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + processName);
            // No service class: only the main process, whose process name equals the package name,
            // handles the action in-process; any other process drops it silently.
            if (TextUtils.isEmpty(serviceClassName)) {
                if (context.getPackageName().equals(processName)) {
                    forwardAction(context, action, bundle);
                }
            } else {
                // Class.forName throws if the configured class is absent, and the outer catch then
                // logs a warning and drops the action.
                Class<?> clazz = Class.forName(serviceClassName);
                String serviceProcessName = PackageUtils.getServiceProcessName(context, clazz);
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + processName + StringDecoder.decode(new byte[]{-2, -82, -96, -21, -65, -31, -90, -21, -126, -4, -67, -19, -73, -3, -95, -64, -77, -29, -73, -82, -69, -3, -14}, new byte[]{}) + serviceProcessName);
                // Main process with a service class: a non-internal task runs init here and relays
                // the action. Example: with package "com.a" and service process "com.a:svc",
                // process "com.a" takes this branch and "com.a:svc" takes the next one.
                if (!TextUtils.isEmpty(serviceClassName) && context.getPackageName().equals(processName)) {
                    ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new ActionTask(context, false, action, bundle));
                } else if (!TextUtils.isEmpty(processName) && processName.equals(serviceProcessName)) {
                    forwardAction(context, action, bundle);
                }
            }
        } catch (Throwable th) {
            // Failures are only logged; the caller gets no signal that the action was dropped.
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    /**
     * 将布尔标志和时长放入 Bundle 后分发
     *
     * @param context 上下文
     * @param state   布尔标志
     * @param uptime  时长
     */
    public static void dispatchTimedFlag(Context context, boolean state, long uptime) {
        try {
            // Wraps the flag and duration in a Bundle under fixed keys, so the action follows the
            // same routing as any other dispatchAction call.
            Bundle bundle = new Bundle();
            bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), state);
            bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), uptime);
            dispatchAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
        } catch (Throwable th) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
    }

    /**
     * 尝试加载类，无论是否存在都返回 true
     *
     * @return 始终为 true
     */
    public static boolean checkClassAvailable() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        } catch (Throwable unused) {
            return true;
        }
    }

    /**
     * 初始化配置项
     *
     * @param context 上下文
     */
    public static synchronized boolean init(Context context) {
        // Once initResult is set, every later call returns it, including false, so a failed module
        // check is final for the life of the process. A null context returns false without
        // caching, so a later call with a context can still succeed.
        if (initResult != null) {
            return initResult;
        } else if (context == null) {
            Logger.errorDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        } else {
            // Log switches are applied before anything else, so the log lines that follow obey
            // them.
            applyConfigSwitches(context);
            // The application context is stored before the module check, so even a failed init
            // leaves it available to the DataShare connection callback.
            JConstants.mApplicationContext = context.getApplicationContext();
            Logger.infoPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkVersionName + StringDecoder.decode(new byte[]{}, new byte[]{}) + "212" + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}));
            Context appContext = context.getApplicationContext();
            ModuleChecker.getInstance();
            String serviceClassName = AppDispatcher.getServiceClassName(appContext);
            // Same module check as dispatchAction, but here the false result is cached.
            if ((ModuleChecker.getInstance().getClassOneFound() || ModuleChecker.getInstance().getClassTwoFound() || ModuleChecker.getInstance().getClassFiveFound()) && TextUtils.isEmpty(serviceClassName)) {
                initResult = false;
                Logger.errorPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JCommonService.class.getCanonicalName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            // The service is started before binding. If a step up to here throws, initResult stays
            // null and the exception propagates, so the next call retries.
            CrashHandler.getInstance().register();
            ReportConfigManager.initialize(appContext);
            startCommonService(appContext);
            bindDataShare(appContext);
            CommandSender.sendStart(appContext);
            initResult = true;
            return true;
        }
    }

    /**
     * 完整初始化，返回结果码
     *
     * @param context 上下文
     */
    public static synchronized int initAll(Context context) {
        // Memoized through initCode. A null context returns 1000 without caching.
        if (initCode != null) {
            return initCode;
        } else if (context == null) {
            Logger.errorDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return 1000;
        } else {
            applyConfigSwitches(context);
            Logger.infoPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkVersionName + StringDecoder.decode(new byte[]{}, new byte[]{}) + "212" + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}));
            JConstants.mApplicationContext = context.getApplicationContext();
            Context appContext = context.getApplicationContext();
            int checkAppKey = AppInfoUtil.checkAppKey(appContext);
            // An app key failure returns its code without caching, so a later call checks again.
            if (checkAppKey != 0) {
                return checkAppKey;
            }
            int checkRequiredPackages = AppInfoUtil.checkRequiredPackages(appContext);
            // A package check failure caches -1, so later calls return -1 instead of the original
            // code. ActionTask reports only positive codes, so only the first caller sees the real
            // failure code.
            if (checkRequiredPackages != 0) {
                initCode = -1;
                return checkRequiredPackages;
            }
            // The event is sent whenever checkClassAvailable returns true, and a failure while
            // sending it is logged without stopping init.
            if (checkClassAvailable()) {
                try {
                    JCoreInternalHelper.getInstance().onEvent(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}), 65, true, "", null, 1);
                } catch (Throwable unused) {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            ModuleChecker.getInstance();
            try {
                // Sets the shared JConstants flag that marks init as called; any exception is
                // ignored.
                JConstants.isCallInit.set(true);
            } catch (Throwable unused2) {
            }
            registerPushReceiver(appContext);
            // initCode is set to 0 right after receiver registration. If a later step throws, the
            // exception propagates, but later calls still return 0 and do not retry.
            initCode = 0;
            ReportConfigManager.initialize(appContext);
            CachedReportSender.getInstance().resendCachedReports(appContext);
            CrashHandler.getInstance().submitReport(appContext);
            SafeInvoker.invokeSafely(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            // On API 28 and above, network changes come from NetworkStateListener;
            // registerPushReceiver adds its third action only below 28, so the two branches cover
            // complementary API levels.
            if (Build.VERSION.SDK_INT >= 28) {
                NetworkStateListener.getInstance().register(appContext);
            }
            // Cached device reports are scheduled for upload only when the stored boolean is
            // false.
            if (!PrefsUtil.getValue(appContext, ConfigItem.boolFalseEnabled()).booleanValue()) {
                DeviceReporter.scheduleCacheUpload(appContext);
            }
            ReportCache.getInstance().flushCache(appContext);
            return initCode;
        }
    }

    /**
     * 分发跨进程 Action
     *
     * @param context 上下文
     * @param action  事件
     * @param bundle  传递对象
     */
    public static void forwardAction(Context context, String action, Bundle bundle) {
        // Queues an internal task, so the action runs on the executor and not on the caller's
        // thread.
        ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new ActionTask(context, true, action, bundle));
    }

    /**
     * 根据保存的开关处理日志相关配置
     *
     * @param context 上下文
     */
    public static void applyConfigSwitches(Context context) {
        // A null context leaves every switch and flag untouched.
        if (context == null) {
            return;
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // A value of 1 means the first switch is on. If the current time is past the stored
            // expiry, the switch is persisted back to 0 and the log directory is cleared in the
            // background; otherwise configApplied becomes true. Example: with the expiry at T, a
            // call at T+1 resets the switch, while a call at T-1 keeps it on.
            if (PrefsUtil.getValue(context, ConfigItem.intZeroEnabled()).intValue() == 1) {
                if (System.currentTimeMillis() > PrefsUtil.getValue(context, ConfigItem.longZeroEnabled()).longValue()) {
                    PrefsUtil.save(context, new ConfigItem[]{ConfigItem.intZeroEnabled().setValue(Integer.valueOf(0))});
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new NamedRunnable() {
                        @Override
                        public void runTask() {
                            FileLogger.clearLogDir();
                        }
                    });
                } else {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    configApplied = true;
                }
            } else {
                // With the switch off, the log directory is cleared in the background on every
                // call.
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new NamedRunnable() {
                    @Override
                    public void runTask() {
                        FileLogger.clearLogDir();
                    }
                });
            }
            // The second switch drives CMD_TO_PRINT_ALL_LOG and shares the first switch's expiry
            // timestamp. When the switch is not 1, the flag is left as it is.
            if (PrefsUtil.getValue(context, ConfigItem.intZeroEnabledAlt()).intValue() == 1) {
                if (System.currentTimeMillis() > PrefsUtil.getValue(context, ConfigItem.longZeroEnabled()).longValue()) {
                    PrefsUtil.save(context, new ConfigItem[]{ConfigItem.intZeroEnabledAlt().setValue(Integer.valueOf(0))});
                    JConstants.CMD_TO_PRINT_ALL_LOG = false;
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    JConstants.CMD_TO_PRINT_ALL_LOG = true;
                }
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * 启动通用服务
     *
     * @param context 上下文
     */
    public static void startCommonService(Context context) {
        // Does nothing when no service class is configured. Any exception from startService, such
        // as the IllegalStateException newer Android versions throw for background starts, is
        // ignored.
        String serviceClassName = AppDispatcher.getServiceClassName(context);
        if (TextUtils.isEmpty(serviceClassName)) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        try {
            context.startService(new Intent(context.getApplicationContext(), Class.forName(serviceClassName)));
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable unused) {
        }
    }

    /**
     * 注册接收机
     *
     * @param context 上下文
     */
    public static void registerPushReceiver(Context context) {
        // One receiver instance is registered with two filters, and both registrations require
        // senders to hold the package name plus receiverPermission.
        try {
            IntentFilter intentFilter = new IntentFilter();
            PushReceiver pushReceiver = new PushReceiver();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The third action is added only below API 28; from 28 on, initAll registers
            // NetworkStateListener for network changes instead.
            if (Build.VERSION.SDK_INT < 28) {
                intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            String packageName = context.getPackageName();
            ReceiverRegistrar.register(context, pushReceiver, intentFilter, packageName + receiverPermission, null);
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intentFilter2.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Because this filter declares a data scheme, Android matches it only against intents
            // that carry data with that scheme.
            intentFilter2.addDataScheme(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ReceiverRegistrar.register(context, pushReceiver, intentFilter2, packageName + receiverPermission, null);
        } catch (Throwable th) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
    }

    /**
     * 绑定 DataShare 服务
     *
     * @param context 上下文
     */
    public static void bindDataShare(Context context) {
        // Binds at most once per process through the DataShare binding flag. The flag is set only
        // when bindService returns true, so a failed bind is retried on a later call. Flag 1 is
        // BIND_AUTO_CREATE, which creates the service if it is not running.
        String serviceClassName = AppDispatcher.getServiceClassName(context);
        if (TextUtils.isEmpty(serviceClassName)) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (DataShare.isBinding()) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            try {
                Intent intent = new Intent();
                intent.setClass(context, Class.forName(serviceClassName));
                if (context.bindService(intent, dataShareConnection, 1)) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    DataShare.setBinding();
                    return;
                }
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (SecurityException unused) {
                Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Throwable th) {
                Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            }
        }
    }

    /**
     * 分发跨进程 Action 的异步任务
     */
    public static class ActionTask extends NamedRunnable {
        public Context context;
        /**
         * Selects the path in runTask: true handles the action here and runs initAll, false runs
         * init and forwards the action through AppDispatcher.
         */
        public boolean internal;
        public String action;
        /**
         * On the forwarding path this is replaced by the bundle returned from writeFlagToBundle.
         */
        public Bundle data;

        public ActionTask(Context context, boolean internal, String action, Bundle data) {
            this.context = context;
            this.internal = internal;
            this.action = action;
            this.data = data;
            this.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        /**
         * 写状态
         *
         * @param bundle 传递对象
         */
        private Bundle writeFlagToBundle(Bundle bundle) {
            // Creates a bundle when none is given, so a forwarded action always carries this
            // process's receiver flag.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), ReceiverState.isEnabled());
            return bundle;
        }

        private void readFlagFromBundle(Bundle bundle) {
            // ReceiverState changes only when the key is present; a null bundle or a missing key
            // keeps the local state.
            if (bundle != null && bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                boolean z = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + z);
                ReceiverState.setEnabled(z);
            }
        }

        @Override
        public void runTask() {
            try {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + internal);
                // The sender's flag is applied before the check below, so a disabled flag from
                // another process stops the action here.
                readFlagFromBundle(data);
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ReceiverState.isEnabled());
                if (!ReceiverState.isEnabled()) {
                    Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                if (internal) {
                    // App key action: the 2001/1 event is sent and a flag is persisted first, then
                    // the key is read from the bundle. An empty key ends the task with event
                    // 10003.
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        ActionDispatcher.getInstance().dispatchEvent(context, 2001, 1, "");
                        PrefsUtil.save(context, new ConfigItem[]{ConfigItem.boolTrueAlt().setValue(Boolean.TRUE)});
                        String string = data.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (TextUtils.isEmpty(string)) {
                            ActionDispatcher.getInstance().dispatchEvent(context, 0, 10003, ErrorCodes.getMessage(10003));
                            return;
                        }
                        String loadAppKeyFromMetaData = AppInfoUtil.loadAppKeyFromMetaData(context);
                        // An empty manifest key accepts any bundle key. Example: manifest "" with
                        // bundle "k1" is accepted, while manifest "k0" with bundle "k1" ends the
                        // task with 10002.
                        if (!TextUtils.isEmpty(loadAppKeyFromMetaData) && !loadAppKeyFromMetaData.equals(string)) {
                            ActionDispatcher.getInstance().dispatchEvent(context, 0, 10002, ErrorCodes.getMessage(10002));
                            return;
                        }
                        PackageUtils.cancelNotification(context);
                        JConstants.APP_KEY = string;
                        // The action is rewritten to one of two follow-up actions, and the
                        // rewritten action is what sendAction relays below.
                        if (DeviceStateChecker.refreshIdentity(context)) {
                            action = StringDecoder.decode(new byte[]{}, new byte[]{});
                        } else {
                            String sdkInfo = ReportHelper.getSdkInfo(context);
                            if (!TextUtils.isEmpty(sdkInfo)) {
                                ActionDispatcher.getInstance().dispatchEvent(context, 2001, 0, sdkInfo);
                            }
                            action = StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                    } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        ActionDispatcher.getInstance().dispatchEvent(context, 2000, 0, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        ReportSwitch.init(context);
                    }
                    // Reached by every internal action that did not return early. Code 0 relays
                    // the action, a positive code sends event 2002 with its message, and a
                    // negative code, such as the cached -1, does nothing.
                    int initAll = SdkBootstrap.initAll(context);
                    if (initAll == 0) {
                        AppDispatcher.getInstance().sendAction(context, action, data);
                    } else if (initAll > 0) {
                        ActionDispatcher.getInstance().dispatchEvent(context, 2002, initAll, ErrorCodes.getMessage(initAll));
                    }
                } else if (SdkBootstrap.init(context)) {
                    Bundle writeFlagToBundle = writeFlagToBundle(data);
                    data = writeFlagToBundle;
                    AppDispatcher.getInstance().forwardAction(context, action, writeFlagToBundle);
                }
            } catch (Throwable th) {
                Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            }
        }
    }
}
