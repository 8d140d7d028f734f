/*
 * Gathers app and device details into one shared object and turns them into JSON. getInstance
 * hands out a lazily created instance, and init fills its fields once per instance. init reads a
 * stored UUID, the app label, the version, a meta-data key and channel, a signature hash, OS and
 * model strings, a reflected device id and the screen size. toJson then copies only the non-empty
 * string fields plus the screen size and version code. init must run before toJson, or the fields
 * stay null or zero and only the three numbers are written.
 */
package cn.jiguang.verifysdk.deviceinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jiguang.verifysdk.util.DigestUtils;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class DeviceInfo2 {
	public String deviceId;
	public String deviceName;
	public String channel;
	public String versionName;
	public String appName;
	public String deviceModel;
	public String osVersion;
	public String packageName;
	public String appKey;
	public String uuid;
	public String signatureHash;
	public String userTag;
	public int screenWidth;
	public int screenHeight;
	public String extraInfo;
	public int versionCode;
	/**
	 * Set at the end of init; once true, later init calls return at once. transient keeps it out
	 * of default Java serialization.
	 */
	public transient boolean initialized;

	public static DeviceInfo2 instance;

	/**
	 * Creates the instance on the first call and returns the same object afterwards; there is no
	 * locking.
	 */
	public static DeviceInfo2 getInstance() {
		if (instance == null) {
			instance = new DeviceInfo2();
		}
		return instance;
	}

	/**
	 * Removes every match of the decoded pattern from input; null or empty input gives "" rather
	 * than null, so channel is never null once loadAppKey reaches it.
	 */
	public static String stripMatches(String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		Pattern p = Pattern
				.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
		Matcher matcher = p.matcher(input);
		return matcher.replaceAll("");
	}

	/**
	 * Logs the error and returns null when the package manager does not know this app's own
	 * package.
	 */
	public static ApplicationInfo getApplicationInfo3(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
			return appInfo;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}), e);
			return null;
		}
	}

	public void init(Context context) {
		if(initialized){
			return;
		}
		// The default "" makes getPreference return a String; an empty result means no UUID was
		// stored yet.
		uuid = (String) PreferenceUtil.getPreference(context,StringDecoder.decode(new byte[]{}, new byte[]{}), "");
		if(TextUtils.isEmpty(uuid)){
			// A fresh random UUID is saved at once so later runs read the same value instead of
			// making a new one.
			uuid = UUID.randomUUID().toString();
			PreferenceUtil.putPreference(context,StringDecoder.decode(new byte[]{}, new byte[]{}) ,uuid);
		}
		ApplicationInfo appinfo = getApplicationInfo3(context);
		if (appinfo != null) {
			appName = context.getPackageManager().getApplicationLabel(appinfo).toString();
		}
		loadVersionInfo(context);
		loadAppKey(context);
		// The signature is hashed only when present; otherwise signatureHash keeps its earlier
		// value.
		String sign = loadSignature(context);
		if (!TextUtils.isEmpty(sign)) {
			signatureHash = DigestUtils.digestHex(sign);
		}
		packageName = context.getPackageName();
		osVersion = android.os.Build.VERSION.RELEASE+StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Build.VERSION.SDK_INT;
		deviceModel = android.os.Build.MODEL;
		// The reflected call gets two decoded strings; its result, or the second string on
		// failure, becomes deviceId.
		deviceId = ReflectionHelper.invokeReflect(context,StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
		deviceName = android.os.Build.DEVICE;
		// userTag is only replaced here when null or empty, so a value set before init is kept.
		if(TextUtils.isEmpty(userTag)){
			userTag="";
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm !=null) {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		// Set last, so an exception thrown partway leaves the flag false and a later call retries
		// everything.
		initialized=true;
	}


	@SuppressWarnings("deprecation")
	private boolean loadAppKey(Context context) {
		Bundle metaData;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo == null) {
				Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{}));
				return false;
			}
			metaData = appInfo.metaData;
			if (metaData == null) {
				Log.d(StringDecoder.decode(new byte[]{}, new byte[]{})
						, StringDecoder.decode(new byte[]{}, new byte[]{}));
				return false;
			}
		} catch (final PackageManager.NameNotFoundException e) {
			Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
			return false;
		}
		// appKey is assigned before validation, so a missing or wrong-length value stays in the
		// field while the method returns false; init ignores that result.
		appKey = metaData.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		if (TextUtils.isEmpty(appKey)) {
			Log.e(StringDecoder.decode(new byte[]{}, new byte[]{})
					, StringDecoder.decode(new byte[]{}, new byte[]{}));
			return false;
		}
		// Only exactly 24 characters are accepted; for example, a 23-character value is logged and
		// rejected.
		if(appKey.length() != 24){
			Log.e(StringDecoder.decode(new byte[]{}, new byte[]{})
					,StringDecoder.decode(new byte[]{}, new byte[]{})+appKey+
					StringDecoder.decode(new byte[]{}, new byte[]{}));
			return false;
		}
		// Lowercasing uses the default locale, so the result can depend on the device language
		// settings.
		appKey = appKey.toLowerCase(Locale.getDefault());
		String channelTemp = metaData.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		channel = stripMatches(channelTemp);
		if (TextUtils.isEmpty(channel)) {
			Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
		} else {
			Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+ channel);
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	private void loadVersionInfo(Context context) {
		try {
			PackageInfo pi = cn.jiguang.verifysdk.util.PackageUtils.getPackageInfoCompat(context,context.getPackageName(), 0);
			// versionCode is set before versionName is read, so a null versionName lands in the
			// catch with versionCode already filled.
			versionCode = pi.versionCode;
			versionName = pi.versionName;
			// Names longer than 30 characters are cut to their first 30; for example, 35
			// characters become 30.
			if (versionName.length() > 30) {
				versionName = versionName.substring(0, 30);
			}
		} catch (Exception e) {
			Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
	}

	@SuppressWarnings("deprecation")
	private String loadSignature(Context context) {
		String result = null;
		try {
			PackageInfo pi = cn.jiguang.verifysdk.util.PackageUtils.getPackageInfoCompat(context,context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Only the first signature is used; missing package info or signatures land in the
			// catch and null is returned.
			result = pi.signatures[0].toCharsString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// A JSONException stops the filling, and the partly built object is still returned.
		try {
			if (!TextUtils.isEmpty(appName)) {
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{})
						, appName);
			}
			if (!TextUtils.isEmpty(packageName)) {
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
			}
			if (!TextUtils.isEmpty(appKey)) {
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
			}
			if (!TextUtils.isEmpty(signatureHash)) {
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), signatureHash);
			}
			if (!TextUtils.isEmpty(osVersion)) {
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), osVersion);
			}
			if (!TextUtils.isEmpty(deviceModel)) {
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceModel);
			}
			if (!TextUtils.isEmpty(deviceId)) {
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
			}
			if (!TextUtils.isEmpty(deviceName)) {
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceName);
			}

			if(!TextUtils.isEmpty(channel)){
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
			}
			if(!TextUtils.isEmpty(userTag)){
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{})
						, userTag);
			}
			if(!TextUtils.isEmpty(extraInfo)){
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraInfo);
			}
			if (!TextUtils.isEmpty(versionName)) {
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{})
						, versionName);
			}
			if (!TextUtils.isEmpty(uuid)) {
				json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uuid);
			}
			// The three int fields are written even when zero, unlike the string fields, which are
			// skipped when null or empty.
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), screenWidth);
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{})
			, screenHeight);
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{})
					, versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
