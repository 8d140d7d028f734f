/*
 * Decides, for each action ID, whether to return a stored value, a cached value or a freshly
 * fetched value through a Callback2. ActionControl supplies a block flag and a duration that
 * selects the mode. CacheStore holds persisted timestamps and strings for the time-window mode.
 * The in-memory map limits how often and how many times fetchValue may run per ID. The three entry
 * points are synchronized on the class.
 */
package cn.jiguang.report2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;

import cn.jiguang.cache.CacheStore;
import cn.jiguang.cache2.ActionControl;
import cn.jiguang.log3.Logger;

import app.codec.StringDecoder;

/**
 * 调用频率限制类
 */
public class CallLimiter {

    /**
     * Maps action ID to (time of the last allowed load, number of allowed loads); it lives only in
     * memory, so it starts empty again in a new process.
     */
    public static HashMap<Integer, Pair<Long, Integer>> timestamps = new HashMap<Integer, Pair<Long, Integer>>();

    /**
     * @param actionId          对应的业务 ID
     * @param maxCount          最大调用次数
     * @param controlInvalidMs  两次加载之间的最小间隔
     * @param javaCallbackValue 回调数据
     */
    public synchronized static Object getOrLoad(Context context, int actionId, int maxCount, long controlInvalidMs,
                                                Callback2 javaCallbackValue) {
        // A blocked ID returns null before any callback runs.
        if (ActionControl.getInstance().isBlocked(actionId)) {
            return null;
        }

        // A non-positive maxCount means no count limit, and a non-positive interval becomes one
        // hour (3,600,000 ms).
        if (maxCount <= 0) {
            maxCount = Integer.MAX_VALUE;
        }
        if (controlInvalidMs <= 0) {
            controlInvalidMs = 1000 * 3600;
        }

        Object resultObject = null;
        // Compared directly with elapsed milliseconds below, so the value acts as a window in
        // milliseconds whatever its name says.
        int durationMinutes = ActionControl.getInstance().getDurationMillis(actionId);
        // Mode -1 uses the callback's own storage: it fetches only when the stored value is empty
        // and allowLoad permits, and only a non-empty result is stored back.
        if (durationMinutes == -1) {
            resultObject = javaCallbackValue.getStoredValue();
            if (isEmpty2(resultObject) && allowLoad(actionId, maxCount, controlInvalidMs)) {
                resultObject = javaCallbackValue.fetchValue();
                if (!isEmpty2(resultObject)) {
                    javaCallbackValue.storeValue(resultObject);
                } else {
                    Logger.infoLine(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionId);
                }
            }

            Logger.infoLine(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + resultObject);
            return resultObject;
        }

        // Mode 0 fetches on every call, with no rate limit and no caching.
        if (durationMinutes == 0) {
            resultObject = javaCallbackValue.fetchValue();
            Logger.infoLine(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + resultObject);
            return resultObject;
        }

        // Any other value is a time window. For example, with 600000 and a save 5 minutes ago,
        // 300000 < 600000 takes the cached path; after 15 minutes the code fetches again.
        long timestamp = CacheStore.getLongAt(context, actionId);
        if (System.currentTimeMillis() - timestamp < durationMinutes) {
            resultObject = javaCallbackValue.getCachedValue();
            // When the callback has no cached value, it falls back to the string persisted in
            // CacheStore for this ID.
            if (isEmpty2(resultObject)) {
                resultObject = CacheStore.getDecodedAt(context, actionId);
            }
        } else {
            if (allowLoad(actionId, maxCount, controlInvalidMs)) {
                resultObject = javaCallbackValue.fetchValue();
                if (isEmpty2(resultObject)) {
                    Logger.infoLine(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionId);
                }
            } else {
                // When loading is not allowed, null is returned even though an older persisted
                // value may exist.
                resultObject = null;
            }

            // Only a non-empty result refreshes the timestamp; only strings are persisted, so for
            // other types the callback's getCachedValue must supply the value inside the window.
            if (!isEmpty2(resultObject)) {
                if (resultObject instanceof String) {
                    CacheStore.saveEncodedStringAt(context, actionId, (String) resultObject);
                }
                CacheStore.saveTimestampAt(context, actionId, System.currentTimeMillis());
            }
        }
        Logger.infoLine(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + resultObject);
        return resultObject;
    }

    /**
     * An interval of 0 turns into the one-hour default inside getOrLoad.
     */
    public synchronized static Object getOrLoadWithCount(Context context, int actionId, int maxCount, Callback2 j) {
        return getOrLoad(context, actionId, maxCount, 0, j);
    }

    /**
     * A maxCount of 0 means no count limit.
     */
    public synchronized static Object getOrLoadSimple(Context context, int actionId, Callback2 j) {
        return getOrLoadWithCount(context, actionId, 0, j);
    }

    /**
     * Example with maxCount 3 and a one-hour interval: the first call is allowed and stores (now,
     * 1); a call 10 minutes later is refused; a call 2 hours later sees 1 < 3 and stores (now, 2).
     * Refused calls leave the record unchanged, and the count never resets, so after the third
     * allowed load the ID stays refused for the life of the process.
     */
    public static boolean allowLoad(int actionId, int maxCount, long timeInterval) {
        boolean isAllow;
        long currentTime = System.currentTimeMillis();
        int callCount = 0;
        if (timestamps.containsKey(actionId)) {
            Pair<Long, Integer> pair = timestamps.get(actionId);
            long lastCallTime = pair.first;

            // Math.abs makes a clock that moved backwards by less than the interval count as too
            // soon as well.
            if (Math.abs(currentTime - lastCallTime) < timeInterval) {
                isAllow = false;
            } else {
                callCount = pair.second;
                if (callCount >= maxCount) {
                    isAllow = false;
                } else {
                    isAllow = true;
                }
            }
        } else {
            isAllow = true;
        }

        if (isAllow) {
            Pair<Long, Integer> newPair = new Pair<Long, Integer>(currentTime, callCount + 1);
            timestamps.put(actionId, newPair);
        }
        return isAllow;
    }

    /**
     * Treats only null, an empty String and an empty List as empty; any other object, including an
     * empty map or array, counts as a value.
     */
    public static boolean isEmpty2(Object v) {
        if (null == v) {
            return true;
        } else {
            if (v instanceof String) {
                return TextUtils.isEmpty((String) v);
            } else if (v instanceof List) {
                return ((List) v).isEmpty();
            } else {
                return false;
            }
        }
    }

    /**
     * getCachedValue serves the time-window mode, fetchValue loads fresh data, and getStoredValue
     * and storeValue are used only in mode -1.
     */
    public interface Callback2 {
        Object getCachedValue();

        Object fetchValue();

        Object getStoredValue();

        void storeValue(Object v);
    }

    /**
     * Gives no cached value, so the time-window path always falls back to the string in
     * CacheStore.
     */
    public static abstract class DefaultCallback implements Callback2 {
        @Override
        public Object getCachedValue() {
            return null;
        }

    }

}
