package cn.jiguang.appstate;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.cache.CacheStore;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.cache2.ActionControl;
import cn.jiguang.log3.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class AppStateReporter {


    public static void reportStatus(Context context,int action){
        if(!ActionControl.getInstance().isAllowed(1800)){
            return;
        }
        String lastRegion = CacheStore.getUserId(context);
        AppStateReporter appStateReporter = new AppStateReporter();
        boolean currentRegion = appStateReporter.checkNotificationsEnabled(context);
        if(!currentRegion){
            Logger.debugWithTag(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        boolean isRegionChange =false;
        boolean isNeedUpload = true;
        if(!TextUtils.isEmpty(lastRegion)){
            isNeedUpload = true;
            if(TextUtils.equals(StringDecoder.decode(new byte[]{},new byte[]{}), lastRegion)){
                isRegionChange = true;
                isNeedUpload = false;
            }else if(TextUtils.equals(StringDecoder.decode(new byte[]{},new byte[]{}), lastRegion)){
                isRegionChange = false;
                isNeedUpload = false;
            }
            if(isNeedUpload){
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }else{
                // upload only when the stored state differs from the current one
                isNeedUpload = !(currentRegion == isRegionChange);
            }
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + lastRegion+ StringDecoder.decode(new byte[]{}, new byte[]{}) + currentRegion + StringDecoder.decode(new byte[]{}, new byte[]{}) + isNeedUpload +StringDecoder.decode(new byte[]{}, new byte[]{}) + action );
        if(!isNeedUpload){
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return ;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(new byte[]{-36, -32, -58, -26, -44, -26, -47, -18, -58, -26, -35, -31, -19, -4, -58, -18, -58, -22}, new byte[]{}), currentRegion);
            if(ActionControl.getInstance().isAllowed(1801)){
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getPackageValue(context,""));
            }
            if(ActionControl.getInstance().isAllowed(1802)){
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getRegionCode(context));
            }

            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
            DeviceHelper.mergeJsonField(context, object, StringDecoder.decode(new byte[]{61, 31, 56, 3, 51, 24, 56, 46, 50, 30, 40, 24, 58,
                    24, 63, 16, 40, 24, 51, 31, 3, 2, 40, 16, 40, 20}, new byte[]{}));
            DeviceHelper.sendObjectEvent(context, object);
            if (currentRegion) {
                CacheStore.saveRegion(context, StringDecoder.decode(new byte[]{},new byte[]{}));
            } else {
                CacheStore.saveRegion(context, StringDecoder.decode(new byte[]{},new byte[]{}));
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    private boolean checkNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return areNotificationsEnabledApi24(context);
        }
        return checkAppOpsEnabled(context);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private boolean areNotificationsEnabledApi24(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return notificationManager.areNotificationsEnabled();
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return true;
    }

    private boolean checkAppOpsEnabled(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException  | NoSuchMethodException  | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return true;
    }

}
