/*
 * Fallback ConfigSource that answers every key lookup with the caller's default and returns fixed
 * empty or zero identifiers.
 */
package hs.config;

public class DefaultConfigSource implements ConfigSource {
    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public String getRegion() {
        return "";
    }

    @Override
    public int getFlavor() {
        return 0;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // Because defaults pass straight through, RemoteConfig entries read through this source
        // resolve to their declared defaults, still clamped to range.
        return defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
