/*
 * Holds report settings set through chainable setters and moves them through two encrypted stores.
 * sendReport serializes appKey, reportUrl, cacheKey, dataType and timestamp to JSON, encrypts it
 * with SdkBootstrap.serviceTag and saves it to preferences. updateCache later reads that
 * preference back, decrypts it, and adds mode and source. It then re-encrypts the result and
 * writes it to a file in the app's files directory. readCache reads and decrypts that file.
 * Running sendReport before updateCache is needed for the file to receive anything.
 */
package cn.jiguang.data;

import android.content.Context;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.deviceid.CryptoUtils;
import cn.jiguang.deviceid.DeviceIdentity;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.log2.Logger;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.util2.FileUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 模块类，解析和存储上报配置
 */
public class ReportConfig {
    public String appKey;
    public int mode;
    public String reportUrl;
    public String cacheKey;
    public String dataType;
    public long timestamp;
    public String source;
    public ReportConfig() {
    }

    /**
     * Each setter returns this so calls can be chained, for example new
     * ReportConfig().setAppKey(k).setMode(1).
     */
    public ReportConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ReportConfig setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ReportConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public ReportConfig setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
        return this;
    }
    public ReportConfig setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }


    public ReportConfig setDataType(String dataType) {
        this.dataType = dataType;
        return this;
    }


    public void updateCache(Context context) {
        try {
            String cache = PrefsUtil.getValue(context, ConfigItem.stringEnabledEmpty());
            // If sendReport has not stored anything yet, the method logs and stops, leaving the
            // file untouched.
            if (TextUtils.isEmpty(cache)) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            String decrypted = CryptoUtils.decryptAes(cache, SdkBootstrap.serviceTag);
            // mode is overwritten from DeviceIdentity.sourceType here, so any value given earlier
            // through setMode is replaced before saving.
            setMode(DeviceIdentity.sourceType);
            JSONObject json = new JSONObject(decrypted);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mode);
            // source is not set by this method, so it must be supplied through setSource
            // beforehand to be included.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source);

            String encrypted = CryptoUtils.encryptAes(json.toString(), SdkBootstrap.serviceTag);
            // The file is written only when encryption produced a non-empty string. Otherwise the
            // existing file is kept, though the JSON is still logged below.
            if (!TextUtils.isEmpty(encrypted)) {
                File file = FileUtils.getFileInFilesDir(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (file != null) {
                    FileUtils.writeEncodedText(file, encrypted);
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
        } catch (Throwable e) {
        }
    }

    public String readCache(Context context) {
        String val = "";
        File cacheFile = FileUtils.getFileInFilesDir(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        String text = FileUtils.readFileText(cacheFile);
        // A missing or empty file yields an empty string rather than null.
        if (TextUtils.isEmpty(text)) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return val;
        }

        String decrypt = CryptoUtils.decryptAes(text, SdkBootstrap.serviceTag);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + decrypt);
        // An empty decryption result also falls back to the empty string, so callers only need an
        // isEmpty check.
        if (!TextUtils.isEmpty(decrypt)) {
            return decrypt;
        }
        return val;
    }

    public void sendReport(Context ctx) {
        try {
            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reportUrl);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cacheKey);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dataType);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);

            // mode and source are not part of this payload. They are added only later, by
            // updateCache.
            String encrypted = CryptoUtils.encryptAes(jo.toString(), SdkBootstrap.serviceTag);
            ConfigItem<String> item = ((ConfigItem) ConfigItem.stringEnabledEmpty()).setValue((Object) encrypted);
            // The preference item used here is the same one updateCache reads at its start.
            PrefsUtil.save(ctx, new ConfigItem[]{item});
        } catch (Throwable e) {
        }
    }

    public ReportConfig setSource(String s) {
        this.source = s;
        return this;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.appKey + "'"
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.mode
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.reportUrl + "'"
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.cacheKey + "'"
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.dataType + "'"
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.timestamp
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.source + "'}";
    }
}
