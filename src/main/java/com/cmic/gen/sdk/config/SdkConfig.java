/*
 * Holds SDK credentials, feature switches and numeric limits in public mutable fields, created
 * only through the nested Builder because the constructor is private. Each Builder owns one
 * instance, and its setters write straight into it. build hands back that same instance, so any
 * setter called later still changes it. copy and clone give a field-by-field duplicate through
 * Object.clone.
 */
package com.cmic.gen.sdk.config;

import app.codec.StringDecoder;

/**
 * SDK配置类
 */
public class SdkConfig implements Cloneable {
    // 基础配置
    public String appId = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Credential fields are public, so they can be reassigned directly as well as through the
     * Builder, and the getters return whatever reference is currently stored.
     */
    public String appKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String token = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String secret = StringDecoder.decode(new byte[]{}, new byte[]{});

    // 行为配置
    public boolean isEnableCache = false;      // 缓存开关
    public boolean isEnableDebug = false;      // 调试开关
    public boolean isEnableRetry = false;      // 重试开关
    public boolean isEnableSsl = false;        // SSL开关
    public boolean isEnableCompression = false; // 压缩开关
    public boolean isEnableHttps = false;      // HTTPS开关

    // 数值配置
    public int retryCount = 3;         // 重试次数，默认3次
    public int maxConnections = 1;     // 最大连接数，默认1个

    // 构造函数私有化，通过Builder创建
    private SdkConfig() {

    }

    // Getter方法
    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    /**
     * Clone方法
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy. Because the class implements Cloneable, Object.clone does not throw
        // here even though the signature declares it.
        return copy();
    }

    public String getSecret() {
        return secret;
    }

    public boolean isEnableCache() {
        return isEnableCache;
    }

    public boolean isEnableDebug() {
        return isEnableDebug;
    }

    public boolean isEnableRetry() {
        return isEnableRetry;
    }

    public boolean isEnableSsl() {
        return isEnableSsl;
    }

    public boolean isEnableCompression() {
        return isEnableCompression;
    }

    public boolean isEnableHttps() {
        return isEnableHttps;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    // Builder模式实现
    public static class Builder {
        /**
         * Created once per Builder. Every setter returns this same Builder so calls can be
         * chained, for example new Builder().setAppId(id).setRetryCount(5).build().
         */
        public final SdkConfig config = new SdkConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setToken(String token) {
            config.token = token;
            return this;
        }

        public Builder setSecret(String secret) {
            config.secret = secret;
            return this;
        }

        public Builder setEnableCache(boolean isEnableCache) {
            config.isEnableCache = isEnableCache;
            return this;
        }

        public Builder setEnableDebug(boolean isEnableDebug) {
            config.isEnableDebug = isEnableDebug;
            return this;
        }

        public Builder setEnableRetry(boolean isEnableRetry) {
            config.isEnableRetry = isEnableRetry;
            return this;
        }

        public Builder setEnableSsl(boolean isEnableSsl) {
            config.isEnableSsl = isEnableSsl;
            return this;
        }

        public Builder setEnableCompression(boolean isEnableCompression) {
            config.isEnableCompression = isEnableCompression;
            return this;
        }

        public Builder setEnableHttps(boolean isEnableHttps) {
            config.isEnableHttps = isEnableHttps;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            config.retryCount = retryCount;
            return this;
        }

        public Builder setMaxConnections(int maxConnections) {
            config.maxConnections = maxConnections;
            return this;
        }

        /**
         * Returns the shared instance, not a snapshot. Calling build twice yields the same object,
         * so use copy for an independent one.
         */
        public SdkConfig build() {
            return config;
        }
    }

    /**
     * 浅拷贝配置对象
     */
    public SdkConfig copy() throws CloneNotSupportedException {
        // A shallow copy. Primitives are duplicated and String references are shared, but Strings
        // are immutable, so reassigning a field on the copy leaves the original unchanged.
        return (SdkConfig) super.clone();
    }
}
