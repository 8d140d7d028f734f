package app.cache.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.attribution.util.AppUtils;

/**
 * The app's cache of remote settings (flags, timeouts, channel) and of the files that come with them. Values are
 * kept in a preference file named by the prefix that start-up sets; a key that was never cached gives the default.
 * Files are kept under the app's files directory.
 */
public final class CacheFacade {
    public static final CacheFacade INSTANCE = new CacheFacade();
    public static final CacheFacade instance = INSTANCE;
    public static final CacheFacade impl = INSTANCE;

    /** Told when a cached value arrives. */
    public interface StringCallback {
    }

    /** Told when a settings fetch ends. */
    public interface ResultCallback {
    }

    private volatile String prefix = "";
    private final List<CacheConfigBase> configs = new CopyOnWriteArrayList<>();
    private final List<StringCallback> stringCallbacks = new CopyOnWriteArrayList<>();
    private final List<ResultCallback> resultCallbacks = new CopyOnWriteArrayList<>();

    private CacheFacade() {
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public void addCallback(CacheConfigBase config) {
        configs.add(config);
    }

    public void addStringCallback(StringCallback callback) {
        stringCallbacks.add(callback);
    }

    public void addResultCallback(ResultCallback callback) {
        resultCallbacks.add(callback);
    }

    private SharedPreferences prefs() {
        return AppUtils.getApplication().getSharedPreferences("cache_facade" + prefix, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        String value = prefs().getString(key, null);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public long getLong(String key, long defaultValue) {
        String value = prefs().getString(key, null);
        if (value == null) return defaultValue;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The value under the first key, else under the second, else the default. */
    public long getLongWithKey(String key, String fallbackKey, long defaultValue) {
        return getLong(key, getLong(fallbackKey, defaultValue));
    }

    /** Entry {@code name} of the settings group cached (as a JSON object) under {@code group}, else the default. */
    public String resolveString(String group, String name, String defaultValue) {
        String value = prefs().getString(group, null);
        if (value == null || value.isEmpty()) return defaultValue;
        try {
            String entry = new org.json.JSONObject(value).optString(name, "");
            return entry.isEmpty() ? defaultValue : entry;
        } catch (org.json.JSONException e) {
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        return (int) INSTANCE.getLong(key, defaultValue);
    }

    /** Opens a cached file, or gives null when it is not cached. */
    public InputStream openStream(String fileName) throws IOException {
        File file = new File(new File(AppUtils.getApplication().getFilesDir(), "cache_facade" + prefix), fileName);
        return file.isFile() ? new FileInputStream(file) : null;
    }
}
