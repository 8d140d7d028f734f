/*
 * Turns reported events into cached JSON records and folds the cache into per-key summaries.
 * recordEvent and recordEventWithLabel build a ReportRecord stamped with the current time,
 * saveEvent converts it with toJson, and cacheEvent appends it to a JSON array held in JPrefs.
 * loadEvents reads that array back and passes it to aggregateEvents, which groups entries by key,
 * then value, then result code, and keeps the earliest and latest timestamp per key. Reads,
 * appends and deletes of the cache each run inside a block synchronized on a decoded string, and
 * clearEvents removes the stored cache.
 */
package cn.jiguang.report;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.cache2.ActionControl;
import cn.jiguang.model.ReportRecord;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log3.Logger;
import cn.jiguang.storage.JPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class EventReporter {

    /**
     * Builds a nested map of key to value to result code to occurrence count, then emits one JSON
     * object per key holding a time range and one entry per value. It returns an empty array for
     * null or empty input and null if anything throws. Output order follows HashMap iteration, not
     * input order.
     */
    public static JSONArray aggregateEvents(Context context, JSONArray events) {
        try {
            if (events != null && events.length() > 0) {
                byte[] logTag = new byte[]{58, 7, 17, 55, 17, 0, 31, 47, 28, 38, 19, 55, 56, 38, 28, 51, 21, 49};
                byte[] originPrefix = new byte[]{-124, -104, -111, -124, -125, -116, -107, -104, -48, -104, -107,
                        -102, -97, -104, -124, -54, -108, -117, -124, -117, -36, -54, -99, -113, -126, -115, -107,
                        -82, -111, -98, -111, -48, -48};
                // Logs the whole input array before aggregation.
                Logger.debug(StringDecoder.decode(logTag, new byte[]{}),
                        StringDecoder.decode(originPrefix, new byte[]{}) + events.toString());

                // 结构体：Map<Key, Map<Value ,Map<Count, 计数>>>
                Map<String, Map<String, Map<Integer, Integer>>> eventMap =
                        new HashMap<String, Map<String, Map<Integer, Integer>>>();
                // minTime and maxTime hold, in milliseconds, the earliest and latest timestamp
                // seen for each key of eventMap.
                Map<String, Long> minTime = new HashMap<String, Long>();
                Map<String, Long> maxTime = new HashMap<String, Long>();

                for (int i = 0; i < events.length(); i++) {
                    JSONObject eventJson = events.getJSONObject(i);
                    // optString yields an empty string when the field is absent, so entries
                    // without key or value still group together under that empty string.
                    String key = eventJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String value = eventJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    // key与value相同时加一位前缀，聚合后再去掉
                    if (TextUtils.equals(key, value)) {
                        // Adds a prefix to the key when it equals its value, and the output loop
                        // strips a leading character again once grouping is done.
                        key = StringDecoder.decode(new byte[]{}, new byte[]{}) + key;
                    }

                    // The count field carries the result code that recordEventWithLabel stores
                    // through setCount, and optInt gives 0 when the field is missing.
                    int keyCount = eventJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    long timestamp = eventJson.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    if (eventMap.containsKey(key)) {
                        // The null fallbacks keep unboxing from failing, though each key already
                        // in eventMap got both times when it was first seen.
                        long minKeyTime = minTime.get(key) == null ? timestamp : minTime.get(key);
                        long maxKeyTime = maxTime.get(key) == null ? timestamp : maxTime.get(key);

                        // A timestamp equal to the current minimum or maximum is simply written
                        // again, which changes nothing.
                        if (timestamp <= minKeyTime) {
                            minTime.put(key, timestamp);
                        }

                        if (timestamp >= maxKeyTime) {
                            maxTime.put(key, timestamp);
                        }

                        Map<String, Map<Integer, Integer>> keyMap = eventMap.get(key);
                        Map<Integer, Integer> oldValueMap;
                        // Adds one to the tally of this value and result code, or starts the tally
                        // at 1 when the value or code is new for this key.
                        if (keyMap.containsKey(value)) {
                            oldValueMap = keyMap.get(value);
                            if (oldValueMap.containsKey(keyCount)) {
                                oldValueMap.put(keyCount, oldValueMap.get(keyCount) + 1);
                            } else {
                                oldValueMap.put(keyCount, 1);
                            }
                        } else {
                            oldValueMap = new HashMap<Integer, Integer>();
                            oldValueMap.put(keyCount, 1);
                        }
                        // Putting the map back matters when oldValueMap was newly created, since
                        // it is not yet inside keyMap.
                        keyMap.put(value, oldValueMap);
                        eventMap.put(key, keyMap);
                    } else {
                        // On the first sighting of a key, the key, value and code get a count of
                        // 1, and the key's time range starts and ends at this timestamp.
                        Map<String, Map<Integer, Integer>> newKeyMap = new HashMap<String, Map<Integer, Integer>>();
                        Map<Integer, Integer> newValueMap = new HashMap<Integer, Integer>();
                        newValueMap.put(keyCount, 1);
                        newKeyMap.put(value, newValueMap);
                        eventMap.put(key, newKeyMap);
                        minTime.put(key, timestamp);
                        maxTime.put(key, timestamp);
                    }
                }

                JSONArray newEvents = new JSONArray();
                for (Map.Entry<String, Map<String, Map<Integer, Integer>>> keyEntry : eventMap.entrySet()) {
                    JSONObject newEventJson = new JSONObject();

                    String key = keyEntry.getKey();
                    // Unboxing is safe here because every key of eventMap was given both times
                    // when it was first seen.
                    long minTimeSec = minTime.get(key);
                    long maxTimeSec = maxTime.get(key);

                    JSONArray timestampJsonArray = new JSONArray();
                    // Times are turned from milliseconds to whole seconds by integer division, so
                    // 5999 becomes 5, and the pair is stored as [earliest, latest].
                    timestampJsonArray.put(minTimeSec / 1000);
                    timestampJsonArray.put(maxTimeSec / 1000);
                    newEventJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestampJsonArray);

                    // This check runs after the time range is stored, so the prefix removal only
                    // changes the key written to the output.
                    if (key.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        key = key.substring(1);
                    }

                    // Each value under the key becomes one object holding its encoded counts
                    // string and the value itself.
                    JSONArray valueArray = new JSONArray();
                    Map<String, Map<Integer, Integer>> valueMap = keyEntry.getValue();
                    for (Map.Entry<String, Map<Integer, Integer>> valueEntry : valueMap.entrySet()) {
                        JSONObject valueObject = new JSONObject();

                        String value = valueEntry.getKey();
                        Map<Integer, Integer> countMap = valueEntry.getValue();

                        // Result codes 0 through -6 map onto these seven buckets, and any code
                        // missing from countMap counts as 0.
                        int success = 0;
                        int unknownerr = 0;
                        int download = 0;
                        int error = 0;
                        int blocked = 0;
                        int offline = 0;
                        int thread = 0;
                        if (countMap.containsKey(0)) {
                            success = countMap.get(0);
                        }
                        if (countMap.containsKey(-1)) {
                            unknownerr = countMap.get(-1);
                        }
                        if (countMap.containsKey(-2)) {
                            download = countMap.get(-2);
                        }
                        if (countMap.containsKey(-3)) {
                            error = countMap.get(-3);
                        }
                        if (countMap.containsKey(-4)) {
                            blocked = countMap.get(-4);
                        }
                        if (countMap.containsKey(-5)) {
                            offline = countMap.get(-5);
                        }
                        if (countMap.containsKey(-6)) {
                            thread = countMap.get(-6);
                        }

                        // Example: codes {0:3, -2:1} give total 4, with success 3 and download 1.
                        // Codes in countMap outside 0 to -6 stay out of total unless one of the
                        // special-key branches below counts them.
                        int total = success + unknownerr + download + error + blocked + offline + thread;

                        // 两类特殊key额外统计正数计数
                        String countArray;
                        // For the first special key, codes 1 and 2 are also counted, added to
                        // total and appended as two extra fields.
                        if (key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            int app = 0;
                            int skd = 0;
                            if (countMap.containsKey(1)) {
                                app = countMap.get(1);
                            }
                            if (countMap.containsKey(2)) {
                                skd = countMap.get(2);
                            }
                            total += app + skd;
                            countArray = StringDecoder.decode(new byte[]{}, new byte[]{}) + app
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + skd;
                        } else if (key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            // For the second special key, codes 1 through 5 are counted, added to
                            // total and appended as five extra fields in that order.
                            int unkonwn = 0;
                            int offSite = 0;
                            int onSite = 0;
                            int other = 0;
                            int app = 0;
                            if (countMap.containsKey(1)) {
                                unkonwn = countMap.get(1);
                            }
                            if (countMap.containsKey(2)) {
                                offSite = countMap.get(2);
                            }
                            if (countMap.containsKey(3)) {
                                onSite = countMap.get(3);
                            }
                            if (countMap.containsKey(4)) {
                                other = countMap.get(4);
                            }
                            if (countMap.containsKey(5)) {
                                app = countMap.get(5);
                            }
                            total += unkonwn + offSite + onSite + other + app;
                            countArray = StringDecoder.decode(new byte[]{}, new byte[]{}) + unkonwn
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + offSite
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + onSite
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + other
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + app;
                        } else {
                            // Other keys append nothing, so their positive codes appear in neither
                            // total nor the output.
                            countArray = "";
                        }

                        // The counts string is total, then the seven buckets in the order declared
                        // above, joined by decoded separators, followed by any special-key extras.
                        String countValue = total + StringDecoder.decode(new byte[]{}, new byte[]{}) + success
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + unknownerr
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + download
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + error
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + blocked
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + offline
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + thread + countArray;

                        valueObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), countValue);
                        valueObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);

                        valueArray.put(valueObject);
                    }

                    // The key written here has had its prefix removed if the value matched.
                    newEventJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
                    newEventJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), valueArray);

                    byte[] newTag = new byte[]{-116, -99, -89, -83, -89, -102, -87, -75, -86, -68, -91, -83, -114,
                            -68, -86, -87, -93, -85};
                    byte[] newPrefix = new byte[]{43, -24, 52, -22, 35, -83, 52, -24, 54, -30, 52, -7, 102, -2, 50,
                            -20, 50, -28, 53, -7, 47, -18, 102, -23, 39, -7, 39, -73, 102};
                    // Logs each aggregated key object as it is finished.
                    Logger.infoLine(StringDecoder.decode(newTag, new byte[]{}),
                            StringDecoder.decode(newPrefix, new byte[]{}) + newEventJson.toString());
                    newEvents.put(newEventJson);
                }

                // When input was present but nothing was produced, control falls through to the
                // empty array below.
                if (newEvents.length() > 0) {
                    return newEvents;
                }
            }
            return new JSONArray();
        } catch (Throwable e) {
            Logger.noticeQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            // Callers get null rather than an empty array when aggregation fails, and loadEvents
            // passes that null on.
            return null;
        }
    }

    /**
     * Returns an empty array when ActionControl blocks code 2600 or the cache holds no events, and
     * otherwise returns the aggregated array or null on failure. The cache is not cleared here;
     * clearEvents does that.
     */
    public static JSONArray loadEvents(Context context) {
        if (ActionControl.getInstance().isBlocked(2600)) {
            return new JSONArray();
        }
        JSONObject cacheCfg;
        // Only the cache read is under the lock; aggregation works on the array after the lock is
        // released.
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            cacheCfg = JPrefs.getCacheJson(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (cacheCfg == null) {
            // A missing cache is treated as an empty object, which leads to the no-events branch
            // below.
            cacheCfg = new JSONObject();
        }
        JSONArray events = cacheCfg.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (events == null || events.length() == 0) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new JSONArray();
        }

        return aggregateEvents(context, events);
    }

    /**
     * Maps a record's key, value, count and timestamp into one JSON object, or returns null when
     * the record is null or building the object throws.
     */
    public static JSONObject toJson(ReportRecord record) {
        if (record == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getKey());
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getValue());
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getCount());
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getTimestamp());
                // On success the method returns from inside the try, so reaching the final return
                // means failure.
                return json;
            } catch (Throwable throwable) {
                Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
            }
        }
        return null;
    }

    /**
     * The converted JSON is logged even when it is null, but only non-null JSON is cached.
     */
    public static void saveEvent(Context context, ReportRecord record) {
        JSONObject json = EventReporter.toJson(record);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
        if (json != null) {
            EventReporter.cacheEvent(context, json);
        }
    }

    /**
     * 记录事件，key即为Value
     *
     * @param errCode 结果码
     */
    public static void recordEvent(Context context, String key, int errCode) {
        // Passing key as both key and value makes aggregateEvents add its prefix to the key for
        // grouping.
        recordEventWithLabel(context, key, key, errCode);
    }

    /**
     * 记录事件，key与Value可以不同。
     *
     * @param errCode 按照recordEvent接口解释
     */
    public static void recordEventWithLabel(Context context, String key, String value, int errCode) {
        // Nothing is recorded unless ActionControl allows code 2600.
        if (!ActionControl.getInstance().canShow(2600)) {
            return;
        }

        if (context == null) {
            // A null context is replaced by the application context from JConstants, so the prefs
            // write below has a context to use.
            context = JConstants.getAppContext(null);
        }

        // The result code is stored in the count field, and aggregateEvents later groups entries
        // by that field.
        ReportRecord record = new ReportRecord()
                .setKey(key)
                .setValue(value)
                .setCount(errCode)
                .setTimestamp(System.currentTimeMillis());

        EventReporter.saveEvent(context, record);
    }

    /**
     * Appends one event to the array stored in the JPrefs cache, and logs and returns early on
     * null input.
     */
    public static void cacheEvent(Context context, final JSONObject event) {
        if (event == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + event.toString());
        try {
            // The read, append and write run inside the lock, so two concurrent calls entering the
            // same monitor cannot both read the old array and lose one event.
            synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
                JSONObject cacheCfg = JPrefs.getCacheJson(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (cacheCfg == null) {
                    cacheCfg = new JSONObject();
                }

                JSONArray events = cacheCfg.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (events == null) {
                    events = new JSONArray();
                }

                // Events are appended in call order with no limit on length, and clearEvents is
                // the only method here that empties the array.
                events.put(event);
                cacheCfg.put(StringDecoder.decode(new byte[]{}, new byte[]{}), events);
                // Writes the whole cache object back, replacing the stored one.
                JPrefs.setCacheJson(context, StringDecoder.decode(new byte[]{}, new byte[]{}), cacheCfg);
            }
        } catch (Throwable e) {
            // A failure to read or write the cache is logged and not rethrown, so the event is
            // dropped.
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Deletes the cached events under a lock on a decoded string, as loadEvents and cacheEvent
     * also lock when they touch the cache.
     */
    public static void clearEvents(Context context) {
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            JPrefs.delCacheInfo(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
