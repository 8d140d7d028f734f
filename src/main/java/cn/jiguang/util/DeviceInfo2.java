/*
 * Looks up the app key and the device id, each first from ServiceBridge and then from the app's
 * manifest meta-data, and caches them in public static fields. metaValue turns any meta-data value
 * into its string form, so both lookups share it.
 */
package cn.jiguang.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

import app.codec.StringDecoder;
import cn.jiguang.log.Logger;

public class DeviceInfo2 {
	
	public static String appKey = "";
	
	public static String deviceId;
	
	/**
	 * An empty key is not cached, so each call retries both sources. A key read from meta-data is
	 * lowercased with the default locale, while one from ServiceBridge is kept as it is.
	 */
	public static String getAppKey(Context context) {
		if (TextUtils.isEmpty(appKey)) {
			appKey = ServiceBridge.getStringConstant();
		}
		if (TextUtils.isEmpty(appKey)) {
			try {
				if (context != null) {
					ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					if (applicationInfo != null && applicationInfo.metaData != null) {
						appKey = metaValue(applicationInfo.metaData, StringDecoder.decode(new byte[]{}, new byte[]{}));
						if (!TextUtils.isEmpty(appKey)) {
							appKey = appKey.toLowerCase(Locale.getDefault());
						}
					}
				} else {
					Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
			} catch (Throwable ignored) {
			}
		}
		return appKey;
	}
	
	/**
	 * The value is cached once it is non-null, so a "" read from meta-data stays, while null lets
	 * the next call retry. Meta-data values pass through HashUtils.removeMatches; a value from
	 * ServiceBridge does not.
	 */
	public static String getDeviceId(Context context) {
		if (deviceId == null && context != null) {
			try {
				deviceId = ServiceBridge.queryString(context);
				if (deviceId != null) {
					Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId);
				} else {
					ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					if (applicationInfo != null && applicationInfo.metaData != null) {
						deviceId = metaValue(applicationInfo.metaData, StringDecoder.decode(new byte[]{}, new byte[]{}));
						if (!TextUtils.isEmpty(deviceId)) {
							deviceId = HashUtils.removeMatches(deviceId);
						}
					}
					Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId);
				}
			} catch (Throwable ignored) {
			}
		}
		return deviceId;
	}
	
	/**
	 * Uses Bundle.get rather than getString, so non-string meta-data comes back as text; an
	 * integer 12345 becomes "12345". Returns null for a missing bundle or key.
	 */
	public static String metaValue(Bundle bundle, String name) {
		if (bundle == null) {
			return null;
		}
		Object value = bundle.get(name);
		if (value == null) {
			return null;
		}
		return value.toString();
	}
}
