/*
 * Holds a shared manager whose prepare sets up crash capture once per instance. prepare skips a
 * null context or a repeat call, then initializes the reporter, copies options from InitConfig,
 * initializes CrashManager, applies the config's switches and registers a connectivity receiver.
 * applyServerConfig must run before CrashManager.init, since init receives the configProvider it
 * stores. setCallback forwards settings to CrashManager once an instance exists.
 */
package app.crash.session2;

import android.content.Context;
import android.text.TextUtils;

import app.codec.StringDecoder;
import app.cache3.CacheStore;
import app.cache3.Logger2;
import app.session2.DbMigration;
import so_p.sbebmze.les.crash.CrashReporter;
import app.crash.session2.report.device.RequestConfig;
import app.crash.session2.report.device.info.DeviceInfo;
import so_p.sbebmze.les.ysezbhp.crash.ConnectivityReceiver;
import so_p.sbebmze.les.ysezbhp.crash.CrashManager;
import so_p.sbebmze.les.ysezbhp.crash.ServiceLauncher;

public class SessionManager extends DbMigration {
    /**
     * Nesting counter reported to CacheStore with code 1004 when prepare starts and ends; the
     * decrement runs only if every step in between returns normally.
     */
    public static int initDepth=0;

    public static SessionManager instance = new SessionManager();

    public InitConfig.ConfigProvider configProvider;
    public long startTime;
    public boolean started = false;
    public static SessionManager getInstance()
    {
        instance.version=1004;
        return instance;
    }

    @Override
    public String[] getStatements() {return new String[]{};
    }


    @Override
    public synchronized void prepare(Context paramContext, boolean paramBoolean, InitConfig paramInitConfig) {
        if (paramContext==null)
            return;

        // started is set before any setup and the method is synchronized, so concurrent or
        // repeated calls return at once, even after an earlier run failed partway.
        if (started)
            return;
        Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}));
        CacheStore.peekInstance().recordUsage(1004,++initDepth);
        started = true;

        // 初始化异常捕获类
        CrashReporter.init(paramContext);

        applyServerConfig(paramContext,paramInitConfig);

        // 初始化异常捕获管理
        CrashManager cManager = CrashManager.init(1004,paramContext , paramBoolean, this.configProvider, null, null);
        cManager.clearCache();

        if (paramInitConfig!=null){
            cManager.setFlags(paramInitConfig.getRetryCount());
            cManager.setNativeEnabled(paramInitConfig.isHashFlag());
            CrashManager.enabled = paramInitConfig.isHashEnabled();
            DeviceInfo.getInstance(paramContext).setDebugMode(paramInitConfig.isCachedFlag());
        }
        // With a null config, tracking counts as off and the enable branches below are taken:
        // native handler and reporting both on, upload delay 0.
        if (paramInitConfig!=null&&paramInitConfig.isTracking())
            cManager.restartNativeHandler();
        cManager.ensureNativeHandler();

        // 异常捕获开关
        if (paramInitConfig!=null&&!paramInitConfig.isEnabled())
        {
            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cManager.disableNativeHandler();
        }
        else
            cManager.enableNativeHandler();

        // 异常上报开关
        if (paramInitConfig!=null&&!paramInitConfig.isSoFlag())
        {
            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cManager.disableReporting();
        }
        else
            cManager.enableReporting();

        // debug开关
        if (paramInitConfig!=null)
            CrashManager.debugMode = paramInitConfig.isDebugEnabled();
        // 上传异常时间延迟
        cManager.uploadDelayed(paramInitConfig!=null?paramInitConfig.getStartTime():0L);


        cManager.resetNativeHandler();
        ServiceLauncher.getInstance(paramContext);

        ConnectivityReceiver cReceiver=ConnectivityReceiver.getInstance();
        cReceiver.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cReceiver.register(paramContext);


        CacheStore.peekInstance().recordUsage(1004,--initDepth);

    }
    public final synchronized void applyServerConfig(Context paramContext, InitConfig paramInitConfig) {
        if (paramInitConfig==null) {
            return;
        }
        String str;


        str = paramInitConfig.getToken();
        // TextUtils.isEmpty is true for null and for an empty string, so a missing token leaves
        // the stored session token as it was.
        if (!TextUtils.isEmpty(str)) {
            DeviceInfo.getInstance(paramContext).sessionToken = str;
            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
        }
        if (paramInitConfig.getProvider() != null) {
            this.configProvider = paramInitConfig.getProvider();
            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (paramInitConfig.getStartTime() > 0){
            this.startTime = paramInitConfig.getStartTime();
            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), this.startTime);
        }


    }
    @Override
    public void setCallback(RequestConfig.Settings2 paramSettings2) {
        // A null argument, or no CrashManager instance yet, makes this a no-op.
        if(paramSettings2 == null)
            return;
        CrashManager cManager=CrashManager.getInstance();
        if (cManager!=null)
            cManager.addRecord(paramSettings2);

    }

}
