/*
 * Gathers hardware, display, memory, storage and identity facts about the running Android device
 * and turns them into JSON payloads. Low-level readers parse text from system files and command
 * output. readCpuInfo fills two static caches that getCpuModel and getHardwareInfo reuse, so the
 * file is read again only while a cache is still empty. buildDeviceInfoJson combines a
 * DeviceProfile with helper values and adds gated fields only when ActionControl reports their
 * code as reportable. buildReportJson wraps either that JSON or a previously stored Base64 copy
 * into a message for id 53. getAppList sends the installed-entry list through CallLimiter and
 * keeps an in-memory copy in cachedAppList.
 */
package cn.jiguang.device4;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.cache2.ActionControl;
import cn.jiguang.deviceids.DeviceIds;
import cn.jiguang.device.HashUtils;
import cn.jiguang.device.ReflectUtil;
import cn.jiguang.device2.DeviceProfile;
import cn.jiguang.device3.CommandRunner;
import cn.jiguang.log3.Logger;
import cn.jiguang.option.CacheStore;
import cn.jiguang.option.Option;
import cn.jiguang.platform.CoreInfo;
import cn.jiguang.report2.CallLimiter;

import app.codec.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 {
    // accepts names that carry the expected prefix and only digits after the first three characters
    public static final FileFilter cpuCoreFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // The scan starts at index 3, so the first three characters are never
                // digit-checked. A name with nothing after them still passes, because the loop
                // body never runs.
                for (int i = 3; i < path.length(); ++i) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };
    /**
     * Each key is decoded in two steps. The StringDecoder output is read as Base64 with flag 2
     * (NO_WRAP), and the bytes become a String in the platform default charset. buildIdentityJson
     * passes these keys to extractField and getDateFromLines.
     */
    public static final String serialKey = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String versionKey = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String cpuKey = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String memoryKey = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String batteryKey = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String storageKey = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String wifiKey = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    /**
     * An empty string here means "not read yet". The getters treat empty as a cache miss, so if
     * the file yields nothing, every getter call reads it again.
     */
    public static String hardwareInfo = "";
    public static String cpuModel = "";
    /**
     * In-memory copy used by the CallLimiter callbacks in getAppList. An empty array is reported
     * to CallLimiter as "no value".
     */
    public static JSONArray cachedAppList = new JSONArray();


    /**
     * Fills hardwareInfo and cpuModel in one pass over a text file. For lines matching the first
     * marker, the text after the separator is appended unless it is already present, so a repeated
     * value appears once. For lines matching the second marker, cpuModel is overwritten, so the
     * last non-empty match wins.
     */
    public static void readCpuInfo() {
        StringBuffer sb = new StringBuffer();

        try {
            if (new File(StringDecoder.decode(new byte[]{}, new byte[]{})).exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(new File(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                String value = null;

                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        int index = line.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The separator must sit before the last character, so substring(index +
                        // 1) is non-empty before trimming. value is not reset per line. A matching
                        // line with no usable separator reuses the previous value, which the
                        // contains check then drops.
                        if (index >= 0 && index < line.length() - 1) {
                            value = line.substring(index + 1).trim();
                        }

                        // The duplicate test works on substrings. A value that already occurs
                        // inside the collected text is skipped even if it came from a longer
                        // value.
                        if (value != null && !sb.toString().contains(value)) {
                            sb.append(value);
                        }
                    }

                    if (line.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            String model = line.substring(line.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1).trim();
                            if (!TextUtils.isEmpty(model)) {
                                cpuModel = model;
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }

                reader.close();
            }
        } catch (Throwable ignored) {
        }

        // This runs even after an exception, so whatever was appended before the failure is kept.
        hardwareInfo = sb.toString();
    }


    /**
     * Reads lines until one contains key, splits that line with a decoded delimiter and parses the
     * second token. If no line matches, line is null, split throws NullPointerException, and the
     * catch returns -1. Example: a split giving ["Name", "2048", "unit"] returns 2048.
     */
    public static long readMeminfoValue(String key) {
        int value;
        try {
            FileReader reader = new FileReader(StringDecoder.decode(new byte[]{}, new byte[]{}));
            BufferedReader br = new BufferedReader(reader, 4096);

            String line;
            do {
                line = br.readLine();
            } while (line != null && !line.contains(key));

            br.close();
            String[] parts = line.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Integer.valueOf limits the result to int range. A larger or non-numeric token throws
            // and yields -1.
            value = Integer.valueOf(parts[1]);
        } catch (Throwable t) {
            return -1L;
        }

        return value;
    }

    /**
     * Returns the diagonal in inches as sqrt((w/xdpi)^2 + (h/ydpi)^2). For an Activity, w and h
     * come from the window or display according to API level; any other Context uses
     * DisplayMetrics pixels. Example: 1080x2400 at 400 dpi gives sqrt(2.7^2 + 6^2) = sqrt(43.29),
     * about 6.58.
     */
    public static double getScreenInches(Context context) {
        Point point = new Point();
        boolean isActivity = context instanceof Activity;
        if (isActivity) {
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            // On API 31+ the size is read by reflection from window-metrics bounds. If reflection
            // fails, point stays 0,0 and an Activity gets a result of 0.
            if (Build.VERSION.SDK_INT >= 31) {
                try {
                    Object windowMetrics = ReflectUtil.invokeInstance(activity.getWindowManager(), StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
                    Rect rect = (Rect) ReflectUtil.invokeInstance(windowMetrics, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
                    point.x = rect.right - rect.left;
                    point.y = rect.bottom - rect.top;
                } catch (Exception e) {
                }
            } else if (Build.VERSION.SDK_INT >= 17) {
                // getRealSize includes system decoration areas. getSize on API 13–16 excludes
                // them, and the oldest releases fall back to the deprecated width and height
                // getters.
                display.getRealSize(point);
            } else if (Build.VERSION.SDK_INT >= 13) {
                display.getSize(point);
            } else {
                point.x = display.getWidth();
                point.y = display.getHeight();
            }
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double x = isActivity ? Math.pow(point.x / metrics.xdpi, 2.0D) : Math.pow(metrics.widthPixels / metrics.xdpi, 2.0D);
        double y = isActivity ? Math.pow(point.y / metrics.ydpi, 2.0D) : Math.pow(metrics.heightPixels / metrics.ydpi, 2.0D);
        return Math.sqrt(x + y);
    }

    public static String getScreenResolution(Context context) {
        if (context != null && context.getResources() != null) {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            if (metric == null) {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                int width = metric.widthPixels;
                int height = metric.heightPixels;
                // The result is width, then a decoded separator, then height, taken from
                // DisplayMetrics and not from the real display size.
                return width + StringDecoder.decode(new byte[]{}, new byte[]{}) + height;
            }
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public static String getCpuModel() {
        if (!TextUtils.isEmpty(cpuModel)) {
            return cpuModel;
        } else {
            // On a cache miss this parses the file, filling both cpuModel and hardwareInfo at
            // once.
            readCpuInfo();
            return cpuModel;
        }
    }

    public static String getHardwareInfo() {
        if (!TextUtils.isEmpty(hardwareInfo)) {
            return hardwareInfo;
        } else {
            readCpuInfo();
            return hardwareInfo;
        }
    }

    /**
     * Returns total RAM in kilobytes. On API 16+ it is MemoryInfo.totalMem / 1024, e.g.
     * 4,294,967,296 bytes gives 4,194,304. Older releases, or any failure, fall back to
     * readMeminfoValue, which can return -1.
     */
    public static long getTotalMemory(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int[] ams = new int[]{0};
                am.getProcessMemoryInfo(ams);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                return mi.totalMem / 1024L;
            }
        } catch (Throwable ignored) {
        }

        return readMeminfoValue(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Counts directory entries that cpuCoreFilter accepts. API 10 and below always report 1. If
     * the directory is missing, listFiles returns null, the length access throws, and the result
     * is -1.
     */
    public static int getCpuCoreCount() {
        if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        } else {
            int result;
            try {
                result = (new File(StringDecoder.decode(new byte[]{}, new byte[]{}))).listFiles(cpuCoreFilter).length;
            } catch (Throwable t) {
                result = -1;
            }

            return result;
        }
    }

    /**
     * Takes the largest frequency from per-core files, reading up to 128 bytes each and parsing
     * the leading ASCII digits (48–57 are '0'–'9'). getCpuCoreCount is called again on every loop
     * test and rescans the directory each time. A count of -1 skips the loop. Example: files
     * holding "1800000" and "2400000" give 2400000.
     */
    public static int getMaxCpuFreq() {
        int maxFreq;

        try {
            maxFreq = -1;
            for (int i = 0; i < getCpuCoreCount(); ++i) {
                File file = new File(StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (file.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream is = new FileInputStream(file);
                    try {
                        is.read(buffer);
                        int length = 0;

                        // Parsing stops at the first non-digit. If the file starts with no digit,
                        // parseInt("") throws and that core is skipped by the inner catch.
                        while (buffer[length] >= 48 && buffer[length] <= 57 && length < 128) {
                            ++length;
                        }

                        Integer freq = Integer.parseInt(new String(buffer, 0, length));
                        if (freq > maxFreq) {
                            maxFreq = freq;
                        }
                    } catch (Throwable ignored) {
                    }

                    is.close();
                }
            }

            // no per-core value found: fall back to a single value, scaled by 1000
            if (maxFreq == -1) {
                FileInputStream is = new FileInputStream(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int value;

                try {
                    // findIntByKey returns -1 when the key is absent, which becomes -1000. That is
                    // not greater than -1, so maxFreq stays -1.
                    value = findIntByKey(StringDecoder.decode(new byte[]{}, new byte[]{}), is);
                } catch (Throwable t) {
                    // The stream is closed before rethrowing, and the outer catch then sets the
                    // result to -1.
                    is.close();
                    throw t;
                }

                int freq = value * 1000;
                if (freq > maxFreq) {
                    maxFreq = freq;
                }

                is.close();
            }
        } catch (Throwable t) {
            maxFreq = -1;
        }

        return maxFreq;
    }

    // finds a line starting with the key and parses the first number that follows it on that line
    public static int findIntByKey(String key, FileInputStream fis) {
        // Only the first read, at most 1024 bytes, is searched. A key that appears later in the
        // stream is not found, and the result is -1.
        byte[] b = new byte[1024];

        try {
            int count = fis.read(b);

            for (int i = 0; i < count; ++i) {
                // A line starts at index 0 or right after a newline (byte 10). i is moved past the
                // newline so the comparison starts on the next line's first byte.
                if (b[i] == 10 || i == 0) {
                    if (b[i] == 10) {
                        ++i;
                    }

                    for (int j = i; j < count; ++j) {
                        int offset = j - i;
                        if (b[j] != key.charAt(offset)) {
                            break;
                        }

                        // When every key byte has matched, j points at the key's last byte and
                        // parsing starts there. Example: key "max" on a line "max 42" returns 42.
                        if (offset == key.length() - 1) {
                            return parseIntAt(b, j);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return -1;
    }

    /**
     * Scans forward from i to the end of the line for the first run of ASCII digits and parses it.
     * Returns -1 if a newline or the buffer end comes first.
     */
    public static int parseIntAt(byte[] b, int i) {
        while (i < b.length && b[i] != 10) {
            if (b[i] >= 48 && b[i] <= 57) {
                int end = i + 1;

                while (end < b.length && b[end] >= 48 && b[end] <= 57) {
                    ++end;
                }

                // The four-argument String constructor with high byte 0 maps each byte straight to
                // a char, so ASCII digits convert exactly. A run beyond int range throws, and
                // findIntByKey turns that into -1.
                return Integer.parseInt(new String(b, 0, i, end - i));
            }

            ++i;
        }

        return -1;
    }

    /**
     * Only when isSdCardMounted is true does this measure the data directory, returning its size
     * in kilobytes. Example: 4096-byte blocks × 15,000,000 = 61,440,000,000 bytes, / 1024 =
     * 60,000,000. Otherwise, or on any failure, it returns -1.
     */
    public static long getTotalStorage(Context context) {
        long result = -1L;

        try {
            if (isSdCardMounted()) {
                String path = Environment.getDataDirectory().getPath();
                StatFs sf = new StatFs(path);
                long blockSize = getBlockSizeCompat(sf);
                long blockCount = getBlockCountCompat(sf);
                result = blockCount * blockSize / 1024L;
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    public static boolean isSdCardMounted() {
        boolean mount = false;
        String sdcardState = Environment.getExternalStorageState();
        // Either of two decoded state values counts as mounted.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(sdcardState)) {
            mount = true;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(sdcardState)) {
            mount = true;
        }

        // On API 11+ storage counts only if it is also not emulated, so devices with emulated
        // external storage report false.
        if (Build.VERSION.SDK_INT >= 11) {
            if (mount && !Environment.isExternalStorageEmulated()) {
                return true;
            }

            return false;
        } else {
            return mount;
        }
    }

    public static long getBlockCountCompat(StatFs sf) {
        // The long getters exist from API 18. Older releases use the int versions, widened to
        // long.
        return Build.VERSION.SDK_INT >= 18 ? sf.getBlockCountLong() : (long) getBlockCountLegacy(sf);
    }

    public static int getBlockCountLegacy(StatFs sf) {
        return sf.getBlockCount();
    }

    public static long getBlockSizeCompat(StatFs sf) {
        return Build.VERSION.SDK_INT >= 18 ? sf.getBlockSizeLong() : (long) getBlockSizeLegacy(sf);
    }

    public static int getBlockSizeLegacy(StatFs sf) {
        return sf.getBlockSize();
    }

    /**
     * Runs CommandRunner with an empty command array and 1. For each line with the decoded prefix,
     * it strips the prefix and checks that the text before the first space parses with the decoded
     * date pattern. It returns the whole trimmed value, or null if no line qualifies.
     */
    public static String getDateFromLines(String keyword) {
        List<String> lines = CommandRunner.run(new String[]{}, 1);
        DateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));

        for (String line : lines) {
            if (line.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    String value = line.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "").trim();
                    // Lines with no space make indexOf return -1 so substring throws. Those lines,
                    // and ones whose date fails to parse, are skipped by the catch.
                    format.parse(value.substring(0, value.indexOf(" ")));
                    return value;
                } catch (Throwable ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Prefers a Base64 copy stored under one option. When that is empty, it reads the plain value
     * under a second option and, if non-empty, stores its Base64 form, so later calls take the
     * decode branch.
     */
    public static String loadEncodedId(Context context) {
        String ids;
        Option<String> option = new Option<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String str = CacheStore.read(context, option);
        if (TextUtils.isEmpty(str)) {
            Option<String> idsOption = new Option<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            ids = CacheStore.read(context, idsOption);
            if (!TextUtils.isEmpty(ids)) {
                storeEncoded(context, ids);
            }
        } else {
            // Decodes with the same NO_WRAP flag that storeEncoded uses when writing.
            ids = new String(Base64.decode(str, 2));
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ids);
        return ids;
    }

    public static void storeEncoded(Context context, String encodedId) {
        // Bytes come from the platform default charset and are Base64-encoded without line wraps,
        // matching the decode in loadEncodedId.
        String encoded = Base64.encodeToString(encodedId.getBytes(), 2);
        CacheStore.write(context, new Option[]{new Option(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").setValue(encoded)});
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + encodedId);
    }

    /**
     * Fields under codes 1022, 2009, 2001, 2012, 2000, 2007 and 2013 are added only when
     * isReportable returns true for that code; all other fields are always present. A
     * JSONException from any put discards the whole object and returns null.
     */
    public static String buildDeviceInfoJson(Context context) {
        String result = null;

        try {
            DeviceProfile profile = DeviceProfile.getInstance(context);
            JSONObject jsonobject = new JSONObject();
            if (ActionControl.getInstance().isReportable(1022)) {
                jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getAppList(context));
            }

            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getCarrierName(context));
            // This field is always written as the constant 0.
            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.appVersion);
            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.osVersion);
            if (ActionControl.getInstance().isReportable(2009)) {
                jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.model);
            }

            if (ActionControl.getInstance().isReportable(2001)) {
                jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.deviceId);
            }

            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.device);
            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.androidId);
            // Nested object holding six helper values, read at indexes 0 through 5.
            JSONObject status = new JSONObject();
            status.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getServiceValue(0));
            status.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getServiceValue(1));
            status.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getServiceValue(2));
            status.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getServiceValue(3));
            status.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getServiceValue(4));
            status.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getServiceValue(5));
            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.sdkIntValue);
            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getServiceLong());
            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getDeviceFlag(context));
            jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getRegionCode(context));
            if (ActionControl.getInstance().isReportable(2012)) {
                jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.mac);
            }

            if (ActionControl.getInstance().isReportable(2000)) {
                jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.wifiName);
            }

            if (ActionControl.getInstance().isReportable(2007)) {
                jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getStringValue(context, ""));
            }

            if (ActionControl.getInstance().isReportable(2013)) {
                jsonobject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.serial);
            }

            result = jsonobject.toString();
        } catch (JSONException ignored) {
        }

        return result;
    }

    /**
     * A blocked code 1022 returns an empty array without touching any cache. Otherwise CallLimiter
     * chooses between the in-memory copy and a fresh load. Values pass through it as JSON strings,
     * and an empty string means no data.
     */
    public static JSONArray getAppList(final Context context) {
        ActionControl actionControl = ActionControl.getInstance();
        if (actionControl.isBlocked(1022)) {
            return new JSONArray();
        } else {
            Object cached = CallLimiter.getOrLoadSimple(context, 1022, new CallLimiter.DefaultCallback() {
                @Override
                public Object getMemoryValue() {
                    return cachedAppList.length() > 0 ? cachedAppList.toString() : "";
                }

                @Override
                public void setMemoryValue(Object cachedResult) {
                    try {
                        // A value that does not parse as a JSON array leaves the previous
                        // cachedAppList unchanged.
                        cachedAppList = new JSONArray((String) cachedResult);
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public Object loadValue() {
                    JSONArray installedApps = getInstalledApps(context);
                    return installedApps.length() > 0 ? installedApps.toString() : "";
                }
            });
            JSONArray result = new JSONArray();

            try {
                // An empty or unparseable cached value results in an empty array, not an
                // exception.
                if (!CallLimiter.isEmpty2(cached)) {
                    result = new JSONArray((String) cached);
                }
            } catch (Throwable ignored) {
            }

            return result;
        }
    }

    public static JSONArray getInstalledApps(Context context) {
        return collectInstalledApps(context);
    }

    /**
     * Converts each merged DeviceIds entry to JSON. A null list, a null entry or a null toJson
     * result is skipped, so the array may be shorter than the list.
     */
    public static JSONArray collectInstalledApps(Context context) {
        List<DeviceIds> ids = IdResolver.mergeEntries(context.getApplicationContext());
        JSONArray ja = new JSONArray();
        if (ids != null) {
            for (DeviceIds id : ids) {
                if (id != null) {
                    JSONObject joId = id.toJson();
                    if (joId != null) {
                        ja.put(joId);
                    }
                }
            }
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ja.toString());
        return ja;
    }

    /**
     * Copies seven fields from the stored optional JSON into a new object, using defaults of "", 0
     * or -1 so that missing keys do not throw. Returns null when the stored string is empty or
     * parsing fails; failures are logged.
     */
    public static JSONObject getNetworkInfo(Context context) {
        try {
            String optionalInfo = CoreInfo.getOptionalString(context);
            if (!TextUtils.isEmpty(optionalInfo)) {
                JSONObject json = new JSONObject(optionalInfo);
                JSONObject retJson = new JSONObject();
                retJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                retJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                retJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                retJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                retJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optLong(StringDecoder.decode(new byte[]{47, -91, 38, -119, 44, -108, 33, -83, 45, -109, 60, -95, 37, -80}, new byte[]{}), 0L));
                retJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optInt(StringDecoder.decode(new byte[]{-99, 113, -113, 125, -102, 113, -80, 112, -65, 102, -106, 121, -83, 109, -119, 113}, new byte[]{}), -1));
                retJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                return retJson;
            }
        } catch (Throwable t) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }

        return null;
    }

    /**
     * Extracts seven values, appends a separator and a matching date to five of them, and hashes
     * all seven in fixed order with MD5. Reordering the concatenation changes the hash. The
     * command runs twelve times in total: seven extractField calls and five getDateFromLines
     * calls.
     */
    public static JSONObject buildIdentityJson(Context context) {
        try {
            String serial = extractField(serialKey);
            String version = extractField(versionKey);
            String cpu = extractField(cpuKey);
            String memory = extractField(memoryKey);
            String battery = extractField(batteryKey);
            String storage = extractField(storageKey);
            String wifi = extractField(wifiKey);
            String serialDate = getDateFromLines(serialKey);
            String cpuDate = getDateFromLines(cpuKey);
            String memoryDate = getDateFromLines(memoryKey);
            String batteryDate = getDateFromLines(batteryKey);
            String wifiDate = getDateFromLines(wifiKey);
            // A null from extractField or getDateFromLines becomes the text "null" through string
            // concatenation, so it still feeds the hash.
            serial = serial + StringDecoder.decode(new byte[]{}, new byte[]{}) + serialDate;
            cpu = cpu + StringDecoder.decode(new byte[]{}, new byte[]{}) + cpuDate;
            memory = memory + StringDecoder.decode(new byte[]{}, new byte[]{}) + memoryDate;
            battery = battery + StringDecoder.decode(new byte[]{}, new byte[]{}) + batteryDate;
            wifi = wifi + StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiDate;
            String hash = HashUtils.md5(serial + version + cpu + memory + battery + storage + wifi);
            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), hash);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), serial);
            jo.put(StringDecoder.decode(new byte[]{25, -108, 13, -86, 29, -86}, new byte[]{}), version);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cpu);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), memory);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), battery);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), storage);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), wifi);
            Logger.debug(StringDecoder.decode(new byte[]{-51, -74, -30, -124, -18, -111, -30, -70, -30, -98, -9, -105, -11}, new byte[]{}), StringDecoder.decode(new byte[]{72, -7, 79, -2, 6, -8, 73, -30, 6, -2, 71, -18, 71, -70, 79, -23, 6}, new byte[]{}) + jo.toString());
            return jo;
        } catch (Throwable t) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            return null;
        }
    }

    /**
     * Only message id 53 is handled; any other id returns null. The body is the stored id when one
     * exists, otherwise fresh JSON from buildDeviceInfoJson. A nested object with two status
     * values is added, and the whole body is wrapped with the id.
     */
    public static String buildReportJson(Context context, int messageId) {
        if (messageId != 53) {
            return null;
        } else {
            String encodedId = null;
            String basicInfo = null;
            JSONObject jo = null;

            try {
                encodedId = loadEncodedId(context);
                if (TextUtils.isEmpty(encodedId)) {
                    basicInfo = buildDeviceInfoJson(context);
                } else {
                    basicInfo = encodedId;
                }

                jo = new JSONObject(basicInfo);
                JSONObject data = new JSONObject();
                data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getStatusByte(context));
                data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getStringFromService(context));
                jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
                JSONObject msg = new JSONObject();
                msg.put(StringDecoder.decode(new byte[]{}, new byte[]{}), messageId);
                msg.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jo);
                String msgStr = msg.toString();
                return msgStr;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Runs CommandRunner with an empty command array and 1, and checks lines in order. The first
     * line containing both decoded markers decides the result; if none matches, the result is
     * null.
     */
    public static String extractField(String keyword) {
        List<String> lines = CommandRunner.run(new String[]{}, 1);
        int startNum = 0;
        int endNum = 0;

        for (String line : lines) {
            startNum = line.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            endNum = line.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // If the end marker lies fewer than 15 characters after the start marker, substring
            // throws, and the exception reaches the caller. Example: start at 2 and end at 30
            // yields characters 17 to 29.
            if (startNum >= 0 && endNum >= 0) {
                // the value starts 15 characters after the start marker
                return line.substring(startNum + 15, endNum);
            }
        }

        return null;
    }
}
