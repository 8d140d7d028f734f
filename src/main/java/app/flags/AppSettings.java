/*
 * Reads configuration flags from CacheFacade.impl and turns every failure into the caller's
 * default. getLongFlag and getStringFlag do all the lookups. Each named accessor pairs a key from
 * StringDecoder.decode with a fixed default, and the boolean accessors compare the stored long
 * with 1.
 */
package app.flags;

import app.cache.bridge.CacheFacade;

import app.codec.StringDecoder;

public final class AppSettings {
    public static final AppSettings INSTANCE = new AppSettings();

    public final long getLongFlag(String key, long defaultValue) {
        // Catching Throwable means errors as well as exceptions from the cache yield the default.
        try {
            return CacheFacade.impl.getLong(key, defaultValue);
        } catch (final Throwable e) {
            return defaultValue;
        }
    }

    public final String getStringFlag(String key, String defaultValue) {
        try {
            final String value = CacheFacade.impl.getString(key, defaultValue);
            // A null from the cache is also replaced, so null comes back only when the default
            // itself is null.
            return value != null ? value : defaultValue;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public final boolean isFeatureEnabled() {
        // Default 1 makes this true whenever the lookup falls back to its default or throws.
        return this.getLongFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L) == 1L;
    }

    public final boolean isSwitchEnabled() {
        // Default -1 makes this false on fallback, so only a stored 1 enables it.
        return this.getLongFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), -1L) == 1L;
    }

    public final long getBaseFlag() {
        return this.getLongFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public final long getRetryFlag() {
        return this.getLongFlag(StringDecoder.decode(new byte[]{}, new byte[]{}),1L);
    }

    public final String getStringValue(String defaultValue) {
        return this.getStringFlag(StringDecoder.decode(new byte[]{}, new byte[]{}),defaultValue);
    }

    public final String getDefaultStringFlag() {
        return this.getStringFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    public final int getMaxRetries() {
        // The cast keeps the low 32 bits, so a stored 4294967299 becomes 3.
        return (int)this.getLongFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), 3L);
    }
    public final long getDelayFlag() {
        return this.getLongFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), 5L);
    }
    public final long getPollFlag() {
        return this.getLongFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L);
    }
    public final long getIntervalFlag() {
        return this.getLongFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), 5L);
    }
    public final long getCountLimit() {
        return this.getLongFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), 5L);
    }
    public final int getIntFlag() {
        return (int)this.getLongFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), 3L);
    }

    public final boolean isExperimentOn() {
        // Same rule as isFeatureEnabled: with default 1, a fallback or a failure reads as on.
        return this.getLongFlag(StringDecoder.decode(new byte[]{}, new byte[]{}),1L) == 1L;
    }

    /** Article plan from the config: 1 locks the voices after the first, 2 counts opened articles against a quota. */
    public final long getPlanType() {
        return this.getLongFlag("article_plan_type", 0L);
    }

    /** How many articles plan 2 lets a non-member open. */
    public final long getQuotaLimit() {
        return this.getLongFlag("article_quota_limit", 5L);
    }
}
