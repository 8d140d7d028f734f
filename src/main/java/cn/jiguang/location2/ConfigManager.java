/*
 * Holds location-collection settings and exchanges them with a remote endpoint. applyConfig parses
 * a JSON string into the static fields of LocationSettings and writes the interval values into
 * CacheStore. When the JSON asks for no update or cannot be parsed, it persists the current values
 * instead. reportDeviceInfo builds a device JSON payload, signs and encrypts it, posts it and
 * returns the decrypted response body. isReportAllowed reads the package and service lists that
 * applyConfig set, so its answer depends on the last config applied, and it needs initAppContext
 * to have run first.
 */
package cn.jiguang.location2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Base64;

import app.codec.StringDecoder;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.apps.AppStateHelper;
import cn.jiguang.cache.CacheStore;
import cn.jiguang.cache.CryptoConfig.DebugConfig;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.common.model.ReportItem;
import cn.jiguang.common.packages.PackageHelper;
import cn.jiguang.device3.ByteUtils;
import cn.jiguang.device3.DeviceInfo2;
import cn.jiguang.log3.Logger;
import cn.jiguang.task.HttpClient;
import cn.jiguang.task.HttpRequest2;
import cn.jiguang.task.TaskInfo;

import java.util.List;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * Lazily created by getInstance and never reset in this class.
     */
    public static ConfigManager instance;

    /**
     * Application context set by initAppContext and read by isReportAllowed; it stays null until
     * that call, so isReportAllowed must come after it.
     */
    public Context appContext;


    /**
     * Replaces reportUrl only when DebugConfig.enabled is true and this value is non-empty.
     */
    public static String overrideUrl = "";

    public static final String reportUrl = ByteUtils.decodeString(new byte[]{});

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test under the class lock keeps two racing threads from each creating an
     * instance.
     */
    public static ConfigManager getInstance() {
        if (ConfigManager.instance == null) {
            synchronized (ConfigManager.class) {
                if (ConfigManager.instance == null) {
                    ConfigManager.instance = new ConfigManager();
                }
            }
        }
        return ConfigManager.instance;
    }


    /**
     * Every exception, including a JSONException from malformed input, is caught inside and turns
     * into a write of the current settings, so callers never see a throw.
     */
    public static void applyConfig(Context context, String configJson) {
        try {
            // A null or empty string returns after logging, without touching LocationSettings or
            // the cache.
            if (TextUtils.isEmpty(configJson)) {
                Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                return;
            }
            Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + configJson);
            JSONObject json = new JSONObject(configJson);
            // org.json optInt yields 0 for a missing or non-numeric key, so a payload without this
            // field takes the update branch; any other value keeps the current settings and only
            // re-persists them.
            if (json.optInt(StringDecoder.decode(new byte[0], new byte[0])) == 0) {
                LocationSettings.excludedPackages = json.optString(StringDecoder.decode(new byte[0], new byte[0]), "");
                LocationSettings.serviceNames = json.optString(StringDecoder.decode(new byte[0], new byte[0]), "");
                String samplingString = json.optString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                if (!TextUtils.isEmpty(samplingString)) {
                    // Fewer than three parts leaves all three switches unchanged, and parts beyond
                    // the third are ignored. Each switch is true only when its part exactly equals
                    // the decoded constant.
                    String[] samplingArray = samplingString.split(StringDecoder.decode(new byte[0], new byte[0]));
                    if (samplingArray.length >= 3) {
                        LocationSettings.firstSwitch = StringDecoder.decode(new byte[0], new byte[0]).equals(samplingArray[0]);
                        LocationSettings.secondSwitch = StringDecoder.decode(new byte[0], new byte[0]).equals(samplingArray[1]);
                        LocationSettings.thirdSwitch = StringDecoder.decode(new byte[0], new byte[0]).equals(samplingArray[2]);
                    }
                }
                // Defaults to 3600 seconds when absent; it is stored in milliseconds, so 3600
                // gives 3,600,000.
                LocationSettings.intervalSeconds = json.optInt(StringDecoder.decode(new byte[0], new byte[0]), 3600);
                CacheStore.saveDurationFor(context, StringDecoder.decode(new byte[0], new byte[0]), LocationSettings.intervalSeconds * 1000);
                String intervalString = json.optString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                if (!TextUtils.isEmpty(intervalString)) {
                    // A non-numeric part throws from parseInt and is caught here, so the rest of
                    // the config still applies. Parts parsed before the failure stay assigned: if
                    // the second part fails, firstIntervalSeconds already holds the new value
                    // while the other two keep theirs, and none of the three is written to the
                    // cache.
                    try {
                        String[] intervalArray = intervalString.split(StringDecoder.decode(new byte[0], new byte[0]));
                        if (intervalArray.length >= 3) {
                            LocationSettings.firstIntervalSeconds = Integer.parseInt(intervalArray[0]);
                            LocationSettings.secondIntervalSeconds = Integer.parseInt(intervalArray[1]);
                            LocationSettings.thirdIntervalSeconds = Integer.parseInt(intervalArray[2]);
                            // Cache writes happen only after all three parts parse, each converted
                            // to milliseconds, e.g. 300 seconds becomes 300000.
                            CacheStore.saveLongFor(context, StringDecoder.decode(new byte[0], new byte[0]), (long) (LocationSettings.firstIntervalSeconds * 1000));
                            CacheStore.saveLongFor(context, StringDecoder.decode(new byte[0], new byte[0]), (long) (LocationSettings.secondIntervalSeconds * 1000));
                            CacheStore.saveLongFor(context, StringDecoder.decode(new byte[0], new byte[0]), (long) (LocationSettings.thirdIntervalSeconds * 1000));
                        }
                    } catch (Throwable throwable) {
                        Logger.warn(StringDecoder.decode(new byte[]{- 99, - 39, - 72, - 10, - 74, - 31, - 66, - 6, - 71, - 35, - 78, - 7, - 89, - 16, - 91}, new byte[0]), StringDecoder.decode(new byte[]{- 91, 40, - 89, 58, - 80, 10, - 70, 39, - 77, 32, - 78, 105, - 91, 40, - 89, 58, - 80, 105, - 68, 39, - 95, 44, - 89, 63, - 76, 37, - 11, 44, - 89, 59, - 70, 59, - 17}, new byte[0]) + throwable);
                    }
                }
                // These limits fall back to the given defaults when their keys are missing, and
                // unlike the intervals they are not written to CacheStore here.
                LocationSettings.signalThreshold = json.optInt(StringDecoder.decode(new byte[0], new byte[0]), -90);
                LocationSettings.batchSize = json.optInt(StringDecoder.decode(new byte[0], new byte[0]), 20);
                LocationSettings.batchTimeout = json.optInt(StringDecoder.decode(new byte[]{29, 60, 53, 37, 15, 39, 9, 48, 4, 33}, new byte[0]), 30);
                LocationSettings.cacheLimit = json.optInt(StringDecoder.decode(new byte[0], new byte[0]), 240);
                LocationSettings.totalLimit = json.optInt(StringDecoder.decode(new byte[0], new byte[0]), 800);
            } else {
                // A non-zero flag leaves every field as it is and persists the current interval
                // values, so the cache matches memory.
                CacheStore.saveLongFor(context, StringDecoder.decode(new byte[0], new byte[0]), (long) (LocationSettings.firstIntervalSeconds * 1000));
                CacheStore.saveLongFor(context, StringDecoder.decode(new byte[0], new byte[0]), (long) (LocationSettings.secondIntervalSeconds * 1000));
                CacheStore.saveLongFor(context, StringDecoder.decode(new byte[0], new byte[0]), (long) (LocationSettings.thirdIntervalSeconds * 1000));
                CacheStore.saveDurationFor(context, StringDecoder.decode(new byte[]{111, 77, 74, 98, 68, 117, 76, 110, 75, 73, 64, 109, 85, 100, 87}, new byte[0]), LocationSettings.intervalSeconds * 1000);
            }
        } catch (Throwable throwable) {
            // Reached on malformed JSON or any other failure. Assignments made in the update
            // branch before the throw stay in effect, and the current values are then persisted
            // the same way as in the non-zero branch.
            Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + throwable);
            CacheStore.saveLongFor(context, StringDecoder.decode(new byte[0], new byte[0]), (long) (LocationSettings.firstIntervalSeconds * 1000));
            CacheStore.saveLongFor(context, StringDecoder.decode(new byte[0], new byte[0]), (long) (LocationSettings.secondIntervalSeconds * 1000));
            CacheStore.saveLongFor(context, StringDecoder.decode(new byte[0], new byte[0]), (long) (LocationSettings.thirdIntervalSeconds * 1000));
            CacheStore.saveDurationFor(context, StringDecoder.decode(new byte[0], new byte[0]), LocationSettings.intervalSeconds * 1000);
        }
    }

    // True when any known package declares one of the configured service names.
    private boolean isServiceDeclared(Context context) {
        try {
            // Matching below is exact string equality against ServiceInfo.name, so each configured
            // entry must match that name exactly.
            String[] serviceArray = LocationSettings.serviceNames.split(StringDecoder.decode(new byte[0], new byte[0]));
            if (serviceArray == null || serviceArray.length == 0) {
                return false;
            }
            // Scans packages from PackageHelper's cache, skipping any whose services array is null
            // or empty; any exception makes the method return false.
            for (PackageInfo packageInfo : PackageHelper.getCachedPackages()) {
                ServiceInfo[] serviceInfos = packageInfo.services;
                if (serviceInfos == null || serviceInfos.length <= 0) continue;
                for (ServiceInfo serviceInfo : serviceInfos) {
                    for (String service : serviceArray) {
                        if (!service.equals(serviceInfo.name)) continue;
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    public void initAppContext(Context context) {
        // Stores the context returned by JCoreManager rather than the one passed in.
        this.appContext = JCoreManager.getAppContext(context);
    }

    /**
     * Returns the decrypted response body only on HTTP 200 with a non-empty body. It returns null
     * on a failed precondition, an empty signature or encoding, another status, an empty body or
     * any exception.
     */
    public String reportDeviceInfo(Context context) {
        try {
            // The four checks run in order and stop at the first failure, before any time is
            // recorded or request is sent.
            if (!DeviceHelper.isCoreEnabled(context)) {
                Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                return null;
            }
            String carrierName = DeviceHelper.getCarrierName(context);
            if (TextUtils.isEmpty(carrierName)) {
                Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                return null;
            }
            long startTime = DeviceHelper.getStartTime(context);
            if (startTime == 0L) {
                Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                return null;
            }
            String processName = DeviceHelper.getProcessName(context);
            if (TextUtils.isEmpty(processName)) {
                Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                return null;
            }
            // Recorded once all preconditions pass and before the request is sent, so it marks an
            // attempt whether or not the request succeeds.
            CacheStore.recordTime(context, StringDecoder.decode(new byte[0], new byte[0]));
            String finalUrl = reportUrl;
            if (DebugConfig.enabled && !TextUtils.isEmpty(ConfigManager.overrideUrl)) {
                finalUrl = ConfigManager.overrideUrl;
            }
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[0], new byte[0]), carrierName);
            json.put(StringDecoder.decode(new byte[0], new byte[0]), startTime);
            json.put(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            json.put(StringDecoder.decode(new byte[0], new byte[0]), CacheStore.getFlagTrue(context, StringDecoder.decode(new byte[]{36, 47, 1, 0, 15, 23, 7, 12, 0}, new byte[0])));
            json.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getInstance().getDeviceId(context));
            json.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getInstance().getManufacturer(context));
            json.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getInstance().getModel(context));
            // Stays -1 when the SDK version string cannot be parsed as an integer.
            int sdkInt = -1;
            try {
                sdkInt = Integer.valueOf(DeviceInfo2.getInstance().getSdkVersion(context));
            } catch (Throwable throwable) {
            }
            json.put(StringDecoder.decode(new byte[0], new byte[0]), sdkInt);
            json.put(StringDecoder.decode(new byte[0], new byte[0]), System.currentTimeMillis());
            json.put(StringDecoder.decode(new byte[0], new byte[0]), 0);
            json.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceHelper.getPlatformString());
            Logger.debug(StringDecoder.decode(new byte[]{- 121, - 50, - 94, - 31, - 84, - 10, - 92, - 19, - 93, - 54, - 88, - 18, - 67, - 25, - 65}, new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + finalUrl + StringDecoder.decode(new byte[0], new byte[0]) + json.toString());
            // The digest covers the same serialized text that is later encrypted into the body,
            // since the object is not changed between the toString calls.
            String digest1 = DeviceHelper.getStringDigest(json.toString());
            // Signature over start time, process name digest and payload digest
            String sign = DeviceHelper.getStringDigest(startTime + DeviceHelper.getStringDigest(processName) + digest1);
            // An empty signature aborts before any request is built.
            if (TextUtils.isEmpty(sign)) {
                return null;
            }
            // The header value is the start time, a decoded separator and the signature. Flags 10
            // are Base64.URL_SAFE (8) plus NO_WRAP (2), so the result uses - and _ and has no line
            // breaks.
            String combined = startTime + StringDecoder.decode(new byte[0], new byte[0]) + sign;
            String encoded = Base64.encodeToString(combined.getBytes(), 10);
            if (TextUtils.isEmpty(encoded)) {
                return null;
            }
            // Headers carry the carrier name and the encoded signature, while the JSON itself
            // travels only in encrypted form as the body.
            HttpRequest2 request = new HttpRequest2(finalUrl);
            request.addHeader(StringDecoder.decode(new byte[0], new byte[0]),
                     StringDecoder.decode(new byte[]{ 26, 17, 11,
13, 18, 2, 26, 21, 18, 14, 21, 78, 17, 18, 20, 15 }, new byte[0]));
            request.addHeader(StringDecoder.decode(new byte[0], new byte[0]),
                     StringDecoder.decode(new byte[]{ 56, - 75, 41, - 87, 48, - 90, 56, - 79, 48, - 86, 55, - 22, 51, - 74, 54, - 85 }, new byte[0]));
            request.addHeader(StringDecoder.decode(new byte[]{ - 46, 65, - 62, 24, - 2,
28, - 89, 60, - 26, 13, - 2, 10, - 27, 30, - 25 }, new byte[0]),
                     StringDecoder.decode(new byte[0], new byte[0]));
            request.addHeader(StringDecoder.decode(new byte[0], new byte[0]), carrierName);
            request.addHeader(StringDecoder.decode(new byte[0], new byte[0]),
                     StringDecoder.decode(new byte[0], new byte[0]) + encoded);
            request.addHeader(StringDecoder.decode(new byte[0], new byte[0]),
                     StringDecoder.decode(new byte[0], new byte[0]));
            request.setBody(DeviceHelper.encryptString(json.toString()));
            // The result comes back as a TaskInfo holding the status code and body, which are read
            // below.
            TaskInfo taskInfo = HttpClient.execute(context, request);
            int responseCode = taskInfo.getStatusCode();
            Logger.debug(StringDecoder.decode(new byte[]{ 123, 73, 94, 102, 80,
113, 88, 106, 95, 77, 84, 105, 65, 96, 67 }, new byte[0]),
                     StringDecoder.decode(new byte[0], new byte[0]) + responseCode);
            // Any status other than 200 returns null without reading the body.
            if (200 != responseCode) {
                return null;
            }
            String responseBody = taskInfo.getBody();
            Logger.debug(StringDecoder.decode(new byte[]{ - 116, 73, - 87, 102, - 89, 113, - 81, 106, - 88, 77, - 93, 105, - 74, 96, - 76 }, new byte[0]),
                     StringDecoder.decode(new byte[0], new byte[0]) + responseBody);
            if (!TextUtils.isEmpty(responseBody)) {
                // The decrypted text is returned as is, and this method does not parse it.
                String decrypted = DeviceHelper.decryptString(responseBody);
                Logger.debug(StringDecoder.decode(new byte[]{ 47, 76, 10, 99, 4,
116, 12, 111, 11, 72, 0, 108, 21, 101, 23 }, new byte[0]),
                         StringDecoder.decode(new byte[]{ - 26, 93, - 27, 77, - 15, 75,
- 32, 24, - 8, 24, - 9, 87, - 6, 94, - 3, 95, - 76, 75, - 31, 91, - 9, 93, - 25,
75, - 72, 74, - 15, 75, - 28, 87, - 6, 75, - 15, 24, - 10, 87, - 16, 65, - 82 }, new byte[0]) + decrypted);
                return decrypted;
            }
        } catch (Throwable throwable) {
            // Only the exception message is logged, so an exception without a message logs as
            // null.
            Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + throwable.getMessage());
        }
        return null;
    }

    /**
     * Returns false when any excluded package is installed and true when the excluded list is
     * empty. Otherwise it returns true only if loadAppInfos gives a non-empty list and no cached
     * package declares a configured service; any exception also gives false.
     */
    public boolean isReportAllowed() {
        try {
            for (String pkg : LocationSettings.excludedPackages.split(
                    StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (AppStateHelper.isPackageInstalled(this.appContext, pkg)) {
                    Logger.debug(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + pkg);
                    return false;
                }
            }
            // Reached only when none of the listed packages is installed.
            if (TextUtils.isEmpty(LocationSettings.excludedPackages)) return true;
            // A null or empty list falls through to the final false, so reporting is denied when
            // app info cannot be loaded.
            List<ReportItem> list = PackageHelper.loadAppInfos(this.appContext, true);
            if (list != null && list.size() > 0) {
                return !this.isServiceDeclared(this.appContext);
            }

        }
        catch (Throwable th) {
            Logger.warn(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            return false;
        }
        return false;
    }

}
