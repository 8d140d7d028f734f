/*
 * Keeps a static map from integer ids to Bundles of string settings, and finds, checks and deletes
 * cache files described by ReportInfo records stored through PrefStore. The static initializer
 * fills the map before any method can run: it copies ServiceBridge's bundle map, then builds the
 * entry for id 1 from decoded keys, digests and a reflected class. loadRecord parses the stored
 * record, openCacheFile turns it into a File through FileCache and keeps it only if verifyFile
 * passes, and resolveFile chains the two. Failures are logged or swallowed and come back as null
 * or an empty string.
 */
package cn.jiguang.cache3;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.log.Logger;
import cn.jiguang.model2.ReportInfo;
import cn.jiguang.util.HashUtils;
import cn.jiguang.util.PrefStore;
import cn.jiguang.util.ServiceBridge;
import app.codec.StringDecoder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager
{
  /**
   * A concurrent map, so lookups and the initializer's puts need no outside lock.
   */
  public static Map<Integer, Bundle> bundleCache;

  static
  {
    bundleCache = new ConcurrentHashMap<>();
    initCache();
  }

  /**
   * Returns null when no record parses, when the file fails verification, or when either step
   * throws.
   */
  public static File resolveFile(Context context, int type)
  {
    try
    {
      ReportInfo info = loadRecord(context, type);
      File file = openCacheFile(context, info, true);
      return file;
    }
    catch (Throwable e)
    {
      Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+e.getMessage());
    }
    return null;
  }

  public static File openCacheFile(Context context, ReportInfo info, boolean flag)
  {
    // A missing or unparsable record gives null before any file is touched.
    if (info == null)
      return null;
    try
    {
      File file = FileCache.getCacheFile(context, info.extra, info.type, info.sequence);
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+file);
      // The flag goes to verifyFile unchanged; resolveFile always passes true.
      boolean valid = FileCache.verifyFile(file, info, flag);
      if (valid)
        return file;
    }
    catch (Throwable e)
    {
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+e.getMessage());
    }
    return null;
  }

  public static String readCachedString(int id, int type)
  {
    String key;
    // Types 0 to 4 each pick their own bundle key; any other type is logged and returns an empty
    // string without looking at the cache.
    switch (type)
    {
    case 0:
      key = StringDecoder.decode(new byte[]{}, new byte[]{});
      break;
    case 1:
      key = StringDecoder.decode(new byte[]{}, new byte[]{});
      break;
    case 2:
      key = StringDecoder.decode(new byte[]{}, new byte[]{});
      break;
    case 3:
      key = StringDecoder.decode(new byte[]{}, new byte[]{});
      break;
    case 4:
      key = StringDecoder.decode(new byte[]{}, new byte[]{});
      break;
    default:
      Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+type);
      return "";
    }
    // An unknown id gives an empty string, but a known id whose bundle lacks the key gives null,
    // since Bundle.getString returns null for an absent key.
    if (bundleCache.containsKey(id))
    {
      Bundle bundle = bundleCache.get(id);
      return bundle.getString(key);
    }
    return "";
  }

  public static void initCache()
  {
    try
    {
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      Map<Integer, Bundle> bundles = ServiceBridge.getBundleMap();
      // Copied first, so the bundle put under id 1 below replaces any id 1 entry from the bridge.
      bundleCache.putAll(bundles);
      Bundle bundle = new Bundle();
      bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
      bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + ServiceBridge.getIntConstant());
      String value = HashUtils.digest(StringDecoder.decode(new byte[]{}, new byte[]{}));
      bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
      // Loads a class whose name is a digest of a decoded string; if it is absent, forName throws,
      // the catch drops the whole id 1 bundle, and only the bridge entries copied above remain.
      Class<?> targetClass = Class.forName(HashUtils.digest(StringDecoder.decode(new byte[]{}, new byte[]{})));
      bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), targetClass.getCanonicalName());
      for (Field field : targetClass.getDeclaredFields())
      {
        Class<?> fieldType = field.getType();
        String typeName = HashUtils.digest(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Stores the name of the first declared field whose type matches the digested name; if
        // none matches, that key is left out of the bundle.
        if (fieldType.getCanonicalName().equals(typeName))
        {
          Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+field.getName());
          bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), field.getName());
          break;
        }
      }
      String extra = HashUtils.digest(StringDecoder.decode(new byte[]{}, new byte[]{}));
      bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
      bundleCache.put(1, bundle);
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+bundleCache);
      return;
    }
    catch (Throwable e)
    {
    }
  }

  public static void saveString(Context context, int type, String value, boolean flag)
  {
    // Stores the value under one fixed key for the given type; the flag is passed to PrefStore
    // unchanged.
    PrefStore.saveValue(context, type, StringDecoder.decode(new byte[]{}, new byte[]{}), value, flag);
  }

  public static void deleteCacheFile(Context context, ReportInfo info)
  {
    try
    {
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      // The stored value for this type is blanked before the file is removed, so it is cleared
      // even if the delete fails; a null info throws here and the catch swallows it.
      PrefStore.saveValue(context, info.type, StringDecoder.decode(new byte[]{}, new byte[]{}), "", false);
      // Uses the same extra, type and sequence as openCacheFile, so both address the same file.
      File file = FileCache.getCacheFile(context, info.extra, info.type, info.sequence);
      if (file.exists())
        file.delete();
      return;
    }
    catch (Throwable e)
    {
    }
  }

  public static ReportInfo loadRecord(Context context, int type)
  {
    String str = PrefStore.readValue(context, type, StringDecoder.decode(new byte[]{}, new byte[]{}));
    // Parsing is left to ReportInfo.parse; openCacheFile treats a null result as no record.
    return ReportInfo.parse(str);
  }
}
