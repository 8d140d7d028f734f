/*
 * Defines typed, range-checked remote settings and a fixed catalog of them. Each BoolConfig,
 * IntConfig or TimeConfig holds a key and a default, and on every read asks ServiceLocator for its
 * ConfigSource. It falls back to the default when the locator or the source is null. Integer and
 * time values are then clamped into the entry's min..max range, and time values can be converted
 * from their declared unit to seconds or milliseconds. The static block builds every entry, with
 * keys returned by StringDecoder, when the class is initialised.
 */
package hs.config;

import platform.core.service.ServiceLocator;

import java.util.concurrent.TimeUnit;

import app.codec.StringDecoder;

public class RemoteConfig {

    /**
     * Boolean flag whose value the source stores as an integer.
     */
    public static class BoolConfig {
        public final String key;
        public final boolean defaultValue;

        public BoolConfig(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * Nothing is cached, so each call repeats the lookup and a new source or a changed value
         * shows up at the next read.
         */
        public boolean getValue() {
            ServiceLocator locator = ServiceLocator.getInstance();
            if (locator == null) return defaultValue;
            ConfigSource source = locator.getConfig();
            if (source == null) return defaultValue;
            // The default is passed as 1 or 0, and any non-zero reply counts as true: a source
            // returning 2 or -1 yields true, and 0 yields false.
            int val = source.getInt(key, defaultValue ? 1 : 0);
            return val != 0;
        }
    }

    /**
     * Integer setting whose result is kept within minValue..maxValue when minValue is not above
     * maxValue.
     */
    public static class IntConfig {
        public final String key;
        public final int minValue;
        public final int maxValue;
        public final int defaultValue;

        public IntConfig(String key, int minValue, int maxValue, int defaultValue) {
            this.key = key;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.defaultValue = defaultValue;
        }

        public int getValue() {
            ServiceLocator locator = ServiceLocator.getInstance();
            // Starting from the default means the clamp below also applies to the fallback, so a
            // default outside the range is pulled back in as well.
            int val = defaultValue;
            if (locator != null) {
                ConfigSource source = locator.getConfig();
                if (source != null) {
                    val = source.getInt(key, defaultValue);
                }
            }
            // For SAMPLE_RATE (0..100), a source value of 150 returns 100 and -5 returns 0.
            if (val > maxValue) return maxValue;
            if (val < minValue) return minValue;
            return val;
        }
    }

    /**
     * Duration setting held as a count of unit; the bounds and the default use that same unit, not
     * seconds or milliseconds.
     */
    public static class TimeConfig {
        public final String key;
        public final long minValue;
        public final long maxValue;
        public final long defaultValue;
        public final TimeUnit unit;

        public TimeConfig(String key, long minValue, long maxValue, long defaultValue, TimeUnit unit) {
            this.key = key;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.defaultValue = defaultValue;
            this.unit = unit;
        }

        /**
         * Converts the clamped count; SESSION_CACHE_TIME at its 3-hour default gives 10800
         * seconds.
         */
        public long getSeconds() {
            long val = resolve();
            return unit.toSeconds(val);
        }

        /**
         * Same value in milliseconds, so CONNECT_TIMEOUT's 5-second default gives 5000. TimeUnit
         * conversion saturates at Long.MAX_VALUE instead of overflowing, and the clamped ranges
         * here stay far below that.
         */
        public long getMillis() {
            long val = resolve();
            return unit.toMillis(val);
        }

        /**
         * Returns the clamped count in the entry's own unit; the two getters above convert it. It
         * reads through getLong, so a source must answer these keys as long values.
         */
        public final long resolve() {
            long val = defaultValue;
            ServiceLocator locator = ServiceLocator.getInstance();
            if (locator != null) {
                ConfigSource source = locator.getConfig();
                if (source != null) {
                    val = source.getLong(key, defaultValue);
                }
            }
            // For REFRESH_TIME (10..1440 minutes), a source value of 5 becomes 10 and 3000 becomes
            // 1440, which getSeconds turns into 600 and 86400 seconds.
            if (val > maxValue) return maxValue;
            if (val < minValue) return minValue;
            return val;
        }
    }

