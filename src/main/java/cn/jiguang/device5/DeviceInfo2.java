/*
 * Gathers hardware, screen, build and locale facts about the device and packs them into one
 * JSONObject through collectDeviceInfo. CPU details come from text files read through readCpuInfo,
 * which fills the two static caches shared by getCpuInfo and getHardware; core count and frequency
 * come from directory listings and small file reads. Every path, key, separator and JSON name is
 * produced by StringDecoder at the call site. Most helpers swallow failures and return -1 or an
 * empty value, so callers get placeholder numbers rather than exceptions.
 */
package cn.jiguang.device5;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.log3.Logger;

public class DeviceInfo2 {

  /**
   * Filled by readCpuInfo; an empty value means "not read yet or nothing found", so an empty
   * result is re-read on each getCpuInfo call.
   */
  public static String cachedCpuInfo = "";
  public static String cachedHardware = "";

  /**
   * Accepts a name that starts with the decoded prefix and whose characters from index 3 onward
   * are all digits; a name whose tail after three characters is "12" passes, while "12a" fails.
   */
  public static final FileFilter cpuDirFilter = new FileFilter() {
    @Override
    public boolean accept(File pathname) {
      String path = pathname.getName();
      if (path.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
        for (int i = 3; i < path.length(); i++) {
          if (!(path.charAt(i) >= '0' && path.charAt(i) <= '9')) {
            return false;
          }
        }
        return true;
      }
      return false;
    }
  };

  /**
   * Finds the line starting with key and returns the first number after it, or -1.
   */
  public static int findValueInStream(String key, FileInputStream stream) {
    // Only one read of at most 1024 bytes is scanned, so a key lying past that chunk is not found;
    // a read returning -1 skips the loop and yields -1.
    byte[] buffer = new byte[1024];
    try {
      int length = stream.read(buffer);
      for (int i = 0; i < length; i++) {
        // A match is tried only at the start of a line: index 0 or the byte after a newline (10).
        if (buffer[i] == 10 || i == 0) {
          if (buffer[i] == 10) {
            i++;
          }
          for (int j = i; j < length; j++) {
            int offset = j - i;
            if (buffer[j] != key.charAt(offset)) {
              break;
            }
            if (offset == key.length() - 1) {
              // Parsing starts at the last matched key byte, so for a line "abc: 1200" and key
              // "abc" it skips ": " and returns 1200.
              return parseNumberAt(buffer, j);
            }
          }
        }
      }
    } catch (Throwable e1) {
    }
    return -1;
  }

  /**
   * Parses the first run of digits found from index up to the end of the line, or -1.
   */
  public static int parseNumberAt(byte[] buffer, int index) {
    // Stops at a newline, so digits on a later line are never taken; a digit run too long for an
    // int throws NumberFormatException to the caller.
    for (; index < buffer.length && buffer[index] != 10; index++) {
      if (buffer[index] >= 48 && buffer[index] <= 57) {
        int end = index + 1;
        while (end < buffer.length && buffer[end] >= 48 && buffer[end] <= 57) {
          end++;
        }
        // The hibyte constructor with 0 maps each ASCII byte straight to its char.
        return Integer.parseInt(new String(buffer, 0, index, end - index));
      }
    }
    return -1;
  }

