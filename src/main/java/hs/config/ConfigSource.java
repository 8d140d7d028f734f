/*
 * Contract for typed key lookups that take caller defaults, plus app, device, region and flavor
 * identifiers.
 */
package hs.config;

public interface ConfigSource {
    int getInt(String key, int defaultValue);
    long getLong(String key, long defaultValue);
    String getString(String key, String defaultValue);
    String getAppId();
    String getDeviceId();
    String getRegion();
    int getFlavor();
}
