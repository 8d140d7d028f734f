/*
 * A key-value store over a ConcurrentHashMap, with typed getters and setters. It also has two
 * object slots, for an SdkConfig and a ReportData, stored under keys produced by
 * StringDecoder.decode. Getters cast whatever is stored, so a key must be read with the same type
 * it was written with, or the cast throws ClassCastException.
 */
package com.cmic.gen.sdk;

import com.cmic.gen.sdk.config.SdkConfig;
import com.cmic.gen.sdk.report.ReportData;
import com.cmic.gen.sdk.util.SdkLog;

import java.util.concurrent.ConcurrentHashMap;

import app.codec.StringDecoder;

public class SdkStore {

    public ConcurrentHashMap<String, Object> entries;

    public SdkStore(int capacity) {
        entries = new ConcurrentHashMap<>(capacity);
    }

    public SdkConfig getSessionInfo() {
        // When no SdkConfig is stored, this logs an error and returns a newly built default config
        // that is not put back, so each such call builds a fresh one.
        final SdkConfig data = (SdkConfig) entries.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (data != null) {
            return data;
        }
        String config = StringDecoder.decode(new byte[]{}, new byte[]{});
        String str = StringDecoder.decode(new byte[]{}, new byte[]{});
        SdkLog.logError(config, str);
        return new SdkConfig.Builder().build();
    }

    public void putSessionInfo(SdkConfig sessionInfo) {
        if (sessionInfo != null) {
            entries.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionInfo);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // The containsKey test guards the unboxing cast: for a missing key, get would return null
        // and unboxing it to boolean would throw.
        if (key != null && entries.containsKey(key)) {
            return (boolean) entries.get(key);
        }
        return defaultValue;
    }

    public void putBoolean(String key, boolean value) {
        // Null keys are dropped because ConcurrentHashMap rejects them with a
        // NullPointerException.
        if (key != null) {
            entries.put(key, value);
        }
    }

    public void setConfig(ReportData data) {
        if (data != null) {
            entries.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        }
    }

    public ReportData getConfig() {
        // As in getSessionInfo, a missing ReportData yields a fresh instance that is not stored,
        // so edits to it persist only after it is passed to setConfig.
        final ReportData internal = (ReportData) entries.get(StringDecoder.decode(new byte[]{},  new byte[]{}));
        if (internal != null) {
            return internal;
        }
        return new ReportData();
    }

    public void putBytes(String key, byte[] value) {
        if (key != null && value != null) {
            entries.put(key, value);
        }
    }

    public byte[] getBytes(String key) {
        if (key != null) {
            // Unlike the other getters this has no default: a missing key or a null key gives
            // null.
            return (byte[]) entries.get(key);
        }
        return null;
    }

    public int getInt(String key, int defaultValue) {
        if (key != null && entries.containsKey(key)) {
            // A value stored through putLong under the same key fails this cast, since an Integer
            // is expected.
            return (int) entries.get(key);
        }
        return defaultValue;
    }

    public int getIntOrZero(String key) {
        return getInt(key, 0);
    }

    public void putInt(String key, int value) {
        if (key != null) {
            entries.put(key, value);
        }
    }

    public long getLong(String key, long defaultValue) {
        if (key != null && entries.containsKey(key)) {
            return (long) entries.get(key);
        }
        return defaultValue;
    }

    public void putLong(String key, long value) {
        if (key != null) {
            entries.put(key, value);
        }
    }

    public String getString(String key) {
        // Missing keys read as an empty string here.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        if (key != null && entries.containsKey(key)) {
            return (String) entries.get(key);
        }
        return defaultValue;
    }

    public void putString(String key, String value) {
        // Null values are skipped because the map cannot hold null, so putString(key, null) leaves
        // any earlier value in place.
        if (key != null && value != null) {
            entries.put(key, value);
        }
    }

}
