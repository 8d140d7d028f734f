/*
 * Collects records built from Bundles into a cached JSON array, grouped by each bundle's extraKey
 * value, and uploads that array in size-limited batches. cacheRecord is the write path. On a
 * background executor, under the class lock, it drops rapid repeats via isDuplicate, loads the
 * cached object through JCoreManager.onEvent, and merges the bundle into a matching entry with
 * updateRecord or appends a new one, then writes the object back. flushCache is the read path:
 * after a delay, once isExpired sees three days since the stored timestamp, it chunks the array
 * with splitByteChunks, reports each chunk, resets the timestamp and deletes the file. The
 * timestamp kept by PrefsUtil under ConfigItem.groupLongZeroAlt links both paths, since
 * updateRecord also rewrites it whenever it starts a new record.
 */
package cn.jiguang.cache5;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.report6.ReportHelper;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.threadpool.NamedRunnable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callers obtain the single instance through getInstance; the constructor is private.
 */
public class ReportCache {
    /**
     * Names decoded once at class load. extraKey and dataKey name both a Bundle entry and the
     * matching field of a cached record, idKey is read only from a Bundle, and timesKey, countsKey
     * and arrayKey appear only inside the cached JSON.
     */
    public static String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String cacheFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String arrayKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String idKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String timesKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String countsKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String extraKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String dataKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * A bundle whose extraKey value equals specialId is merged into a cached entry holding data
     * only when that data is identical; see cacheRecord.
     */
    public static String specialId = StringDecoder.decode(new byte[]{}, new byte[]{});
    // Three days.
    public static long EXPIRE_MILLIS = 3 * 24 * 60 * 60 * 1000;
    /**
     * Copy of the last non-duplicate bundle's three compared fields, static so shared by every
     * caller; cacheRecord touches it only while holding the ReportCache.class lock.
     */
    public static Bundle lastBundle;

    /**
     * Milliseconds at which lastBundle was stored; duplicates do not move it, so the 300 ms window
     * counts from the first bundle of a burst.
     */
    public static long lastTime;

    private ReportCache() {
    }

    /**
     * INSTANCE is created when InstanceHolder is first initialised, which happens on the first
     * call here.
     */
    public static ReportCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Raw-typed alias of splitByteChunks used by flushCache; returns null or a list of JSONArray
     * chunks.
     */
    public static ArrayList splitChunks(JSONArray jsonArray) {
        return splitByteChunks(jsonArray);
    }

