/*
 * Exposes device facts that are read once from Build when the class loads, and classifies the
 * current connection. getNetworkType reads the active NetworkInfo and returns 0 for no usable
 * network, 1 for mobile and 2 for Wi-Fi. It returns 3 for Wi-Fi only when three things hold: a
 * flag checked through NetworkUtil is set, the caller asks for extended information, and
 * checkMobileData reports true. checkMobileData calls a ConnectivityManager method through
 * reflection and, as a side effect, writes an entry into the given SdkStore. isSimAbsent and
 * isTargetManufacturer read the telephony SIM state and Build.MANUFACTURER.
 */
package com.cmic.gen.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.cmic.gen.sdk.SdkStore;

import java.lang.reflect.Method;

import app.codec.StringDecoder;

public class DeviceInfo2 {

    public static final String brand = Build.BRAND;

    public static final String model = Build.MODEL;

    /**
     * Built once at class initialisation from a decoded prefix followed by Build.VERSION.RELEASE.
     */
    public static final String systemVersion = StringDecoder.decode(new byte[]{}, new byte[]{}) + Build.VERSION.RELEASE;

    /**
     * True for API level 28 and below.
     */
    public static final boolean legacySdk = Build.VERSION.SDK_INT <= 28;

    public static final String manufacturer = Build.MANUFACTURER;

    /**
     * The return value comes only from the reflected call. A null result would fail when unboxed
     * to Boolean, and that failure is caught like any other exception. If reflection itself fails,
     * the method returns false; if a later step throws, it returns the value already read.
     */
    public static boolean checkMobileData(ConnectivityManager connectivityManager, Context context, SdkStore store) {
        boolean isMobileData = false;
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            method.setAccessible(true);
            isMobileData = (Boolean) method.invoke(connectivityManager);
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}) + isMobileData);
            // isDataEnabled exists only from API 26. Below that level one fixed entry is written
            // to the store and the reflected result is returned without a per-subscription check.
            if (Build.VERSION.SDK_INT < 26) {
                store.putString(StringDecoder.decode(new byte[]{-26,-58,-4,-44,-25,-47,-29,-9,-15,-45,-19,-31,-15,-30,-40,-22}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return isMobileData;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (telephonyManager != null) {
                // The data-enabled state of the default subscription decides which of two store
                // entries is written. It does not change the returned value.
                if (telephonyManager.createForSubscriptionId(SubscriptionManager.getDefaultSubscriptionId()).isDataEnabled()) {
                    store.putString(StringDecoder.decode(new byte[]{111,83,117,65,110,68,106,98,120,70,100,116,120,119,81,127}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    store.putString(StringDecoder.decode(new byte[]{82,72,72,90,83,95,87,121,69,93,89,111,69,108,108,100}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }catch (Exception e){
            SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return isMobileData;
    }

    public static String getBrand() {
        return brand;
    }

    public static String getModel() {
        return model;
    }

    public static String getSystemVersion() {
        return systemVersion;
    }

    public static boolean isLegacySdk() {
        return legacySdk;
    }

    /**
     * Returns one of four codes: 0 none, 1 mobile, 2 Wi-Fi, 3 Wi-Fi with mobile data.
     */
    public static int getNetworkType(Context context, boolean extendednetworkinformation, SdkStore store) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkInfo info = null;
            if (connectivityManager != null) {
                info = connectivityManager.getActiveNetworkInfo();
            }
            // Both a missing ConnectivityManager and a missing or unavailable active network count
            // as no network.
            if (info == null || !info.isAvailable()) {
                return 0;
            }
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                boolean onlyWifi = NetworkUtil.checkFlag(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}) + onlyWifi);
                // Because of short-circuit evaluation, checkMobileData and its store writes run
                // only when both onlyWifi and extendednetworkinformation are true.
                if(onlyWifi && extendednetworkinformation && checkMobileData(connectivityManager,context,store)){
                    SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return 3;
                }else{
                    return 2;
                }
            } else if(type == ConnectivityManager.TYPE_MOBILE){
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isSimAbsent(Context context) {
        TelephonyManager telephonyManager= (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return telephonyManager == null || TelephonyManager.SIM_STATE_ABSENT != telephonyManager.getSimState();
    }

    public static boolean isTargetManufacturer() {
        String manufacturer = DeviceInfo2.manufacturer;
        SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), manufacturer);
        // The manufacturer is logged first and then compared case-insensitively with a decoded
        // name. A null manufacturer gives false.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer);
    }
}