  /**
   * Reads the decoded file line by line until one contains key, splits it on the decoded separator
   * and parses element 1 as an int. A missing key leaves line null, and that or a non-numeric
   * token lands in the catch and returns -1.
   */
  public static long readValueFromFile(String key) {
    BufferedReader bufferedReader = null;
    String line = null;
    int cpuRam = -1;
    try {
      FileReader reader = new FileReader(StringDecoder.decode(new byte[]{}, new byte[]{}));
      bufferedReader = new BufferedReader(reader, 4096);
      do {
        line = bufferedReader.readLine();
      } while ((line != null) && !line.contains(key));
      bufferedReader.close();
      cpuRam = Integer.valueOf(line.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1]);
    } catch (Throwable e) {
      return -1;
    }
    return cpuRam;
  }

  /**
   * Looks up only public methods, inherited ones included; passing null for clsArgs and args calls
   * a no-argument method.
   */
  public static Object invokeMethod(Object obj, String methodName, Object[] args, Class[] clsArgs)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    Class cls = obj.getClass();
    Method method = cls.getMethod(methodName, clsArgs);
    return method.invoke(obj, args);
  }

  public static String getCpuInfo() {
    if (!TextUtils.isEmpty(cachedCpuInfo)) {
      return cachedCpuInfo;
    }
    // readCpuInfo fills both caches, so this call also sets cachedHardware.
    readCpuInfo();
    return cachedCpuInfo;
  }

  public static JSONObject collectDeviceInfo(Context context) {
    // A null context is logged and yields null instead of an object.
    if (context == null) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}));
      return null;
    }

    try {
      JSONObject object = new JSONObject();

      String cpuInfo = getCpuInfo();
      int cpuCoreCount = getCpuCoreCount();
      String hardware = getHardware();
      int maxCpuFreq = getMaxCpuFreq();
      long memTotal = getTotalMemory(context);
      long storageTotal = getTotalStorage(context);

      // Numeric entries below keep -1 when their reader failed, so consumers must treat -1 as
      // unknown.
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(cpuInfo) ? "" : cpuInfo);
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cpuCoreCount);
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), maxCpuFreq);
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), hardware);
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), memTotal);
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), storageTotal);

      String resolution_str = getScreenResolution(context);
      // Locale.ENGLISH keeps number formatting independent of the device locale.
      String screen_size = String.format(Locale.ENGLISH, StringDecoder.decode(new byte[]{}, new byte[]{}),
          getScreenSize(context));
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
          TextUtils.isEmpty(resolution_str) ? "" : resolution_str);
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
          TextUtils.isEmpty(screen_size) ? "" : screen_size);

      String android_os = String.format(Locale.ENGLISH, android.os.Build.VERSION.RELEASE);
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
          TextUtils.isEmpty(android_os) ? "" : android_os.trim());

      String phone_model = String.format(Locale.ENGLISH, Build.MODEL);
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
          TextUtils.isEmpty(phone_model) ? "" : phone_model);

      String phone_brand = String.format(Locale.ENGLISH, Build.BRAND);
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
          TextUtils.isEmpty(phone_brand) ? "" : phone_brand);

      String phone_product = String.format(Locale.ENGLISH, Build.PRODUCT);
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
          TextUtils.isEmpty(phone_product) ? "" : phone_product);

      String language = context.getResources().getConfiguration().locale.toString();
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
          TextUtils.isEmpty(language) ? "" : language);

      String factory = String.format(Locale.ENGLISH, android.os.Build.MANUFACTURER);
      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
          TextUtils.isEmpty(factory) ? "" : factory);

      // The raw offset in milliseconds is divided by 3,600,000 with integer division, so +5:30
      // (19,800,000 ms) becomes 5 and -3:30 becomes -3; minutes and daylight saving are dropped.
      long zoneOffset = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60);

      String timeZone = "";

      // A sign-dependent decoded prefix is prepended; a zero offset is written as plain "0".
      if (zoneOffset > 0) {
        timeZone = StringDecoder.decode(new byte[]{}, new byte[]{}) + zoneOffset;
      } else {
        if (zoneOffset < 0) {
          timeZone = StringDecoder.decode(new byte[]{}, new byte[]{}) + zoneOffset;
        } else {
          timeZone = "" + zoneOffset;
        }
      }
      timeZone = timeZone.replace(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}));

      object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
          TextUtils.isEmpty(timeZone) ? "" : timeZone);

      return object;
    } catch (JSONException e) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
    } catch (Throwable e) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
    }
    return null;
  }

  public static String getHardware() {
    if (!TextUtils.isEmpty(cachedHardware)) {
      return cachedHardware;
    }
    readCpuInfo();
    return cachedHardware;
  }

  /**
   * Width and height come from DisplayMetrics and are joined by a decoded separator; a missing
   * context, resources or metrics returns a decoded fallback string.
   */
  public static String getScreenResolution(Context context) {
    if (context == null || context.getResources() == null) {
      return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    if (dm == null) {
      return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    return width + StringDecoder.decode(new byte[]{}, new byte[]{}) + height;
  }

  /**
   * Returns the diagonal in inches: pixel width and height are each divided by the matching dpi,
   * then combined by Pythagoras. For 1080x2400 at 400 dpi that is sqrt(2.7² + 6.0²) ≈ 6.58.
   */
  public static double getScreenSize(Context context) {
    Point screenSize = new Point();
    if (context instanceof Activity) {
      Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
      // From Android S, when the app also targets S, the bounds are fetched by two reflective
      // no-argument calls whose result is cast to Rect.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
          && (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S)) {
        try {
          Object obj = invokeMethod(((Activity) context).getWindowManager(),
              StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);

          Rect rect = (Rect) invokeMethod(obj, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);

          screenSize.x = rect.right - rect.left;
          screenSize.y = rect.bottom - rect.top;
        } catch (Exception e) {
        }
      } else {
        /**
         * real size from Display API.(SDK 17+)
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
        ) {
          display.getRealSize(screenSize);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
          // SDK 13+
          display.getSize(screenSize);
        } else {
          /**
           * use deprecated methods.
           */
          screenSize.x = display.getWidth();  // Deprecated
          screenSize.y = display.getHeight();  // Deprecated
        }
      }
    }

    /**
     * calculate screen size base on screen pixel size.
     */
    DisplayMetrics displayMetrics = null;

    displayMetrics = context.getResources().getDisplayMetrics();
    double x = 0, y = 0;
    // Only an Activity supplies real window pixels; other contexts fall back to the DisplayMetrics
    // size.
    if (context instanceof Activity) {
      x = Math.pow(screenSize.x / displayMetrics.xdpi, 2);
      y = Math.pow(screenSize.y / displayMetrics.ydpi, 2);
    } else {
      x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
      y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
    }

    return Math.sqrt(x + y);
  }

  /**
   * Counts entries in a decoded directory that pass cpuDirFilter; devices at API 10 or below are
   * reported as one core.
   */
  public static int getCpuCoreCount() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
      return 1;
    }

    int coreCount = -1;
    try {
      File dir = new File(StringDecoder.decode(new byte[]{}, new byte[]{}));
      File[] files = dir.listFiles(cpuDirFilter);
      // If listFiles returns null the length access throws and the result stays -1.
      coreCount = files.length;
    } catch (Throwable e) {
    }

    return coreCount;
  }

  /**
   * Takes the largest leading integer read from per-core files built as prefix + index + suffix,
   * and falls back to a single keyed lookup only when none was read. getCpuCoreCount is called
   * again on every loop test, and a count of -1 skips the loop.
   */
  public static int getMaxCpuFreq() {
    int maxRate = -1;
    try {
      for (int i = 0; i < getCpuCoreCount(); i++) {
        String filePath =
            StringDecoder.decode(new byte[]{}, new byte[]{})
                + i + StringDecoder.decode(new byte[]{}, new byte[]{});
        File file = new File(filePath);
        if (file.exists()) {
          byte[] buffer = new byte[128];
          FileInputStream inStream = new FileInputStream(file);
          try {
            inStream.read(buffer);
            int endIdx = 0;
            // Only the leading digits are kept, so a trailing newline or other text ends the
            // number.
            while (((buffer[endIdx]) >= '0') && ((buffer[endIdx]) <= '9') &&
                (endIdx < buffer.length)) {
              endIdx++;
            }
            String str = new String(buffer, 0, endIdx);
            Integer freqValue = Integer.parseInt(str);
            if (freqValue > maxRate) {
              maxRate = freqValue;
            }
          } catch (Throwable e) {
          }
          inStream.close();
        }
      }

      if (maxRate == -1) {
        FileInputStream is2 =
            new FileInputStream(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int value;
        try {
          value = findValueInStream(StringDecoder.decode(new byte[]{}, new byte[]{}), is2);
        } catch (Throwable th2) {
          is2.close();
          throw th2;
        }
        // The fallback value is multiplied by 1000; a failed lookup gives -1000, which does not
        // beat -1, so the result stays -1.
        int freq = value * 1000;
        if (freq > maxRate) {
          maxRate = freq;
        }
        is2.close();
      }
    } catch (Throwable t) {
      // Any error in either path, including opening the fallback file, reports -1.
      maxRate = -1;
    }
    return maxRate;
  }

  /**
   * On API 16 and above returns total RAM in KiB (bytes / 1024) from MemoryInfo; on older devices
   * or after any error it uses the keyed file lookup, which may return -1.
   */
  public static long getTotalMemory(Context context) {
    try {
      //实例化ActivityManager
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        ActivityManager am =
            ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // 获得pid数组
        int[] pids = new int[]{0};
        am.getProcessMemoryInfo(pids);
        //实例化MemoryInfo
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 获得系统总内存，直接通过字段获得
        am.getMemoryInfo(info);
        return info.totalMem / 1024;
      }
    } catch (Throwable e) {
    }

    return readValueFromFile(StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  /**
   * Total size of the data partition in KiB: block count times block size, divided by 1024. For
   * 30,000,000 blocks of 4096 bytes that gives 120,000,000.
   */
  public static long getTotalStorage(Context context) {
    try {
      File file = Environment.getDataDirectory();
      String path = file.getPath();
      StatFs statFs = new StatFs(path);
      // 获取设备中每一块存储空间的大小；
      long blockSize = statFs.getBlockSize();

      return (statFs.getBlockCount() * blockSize / 1024);
    } catch (Throwable e) {
    }
    return -1;
  }

  /**
   * Scans a decoded text file and fills both caches. Lines holding one decoded marker add the text
   * after a separator to the CPU string, skipping text it already contains, so repeated per-core
   * entries appear once and distinct ones are concatenated without a separator. Lines holding
   * another marker set the hardware cache, the last non-empty one winning.
   */
  public static void readCpuInfo() {
    StringBuffer buffer = new StringBuffer();
    try {
      File cpuInfoFile = new File(StringDecoder.decode(new byte[]{}, new byte[]{}));
      if (cpuInfoFile.exists()) {
        BufferedReader bufferedReader =
            new BufferedReader(
                new FileReader(new File(StringDecoder.decode(new byte[]{}, new byte[]{}))));
        String line = null;
        String cpuModule = null;
        while ((line = bufferedReader.readLine()) != null) {
          if (line.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            int start = line.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (start >= 0 && start < line.length() - 1) {
              start++;
              cpuModule = line.substring(start).trim();
            }

            if (cpuModule != null && !buffer.toString().contains(cpuModule)) {
              buffer.append(cpuModule);
            }
          }

          if (line.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            try {
              String hardware =
                  line.substring(line.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1).trim();
              if (!TextUtils.isEmpty(hardware)) {
                cachedHardware = hardware;
              }
            } catch (Throwable e) {
            }
          }
        }
        bufferedReader.close();
      }
    } catch (Throwable e) {
    }
    // Runs even when the file is missing or reading fails, so the CPU cache may be reset to empty.
    cachedCpuInfo = buffer.toString();
  }
}
