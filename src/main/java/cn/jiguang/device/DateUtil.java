/*
 * Provides one shared time zone, per-thread date formatters and conversion of epoch milliseconds
 * to a Date. The time zone is built once at class load, and both the formatter factory and toDate
 * use it. Each thread gets its own formatter because SimpleDateFormat keeps mutable state while
 * formatting. formatterCache maps string keys to such per-thread formatters.
 */
package cn.jiguang.device;

import app.codec.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class DateUtil {

  public static final Object LOCK = new Object();

  public static String label = StringDecoder.decode(new byte[]{}, new byte[]{});

  /**
   * 获取时区
   */
  public static final TimeZone timeZone = TimeZone.getTimeZone(StringDecoder.decode(new byte[]{}, new byte[]{}));

  public static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> formatterCache = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

  public static TimeZone getTimeZone() {
    return timeZone;
  }

  /**
   * Each thread builds its own formatter lazily on its first get(), so threads never share one
   * instance.
   */
  public static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>() {
    @Override
    public SimpleDateFormat initialValue() {
      return createFormatter();
    }

    public SimpleDateFormat createFormatter() {
      SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ROOT);
      // Output follows the shared timeZone rather than the device default.
      fmt.setTimeZone(getTimeZone());
      return fmt;
    }
  };

  public static Date toDate(long millis) {
    // Setting the calendar's zone does not change the instant, so the returned Date holds exactly
    // millis.
    Calendar calendar = Calendar.getInstance(timeZone);
    calendar.setTimeInMillis(millis);
    return calendar.getTime();
  }
}
