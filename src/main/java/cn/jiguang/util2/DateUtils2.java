/*
 * Formats dates with per-thread SimpleDateFormat instances, since a SimpleDateFormat holds mutable
 * state and one instance must not be used by several threads at once. The fixed `formatter` uses
 * Locale.ROOT and the class's fixed time zone. getFormatter instead keeps one ThreadLocal per
 * pattern string in FORMAT_CACHE and returns the calling thread's instance. formatNow and
 * formatToday go through that cache, while format2 uses the fixed formatter.
 */
package cn.jiguang.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import app.codec.StringDecoder;

public class DateUtils2 {

    /**
     * Guards only the creation of new cache entries in getFormatter; lookups that find an entry
     * never take it.
     */
    public static final Object LOCK = new Object();

    /**
     * Keyed by pattern string; entries are never removed, so each distinct pattern keeps its
     * ThreadLocal for the life of the class.
     */
    public static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> FORMAT_CACHE = new ConcurrentHashMap<>();

    public static String DATE_PATTERN = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final TimeZone timeZone = TimeZone.getTimeZone(StringDecoder.decode(new byte[]{}, new byte[]{}));

    /**
     * initialValue runs once per thread, on that thread's first get(), so every thread builds its
     * own formatter already set to timeZone.
     */
    public static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal() {
        public SimpleDateFormat createFormatter() {
            SimpleDateFormat res = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ROOT);
            res.setTimeZone(DateUtils2.getTimeZone());
            return res;
        }

        @Override // java.lang.ThreadLocal
        public SimpleDateFormat initialValue() {
            return createFormatter();
        }
    };

    // 6 is Calendar.DAY_OF_YEAR
    public static long rollDays(int days) {
        // roll changes only DAY_OF_YEAR and wraps within the current year without touching the
        // year field; the result is epoch milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.roll(6, days);
        return cal.getTime().getTime();
    }

    public static String formatNow() {
        SimpleDateFormat format = getFormatter(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return format.format(new Date());
    }

    public static String format2(Date date) {
        // Uses the fixed pattern, Locale.ROOT and timeZone, unlike the cached pattern formatters.
        SimpleDateFormat format = formatter.get();
        return format.format(date);
    }

    // One thread-local formatter per pattern, created lazily.
    public static SimpleDateFormat getFormatter(String pattern) {
        // The first lookup is unlocked for speed; the repeated lookup under LOCK stops two threads
        // from each installing a different ThreadLocal for the same pattern.
        ThreadLocal<SimpleDateFormat> patternFormatter = FORMAT_CACHE.get(pattern);
        if (patternFormatter == null) {
            synchronized (LOCK) {
                patternFormatter = FORMAT_CACHE.get(pattern);
                if (patternFormatter == null) {
                    patternFormatter = new PatternFormatter(pattern);
                    FORMAT_CACHE.put(pattern, patternFormatter);
                }
            }
        }
        // On this thread's first call for the pattern, get() runs PatternFormatter.initialValue to
        // build the instance.
        return patternFormatter.get();
    }

    public static String formatToday() {
        SimpleDateFormat format = getFormatter(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Date today = new Date();
        return format.format(today);
    }

    public static Date currentDate() {
        // A Date is an instant, so the time zone affects only the Calendar's fields, not the
        // returned value.
        return Calendar.getInstance(timeZone).getTime();
    }

    public static TimeZone getTimeZone() {
        return timeZone;
    }

    public static class PatternFormatter extends ThreadLocal<SimpleDateFormat> {
        public String pattern;

        public PatternFormatter(String pattern) {
            this.pattern = pattern;
        }

        public SimpleDateFormat createFormatter() {
            // No time zone is set here, so these formatters use the JVM default zone, unlike the
            // fixed `formatter`.
            return new SimpleDateFormat(this.pattern, Locale.ENGLISH);
        }

        @Override // java.lang.ThreadLocal
        public SimpleDateFormat initialValue() {
            return createFormatter();
        }
    }
}
