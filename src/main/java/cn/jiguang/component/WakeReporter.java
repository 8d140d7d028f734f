/*
 * Records, aggregates and forwards app wake events. onWake first notifies a host-app receiver that
 * extends WakedResultReceiver. It then posts dispatchWake as a background task, which runs
 * reportWake: that method checks the bundle and a wake-enabled config, builds a small JSON record
 * with buildWakeInfo, and appends it to a JSON array in preferences through saveWakeRecord.
 * loadCache reads that array back, and aggregateRecords folds it into per-day count summaries
 * while appending package names to a stored array through cacheWakeRecord. Preference reads and
 * writes run inside synchronized blocks on a decoded string, and the static fields wakedReceiver
 * and mHasReported are shared across calls.
 */
package cn.jiguang.component;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.cache.CrashSafeRunnable;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.device.DeviceInfo2;
import cn.jiguang.device3.DataUtils;
import cn.jiguang.device3.PrefsStore;
import cn.jiguang.log3.Logger;
import cn.jiguang.sync.SyncTrigger;
import cn.jpush.android.service.WakedResultReceiver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class WakeReporter {

  /**
   * Cached receiver instance. Once it is set, findReceiver returns it without scanning the
   * manifest again, and notifyWakeReceiver reassigns it with each lookup result.
   */
  public static WakedResultReceiver wakedReceiver;
  /**
   * reportWake passes the current value into each record and then sets it to true, so within
   * reportWake only the first call sees false.
   */
  public static boolean mHasReported = false;

  /**
   * 生成回调部分唤醒信息
   */
  public static JSONObject buildWakeInfo(String pkgName, int type, boolean hasReported) {
    try {
      // A null package name becomes an empty string so the record still has the field. Any JSON
      // failure is logged and yields null, which makes reportWake stop without saving.
      pkgName = pkgName == null ? "" : pkgName;
      JSONObject dataBody = new JSONObject();
      dataBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
      dataBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pkgName);
      dataBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), hasReported);
      return dataBody;
    } catch (Throwable e) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
    }
    return null;
  }

  /**
   * 保存于SP当中要上报的唤醒统计
   *
   * @param jWake 唤醒信息
   */
  public static void saveWakeRecord(Context context, JSONObject jWake) {
    // A null record is dropped silently. Otherwise the record gets a timestamp from
    // DeviceHelper.getTime and a fixed decoded field before it is appended.
    if (null == jWake) {
      return;
    }
    try {
      jWake.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getTime(context));
      jWake.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}));
      // The read, append and write-back of the stored object happen under a lock on a decoded
      // name, the same pattern used in clearCache, loadCache and cacheWakeRecord.
      synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
        JSONObject jsonObject = PrefsStore.readJson(context,
            StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A null result from PrefsStore.readJson starts a fresh object, and a missing array starts
        // a fresh one, so the first record creates both.
        if (jsonObject == null) {
          jsonObject = new JSONObject();
        }
        JSONArray array = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (array == null) {
          array = new JSONArray();
        }
        array.put(jWake);
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
        // The whole object, with the new record at the end of the array, is written back on every
        // call.
        PrefsStore.writeJson(context, StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject.toString());
      }
    } catch (Throwable e) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
    }
  }

  /**
   * 清除存储的唤醒统计信息
   */
  public static void clearCache(Context context) {
    synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
      // Replaces the stored value with null under the same lock used for appends.
      PrefsStore.writeString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), (String) null);
    }
  }

  /**
   * 读取缓存的唤醒统计信息
   *
   * @return 唤醒统计信息的JSONArray，或者null
   */
  public static JSONArray loadCache(Context context) {
    JSONObject jsonObject;
    // Only the preference read is locked; aggregation runs after the lock is released.
    synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
      jsonObject = PrefsStore.readJson(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    JSONArray wakeArr = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
    // Null is returned both when nothing is stored and when the stored array is empty, so callers
    // cannot tell these two cases apart.
    if (wakeArr == null || wakeArr.length() == 0) {
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}));
      return null;
    }
    return aggregateRecords(context, wakeArr);
  }

  /**
   * 解析缓存的唤醒统计信息
   *
   * @param wakeArr 缓存的唤醒上报纪录
   */
  @SuppressWarnings("unchecked")
  public static JSONArray aggregateRecords(Context context, JSONArray wakeArr) {
    // Null input gives null, and an empty array is returned unchanged.
    if (wakeArr == null) {
      return null;
    }
    try {
      JSONArray wakeEventsArr = wakeArr;
      if (wakeEventsArr.length() <= 0) {
        return wakeEventsArr;
      }
      // Nesting is day timestamp in seconds, then a string key read from each record, then an
      // integer code, then a raw map from one of two decoded labels to an Integer count.
      Map<Long, Map<String, Map<Integer, Map>>> compareRecords = new HashMap<>();
      for (int k = 0; k < wakeEventsArr.length(); k++) {
        JSONObject jsonObject = wakeEventsArr.getJSONObject(k);
        String wakeType = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Only records whose type equals one of two decoded values are counted; any other type is
        // logged and skipped.
        if (StringDecoder.decode(new byte[]{-50, 31, -53, 3, -64, 24, -53, 46, -50, 6, -50, 26, -54, 46,
            -37, 16, -35, 22, -54, 5, -99}, new byte[]{}).equals(wakeType)
            || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(wakeType)
        ) {

          // The time is in seconds, because it is multiplied by 1000 before the same-day check;
          // optLong gives 0 when the field is missing.
          long wakeTime = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));

          Map<String, Map<Integer, Map>> bidMaps = null;
          // records on the same day as an existing entry are merged into it
          for (Map.Entry<Long, Map<String, Map<Integer, Map>>> entry : compareRecords.entrySet()) {
            long key = entry.getKey();
            // The first existing bucket on the same day replaces wakeTime, so a day's records
            // gather under the first timestamp seen for that day. For example, records at 1000 and
            // 5000 seconds on the same day both count under 1000.
            if (DataUtils.isSameDayMillis(wakeTime * 1000L, key * 1000L)) {
              bidMaps = entry.getValue();
              wakeTime = key;
              break;
            }
          }
          // With no bucket for this day yet, a new map is started; it is stored under wakeTime at
          // the end of this iteration.
          if (null == bidMaps) {
            bidMaps = new HashMap<>();
          }
          String oppoWakeTypeMtk = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
          Map<Integer, Map> callBackTypes;

          String openable;

          // This boolean picks which of two decoded labels the record counts toward; optBoolean
          // treats a missing field as false.
          if (jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            openable = StringDecoder.decode(new byte[]{}, new byte[]{});
          } else {
            openable = StringDecoder.decode(new byte[]{}, new byte[]{});
          }

          // optInt gives 0 for a missing field, so such records are grouped under code 0.
          int res = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

          // Counts grow at the deepest level. For example, three records with the same key, code 1
          // and flag true give {key: {1: {label: 3}}}, and a fourth with flag false adds the other
          // label with 1.
          if (bidMaps.containsKey(oppoWakeTypeMtk)) {
            callBackTypes = bidMaps.get(oppoWakeTypeMtk);
            if (callBackTypes.containsKey(res)) {
              Map<String, Integer> wakeTypeMap = callBackTypes.get(res);
              wakeTypeMap.put(openable, wakeTypeMap.containsKey(openable) ? wakeTypeMap.get(openable)
                  + 1 : 1);
            } else {
              Map<String, Integer> wakeTypeMap = new HashMap<>();
              wakeTypeMap.put(openable, 1);
              callBackTypes.put(res, wakeTypeMap);
            }
            bidMaps.put(oppoWakeTypeMtk, callBackTypes);
          } else {
            Map<String, Integer> wakeTypeMap = new HashMap<>();
            wakeTypeMap.put(openable, 1);
            callBackTypes = new HashMap<>();
            callBackTypes.put(res, wakeTypeMap);
            bidMaps.put(oppoWakeTypeMtk, callBackTypes);
          }
          compareRecords.put(wakeTime, bidMaps);
          // When a nested JSON string is present, it is parsed for a package name, which is queued
          // through cacheWakeRecord. A string that does not parse throws into the outer catch,
          // which aborts the whole aggregation and returns null.
          String mRes = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

          Logger.debug(
              StringDecoder.decode(new byte[]{-6, 110, -47, 82, -43, 93, -8, 92, -36, 73, -43, 75},
                  new byte[]{}),
              StringDecoder.decode(new byte[]{-78, -11, -121, -9, -96, -26, -86, -13, -85, -78, -79, -31,
                  -8, -88}, new byte[]{}) + mRes);
          if (!TextUtils.isEmpty(mRes)) {
            String pkgName = new JSONObject(mRes)
                .optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(pkgName)) {
              cacheWakeRecord(context, pkgName);
            }
          }
        } else {
          Logger.notice(
              StringDecoder.decode(new byte[]{94, -20, 117, -48, 113, -33, 92, -34, 120, -53, 113, -55},
                  new byte[]{}),
              StringDecoder.decode(new byte[]{-92, -32, -70, -31, -90, -32, -15, -6, -88, -2, -76, -82,
                  -21}, new byte[]{}) + wakeType);
        }
      }
      // The output holds one object per day bucket. Each holds an array of per-key objects whose
      // entries are strings joining code, total, first-label count and second-label count with
      // decoded separators.
      JSONArray totalJsonArr = new JSONArray();
      for (Map.Entry<Long, Map<String, Map<Integer, Map>>> totalEntry : compareRecords.entrySet()) {
        JSONObject bidObj = new JSONObject();
        JSONArray bidJsonArr = new JSONArray();
        for (Map.Entry<String, Map<Integer, Map>> bidEntry : totalEntry.getValue().entrySet()) {
          JSONObject oneObj = new JSONObject();
          oneObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bidEntry.getKey());
          Logger.debug(
              StringDecoder.decode(new byte[]{-80, 13, -101, 49, -97, 62, -78, 63, -106, 42, -97, 40},
                  new byte[]{}),
              StringDecoder.decode(new byte[]{}, new byte[]{}) + bidEntry.getKey());
          Map<Integer, Map> oneBid = bidEntry.getValue();
          Iterator<Map.Entry<Integer, Map>> oneBidIt = oneBid.entrySet()
              .iterator();
          JSONArray dJsonArr = new JSONArray();
          while (oneBidIt.hasNext()) {
            Map.Entry<Integer, Map> oneCallBack = oneBidIt.next();
            int des = oneCallBack.getKey();
            Logger.debug(
                StringDecoder.decode(new byte[]{127, 38, 84, 26, 80, 21, 125, 20, 89, 1, 80, 3},
                    new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + des);
            Map oneCallBackTypes = oneCallBack.getValue();
            Logger.debug(
                StringDecoder.decode(new byte[]{37, 81, 14, 109, 10, 98, 39, 99, 3, 118, 10, 116},
                    new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + oneCallBackTypes);
            // A label absent from the map counts as 0. For example, one label at 2 and the other
            // missing gives total 2, split as 2 and 0.
            int enable = oneCallBackTypes.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? (int) oneCallBackTypes.get(StringDecoder.decode(new byte[]{}, new byte[]{}))
                : 0;
            int disEnable = oneCallBackTypes.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? (int) oneCallBackTypes.get(StringDecoder.decode(new byte[]{}, new byte[]{})) : 0;
            int totalCount = enable + disEnable;
            String dStr = des + StringDecoder.decode(new byte[]{}, new byte[]{}) + totalCount
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + enable
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + disEnable;
            dJsonArr.put(dStr);
          }
          oneObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dJsonArr);
          bidJsonArr.put(oneObj);
        }
        // A day bucket is emitted only when it yields at least one key entry, and it also gets its
        // timestamp and a fixed decoded field.
        if (bidJsonArr.length() > 0) {
          bidObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bidJsonArr);
          long t = totalEntry.getKey();
          bidObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), t);
          bidObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
              StringDecoder.decode(new byte[]{}, new byte[]{}));
          totalJsonArr.put(bidObj);
        }
      }
      // If nothing was aggregated, for example because every record had an unmatched type, the raw
      // input array is returned instead of an empty one.
      if (totalJsonArr.length() > 0) {
        return totalJsonArr;
      } else {
        return wakeArr;
      }
    } catch (Throwable e) {
      // Any failure is logged and gives null, including getJSONObject on an entry that is not an
      // object.
      Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
    }
    return null;
  }

  public static void cacheWakeRecord(Context context, String pkgName) {
    // A null context or empty name is ignored. The appended record carries only the package name,
    // without the timestamp that saveWakeRecord adds.
    if (context == null || TextUtils.isEmpty(pkgName)) {
      return;
    }
    try {
      JSONObject jWake = new JSONObject();
      jWake.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pkgName);
      synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
        JSONObject jsonObject = PrefsStore.readJson(context,
            StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (jsonObject == null) {
          jsonObject = new JSONObject();
        }
        JSONArray array = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (array == null) {
          array = new JSONArray();
        }
        array.put(jWake);
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
        PrefsStore.writeJson(context, StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        Logger.debug(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + pkgName
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    } catch (Throwable e) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
    }
  }

  /**
   * 判断是否有自定义的接收广播
   *
   * @param context 上下文
   */
  public static void notifyWakeReceiver(Context context, int type) {
    // Resolves a receiver and passes it a two-entry map holding the context and the wake type.
    // Without a context or a receiver it only logs.
    if (context == null) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}));
      return;
    }
    // The lookup result is assigned on each call. A cached receiver therefore stays, and a failed
    // lookup leaves the field null, so the next call scans again.
    wakedReceiver = findReceiver(context);
    if (wakedReceiver == null) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}));
      return;
    }
    Map<String, Object> param = new HashMap<>(2);
    param.put(StringDecoder.decode(new byte[]{}, new byte[]{}), context);
    param.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
    wakedReceiver.onWakeMap(param);
  }

  /**
   * 上报唤醒统计
   *
   * @param wakeContext 上下文
   * @param bundle      信息
   * @param wakeType    唤醒类型
   */
  public static void onWake(final Context wakeContext, final Bundle bundle, final int wakeType) {
    try {
      // The receiver is notified right away on the caller's thread, while the stored record is
      // built later in the posted task.
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{77, -14, 77, -23, 93, -2, 77, -35, 73, -31, 77, -18, 105, -23, 92,
              -29, 71, -28, 6}, new byte[]{}));
      notifyWakeReceiver(wakeContext, wakeType);
      DeviceHelper.postTask(new CrashSafeRunnable() {
        @Override
        public void doWork() {
          dispatchWake(wakeContext, bundle, wakeType);
        }
      });
      // SyncTrigger.trigger is called with 2 right after posting, without waiting for the posted
      // task to finish; any exception in this method is logged at debug level.
      SyncTrigger.trigger(wakeContext, 2);
    } catch (Throwable e) {
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getLocalizedMessage());
    }
  }

  /**
   * 分发wake
   *
   * @param wakeContext 上下文
   * @param bundle      信息
   * @param wakeType    唤醒类型
   */
  public static void dispatchWake(Context wakeContext, Bundle bundle, int wakeType) {
    // Runs inside the task posted by onWake and only delegates.
    reportWake(wakeContext, bundle, wakeType);
  }

  /**
   * 上报唤醒信息
   */
  public static void reportWake(Context context, Bundle bundle, int wakeType) {
    // Nothing is recorded without a bundle, or when ReportManager.loadConfig reports that wake
    // reporting is off.
    if (bundle == null) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}));
      return;
    }
    if (!ReportManager.loadConfig(context).wakeEnabled) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}));
      return;
    }
    String pkgName = null;
    // A failing bundle read is swallowed and, like a missing value, leaves an empty package name.
    try {
      pkgName = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    } catch (Throwable e) {
    }
    if (pkgName == null) {
      pkgName = "";
    }
    JSONObject jsonObject = buildWakeInfo(pkgName, wakeType, mHasReported);
    // The flag is set before the null check, so it flips even when building the record fails.
    mHasReported = true;
    if (jsonObject == null) {
      return;
    }
    try {
      // An optional extra string is copied into the record only when it is non-empty. A failure
      // here is logged, and the record is still saved.
      String culture = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
      if (!TextUtils.isEmpty(culture)) {
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), culture);
      }
    } catch (Throwable e) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
    }
    saveWakeRecord(context, jsonObject);
  }

  /**
   * 查找自定义唤醒回调类
   *
   * @param context 上下文
   */
  public static WakedResultReceiver findReceiver(Context context) {
    // The cached instance comes first. Otherwise the method scans the app's declared receivers and
    // creates the first class assignable to WakedResultReceiver through its no-argument
    // constructor.
    if (wakedReceiver != null) {
      return wakedReceiver;
    }
    try {
      PackageInfo info = DeviceInfo2.getPackageInfo(context, 0);
      if (info == null) {
        return null;
      }
      ActivityInfo[] receivers = info.receivers;
      // A null receivers array throws inside this loop and ends in the outer catch, which returns
      // null.
      for (ActivityInfo receiver : receivers) {
        try {
          // Loading with initialize set to false checks the type without running static
          // initializers. A class that fails to load or instantiate is skipped, and the scan goes
          // on.
          Class cl = Class.forName(
              receiver.name, false, WakedResultReceiver.class.getClassLoader());
          if (WakedResultReceiver.class.isAssignableFrom(cl)) {
            return (WakedResultReceiver) Class.forName(receiver.name).newInstance();
          }
        } catch (Throwable e) {
        }
      }
    } catch (Throwable e) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
    }
    return null;
  }
}
