/*
 * Keeps call counters and other values as strings in one static map. On report, it turns those
 * values, stored SDK values and device details into an ExtendedReportData and uploads its JSON on
 * a background task. initCache seeds six keys with "0". recordCall raises a per-method count and
 * stores a time beside it, and store writes any key. report treats "0" as unset and builds and
 * sends data only when the config's isEnableHttps returns false.
 */
package com.cmic.gen.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.config.SdkConfig;
import com.cmic.gen.sdk.util.DeviceInfo2;
import com.cmic.gen.sdk.util.PackageUtil;
import com.cmic.gen.sdk.util.TaskExecutor;
import com.cmic.gen.sdk.util.TimeUtil;
import com.cmic.gen.sdk.view.ReportInfo;

import java.util.HashMap;

import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * Report manager for SDK operations
 * Handles data collection and reporting
 */
public class ReportManager {

    /**
     * One map shared by every static method here; counts are held as decimal text, not integers.
     */
    public static DefaultMap<String, String> cache = new DefaultMap<>();

    public static void initCache() {
        // String.valueOf(0) is "0", the same marker report compares against to mean unset, so
        // seeded keys read as null there.
        String defaultValue = String.valueOf(0);
        cache.put(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultValue);
        cache.put(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultValue);
        cache.put(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultValue);
        cache.put(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultValue);
        cache.put(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultValue);
        cache.put(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultValue);
    }

    /**
     * All gathering runs inside one try, so an exception before the task is queued is printed and
     * nothing is uploaded.
     */
    public static void report(Context context, final SdkStore sdkStore) {
        SdkConfig config = sdkStore.getConfig();
        try {
            final ExtendedReportData reportData;
            // When isEnableHttps returns true, no report object is built and nothing is sent.
            if (!config.isEnableHttps()) {
                ReportInfo reportInfo = new ReportInfo();
                // valueOr returns "0" for a missing or null entry, and any value equal to "0"
                // becomes null; otherwise the map's own value is passed. Example: entry "3" gives
                // "3", while no entry or the seed "0" gives null.
                reportInfo.setCellId(cache.valueOr(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(0)).equals(String.valueOf(0)) ? null : cache.get(StringDecoder.decode(new byte[]{}, new byte[]{})));
                reportInfo.setErrorCode(cache.valueOr(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(0)).equals(String.valueOf(0)) ? null : cache.get(StringDecoder.decode(new byte[]{}, new byte[]{})));
                reportInfo.setAppName(cache.valueOr(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(0)).equals(String.valueOf(0)) ? null : cache.get(StringDecoder.decode(new byte[]{}, new byte[]{})));
                reportInfo.setAppId(cache.valueOr(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(0)).equals(String.valueOf(0)) ? null : cache.get(StringDecoder.decode(new byte[]{}, new byte[]{})));
                reportInfo.setDeviceId(cache.valueOr(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(0)).equals(String.valueOf(0)) ? null : cache.get(StringDecoder.decode(new byte[]{}, new byte[]{})));
                // The call count is passed through without the "0" check, so an unset count
                // arrives as "0", not null.
                reportInfo.setCallCount(cache.valueOr(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(0)));
                JSONObject infoJson = reportInfo.toJson();
                reportData = new ExtendedReportData();
                reportData.setAppId(sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                reportData.setAppNameText(sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                // This second setAppId call replaces the value stored by the first one.
                reportData.setAppId(sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                // deviceId receives the app name and model receives the package version, going by
                // what these calls return.
                reportData.setDeviceId(PackageUtil.getAppName(context));
                reportData.setModel(PackageUtil.getPackageVersion(context));
                reportData.setOsVersion(sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                reportData.setNetworkType(cache.valueOr(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                reportData.setSdkVersion(cache.valueOr(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                reportData.setRequestId(StringDecoder.decode(new byte[]{}, new byte[]{}));
                reportData.setPageTitle(sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                reportData.setPageCount(sdkStore.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) + "");
                // cellId, serviceType and carrier receive the device brand, model and system
                // version.
                reportData.setCellId(DeviceInfo2.getBrand());
                reportData.setServiceType(DeviceInfo2.getModel());
                reportData.setCarrier(DeviceInfo2.getSystemVersion());
                reportData.setToken(sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                reportData.setExtraObject(infoJson);
                // setAppName writes resultCode, so this stored string, or its decoded fallback,
                // ends up in that field.
                reportData.setAppName(sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                // Holds elapsed milliseconds as text: current time minus a stored long. For
                // example, 5000 minus a stored 2000 gives "3000"; with nothing stored, the default
                // 0 leaves the full current time.
                reportData.setTimestamp((System.currentTimeMillis() - sdkStore.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L)) + "");
                // reportData is final so the anonymous task can capture it; toJson runs later on
                // the background thread, not at this point.
                TaskExecutor.execute(new TaskExecutor.SafeTask() {
                    @Override
                    public void doInBackground() {
                        new CrashReporter().setConfigAndUpload(reportData.toJson(), sdkStore);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or empty entry counts as 0, so the first call stores "1". A non-numeric entry
     * makes parseInt throw, and the catch then leaves both the count and the time unchanged.
     */
    public static void recordCall(String methodName) {
        try {
            String callCount = cache.get(methodName);
            int count = !TextUtils.isEmpty(callCount) ? Integer.parseInt(callCount) : 0;
            cache.put(methodName, String.valueOf(count + 1));
            // The time goes under methodName plus a decoded suffix, so it sits in the same map
            // next to the count.
            cache.put(methodName + StringDecoder.decode(new byte[]{}, new byte[]{}), TimeUtil.getCurrentTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void store(String key, String value) {
        // Overwrites any earlier value, including a count kept by recordCall under the same key.
        cache.put(key, value);
    }

    public static class DefaultMap<K, V> extends HashMap<K, V> {
        /**
         * The private constructor means instances are created only inside ReportManager, as the
         * static cache is.
         */
        private DefaultMap() {}
        
        /**
         * Falls back both when the key is absent and when it maps to null; a plain get returns
         * null in both cases and cannot tell them apart.
         */
        public V valueOr(Object key, V defaultValue) {
            if (this.containsKey(key) && this.get(key) != null) {
                return this.get(key);
            }
            return defaultValue;
        }
    }
}
