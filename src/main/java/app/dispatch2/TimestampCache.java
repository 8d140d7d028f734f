/*
 * Keeps an in-memory map from key to last-use time in milliseconds and answers age queries. Once
 * more than two hours have passed since the last sweep, it schedules a sweep on
 * ThreadPools.EXECUTOR that drops entries older than six hours or dated in the future. Every
 * access goes through the class lock.
 */
package app.dispatch2;

import app.session.ThreadPools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimestampCache {

    /**
     * Set when the class loads, so the first sweep can happen only two hours after that.
     */
    public static long lastCleanupMillis = System.currentTimeMillis();
    public synchronized static void cleanupExpired() {
        // 每2小时才清理一次
        if (System.currentTimeMillis() - lastCleanupMillis > TimeUnit.HOURS.toMillis(2)) {
            // Only the sweep runs on the executor; the time check and the update of
            // lastCleanupMillis happen on the caller's thread.
            ThreadPools.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final long now = System.currentTimeMillis();
                    // Locks the same class monitor as the static synchronized methods, so the
                    // sweep cannot interleave with markUsed or ageOf.
                    synchronized (TimestampCache.class) {
                        for (Iterator<Map.Entry<String, Long>> iterator = getTimestamps().entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry<String, Long> entry = iterator.next();
                            long usedMillis = entry.getValue();
                            // A timestamp later than now, for example after the clock moved back,
                            // is removed.
                            if (usedMillis > now) {
                                iterator.remove();
                            } else if (now - usedMillis > TimeUnit.HOURS.toMillis(6)) {
                                //6小时没有缓存就清理掉
                            iterator.remove();
                        }
                    }
                }
            }
            });
            lastCleanupMillis = System.currentTimeMillis();
    }
    }

    /**
     * A plain HashMap, which is not thread-safe by itself; its consistency relies on the class
     * lock.
     */
    public static final HashMap<String, Long> timestamps = new HashMap<>(20);

    public static HashMap getTimestamps() {
        return timestamps;
    }


    /**
     * Records the current time for key, replacing any older value, then checks whether a sweep is
     * due.
     */
    public synchronized static void markUsed(final String key) {
        getTimestamps().put(key, System.currentTimeMillis());
        cleanupExpired();
    }

    /**
     * Returns the milliseconds since markUsed, or -1 when the key is absent or its time is in the
     * future. Example: marked at 1000 and queried at 4000, the result is 3000. A sweep check runs
     * only on the -1 path.
     */
    public synchronized static long ageOf(final String name) {
        if (getTimestamps().containsKey(name)) {
            long used = timestamps.get(name);
            final long now = System.currentTimeMillis();
            if (now >= used) { // 记录时间晚于当前时间时不返回
                return now - used;
            }
        }
        cleanupExpired();
        return -1;
    }

}
