/*
 * Keeps one shared configuration holder. On construction it reads a stored value; a match with a
 * decoded expected value loads the saved config from ConfigManager, otherwise the default config
 * is used. It registers itself as the ConfigManager listener, so onConfigLoaded replaces
 * currentConfig, and getConfig returns copies of it.
 */
package com.cmic.gen.sdk.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.util.PrefsHelper;
import com.cmic.gen.sdk.util.SdkLog;

import static app.codec.StringDecoder.decode;

public class SettingsManager implements ConfigManager.ConfigCallback {

    @SuppressLint("StaticFieldLeak")
    public static SettingsManager instance;
    public ConfigManager provider;
    public SdkConfig currentConfig;
    public SdkConfig defaultConfig;
    public Context context;

    public SettingsManager(Context context) {
        this.context = context;
        init();
    }

    /**
     * Only the first context is kept; later calls return the existing instance and ignore their
     * argument.
     */
    public static SettingsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager(context);
                }
            }
        }
        return instance;
    }

    private void init() {
        String auth = PrefsHelper.getString3(decode(
                new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(auth) && decode(new byte[]{}, new byte[]{}).equals(auth)) {
            provider = ConfigManager.getInstance(false);
            currentConfig = provider.getConfig();
        } else {
            provider = ConfigManager.getInstance(true);
            currentConfig = provider.getDefaultConfig();
            // A stored value that does not match means the saved config is stale
            if (!TextUtils.isEmpty(auth)) {
                // Clearing happens only for a non-empty stored value that does not match; an empty
                // value leaves the stored config untouched.
                resetPrefs();
            }
        }
        // The listener is registered after the provider is chosen, so later loads replace
        // currentConfig.
        provider.setListener(this);
        defaultConfig = provider.getDefaultConfig();
    }

    private void resetPrefs() {
        SdkLog.logDebug(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}));
        provider.clear();
    }

    public SdkConfig getConfig() {
        try {
            return currentConfig.copy();
        } catch (CloneNotSupportedException e) {
        }
        // If copy throws, the shared defaultConfig itself is returned rather than a copy.
        return defaultConfig;
    }

    @Override
    public void onConfigLoaded(SdkConfig sdkConfig) {
        // The reference is stored as given, with no copy.
        currentConfig = sdkConfig;
    }

    public void init(SdkStore sdkStore) {
        provider.init(sdkStore);
    }
}