    /**
     * Filled by the static block below; each entry reads its value anew on every access.
     */
    public static TimeConfig SESSION_CACHE_TIME;
    public static TimeConfig KEEP_ALIVE_TIME;
    public static TimeConfig REFRESH_TIME;
    public static TimeConfig RETRY_TIME;
    public static TimeConfig POLL_TIME;
    public static TimeConfig SYNC_TIME;
    public static TimeConfig SPLASH_TIME;
    public static TimeConfig REPORT_TIME;
    public static TimeConfig CONNECT_TIMEOUT;
    public static TimeConfig UPLOAD_TIME;
    public static TimeConfig RESOURCE_EXPIRE_TIME;
    public static TimeConfig CHECK_TIME;
    public static TimeConfig HEARTBEAT_TIME;
    public static TimeConfig LOCATION_TIME;
    public static IntConfig SAMPLE_RATE;
    public static TimeConfig PRELOAD_TIME;
    public static TimeConfig CLEANUP_TIME;
    public static TimeConfig UPDATE_CHECK_TIME;
    public static TimeConfig AD_CACHE_TIME;
    public static TimeConfig POLL_INTERVAL;
    public static TimeConfig API_TIMEOUT;
    public static TimeConfig RETRY_DELAY;
    public static TimeConfig PUSH_TIME;
    public static TimeConfig LOG_EXPIRE_TIME;
    public static TimeConfig CACHE_EXPIRE_TIME;
    public static IntConfig BIG_COUNTER;
    public static BoolConfig ENABLE_ABTEST;
    public static BoolConfig ENABLE_ANALYTICS;
    public static BoolConfig ENABLE_CRASH;
    public static BoolConfig ENABLE_QUICK_LOGIN;
    public static BoolConfig ENABLE_AUTO_LOGIN;
    public static BoolConfig ENABLE_WECHAT_LOGIN;
    public static BoolConfig ENABLE_FEEDBACK;
    public static BoolConfig ENABLE_SDK_UPDATE;
    public static BoolConfig ENABLE_IMAGE_AUDIT;
    public static BoolConfig ENABLE_PUSH;
    public static BoolConfig ENABLE_SHARE;
    public static BoolConfig ENABLE_PRELOAD;
    public static BoolConfig ENABLE_DEBUG_LOG;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Arguments follow the constructor order of key, min, max, default, unit, so this entry
        // allows 1 to 336 hours and defaults to 3.
        SESSION_CACHE_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L, 336L, 3L, TimeUnit.HOURS);
        KEEP_ALIVE_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L, 48L, 1L, TimeUnit.HOURS);
        REFRESH_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 10L, 1440L, 10L, TimeUnit.MINUTES);
        RETRY_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L, 1440L, 30L, TimeUnit.MINUTES);
        // A minimum of 0 lets the source set this to zero minutes; every other time entry here has
        // a minimum of at least 1.
        POLL_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L, 20L, 3L, TimeUnit.MINUTES);
        SYNC_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L, 1440L, 30L, TimeUnit.MINUTES);
        SPLASH_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 60L, 1440L, 120L, TimeUnit.MINUTES);
        REPORT_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 60L, 1440L, 120L, TimeUnit.MINUTES);
        CONNECT_TIMEOUT = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L, 60L, 5L, TimeUnit.SECONDS);
        UPLOAD_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L, 1440L, 120L, TimeUnit.MINUTES);
        RESOURCE_EXPIRE_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L, 2880L, 120L, TimeUnit.MINUTES);
        CHECK_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L, 1440L, 30L, TimeUnit.MINUTES);
        HEARTBEAT_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L, 1440L, 60L, TimeUnit.MINUTES);
        LOCATION_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L, 1440L, 60L, TimeUnit.MINUTES);
        // Range 0..100 with default 20; out-of-range source values are clamped as in
        // IntConfig.getValue.
        SAMPLE_RATE = new IntConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 100, 20);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        PRELOAD_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L, 1440L, 60L, TimeUnit.MINUTES);
        CLEANUP_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L, 1440L, 60L, TimeUnit.MINUTES);
        UPDATE_CHECK_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L, 1440L, 30L, TimeUnit.MINUTES);
        AD_CACHE_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L, 168L, 24L, TimeUnit.HOURS);
        // Defaults to 168 hours within a 1..720-hour range, so getMillis returns 604,800,000 by
        // default.
        POLL_INTERVAL = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L, 720L, 168L, TimeUnit.HOURS);
        // The default equals the minimum, so the source can only lengthen this timeout, up to 3600
        // seconds; RETRY_TIME and CHECK_TIME likewise default to their minimum.
        API_TIMEOUT = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 5L, 3600L, 5L, TimeUnit.SECONDS);
        RETRY_DELAY = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L, 60L, 3L, TimeUnit.MINUTES);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        PUSH_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L, 1440L, 30L, TimeUnit.MINUTES);
        LOG_EXPIRE_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L, 168L, 3L, TimeUnit.HOURS);
        CACHE_EXPIRE_TIME = new TimeConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L, 168L, 24L, TimeUnit.HOURS);
        // Wide integer range of 100 to 1,000,000, with a default of 10,000.
        BIG_COUNTER = new IntConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), 100, 1000000, 10000);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Every BoolConfig here defaults to true, so with no locator or no source each flag reads
        // as enabled.
        ENABLE_ABTEST = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        ENABLE_ANALYTICS = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        ENABLE_CRASH = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        ENABLE_QUICK_LOGIN = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        ENABLE_AUTO_LOGIN = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        ENABLE_WECHAT_LOGIN = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        ENABLE_FEEDBACK = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        ENABLE_SDK_UPDATE = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        ENABLE_IMAGE_AUDIT = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        ENABLE_PUSH = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        ENABLE_SHARE = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        ENABLE_PRELOAD = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        ENABLE_DEBUG_LOG = new BoolConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
