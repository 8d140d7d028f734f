package cn.jiguang.packagemonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.cache.CacheStore;
import cn.jiguang.cache.ComponentBase;
import cn.jiguang.cache.CrashSafeRunnable;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.cache2.ActionControl;
import cn.jiguang.common.model.ReportItem;
import cn.jiguang.common.packages.PackageHelper;
import cn.jiguang.device3.PrefsStore;
import cn.jiguang.log3.Logger;

public class PackageChangeHandler extends ComponentBase {
    @SuppressLint("StaticFieldLeak")
    public static volatile PackageChangeHandler instance;
    public Context context;
    public Set<String> cachedPackages;
    public List<ReportItem> pendingInfos;

    private void handleIntent(Context context, Intent intent) {
        ActionControl actionControl = ActionControl.getInstance();
        if (actionControl.isBlocked(1101)) {
            return;
        }
        String action = intent.getAction();
        if (action == null || TextUtils.isEmpty(action)) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + action + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String dataString = intent.getDataString();
            if (dataString != null && !TextUtils.isEmpty(dataString) && dataString.length() > 8 && dataString.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String packageName = dataString.substring(8);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + action + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName);
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    int appType = PackageHelper.getAppType(PackageHelper.getApplicationInfo2(context, packageName));
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName);
                    reportEvent(packageName, appType, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                } else {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName);
                    reportEvent(packageName, -1000, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                }
                int controlStatus = ActionControl.getInstance().getDurationMillis(1100);
                cachedPackages = PackageHelper.getPackageSet(context);
                if (cachedPackages == null || cachedPackages.isEmpty()) {
                    Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    try {
                        boolean needToSave = false;
                        if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            cachedPackages.add(packageName);
                            needToSave = true;
                        }
                        if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            cachedPackages.remove(packageName);
                            needToSave = true;
                        }
                        if (needToSave && cachedPackages != null) {
                            String joinStrings = PackageHelper.joinStrings(cachedPackages);
                            if (!TextUtils.isEmpty(joinStrings)) {
                                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedPackages);
                                if(controlStatus == 0) {
                                    PrefsStore.saveString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), joinStrings);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    }
                }
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                if(controlStatus == 0) {
                    clearStored(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    saveStored(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
    }

    public static PackageChangeHandler getInstance() {
        if (instance == null) {
            synchronized (PackageChangeHandler.class) {
                if (instance == null) {
                    instance = new PackageChangeHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public String getComponentName(Context context) {
        this.context = context;
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void onReceive(Context context, Intent intent) {
        String componentName = getComponentName(context);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + componentName + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // if not active, ignore event
        if (isActive()) {
            ReceiveTask receiveTask = new ReceiveTask(context, intent);
            DeviceHelper.postTask(receiveTask);
        }
    }

    @Override
    public boolean isRegistered(Context context, String classname) {
        return CacheStore.isFetchExpired(context, classname);
    }

    @Override
    public void clearStored(Context context, String classname) {
        ActionControl actionControl = ActionControl.getInstance();
        if (actionControl.isBlocked(1101)) {
            return;
        }

        super.clearStored(context, classname);

        // check current installed packages
        List<ReportItem> reportItems = PackageHelper.loadAppInfos(context, true);
        if (reportItems == null || reportItems.isEmpty()) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(reportItems.size() == 1 && reportItems.get(0).packageName.equals(context.getPackageName())) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        cachedPackages = PackageHelper.getPackageSet(context);
        if (cachedPackages == null || cachedPackages.isEmpty()) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            ActionStore.getInstance().refresh(context);
            return;
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedPackages);

        // compare with current installed packages
        pendingInfos = new ArrayList<ReportItem>(reportItems);
        for (ReportItem item : reportItems) {
            if (cachedPackages.remove(item.packageName)) {
                pendingInfos.remove(item);
            }
        }

        if (cachedPackages.isEmpty() && pendingInfos.isEmpty()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        String joinPackageNames = PackageHelper.joinPackageNames(reportItems);
        if (TextUtils.isEmpty(joinPackageNames)) {
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + reportItems);
        PrefsStore.saveString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), joinPackageNames);
    }

    @Override
    public void saveStored(Context context, String executionId) {
        ActionControl actionControl = ActionControl.getInstance();
        if (actionControl.isBlocked(1101)) {
            return;
        }

        if (pendingInfos == null || pendingInfos.isEmpty()) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            for (ReportItem info : pendingInfos) {
                if(!shouldLogSkip(info.appType, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    reportEvent(info.packageName, info.appType, StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    super.saveStored(context, executionId);
                }else{
                    ActionStore.getInstance().refresh(context);
                }
            }
        }

        if (cachedPackages == null || cachedPackages.isEmpty()) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            for (String packageName : cachedPackages) {
                if(!shouldLogSkip(-1000, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    reportEvent(packageName, -1000, StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    super.saveStored(context, executionId);
                }else{
                    ActionStore.getInstance().refresh(context);
                }
            }
        }

        pendingInfos = null;
        cachedPackages = null;
    }

    @Override
    public boolean isActive() {

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        return ActionControl.getInstance().isReportable(1101);
    }

    private void reportEvent(String packageName, int type, String event, int state) {
        try {
            Map<String, ReportItem> appInfoMap = PackageHelper.getAppInfoMap(context);
            String appVn = "";
            if (appInfoMap != null) {
                ReportItem reportItem = appInfoMap.get(packageName);
                if (reportItem == null || TextUtils.isEmpty(reportItem.versionName)) {
                    reportItem = PackageHelper.getAppInfo(context, packageName);
                }
                if (reportItem != null) {
                    appVn = reportItem.versionName;
                }
            }
            JSONObject event2 = new JSONObject();
            event2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), event);
            event2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appVn);
            event2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
            event2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), state);
            if(type != -1000){
                event2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
            }
            DeviceHelper.mergeJsonField(context, event2, StringDecoder.decode(new byte[]{}, new byte[]{}));
            DeviceHelper.sendObjectEvent(context, event2);
        } catch (JSONException e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    public class ReceiveTask extends CrashSafeRunnable {
        public Context context;
        public Intent intent;

        public ReceiveTask(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
            threadName = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void doWork() {
            try {
                handleIntent(context, intent);
            } catch (Throwable e) {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    @Override
    public boolean isStored(Context context, String executionId) {
        if (pendingInfos != null && !pendingInfos.isEmpty()) {
            return true;
        }
        if (cachedPackages != null && !cachedPackages.isEmpty()) {
            return true;
        }
        return false;
    }

    private boolean shouldLogSkip(int type, String msg){
        if(type == 1){
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + msg + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }else{
            return false;
        }
    }
}
