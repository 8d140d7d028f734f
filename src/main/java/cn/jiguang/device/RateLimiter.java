/*
 * Decides for each key whether a call should be refused. A static map keeps, per key, the time of
 * the last allowed call and how many calls have been allowed. The shorter overloads pass zero,
 * which the full method turns into its defaults. A refused call leaves the record untouched, so
 * the interval is always measured from the last allowed call. The map is a plain HashMap used
 * without locking.
 */
package cn.jiguang.device;

import android.util.Pair;

import java.util.HashMap;

import app.codec.StringDecoder;
import cn.jiguang.log3.Logger;

public class RateLimiter {

  /**
   * Maps each scope to a pair of the last allowed call time in ms and the number of allowed calls.
   */
  public static HashMap<Object, Pair<Long, Integer>> callRecords = new HashMap<Object, Pair<Long, Integer>>();

  public static boolean isRateLimited(Object scope) {
    return isRateLimited(scope, 0L);
  }

  public static boolean isRateLimited(Object scope, long interval) {
    return isRateLimited(scope, interval, 0);
  }

  /**
   * 返回true限定频率（不允许调用）
   * 不会产生异常，发生异常时不限定频率。
   *
   * @param scope      关键字
   * @param interval   单次间隔（ms）
   * @param startCount 允许执行次数（默认MAX_INT）
   */
  public static boolean isRateLimited(Object scope, long interval, int startCount) {
    // A zero or negative interval means one hour; a zero or negative startCount means no count
    // limit.
    if (interval <= 0) {
      interval = 3600000L;
    }
    if (startCount <= 0) {
      startCount = Integer.MAX_VALUE;
    }
    try {
      long now = System.currentTimeMillis();
      int count = 0;
      if (callRecords.containsKey(scope)) {
        Pair<Long, Integer> callRecord = callRecords.get(scope);
        if (callRecord != null) {
          long lastCall = callRecord.first;
          count = callRecord.second;
          // Taking the absolute difference treats a clock set backwards the same as elapsed time.
          long last = Math.abs(now - lastCall);
          Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
              StringDecoder.decode(new byte[]{}, new byte[]{-122, 12}) + scope
                  + StringDecoder.decode(new byte[]{-1, 127, -89, 62, -88, 51, -123, 47, -83, 22, -86, 43, -95, 45, -86, 62, -88, 11, -83, 50, -95, 19, -83, 50, -83, 43, -2, 127}, new byte[]{}) + interval
                  + StringDecoder.decode(new byte[]{-14, 106, -70, 35, -72, 44, -105, 36, -86, 47, -84, 36, -65, 38, -118, 35, -77, 47, -28, 106}, new byte[]{}) + last
                  + StringDecoder.decode(new byte[]{-108, -51, -52, -116, -61, -127, -18, -99, -58, -71, -58, -128, -54, -98, -29, -124, -62, -124, -37, 2, 19, 119, -113}, new byte[]{}) + startCount
                  + StringDecoder.decode(new byte[]{60, -42, 115, -125, 98, -124, 117, -104, 100, -73, 96, -97, 83, -105, 124, -102, 68, -97, 125, -109, 99, -52, 48}, new byte[]{}) + count);
          // 单次调用间隔未到，或调用次数超限（限定频率）
          if (last <= interval || count >= startCount) {
            // With interval 1000 and startCount 3, a call 800 ms or exactly 1000 ms after the last
            // allowed one is refused. Calls more than 1000 ms apart are allowed until the stored
            // count reaches 3. From then on every call is refused, because records are never
            // removed.
            return true;
          }
        }
      }

      // The first call for a scope stores count 1, and each later allowed call stores one more.
      callRecords.put(scope, new Pair<Long, Integer>(now, ++count));
      return false;
    } catch (Throwable throwable) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable.getMessage());
    }
    // If an exception occurs, the call is allowed through.
    return false;
  }
}