    /**
     * Merges one bundle into a cached record, or into a new object when jsonObject is null, and
     * returns the record.
     */
    private JSONObject updateRecord(Context context, JSONObject jsonObject, Bundle bundle) {
        if (jsonObject == null) {
            try {
                jsonObject = new JSONObject();
            } catch (Throwable th) {
                return jsonObject;
            }
        }
        // Any failure past this point is swallowed and the object is returned as far as it got; an
        // unparsable data string, for example, leaves extraKey already updated but the old data in
        // place.
        try {
            String string = bundle.getString(idKey);
            // Without an id the record comes back untouched, so neither times nor counts change.
            if (TextUtils.isEmpty(string)) {
                return jsonObject;
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (jsonObject.has(timesKey)) {
                JSONArray optJSONArray = jsonObject.optJSONArray(timesKey);
                int length = optJSONArray.length();
                // timesKey holds epoch seconds, first seen then last seen: [100] becomes [100,
                // 200] at second 200, and a call at second 300 overwrites index 1 to give [100,
                // 300].
                if (length <= 1) {
                    optJSONArray.put(currentTimeMillis / 1000);
                } else if (length > 1) {
                    optJSONArray.put(1, currentTimeMillis / 1000);
                }
            } else {
                // A record without times is new; storing the current milliseconds here restarts
                // the window that isExpired measures.
                JSONArray jSONArray = new JSONArray();
                jSONArray.put(currentTimeMillis / 1000);
                PrefsUtil.save(context, new ConfigItem[]{
                        ConfigItem.groupLongZeroAlt().setValue(Long.valueOf(currentTimeMillis))});
                jsonObject.put(timesKey, jSONArray);
            }
            if (jsonObject.has(countsKey)) {
                // countsKey is a string of entries joined by one decoded delimiter, each entry an
                // id and an integer count joined by another; it is rebuilt entry by entry into sb.
                String[] split =
                        jsonObject.optString(countsKey).split(StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                StringBuilder sb = new StringBuilder();
                boolean z = false;
                for (int i = 0; i < split.length; i++) {
                    String[] split2 =
                            split[i].split(StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                    String str = split2[0];
                    // The second part of every entry must parse as an int; a NumberFormatException
                    // abandons the rest of the update through the outer catch.
                    int intValue = Integer.valueOf(split2[1]).intValue();
                    sb.append(str);
                    sb.append(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // Only the entry whose id equals the bundle's id is incremented, so a count of
                    // 4 becomes 5, while other entries are copied unchanged.
                    if (string.equals(str)) {
                        sb.append(intValue + 1);
                        z = true;
                    } else {
                        sb.append(intValue);
                    }
                    // Entries are separated, with nothing after the last one.
                    if (i != split.length - 1) {
                        sb.append(StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    }
                }
                // An id not yet present is appended after a delimiter, followed by a decoded
                // suffix that completes its entry.
                if (!z) {
                    sb.append(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    sb.append(string);
                    sb.append(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }
                jsonObject.put(countsKey, sb.toString());
            } else {
                // A record without counts starts with just this id and the same decoded suffix.
                jsonObject.put(countsKey, string + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            jsonObject.put(extraKey, bundle.getString(extraKey));
            // data is stored as a parsed JSONObject, not as the bundle's raw string; invalid JSON
            // throws here and leaves the previous data.
            JSONObject jSONObject = new JSONObject(bundle.getString(dataKey));
            jsonObject.put(dataKey, jSONObject);
        } catch (Throwable th) {
        }
        return jsonObject;
    }

    /**
     * Static entry to the private updateRecord; cacheRecord uses it and also calls updateRecord
     * directly.
     */
    public static JSONObject callUpdateRecord(ReportCache reportCache, Context context,
                                              JSONObject jsonObject, Bundle bundle) {
        return reportCache.updateRecord(context, jsonObject, bundle);
    }

    /**
     * Tells whether the bundle repeats the last seen payload within 300 ms, judged only on its
     * dataKey, extraKey and idKey strings; any other bundle entries are ignored.
     */
    private boolean isDuplicate(Bundle bundle) {
        try {
            // Copying just these three keys makes the comparison independent of other entries and
            // gives lastBundle its own copy.
            Bundle bundle2 = new Bundle();
            bundle2.putString(dataKey, bundle.getString(dataKey));
            bundle2.putString(extraKey, bundle.getString(extraKey));
            bundle2.putString(idKey, bundle.getString(idKey));
            // The first bundle seen only seeds the state and is never a duplicate.
            if (lastBundle == null) {
                lastBundle = bundle2;
                lastTime = System.currentTimeMillis();
                return false;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // The same payload again within 300 ms counts as a duplicate.
            if (!isSameBundle(lastBundle, bundle2) || Math.abs(currentTimeMillis - lastTime) >= 300) {
                // A different payload or an elapsed window replaces the state; identical bundles
                // at 0, 200 and 350 ms give false, true, false, since 350 - 0 >= 300.
                lastTime = currentTimeMillis;
                lastBundle = bundle2;
                return false;
            }
            // A duplicate leaves lastBundle and lastTime as they were.
            return true;
        } catch (Throwable th) {
            // On failure the bundle counts as new, so it is still cached.
            return false;
        }
    }

    /**
     * Deep comparison: same size, same keys, values equal, recursing into nested Bundle values,
     * with null matching only null. Any exception yields false.
     */
    private boolean isSameBundle(Bundle bundle, Bundle bundle2) {
        try {
            // Equal sizes plus the containsKey check over the union of keys mean both key sets
            // must match exactly.
            if (bundle.size() != bundle2.size()) {
                return false;
            }
            HashSet<String> hashSet = new HashSet<>(bundle.keySet());
            hashSet.addAll(bundle2.keySet());
            for (String str : hashSet) {
                if (!bundle.containsKey(str) || !bundle2.containsKey(str)) {
                    return false;
                }
                Object obj = bundle.get(str);
                Object obj2 = bundle2.get(str);
                // A differing nested pair ends the check; a matching pair still has to pass the
                // equals test below.
                if ((obj instanceof Bundle) && (obj2 instanceof Bundle) &&
                        !isSameBundle((Bundle) obj, (Bundle) obj2)) {
                    return false;
                }
                if (obj == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else if (!obj.equals(obj2)) {
                    return false;
                }
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Static bridge to the private isExpired.
     */
    public static boolean callIsExpired(ReportCache reportCache, Context context) {
        return reportCache.isExpired(context);
    }

    /**
     * Static bridge to the private isDuplicate, called from the cacheRecord task.
     */
    public static boolean callIsDuplicate(ReportCache reportCache, Bundle bundle) {
        return reportCache.isDuplicate(bundle);
    }

    /**
     * Accessors to the static names, used by the anonymous tasks below.
     */
    public static String getTag() {
        return tag;
    }

    /**
     * Splits an array of JSON objects, in order, into chunks whose encoded size stays within
     * 102400 bytes, except that one object larger than that forms a chunk alone. Null and empty
     * objects are dropped; null or empty input, or any failure, yields null.
     */
    public static ArrayList<JSONArray> splitByteChunks(JSONArray jSONArray) {
        if (jSONArray != null && jSONArray.length() != 0) {
            try {
                JSONArray jSONArray2 = new JSONArray();
                ArrayList<JSONArray> arrayList = new ArrayList<>();
                int i = 0;
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i2);
                    if (optJSONObject != null && optJSONObject.length() != 0) {
                        // The size is the byte length of the object's JSON text in a decoded
                        // charset; an unknown charset name raises UnsupportedEncodingException.
                        int length =
                                optJSONObject.toString().getBytes(StringDecoder.decode(
                                        new byte[]{}, new byte[]{})).length;
                        // Sizes 60000, 50000, 10000: the total reaches 110000 on the second, so
                        // [first] is closed and [second] opens with total 50000; the third brings
                        // it to 60000 and joins.
                        i += length;
                        // Start a new chunk once the accumulated size passes 100 KiB.
                        if (i > 102400) {
                            // Prevents an empty chunk when the very first object alone exceeds the
                            // limit.
                            if (jSONArray2.length() > 0) {
                                arrayList.add(jSONArray2);
                            }
                            jSONArray2 = new JSONArray();
                            jSONArray2.put(optJSONObject);
                            i = length;
                        } else {
                            jSONArray2.put(optJSONObject);
                        }
                    }
                }
                // The open chunk is flushed; if every object was skipped the result is an empty
                // list rather than null.
                if (jSONArray2.length() > 0) {
                    arrayList.add(jSONArray2);
                }
                return arrayList;
            } catch (UnsupportedEncodingException e) {
                String str = tag;
                StringBuilder sb4 = new StringBuilder();
                sb4.append(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                sb4.append(e.getMessage());
                Logger.warnRelease2(str, sb4.toString());
                return null;
            } catch (Throwable th) {
                String str2 = tag;
                StringBuilder sb5 = new StringBuilder();
                sb5.append(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                sb5.append(th.getMessage());
                Logger.warnRelease2(str2, sb5.toString());
            }
        }
        return null;
    }

    /**
     * True when at least EXPIRE_MILLIS lie between now and the stored timestamp in either
     * direction, because of Math.abs, so a clock set back three days also counts.
     */
    private boolean isExpired(Context context) {
        return Math.abs(System.currentTimeMillis() -
                PrefsUtil.getValue(context, ConfigItem.groupLongZeroAlt())
                        .longValue()) >= EXPIRE_MILLIS;
    }

    public static String getExtraKey() {
        return extraKey;
    }

    public static String getCacheFileName() {
        return cacheFileName;
    }

    public static String getArrayKey() {
        return arrayKey;
    }

    public static String getSpecialId() {
        return specialId;
    }

    public static String getDataKey() {
        return dataKey;
    }

    /**
     * Schedules a single upload attempt 15000 ms from now on the executor. Every failure is
     * swallowed; if reporting throws, the timestamp and the file stay, so a later call sends the
     * data again.
     */
    public void flushCache(final Context context) {
        ExecutorManager.executeDelayed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new NamedRunnable() {

                    @Override
                    public void runTask() {
                        try {
                            // Nothing is sent without a context or before the three-day window has
                            // passed.
                            if (context == null) {
                                Logger.debugRelease(getTag(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                            } else if (!isExpired(context)) {
                                Logger.debugRelease(getTag(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                            } else {
                                Logger.debugRelease(getTag(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                // The result of code 42 with the cache file name is used as the
                                // cached object; null is handled as an empty one.
                                JSONObject jSONObject =
                                        (JSONObject) JCoreManager.onEvent(context,
                                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                42, null, null, getCacheFileName());
                                JSONArray optJSONArray =
                                        (jSONObject == null ? new JSONObject() : jSONObject)
                                                .optJSONArray(getArrayKey());
                                if (optJSONArray == null) {
                                    optJSONArray = new JSONArray();
                                }
                                // A missing or empty array ends the run without touching the
                                // timestamp or the file.
                                if (optJSONArray == null || optJSONArray.length() == 0) {
                                    Logger.debugRelease(getTag(), StringDecoder
                                            .decode(new byte[]{}, new byte[]{}));
                                    return;
                                }
                                ArrayList splitChunks = splitChunks(optJSONArray);
                                if (splitChunks == null || splitChunks.isEmpty()) {
                                    return;
                                }
                                int size = splitChunks.size();
                                // Each chunk becomes its own event with its 1-based position, the
                                // chunk count, the records and a fresh random UUID, so three
                                // chunks go out as 1 of 3, 2 of 3, 3 of 3.
                                for (int i = 0; i < size; i++) {
                                    JSONObject jSONObject2 = new JSONObject();
                                    JSONArray jSONArray = (JSONArray) splitChunks.get(i);
                                    jSONObject2.put(
                                            StringDecoder.decode(new byte[]{}, new byte[]{}), i + 1);
                                    jSONObject2.put(
                                            StringDecoder.decode(new byte[]{}, new byte[]{}), size);
                                    jSONObject2.put(getArrayKey(), jSONArray);
                                    jSONObject2.put(
                                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            UUID.randomUUID().toString());
                                    ReportHelper.fillCommonInfo(context, jSONObject2,
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    ReportHelper.reportEvent(context, jSONObject2);
                                }
                                // Only after every chunk has gone through reportEvent are the
                                // timestamp reset and the file deleted, so the next window starts
                                // from an empty cache.
                                PrefsUtil.save(context, new ConfigItem[]{ConfigItem
                                        .groupLongZeroAlt()
                                        .setValue(Long.valueOf(System.currentTimeMillis()))});
                                context.deleteFile(getCacheFileName());
                            }
                        } catch (Throwable th2) {
                        }
                    }
                }, 15000);
    }

    @TargetApi(19)
    public void cacheRecord(final Context context, final Bundle bundle) {
        // Merges the bundle into the cache file on the executor, so the caller does not wait for
        // file access.
        ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new Runnable() {
                    @Override
                    public void run() {
                        // The class lock serialises the read-modify-write of the cache file and
                        // the static duplicate state across concurrent cacheRecord tasks.
                        synchronized (ReportCache.class) {
                            if (context == null) {
                                Logger.debugRelease(getTag(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                            } else if (bundle == null) {
                                Logger.debugRelease(getTag(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                            } else {
                                // The extraKey value groups records; bundles without one are
                                // dropped.
                                String string = bundle.getString(getExtraKey());
                                Logger.debugRelease(getTag(), StringDecoder
                                        .decode(new byte[]{}, new byte[]{}) +
                                        string);
                                if (TextUtils.isEmpty(string)) {
                                    Logger.debugRelease(getTag(), StringDecoder
                                            .decode(new byte[]{}, new byte[]{}));
                                } else if (ReportCache.callIsDuplicate(ReportCache.this, bundle)) {
                                    Logger.debugRelease(getTag(), StringDecoder
                                            .decode(new byte[]{}, new byte[]{}));
                                } else {
                                    Logger.debugRelease(getTag(), StringDecoder
                                            .decode(new byte[]{}, new byte[]{}) +
                                            bundle);
                                    try {
                                        // Same read as in flushCache; a missing object or array
                                        // starts empty.
                                        JSONObject jSONObject =
                                                (JSONObject) JCoreManager.onEvent(context,
                                                        StringDecoder.decode(new byte[]{},
                                                                new byte[]{}), 42, null,
                                                        null, getCacheFileName());
                                        if (jSONObject == null) {
                                            jSONObject = new JSONObject();
                                        }
                                        JSONArray optJSONArray =
                                                jSONObject.optJSONArray(getArrayKey());
                                        if (optJSONArray == null) {
                                            optJSONArray = new JSONArray();
                                        }
                                        // i becomes 1 once an existing entry has absorbed the
                                        // bundle.
                                        int i = 0;
                                        for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                                            JSONObject optJSONObject = (JSONObject) optJSONArray.get(i2);
                                            if (optJSONObject != null) {
                                                String optString =
                                                        optJSONObject.optString(getExtraKey());
                                                // Entries match on an equal, non-empty extraKey
                                                // value.
                                                if (!TextUtils.isEmpty(optString) &&
                                                        optString.equals(string)) {
                                                    JSONObject updateRecord;
                                                    // For ordinary values, or a specialId entry without
                                                    // data, the first match is merged. A specialId entry
                                                    // with data is merged only when the data matches;
                                                    // otherwise the scan goes on, so one specialId can
                                                    // own several entries, one per distinct data.
                                                    if (!getSpecialId().equals(string) ||
                                                            !optJSONObject.has(getDataKey())) {
                                                        updateRecord =
                                                                callUpdateRecord(ReportCache.this,
                                                                        context, optJSONObject,
                                                                        bundle);
                                                        // Removing and appending moves the updated entry to
                                                        // the end of the array; the loop stops at once
                                                        // because the indices have shifted.
                                                        optJSONArray.remove(i2);
                                                        optJSONArray.put(updateRecord);
                                                        i = 1;
                                                        break;
                                                    }
                                                    String string3 = bundle
                                                            .getString(getDataKey());
                                                    // getString returns the stored data's JSON text,
                                                    // which is compared with the bundle's raw string.
                                                    String string4 = optJSONObject
                                                            .getString(getDataKey());
                                                    Logger.debugRelease(getTag(),
                                                            StringDecoder.decode(new byte[]{},
                                                                    new byte[]{}) +
                                                                    string3 +
                                                                    StringDecoder.decode(new byte[]{},
                                                                            new byte[]{}) +
                                                                    string4);
                                                    if (!TextUtils.isEmpty(string3) &&
                                                            !TextUtils.isEmpty(string4) &&
                                                            string4.equals(string3)) {
                                                        updateRecord =
                                                                updateRecord(context,
                                                                        optJSONObject,
                                                                        bundle);
                                                        optJSONArray.remove(i2);
                                                        optJSONArray.put(updateRecord);
                                                        i = 1;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // With no match a new record is appended, and its creation
                                        // in updateRecord also rewrites the expiry timestamp.
                                        if (i == 0) {
                                            optJSONArray.put(ReportCache.this
                                                    .updateRecord(context, null, bundle));
                                        }
                                        jSONObject.put(getArrayKey(), optJSONArray);
                                        Logger.debugRelease(getTag(), StringDecoder
                                                .decode(new byte[]{}, new byte[]{}) +
                                                jSONObject);
                                        // Code 41 is handed the cache file name and the whole
                                        // updated object.
                                        JCoreManager.onEvent(context,
                                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                41, null, null, getCacheFileName(), jSONObject);
                                    } catch (Throwable th) {
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Holder class whose initialisation creates the singleton on first use.
     */
    public static final class InstanceHolder {
        public static final ReportCache INSTANCE = new ReportCache();

        public static ReportCache getInstance() {
            return INSTANCE;
        }
    }
}
