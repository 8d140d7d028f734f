/*
 * Formats the current wall-clock time with a new SimpleDateFormat built from a decoded pattern,
 * using the default locale and time zone.
 */
package com.cmic.gen.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.codec.StringDecoder;

public class TimeUtil {
    public static String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        return new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(date);
    }
}
