/*
 * Hands out SimpleDateFormat instances per pattern and per thread, because a SimpleDateFormat
 * keeps mutable state while formatting. A concurrent map keys one ThreadLocal per pattern, and
 * each thread builds its own English-locale formatter on first use.
 */
package cn.jiguang.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import app.codec.StringDecoder;

public class DateFormatCache {

    /**
     * Formats millis in the default time zone, using one fixed pattern that goes through the same
     * cache.
     */
    public static String formatTime(long millis) {
        return getFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(new Date(millis));
    }

    public static final Object LOCK = new Object();
    public static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> formatters = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

    /**
     * 根据Pattern获取SimpleDateFormat
     */
    public static SimpleDateFormat getFormat(String pattern) {
        ThreadLocal<SimpleDateFormat> stl = formatters.get(pattern);
        // Double-checked creation: the second get under LOCK stops two threads that both missed
        // from installing different holders for one pattern.
        if (stl == null) {
            synchronized (LOCK) {
                stl = formatters.get(pattern);
                if (stl == null) {
                    stl = new FormatHolder(pattern);
                    formatters.put(pattern, stl);
                }
            }
        }
        return stl.get();
    }

    public static class FormatHolder extends ThreadLocal<SimpleDateFormat> {

        public String pattern;

        public FormatHolder(String pattern) {
            this.pattern = pattern;
        }

        public SimpleDateFormat createFormat() {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            return format;
        }

        @Override
        public SimpleDateFormat initialValue() {
            return this.createFormat();
        }
    }
}
