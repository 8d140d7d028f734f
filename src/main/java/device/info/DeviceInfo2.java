/*
 * Collects device and process facts: storage sizes from StatFs, heap and memory figures from the
 * runtime and from text files read line by line, build properties, root indicators, the native
 * library ABI, the active network type and a device identifier string. The static methods are
 * independent of one another. Many wrap their platform calls in a try block that reports the
 * throwable through CacheLog.warnThrowable, print the stack trace only when that returns false,
 * and then return a sentinel such as -1, -2, 0 or a decoded default. The identifier comes from
 * getFirstAvailableId, which walks the shared providers list in order and keeps the first
 * non-empty string an InfoProvider builds from system properties. String constants are produced at
 * run time by StringDecoder.decode.
 */
package device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.cache3.CacheLog;
import app.cache3.SystemUtils;
import app.codec.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo2 {

    /**
     * Total size of the data partition in bytes: block count times block size. For example,
     * 1,000,000 blocks of 4096 bytes gives 4,096,000,000. Both values are held as long before
     * multiplying, so the product does not wrap. Returns -1 if StatFs or any call throws.
     */
    public static long getDataTotalBytes() {
        try {

            final StatFs stat = new StatFs(Environment.getDataDirectory()
                    .getPath());
            final long blockSize = stat.getBlockSize();
            final long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;

        } catch (final Throwable e) {
            // The result of warnThrowable decides whether the stack trace is also printed; the
            // same pattern recurs across the class.
            if (!CacheLog.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Same computation as getDataTotalBytes but with the available blocks instead of all blocks;
     * -1 on failure.
     */
    public static long getDataAvailableBytes() {

        try {

            final StatFs stat = new StatFs(Environment.getDataDirectory()
                    .getPath());
            final long blockSize = stat.getBlockSize();
            final long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;

        } catch (final Throwable e) {
            if (!CacheLog.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * True only when the external storage state string equals the decoded constant exactly; any
     * other state, or a throwable from either call, yields false. getExternalTotalBytes and
     * getExternalAvailableBytes use this as their gate.
     */
    public static boolean isExternalStorageMounted() {

        try {
            String externalStoragePresentStringValue = StringDecoder.decode(
                    new byte[] {}, new byte[] {});
            if (Environment.getExternalStorageState().equals(
                    externalStoragePresentStringValue)) {
                return true;
            }
        } catch (final Throwable t) {
            if (!CacheLog.warnThrowable(t)) {
                t.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Two independent checks feed one flag: the existence of any path listed in rootPaths, and a
     * decoded marker inside Build.TAGS. Either one alone makes the result true, and neither can
     * reset it to false.
     */
    public static boolean isRooted() {

        boolean isRooted = false;
        // The loop stops at the first existing path, since one hit is enough.
        for (String path : rootPaths) {
            if (new File(path).exists()) {
                isRooted = true;
                break;
            }
        }

        // TAGS is null-checked first because contains would throw on a null receiver.
        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            isRooted = true;
        }

        return isRooted;
    }

    /**
     * -1 tells callers the SDK level could not be read.
     */
    public static int getSdkVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (final Throwable t) {
            if (!CacheLog.warnThrowable(t)) {
                t.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Falls back to a decoded default string if reading Build.MODEL throws.
     */
    public static String getDeviceModel() {
        try {
            return Build.MODEL;
        } catch (final Throwable e) {
            if (!CacheLog.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    /**
     * Falls back to a decoded default string if reading the release string throws.
     */
    public static String getOsVersion() {

        try {
            return Build.VERSION.RELEASE;
        } catch (final Throwable e) {
            if (!CacheLog.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode(new byte[] {}, new byte[] {});

    }

    public static String getBlankValue() {
        return "";
    }



    /**
     * Maps the app's native library directory to an ABI label by its suffix. A null context,
     * missing ApplicationInfo or empty directory path returns defaultAbi, as does a path that
     * matches none of the four suffixes.
     */
    public static String getNativeLibraryAbi(Context context) {
        String defaultAbi = StringDecoder.decode(new byte[] {}, new byte[] {});
        if (context == null || context.getApplicationInfo() == null) {
            return defaultAbi;
        }

        String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;

        if (TextUtils.isEmpty(nativeLibraryDir)) {
            return defaultAbi;
        } else if (nativeLibraryDir.endsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            return StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (nativeLibraryDir.endsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            return StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (nativeLibraryDir.endsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            return StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (nativeLibraryDir.endsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            return StringDecoder.decode(new byte[] {}, new byte[] {});
        }

        return defaultAbi;
    }




    /**
     * Builds one candidate identifier from a Context; returning null or an empty string means no
     * value and makes getFirstAvailableId move on to the next provider.
     */
    public static abstract class InfoProvider {
        public abstract String getValue(final Context context);
    }

    /**
     * Public and mutable, so any code that adds, removes or reorders entries changes which
     * identifier getFirstAvailableId returns. The instance initializer of this anonymous ArrayList
     * subclass fills it once, when DeviceInfo2 is loaded.
     */
    public final static ArrayList<InfoProvider> providers = new ArrayList<InfoProvider>() {
        {

            // Priority of info returned from these providers is like this
            // 1,2,3,4...
            add(new PrefixValueProvider4());
            add(new PrefixValueProvider3());
            add(new SecondaryValueProvider());
            add(new BracketedValueProvider3());
            add(new SuffixValueProvider());
            add(new PrefixValueProvider2());
            add(new PrefixValueProvider());
            add(new BracketedValueProvider2());
            add(new BracketedValueProvider());
            add(new WrappedValueProvider());
            add(new PrefixedValueProvider());
            add(new PrefixSuffixProvider());
        }
    };

    /**
     * Asks each provider in list order and returns the first non-empty value; later providers are
     * not called once one succeeds. Returns null only if every provider yields null or empty. A
     * throwable from a provider is not caught here and reaches the caller.
     */
    public static String getFirstAvailableId(final Context context) {
        for (final InfoProvider ip : providers) {
            final String generatedId = ip.getValue(context);
            if (!TextUtils.isEmpty(generatedId)) {
                return generatedId;
            }
        }

        return null;
    }

    /**
     * Builds a fresh PrefixValueProvider and reports whether it produces a non-empty value,
     * regardless of where that class sits in providers.
     */
    public static boolean hasFirstProviderValue(final Context context) {
        return !TextUtils.isEmpty(new PrefixValueProvider().getValue(context));
    }

    /**
     * Same check as hasFirstProviderValue, using a fresh PrefixValueProvider2.
     */
    public static boolean hasSecondProviderValue(final Context context) {
        return !TextUtils.isEmpty(new PrefixValueProvider2().getValue(context));
    }

    /**
     * Reads one system property and returns null when it is blank by SystemUtils.isBlank or equals
     * a decoded sentinel; otherwise returns a decoded prefix followed by the property.
     * PrefixValueProvider3, PrefixValueProvider2, PrefixedValueProvider and PrefixValueProvider
     * have the same shape, each with its own decode calls.
     */
    public static final class PrefixValueProvider4 extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            String value_01 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (SystemUtils.isBlank(value_01)
                    || value_01.equals(StringDecoder.decode(new byte[] {},
                    new byte[] {}))) {
                return null;
            }
            return (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_01;

        }
    }

    /**
     * Gated on a first property like the prefix providers, then joins a decoded prefix, that
     * property, a decoded separator and a second property. The second property is not checked, so
     * if getSystemProperty returns null it appears as the text null, as Java string concatenation
     * does. BracketedValueProvider2, WrappedValueProvider and BracketedValueProvider share this
     * shape.
     */
    public static final class BracketedValueProvider3 extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            String value_01 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (SystemUtils.isBlank(value_01)
                    || value_01.equals(StringDecoder.decode(new byte[] {},
                    new byte[] {}))) {
                return null;
            }
            String value_02 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));

            return (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_01
                    + (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_02;

        }

    }

    /**
     * Same gate-then-join shape as BracketedValueProvider3; it sits later in providers, so it is
     * only asked when every earlier entry returned nothing.
     */
    public static final class BracketedValueProvider2 extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            String value_01 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (SystemUtils.isBlank(value_01)
                    || value_01.equals(StringDecoder.decode(new byte[] {},
                    new byte[] {}))) {
                return null;
            }
            String value_02 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            return (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_01
                    + (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_02;

        }
    }

    /**
     * Same shape as PrefixValueProvider4; second in providers, so it is asked only when
     * PrefixValueProvider4 returns nothing.
     */
    public static final class PrefixValueProvider3 extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            String value_01 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (SystemUtils.isBlank(value_01)
                    || value_01.equals(StringDecoder.decode(new byte[] {},
                    new byte[] {}))) {
                return null;
            }
            return (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_01;

        }
    }

    /**
     * The provider that hasSecondProviderValue instantiates directly, outside the list.
     */
    public static final class PrefixValueProvider2 extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            String value_01 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (SystemUtils.isBlank(value_01)
                    || value_01.equals(StringDecoder.decode(new byte[] {},
                    new byte[] {}))) {
                return null;
            }
            return (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_01;

        }
    }

    /**
     * Same gate-then-prefix shape; near the end of providers, so it is reached only when the
     * entries before it return nothing.
     */
    public static final class PrefixedValueProvider extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            String value_01 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (SystemUtils.isBlank(value_01)
                    || value_01.equals(StringDecoder.decode(new byte[] {},
                    new byte[] {}))) {
                return null;
            }

            return (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_01;

        }
    }

    /**
     * Same gate-then-join shape as BracketedValueProvider3, with its own property names, prefix
     * and separator.
     */
    public static final class WrappedValueProvider extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            String value_01 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (SystemUtils.isBlank(value_01)
                    || value_01.equals(StringDecoder.decode(new byte[] {},
                    new byte[] {}))) {
                return null;
            }

            String value_02 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            return (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_01
                    + (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_02;
        }
    }

    /**
     * Same gate-then-join shape; it is the last entry of that kind in providers.
     */
    public static final class BracketedValueProvider extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            String value_01 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (SystemUtils.isBlank(value_01)
                    || value_01.equals(StringDecoder.decode(new byte[] {},
                    new byte[] {}))) {
                return null;
            }

            String value_02 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            return (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_01
                    + (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_02;
        }
    }

    /**
     * Has no gate and always joins the first property, a decoded separator and the second
     * property. Concatenation turns a null into the text null, so the result is never empty and
     * getFirstAvailableId stops here at the latest.
     */
    public static final class PrefixSuffixProvider extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            return SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + SystemUtils.getSystemProperty(
                    context,
                    StringDecoder
                            .decode(new byte[] {}, new byte[] {}));

        }
    }

    /**
     * The first property only acts as a gate; the returned text is a decoded prefix plus the
     * second property, whose value is not checked. SuffixValueProvider has the same shape.
     */
    public static final class SecondaryValueProvider extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            String value_01 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));

            if (SystemUtils.isBlank(value_01)
                    || value_01.equals(StringDecoder.decode(new byte[] {},
                    new byte[] {}))) {
                return null;
            }

            String value_02 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));

            return (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_02;
        }
    }

    /**
     * The provider that hasFirstProviderValue instantiates directly; in providers it comes
     * eleventh.
     */
    public static final class PrefixValueProvider extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            String value_01 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));

            if (SystemUtils.isBlank(value_01)
                    || value_01.equals(StringDecoder.decode(new byte[] {},
                    new byte[] {}))) {
                return null;
            }

            return (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_01;
        }
    }

    /**
     * Same gate-on-first, return-second shape as SecondaryValueProvider.
     */
    public static final class SuffixValueProvider extends InfoProvider {
        @Override
        public final String getValue(Context context) {
            String value_01 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));

            if (SystemUtils.isBlank(value_01)
                    || value_01.equals(StringDecoder.decode(new byte[] {},
                    new byte[] {}))) {
                return null;
            }

            String value_02 = SystemUtils.getSystemProperty(context,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));

            return (StringDecoder.decode(new byte[] {}, new byte[] {}))
                    + value_02;
        }
    }

    /**
     * Measures how far the heap may still grow: maxMemory minus totalMemory, in megabytes. Memory
     * that is free inside the current heap is not counted. Example: max 256 MB and total 250 MB
     * gives 6, below the threshold of 10, so the result is true; total 200 MB gives 56 and false.
     * The three figures are also logged through CacheLog.debug.
     */
    public static boolean isLowMemory() {
        // 1 << 20 is 1,048,576 bytes per megabyte; as a double it keeps the fraction before the
        // float cast.
        final double mb = 1 << 20;
        float maxMemory = (float) (Runtime.getRuntime().maxMemory() / mb);
        float totalMemory = (float) (Runtime.getRuntime().totalMemory() / mb);
        float correctValue = maxMemory - totalMemory;
        CacheLog.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), maxMemory);
        CacheLog.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), totalMemory);
        CacheLog.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), correctValue);

        if (correctValue < 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Heap bytes now occupied: the current heap size minus its free part. Example: total 64 MB
     * with 24 MB free gives 40 MB used.
     */
    public static long getUsedMemory() {
        return Runtime.getRuntime().totalMemory()
                - Runtime.getRuntime().freeMemory();
    }

    /**
     * Returns 0 when external storage is not mounted, -2 when StatFs throws, and otherwise the
     * block count times the block size in bytes.
     */
    @SuppressWarnings("deprecation")
    public static long getExternalTotalBytes() {

        if (!isExternalStorageMounted()) {
            return 0;
        }

        try {
            final StatFs stat = new StatFs(Environment
                    .getExternalStorageDirectory().getPath());
            final int blockSize = stat.getBlockSize();
            final int totalBlocks = stat.getBlockCount();
            // The int count is widened to long before multiplying. 1,000,000 blocks of 4096 bytes
            // is 4,096,000,000, beyond Integer.MAX_VALUE 2,147,483,647, so an int product would
            // wrap.
            return ((long) totalBlocks) * blockSize;

        } catch (final Throwable e) {
            if (!CacheLog.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return -2;
    }

    /**
     * Same as getExternalTotalBytes with available blocks; the 0 and -2 sentinels keep "not
     * mounted" apart from "failed".
     */
    @SuppressWarnings("deprecation")
    public static long getExternalAvailableBytes() {

        if (!isExternalStorageMounted()) {
            return 0;
        }

        try {
            final StatFs stat = new StatFs(Environment
                    .getExternalStorageDirectory().getPath());
            final int blockSize = stat.getBlockSize();
            final int availableBlocks = stat.getAvailableBlocks();

            return ((long) availableBlocks) * blockSize;

        } catch (final Throwable e) {
            if (!CacheLog.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return -2;
    }

    /**
     * Paths whose existence isRooted treats as a root indicator, checked in array order.
     */
    public static final String[] rootPaths = {};


    /**
     * Lookup from TelephonyManager network-type codes to decoded labels for getNetworkType; codes
     * absent here get a generated label there.
     */
    public static final Map<Integer,String> networkTypeNames = new HashMap<Integer,String>(){
        {
            put(TelephonyManager.NETWORK_TYPE_GPRS, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_EDGE, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_UMTS, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_HSDPA, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_HSUPA, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_HSPA, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_CDMA, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_EVDO_0, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_EVDO_A, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_1xRTT, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_IDEN, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_EVDO_B, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_LTE, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_EHRPD, StringDecoder.decode(new byte[] {}, new byte[] {}));
            put(TelephonyManager.NETWORK_TYPE_HSPAP, StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
    };

    /**
     * Returns null when there is no active network. Wi-Fi yields one decoded label, mobile yields
     * the label from networkTypeNames, and any other connection type keeps the decoded default. A
     * failure anywhere, including a null context or service, is caught and the value held so far
     * is returned.
     */
    public static String getNetworkType(Context context)  {

        String nwType = StringDecoder.decode(new byte[] {}, new byte[] {});

        try {

            ConnectivityManager connectionMgr = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));
            NetworkInfo networkInfo = connectionMgr.getActiveNetworkInfo();

            if (networkInfo == null) {
                return null;
            }
            int type = networkInfo.getType();

            if (type == ConnectivityManager.TYPE_WIFI) {
                nwType = StringDecoder.decode(new byte[] {}, new byte[] {});

            } else if (type == ConnectivityManager.TYPE_MOBILE) {

                TelephonyManager Tel_mgr = (TelephonyManager) context
                        .getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));

                // If the telephony service is unavailable, the result stays at its default.
                if (Tel_mgr != null) {

                    int nwTypeId = Tel_mgr.getNetworkType();

                    nwType = networkTypeNames.get(nwTypeId);

                    if(nwType == null){
                        // A code missing from the map, for example 20, becomes a decoded prefix,
                        // then "20", then a decoded suffix, so unknown codes stay distinguishable.
                        nwType =  (new StringBuilder(StringDecoder.decode(new byte[] {}, new byte[] {})).append(nwTypeId).append(StringDecoder.decode(new byte[] {}, new byte[] {}))).toString();
                    }

                }
            }

        } catch (Exception e) {
            if(!CacheLog.warnThrowable(e)){
                e.printStackTrace();
            }
        }

        return nwType;

    }


    /**
     * Reads one JVM system property. Prepending "" turns a null property into the text null
     * instead of returning null; on a throwable a decoded fallback is returned.
     */
    public static String getSystemPropertyValue(Context context, boolean flag) {
        try {
            return "" + System.getProperty(StringDecoder.decode(new byte[] {}, new byte[] {}));
        } catch (final Throwable e) {
            if (!CacheLog.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode(new byte[] {}, new byte[] {});
    }


    /**
     * Skips the first line of the file and sums the kB values of the next three lines, in bytes.
     */
    public static long readMemorySumBytes() {

        String path = StringDecoder.decode(new byte[] {}, new byte[] {});
        long sum = 0;
        BufferedReader r = null;
        FileReader f = null;

        try {

            f = new FileReader(path);
            int bufferSize = 1024 * 2;
            r = new BufferedReader(f, bufferSize);

            String load;

            // The first line is read and thrown away; each of the next three lines must exist,
            // else -1 is returned.
            r.readLine();
            load = r.readLine();

            if (load == null) {
                return -1;
            }

            // Each line is split once on the decoded separator. The part after it is lower-cased,
            // stripped of the decoded unit text, trimmed and parsed, and << 10 multiplies it by
            // 1024. Example: a value of 2048 adds 2,097,152 bytes.
            String[] firstSplit = load
                    .split(StringDecoder.decode(new byte[] {}, new byte[] {}), 2);
            String firstVal = firstSplit[1].toLowerCase()
                    .replace(StringDecoder.decode(new byte[] {}, new byte[] {}), "")
                    .trim();
            sum += (Long.parseLong(firstVal) << 10);

            load = r.readLine();
            if (load == null) {
                return -1;
            }
            firstSplit = load.split(
                    StringDecoder.decode(new byte[] {}, new byte[] {}), 2);
            firstVal = firstSplit[1].toLowerCase()
                    .replace(StringDecoder.decode(new byte[] {}, new byte[] {}), "")
                    .trim();
            sum += (Long.parseLong(firstVal) << 10);

            load = r.readLine();
            if (load == null) {
                return -1;
            }

            firstSplit = load.split(
                    StringDecoder.decode(new byte[] {}, new byte[] {}), 2);
            firstVal = firstSplit[1].toLowerCase()
                    .replace(StringDecoder.decode(new byte[] {}, new byte[] {}), "")
                    .trim();
            sum += (Long.parseLong(firstVal) << 10);


        } catch (final Throwable t) {
            if (!CacheLog.warnThrowable(t)) {
                t.printStackTrace();
            }
            // A line without the separator makes firstSplit[1] throw, and a non-numeric value
            // makes parseLong throw; both end here with -2.
            return -2;

        } finally {

            // Closing the BufferedReader also closes f, and closing f again after that has no
            // effect.
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    if (!CacheLog.warnThrowable(e)) {
                        e.printStackTrace();
                    }
                }
            }
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    if (!CacheLog.warnThrowable(e)) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return sum;

    }

    /**
     * Scans lines until one starts with the decoded prefix, removes every match of the decoded
     * pattern (replaceAll treats it as a regular expression) and parses the rest. If no line
     * matches or any step throws, result stays 0 and 0 is returned. Example: a parsed 3,000,000
     * returns 3,072,000,000 after the shift.
     */
    public static long readMeminfoKb() {

        long result = 0;
        BufferedReader memInfo = null;
        try {
            memInfo = new BufferedReader(new FileReader(
                    StringDecoder.decode(new byte[] {},
                            new byte[] {})));
            for (String line = memInfo.readLine(); line != null; line = memInfo
                    .readLine())
                if (line.startsWith(StringDecoder.decode(
                        new byte[] {}, new byte[] {}))) {
                    result = Long.parseLong(line.replaceAll(
                            StringDecoder.decode(new byte[] {},
                                    new byte[] {}), ""));
                    break;
                }
        } catch (Throwable t) {
            CacheLog.warnThrowable(t);
        } finally {
            // A failure to close is only printed and does not change the result.
            if (memInfo != null) {
                try {
                    memInfo.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        return result << 10;
    }

    /**
     * Reads only the first line, parses it the same way as readMemorySumBytes and returns the
     * value times 1024; -1 if the file is empty, -2 on any throwable.
     */
    public static long readFirstMeminfoKb() {

        String path = StringDecoder.decode(new byte[] {},
                new byte[] {});
        BufferedReader r = null;
        FileReader f = null;

        try {

            f = new FileReader(path);
            int bufferSize = 1024 * 2;
            r = new BufferedReader(f, bufferSize);

            String load;

            load = r.readLine();

            if (load == null) {
                return -1;
            }

            String[] firstSplit = load.split(
                    StringDecoder.decode(new byte[] {}, new byte[] {}), 2);
            String firstVal = firstSplit[1].toLowerCase()
                    .replace(StringDecoder.decode(new byte[] {}, new byte[] {}), "")
                    .trim();
            return Long.parseLong(firstVal) << 10;


        } catch (final Throwable t) {
            if (!CacheLog.warnThrowable(t)) {
                t.printStackTrace();
            }
            return -2;

        } finally {

            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    if (!CacheLog.warnThrowable(e)) {
                        e.printStackTrace();
                    }
                }
            }
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    if (!CacheLog.warnThrowable(e)) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    /**
     * Debug.getPss reports the process's proportional set size in kilobytes; << 10 converts it to
     * bytes.
     */
    public static long getPssBytes() {
        return Debug.getPss() << 10;
    }

}
