/*
 * Builds an error report from an SdkStore, uploads it as JSON, then records the outcome in
 * preferences. reportError is the entry point: it sets request-specific fields on the store's
 * ReportData, calls fillReportData for the shared fields, turns queued Throwables into a JSON
 * array and hands the resulting JSON to setConfigAndUpload. That method stores the SdkStore in the
 * config field before uploadData sends the request, because the response callback reads the store
 * back through getConfig to get its session limits. The callback then resets or advances a failure
 * counter and a timestamp kept in PrefsHelper.
 */
package com.cmic.gen.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.config.SdkConfig;
import com.cmic.gen.sdk.request.RequestManager;
import com.cmic.gen.sdk.request.ResponseCallback;
import com.cmic.gen.sdk.util.DeviceInfo2;
import com.cmic.gen.sdk.util.PackageUtil;
import com.cmic.gen.sdk.util.PrefsHelper;
import com.cmic.gen.sdk.util.SdkLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * <p>
 * 错误数据上传
 */
public class CrashReporter {

    /**
     * Set by setConfigAndUpload and read by the upload callback when the response arrives, so a
     * callback sees whichever store was set most recently.
     */
    public SdkStore config;

    public CrashReporter() {
    }

    /**
     * Copies shared report fields into reportData and does nothing if either argument is null.
     * Most values are read from sdkConfig by key, with empty-string defaults for the first four,
     * while device details come from DeviceInfo2 and one value comes from PrefsHelper.
     */
    public static void fillReportData(ReportData reportData, SdkStore sdkConfig) {
        if (reportData == null || sdkConfig == null) {
            return;
        }

        reportData.setAppId(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
        // The cell-id field receives the device brand; further down, the service-type and carrier
        // fields receive the model and the system version.
        reportData.setCellId(DeviceInfo2.getBrand());
        reportData.setEventType(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
        reportData.setCostTime(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
        reportData.setErrorCode(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
        reportData.setOsVersion(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        reportData.setPlatform(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        reportData.setToken(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        reportData.setPageTitle(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        reportData.setServiceType(DeviceInfo2.getModel());
        reportData.setCarrier(DeviceInfo2.getSystemVersion());
        // Stored as a string, so a missing int yields "0".
        reportData.setPageCount(String.valueOf(sdkConfig.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0)));
        reportData.setNetworkType(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        reportData.setSdkVersion(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Difference of two stored longs, each defaulting to 0; for example 1500 and 1200 give
        // "300", and if both are missing the result is "0".
        reportData.setTimestamp(String.valueOf(sdkConfig.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L) - sdkConfig.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L)));
        reportData.setAppName(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Read from PrefsHelper rather than from sdkConfig, with an empty default.
        reportData.setSessionId(PrefsHelper.getString3(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
        reportData.setSimState(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        reportData.setAppKey(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        reportData.setExtraInfo(sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));

        // Written only when SdkLog is enabled.
        SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkConfig.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));

    }

    /**
     * Sends the report through RequestManager using the config field, which must already be set;
     * setConfigAndUpload sets it right before calling this.
     */
    private void uploadData(JSONObject jsonObject) {

        RequestManager.getInstance().requestWithJson(jsonObject, config, new ResponseCallback() {

            @Override
            public void onResponse(String resultCode, String msg, JSONObject jsonObject) {

                SdkConfig sessionInfo = CrashReporter.getConfig(CrashReporter.this).getSessionInfo();
                Map<String, Object> entries = new HashMap<>();

                // On the matching result code both persisted retry entries are cleared: the
                // counter to 0 and the timestamp to 0L.
                if (resultCode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {

                    entries.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    entries.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);

                } else if (sessionInfo.getMaxConnections() != 0 && sessionInfo.getRetryCount() != 0) {

                    // Retry counting runs only when both getMaxConnections and getRetryCount are
                    // non-zero; otherwise entries stays empty and putAll receives an empty map.
                    int oldCount = PrefsHelper.getInt3(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    oldCount++;

                    // With a retry count of 3, a stored count of 1 becomes 2 and is saved; a
                    // stored count of 2 becomes 3, which is not below 3, so the counter resets to
                    // 0 and the current time is recorded instead.
                    if (oldCount < sessionInfo.getRetryCount()) {

                        entries.put(StringDecoder.decode(new byte[]{}, new byte[]{}), oldCount);

                    } else {

                        entries.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                        entries.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());

                    }
                }

                PrefsHelper.putAll(entries);
            }

        });
    }

    /**
     * 数据上报
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param sdkStore  配置信息
     */
    public void reportError(Context context, String errorCode, SdkStore sdkStore) {
        // Any exception while building or sending is caught and printed, so callers get no failure
        // signal.
        try {

            ReportData reportData = sdkStore.getConfig();

            String packageVersion = PackageUtil.getPackageVersion(context);

            reportData.setResultMessage(errorCode);
            reportData.setRequestId(sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
            // A stored boolean, defaulting to false, picks one of two fixed messages.
            reportData.setErrorMessage(sdkStore.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
            reportData.setDeviceId(PackageUtil.getAppName(context));
            // A null or empty package version is replaced with an empty string.
            reportData.setModel(!TextUtils.isEmpty(packageVersion) ? packageVersion : "");

            // Runs after the request-specific setters and fills the remaining shared fields.
            fillReportData(reportData, sdkStore);

            JSONArray jsonArray = null;

            if (reportData.errors.size() > 0) {
                jsonArray = new JSONArray();

                // Each Throwable becomes an object holding its toString() and its stack frames,
                // each frame preceded by a newline; two frames A and B give "\nA\nB".
                for (Throwable error : reportData.errors) {
                    StringBuffer stringBuffer = new StringBuffer();
                    JSONObject jsonObject = new JSONObject();

                    StackTraceElement[] stackTrace = error.getStackTrace();

                    for (StackTraceElement stackTraceElement : stackTrace) {
                        stringBuffer.append("\n");
                        stringBuffer.append(stackTraceElement.toString());
                    }

                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), error.toString());
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stringBuffer.toString());

                    jsonArray.put(jsonObject);
                }

                // Clearing after conversion keeps the same errors out of the next report.
                reportData.errors.clear();
            }

            // Records are set only when at least one error was converted.
            if (jsonArray != null && jsonArray.length() > 0) {

                reportData.setRecords(jsonArray);

            }

            SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            JSONObject jsonObject = reportData.toJson();
            setConfigAndUpload(jsonObject, sdkStore);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must store sdkStore before calling uploadData, since the response callback reads it back
     * through getConfig.
     */
    public void setConfigAndUpload(JSONObject jsonObject, SdkStore sdkStore) {
        this.config = sdkStore;
        uploadData(jsonObject);
    }

    /**
     * Static accessor the anonymous callback uses to reach the enclosing instance's config field.
     */
    public static SdkStore getConfig(CrashReporter reporter) {
        return reporter.config;
    }

}
