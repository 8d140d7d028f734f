/*
 * Holds the SDK's active configuration as a lazily created singleton and refreshes it from a
 * remote request once a stored validity period has run out. The constructor chooses either the
 * builder's plain defaults or a config rebuilt through ConfigUtils lookups layered over those
 * defaults. init checks expiry and hands requestConfig to a background task; a successful response
 * goes through parseConfig into a preferences editor, then the config is rebuilt and the listener
 * is notified. isRequesting keeps a second request from starting while one is in flight, and clear
 * empties a preferences file through PrefsHelper.
 */
package com.cmic.gen.sdk.config;

import android.text.TextUtils;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.request.RequestManager;
import com.cmic.gen.sdk.request.ResponseCallback;
import com.cmic.gen.sdk.util.PrefsHelper;
import com.cmic.gen.sdk.util.SdkLog;
import com.cmic.gen.sdk.util.TaskExecutor;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class ConfigManager {

    public static ConfigManager instance;
    /**
     * The config returned by getConfig; it is replaced by a freshly built one after each
     * successful refresh.
     */
    public SdkConfig config;

    /**
     * Read and written from background work, hence volatile; set true before a request starts and
     * reset to false once the response callback finishes, whether or not parsing succeeded.
     */
    public volatile boolean isRequesting = false;

    /**
     * Builder defaults, built once in the constructor and never replaced; buildDefaultConfig
     * passes each of its values to ConfigUtils as the fallback.
     */
    public final SdkConfig defaultConfig;

    public interface ConfigCallback {
        void onConfigLoaded(SdkConfig config);
    }

    /**
     * Called only after a successful refresh, from within the response callback, so it runs on
     * whatever thread delivers that response.
     */
    public ConfigCallback listener;

    /**
     * Double-checked locking creates the instance once; the init flag only matters on the very
     * first call, and later calls return the existing instance whatever flag they pass.
     */
    public static ConfigManager getInstance(boolean init) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(init);
                }
            }
        }
        return instance;
    }

    public SdkConfig getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * defaultConfig must be assigned before buildDefaultConfig runs, because that method reads
     * every default from it.
     */
    public ConfigManager(boolean init) {
        defaultConfig = new SdkConfig.Builder().build();

        if (!init) {
            config = buildDefaultConfig();
        } else {
            config = defaultConfig;
        }
    }

    /**
     * Each field goes through its own ConfigUtils getter with the matching default as argument;
     * the same method rebuilds config after a successful refresh.
     */
    private SdkConfig buildDefaultConfig() {
        return new SdkConfig.Builder()
                .setAppId(ConfigUtils.getStringOption(defaultConfig.getAppId()))
                .setToken(ConfigUtils.getStringSetting(defaultConfig.getToken()))
                .setAppKey(ConfigUtils.getStringOption(defaultConfig.getAppKey()))
                .setSecret(ConfigUtils.getStringFallback(defaultConfig.getSecret()))
                .setEnableSsl(ConfigUtils.isSwitchEnabled(defaultConfig.isEnableSsl()))
                .setEnableCompression(ConfigUtils.isFlagMatched(defaultConfig.isEnableCompression()))
                .setEnableCache(ConfigUtils.containsFlag(defaultConfig.isEnableCache()))
                .setEnableDebug(ConfigUtils.containsToken(defaultConfig.isEnableDebug()))
                .setEnableRetry(ConfigUtils.validateFlag(defaultConfig.isEnableRetry()))
                .setEnableHttps(ConfigUtils.checkFlagEquals(defaultConfig.isEnableHttps()))
                .setRetryCount(ConfigUtils.getIntSetting(defaultConfig.getRetryCount()))
                .setMaxConnections(ConfigUtils.getIntOption(defaultConfig.getMaxConnections()))
                .build();
    }

    public void setListener(ConfigCallback listener) {
        this.listener = listener;
    }

    public SdkConfig getConfig() {
        return config;
    }

    /**
     * Returns at once unless ConfigUtils.isTimeExpired reports true; otherwise the request is
     * handed to TaskExecutor instead of running in the caller.
     */
    public void init(final SdkStore unused) {

        if (!ConfigUtils.isTimeExpired()) {
            return;
        }

        TaskExecutor.execute(new TaskExecutor.SafeTask() {
            @Override
            public void doInBackground() {
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                requestConfig(unused);
            }
        });
    }

    /**
     * If a request is already in flight this only logs and returns; the flag is cleared at the end
     * of the response callback.
     */
    private void requestConfig(SdkStore unused) {
        if (isRequesting) {
            SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        isRequesting = true;
        RequestManager.getInstance().requestWithFlag(false, unused, new ResponseCallback() {
            @Override
            public void onResponse(String code, String message, JSONObject json) {
                try {

                    // Only a response whose code equals this constant is applied; any other code
                    // leaves config and stored preferences unchanged and just clears the flag.
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code)) {
                        parseConfig(json);

                        // The marker is written before config is rebuilt, so the listener receives
                        // the config built after this write.
                        PrefsHelper.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        config = buildDefaultConfig();
                        if (listener != null) {
                            listener.onConfigLoaded(config);
                        }
                    }
                } catch (Exception e) {
                    // Catching here keeps a parse or listener failure from skipping the flag reset
                    // below, which would otherwise block every later request.
                    e.printStackTrace();
                }
                isRequesting = false;
            }
        });
    }

    /**
     * Stores an optional validity time as an absolute expiry, returns early if the nested switch
     * object is absent, and otherwise stores carrier values, six putField entries and a two-part
     * range. If anything throws, the outer catch logs and commit is never reached, so none of the
     * edits are applied.
     */
    private void parseConfig(JSONObject config) {
        PrefsHelper.PrefEditor editor = PrefsHelper.editFor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            if (config.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // The value is parsed as an int and then widened; for example "24" gives 24 ×
                // 3,600,000 = 86,400,000 ms added to the current time. A non-numeric value throws
                // NumberFormatException, which ends up in the outer catch.
                long configValidTime = Integer.parseInt(config.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                // validity is given in hours
                editor.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() + configValidTime * 60L * 60L * 1000L);
            }
            // Without the nested object only the expiry, if one was present, is committed.
            if (!config.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                editor.commit();
                return;
            }

            JSONObject switchJson = config.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // When the carrier key is present, each of three substrings is looked up and only a
            // non-empty extracted value is stored; when it is absent, the three stored keys are
            // removed so older values do not linger.
            if (switchJson.has(StringDecoder.decode(new byte[]{13, -9, 15, -15, 9, -6, 17, -9, 1, -20, 26}, new byte[]{}))) {
                String carriers = switchJson.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (carriers.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String ctOpen = extractValue(carriers, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(ctOpen)) {
                        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), ctOpen);
                    }
                }
                if (carriers.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String cmOpen = extractValue(carriers, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(cmOpen)) {
                        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), cmOpen);
                    }
                }
                if (carriers.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String cuOpen = extractValue(carriers, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(cuOpen)) {
                        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), cuOpen);
                    }
                }
            } else {
                editor.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                editor.remove(StringDecoder.decode(new byte[]{-122, 121, -102, 125, -99, 82, -119, 104, -102, 82, -98, 101, -127, 99, -117, 82, -99, 110, -100, 100, -98, 82, -122, 98, -99, 121}, new byte[]{}));
                editor.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            // Each putField call either stores, keeps or removes one key, depending on whether the
            // key is present and whether its value passes the checks in putField.
            putField(switchJson, StringDecoder.decode(new byte[]{18, -69, 30, -92, 20, -88, 23, -91, 24, -78, 31, -77, 14, -96, 16, -89, 26, -92}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), editor);

            putField(switchJson, StringDecoder.decode(new byte[]{-50, 26, -62, 5, -56, 9, -63, 25, -54, 5, -46, 0, -56, 4, -34, 31, -62, 24}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), editor);

            putField(switchJson, StringDecoder.decode(new byte[]{-113, -126, -125, -99, -119, -111, -123, -98, -102, -6, -109, -126, -123, -99, -104}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), editor);

            putField(switchJson, StringDecoder.decode(new byte[]{19, -47, 31, -50, 21, -62, 25, -51, 6, -85, 15, -47, 25, -50, 4}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), editor);

            putField(switchJson, StringDecoder.decode(new byte[]{-94, 14, -82, 17, -92, 29, -84, 114, -47, 122, -66, 17, -91, 9, -73, 7, -77, 17, -88, 13, -81, 29, -83, 11, -78, 22}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), editor);

            putField(switchJson, StringDecoder.decode(new byte[]{48, 110, 60, 113, 54, 125, 62, 18, 67, 26, 44, 99, 35, 114, 58, 102, 44, 110, 58, 113, 39}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), editor);

            if (switchJson.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // The range string has one substring stripped and is then split; it is stored only
                // when there are exactly two non-empty parts, e.g. parts "1000" and "2000" store
                // 1000 as the first int and 2000 as the second.
                String lengthStr = switchJson.getString(StringDecoder.decode(new byte[]{}, new byte[]{})).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                String[] ports = lengthStr.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (ports.length == 2 && !TextUtils.isEmpty(ports[0]) && !TextUtils.isEmpty(ports[1])) {
                    try {
                        int minPort = Integer.parseInt(ports[0]);
                        int maxPort = Integer.parseInt(ports[1]);
                        editor.putInt(StringDecoder.decode(new byte[]{-54, -80, -33, -105, -58, -72, -53, -76, -61, -99, -56, -74, -13, -72, -54, -76, -44}, new byte[]{}), minPort);
                        editor.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), maxPort);
                    } catch (Exception e) {
                        SdkLog.logError(StringDecoder.decode(new byte[]{-69, 22, -115, 56, -127, 21, -120, 18, -119, 51, -113, 21, -118, 23, -117}, new byte[]{}),
                                StringDecoder.decode(new byte[]{42, -127, 97, -64, 92, -74, 36, -79, 103, -61, 125, -79, 38, -98, 72, -64, 72, -125, 43, -65, 82, -61, 74, -112, 36, -79, 116, -49, 85, -110, 36, -118, 99, -64, 87, -106, 39, -102, 64, -61, 122, -98}, new byte[]{}));
                    }
                }
            } else {
                // With no range key, both stored range entries are removed.
                editor.remove(StringDecoder.decode(new byte[]{4, 108, 17, 75, 8, 100, 5, 104, 13, 65, 6, 106, 61, 100, 4, 104, 26}, new byte[]{}));
                editor.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // All edits gathered above take effect only at this commit.
            editor.commit();
        } catch (Exception e) {
            SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            e.printStackTrace();
        }
    }

    // Finds the first entry containing the key and returns the part after the last separator
    private String extractValue(String carrierConfig, String key) {

        // Returns "" if no item matches. If the matched item lacks the second separator,
        // lastIndexOf gives -1, so substring starts at 0 and the whole item is returned.
        String value = "";
        for (String item : carrierConfig.split(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (item.contains(key)) {
                value = item;
                break;
            }
        }

        if (!TextUtils.isEmpty(value)) {
            value = value.substring(value.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1);
        }
        return value;
    }

    /**
     * An absent key removes any stored value. For every key except one special key, the value is
     * stored only if it equals one of two constants. For that special key, it must be non-empty
     * and contain one of three substrings. A present value that fails its check leaves the stored
     * value untouched.
     */
    private void putField(JSONObject json, String key, String defaultValue, PrefsHelper.PrefEditor editor) {
        if (json.has(key)) {
            String value = json.optString(key, defaultValue);
            if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)) {
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(value) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(value)) {
                    editor.putString(key, json.optString(key, defaultValue));
                }
            } else if (!TextUtils.isEmpty(value) && (value.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || value.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || value.contains(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                editor.putString(key, json.optString(key, defaultValue));
            }
        } else {
            editor.remove(key);
        }
    }

    /**
     * Removes every entry in that preferences file and commits at once.
     */
    public void clear() {
        PrefsHelper.PrefEditor editor = PrefsHelper.editFor(StringDecoder.decode(new byte[]{}, new byte[]{}));

        editor.clear();
        editor.commit();
    }
}
