/*
 * Resolves a device identifier string and reconciles lists of DeviceIds records. readDeviceId
 * tries a stored package value first, then a serial read through a reflected system method below
 * API 26, then DeviceInfoStore's build serial. The stored and build-serial values must be 14
 * characters long. getCachedId wraps getStoredId in CallLimiter under key 1012 and keeps the last
 * value in the static cachedId. mergeEntries combines a freshly collected record with the stored
 * list from DeviceInfoStore, matching records on one of three id fields chosen by an index.
 */
package cn.jiguang.device4;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.deviceids.DeviceIds;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log3.Logger;
import cn.jiguang.report2.CallLimiter;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class IdResolver {
    /**
     * Cache slot read and written by the CallLimiter callback in getCachedId; starts empty.
     */
    public static String cachedId = "";

    public static boolean isValidId(String str) {
        // A valid id is non-empty, not all whitespace, and exactly 14 characters long; a
        // 15-character value or fourteen spaces fails.
        return (TextUtils.isEmpty(str) || str.trim().length() == 0 || str.length() != 14) ? false : true;
    }

    // i selects the compared field: 0 = deviceId, 1 = simId, 2 = serialId
    public static boolean matches(String str, int i, DeviceIds deviceIds) {
        // Any index other than 0, 1 or 2 never matches; str must be non-null because equals is
        // called on it.
        if (i != 0) {
            if (i != 1) {
                return i == 2 && str.equals(deviceIds.serialId);
            }
            return str.equals(deviceIds.simId);
        }
        return str.equals(deviceIds.deviceId);
    }

    /**
     * Returns the first record whose selected field equals str, or null for a null or empty list
     * or an empty str.
     */
    public static DeviceIds findMatch(String str, int i, List<DeviceIds> list) {
        if (list == null || list.isEmpty() || TextUtils.isEmpty(str)) {
            return null;
        }
        for (DeviceIds deviceIds : list) {
            if (matches(str, i, deviceIds)) {
                return deviceIds;
            }
        }
        return null;
    }

    /**
     * Copies simId and serialId from deviceIds into the first matching record in place and leaves
     * its deviceId untouched. Returns the same list, or null when any input is null or empty.
     */
    public static List<DeviceIds> updateMatch(String str, int i, List<DeviceIds> list, DeviceIds deviceIds) {
        if (list == null || list.isEmpty() || TextUtils.isEmpty(str) || deviceIds == null) {
            return null;
        }
        Iterator<DeviceIds> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            DeviceIds next = it.next();
            if (matches(str, i, next)) {
                next.simId = deviceIds.simId;
                next.serialId = deviceIds.serialId;
                break;
            }
        }
        return list;
    }

    /**
     * Works in two modes. If EntryLoader supplied non-blank entries, those are returned after
     * their gaps are filled from the stored list. Otherwise the stored list is reconciled with the
     * freshly collected record and returned, possibly changed in place.
     */
    public static List<DeviceIds> mergeEntries(Context context) {
        DeviceIds collectDeviceInfo = DeviceInfoStore.collectDeviceInfo(context);
        List<DeviceIds> loadEntries2 = EntryLoader.loadEntries(context);
        List<DeviceIds> deviceInfoList = DeviceInfoStore.getDeviceInfoList(context);
        if (loadEntries2 != null && !loadEntries2.isEmpty()) {
            // Walks backwards so that removing an index does not shift entries still to be
            // visited; blank means both deviceId and simId are empty.
            for (int size = loadEntries2.size() - 1; size >= 0; size--) {
                if (loadEntries2.get(size).isBlank()) {
                    loadEntries2.remove(size);
                }
            }
        }
        if (loadEntries2 != null && !loadEntries2.isEmpty()) {
            Iterator<DeviceIds> it = loadEntries2.iterator();
            while (it.hasNext()) {
                DeviceIds next = it.next();
                // An entry with only a simId borrows the deviceId of the stored record that has
                // the same simId.
                if (TextUtils.isEmpty(next.deviceId) && !TextUtils.isEmpty(next.simId)) {
                    DeviceIds findMatch = findMatch(next.simId, 1, deviceInfoList);
                    if (findMatch != null) {
                        next.deviceId = findMatch.deviceId;
                    }
                } else if (TextUtils.isEmpty(next.simId) && !TextUtils.isEmpty(next.deviceId)) {
                    DeviceIds findMatch2 = findMatch(next.deviceId, 1, deviceInfoList);
                    if (findMatch2 != null) {
                        next.simId = findMatch2.simId;
                        next.serialId = findMatch2.serialId;
                    }
                }
            }
            return loadEntries2;
        }
        // With exactly one stored record, the collected record is compared with it. The same
        // deviceId plus a missing or equal simId returns the list unchanged; the other cases
        // append the collected record.
        if (collectDeviceInfo != null && !collectDeviceInfo.isBlank() && deviceInfoList != null && deviceInfoList.size() == 1) {
            if (!TextUtils.isEmpty(collectDeviceInfo.deviceId) && collectDeviceInfo.deviceId.equals(deviceInfoList.get(0).deviceId)) {
                if (TextUtils.isEmpty(collectDeviceInfo.simId) || collectDeviceInfo.simId.equals(deviceInfoList.get(0).simId)) {
                    return deviceInfoList;
                }
            } else if (!TextUtils.isEmpty(collectDeviceInfo.simId) && collectDeviceInfo.simId.equals(deviceInfoList.get(0).simId)) {
                collectDeviceInfo.simId = "";
                collectDeviceInfo.serialId = "";
                if (collectDeviceInfo.isBlank()) {
                    return deviceInfoList;
                }
            }
            deviceInfoList.add(collectDeviceInfo);
        } else if (collectDeviceInfo != null && !collectDeviceInfo.isBlank()) {
            DeviceIds found = findMatch(collectDeviceInfo.deviceId, 0, deviceInfoList);
            if (found == null) {
                return deviceInfoList;
            }
            // An empty collected simId makes this findMatch return null, so the update still goes
            // ahead when the found record has no simId.
            if (TextUtils.isEmpty(found.simId) && findMatch(collectDeviceInfo.simId, 1, deviceInfoList) == null) {
                deviceInfoList = updateMatch(collectDeviceInfo.deviceId, 0, deviceInfoList, collectDeviceInfo);
            }
        }
        return deviceInfoList;
    }

    /**
     * The package value wins outright when it passes isValidId.
     */
    public static String readDeviceId(Context context) {
        String packageValue = DeviceHelper.getPackageValue(context, "");
        if (isValidId(packageValue)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + packageValue);
            return packageValue;
        }
        // On API 26 and above, str keeps the package value that failed validation; when that value
        // is non-empty it is logged and returned as is.
        String str = packageValue;
        // the system serial is only read below Android O
        if (Build.VERSION.SDK_INT < 26) {
            str = readSystemSerial(context);
        }
        // An empty result falls back to DeviceInfoStore's build serial, which is returned only if
        // it passes isValidId; otherwise the result is an empty string.
        if (TextUtils.isEmpty(str)) {
            String buildSerial = DeviceInfoStore.getBuildSerial(context);
            if (isValidId(buildSerial)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + buildSerial);
                return buildSerial;
            }
            return "";
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + str);
        return str;
    }

    /**
     * Delegates to readDeviceId; getCachedId uses it as its fetch step.
     */
    public static String getStoredId(Context context) {
        return readDeviceId(context);
    }

    /**
     * Unlike readDeviceId, accepts any non-empty package value without a length check. It then
     * tries the first stored record that has a deviceId and otherwise returns the caller's
     * fallback str unchanged.
     */
    public static String resolveDeviceId(Context context, String str) {
        String packageValue = DeviceHelper.getPackageValue(context, "");
        if (!TextUtils.isEmpty(packageValue)) {
            return packageValue;
        }
        List<DeviceIds> deviceInfoList = DeviceInfoStore.getDeviceInfoList(context);
        if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
            for (DeviceIds deviceIds : deviceInfoList) {
                if (!TextUtils.isEmpty(deviceIds.deviceId)) {
                    return deviceIds.deviceId;
                }
            }
        }
        return str;
    }

    public static String getCachedId(Context context) {
        // CallLimiter decides under key 1012 whether to return the stored cachedId or call
        // fetchValue; storeValue keeps only String results.
        Object orLoadSimple = CallLimiter.getOrLoadSimple(context, 1012, new CallLimiter.DefaultCallback() {
            @Override
            public Object getStoredValue() {
                return IdResolver.cachedId;
            }

            @Override
            public void storeValue(Object obj) {
                if (obj instanceof String) {
                    IdResolver.cachedId = (String) obj;
                }
            }

            @Override
            public Object fetchValue() {
                return IdResolver.getStoredId(context);
            }
        });
        // A result that CallLimiter reports as empty becomes an empty string instead of being
        // cast.
        return CallLimiter.isEmptyValue(orLoadSimple) ? "" : (String) orLoadSimple;
    }

    // Looks the serial up through a reflected system method; null when unavailable.
    @TargetApi(23)
    public static String readSystemSerial(Context context) {
        try {
            // Returns null early when the Android Q check passes or DeviceHelper's string-flag
            // check fails.
            if (JConstants.isAndroidQ(context, false, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return null;
            }
            if (!DeviceHelper.checkStringFlag(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return null;
            }
            byte[] bArr = new byte[27];
            bArr[0] = -46;
            bArr[1] = 52;
            bArr[2] = -41;
            bArr[3] = 40;
            bArr[4] = -36;
            bArr[5] = 51;
            bArr[6] = -41;
            bArr[7] = 116;
            bArr[8] = -36;
            bArr[9] = 41;
            bArr[10] = -99;
            bArr[11] = 9;
            bArr[12] = -54;
            bArr[13] = 41;
            bArr[14] = -57;
            bArr[15] = 63;
            bArr[16] = -34;
            bArr[17] = 10;
            bArr[18] = -63;
            bArr[19] = 53;
            bArr[20] = -61;
            bArr[21] = 63;
            bArr[22] = -63;
            bArr[23] = 46;
            bArr[24] = -38;
            bArr[25] = 63;
            bArr[26] = -64;
            // Looks up a static method with two String parameters on a class resolved by decoded
            // name; the null receiver in invoke requires it to be static.
            Method method = Class.forName(StringDecoder.decode(bArr, new byte[]{})).getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            String str = (String) method.invoke(null, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            // A non-blank first result is returned directly, without the 14-character check that
            // the fallback path applies.
            if (!TextUtils.isEmpty(str) && str.trim().length() != 0) {
                return str;
            }
            byte[] bArr2 = new byte[12];
            bArr2[0] = 11;
            bArr2[1] = 53;
            bArr2[2] = 21;
            bArr2[3] = 114;
            bArr2[4] = 30;
            bArr2[5] = 47;
            bArr2[6] = 20;
            bArr2[7] = 114;
            bArr2[8] = 16;
            bArr2[9] = 49;
            bArr2[10] = 28;
            bArr2[11] = 53;
            String decode = StringDecoder.decode(bArr2, new byte[]{});
            // The second lookup's value is split on a decoded separator, and the first of its
            // first two parts that passes isValidId is returned. With parts of lengths 8 and 14,
            // the second part is chosen.
            String str2 = (String) method.invoke(null, decode, "");
            if (TextUtils.isEmpty(str2)) {
                return null;
            }
            String[] split2 = str2.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (split2 == null || split2.length <= 0) {
                return null;
            }
            if (isValidId(split2[0])) {
                return split2[0];
            }
            if (split2.length > 1 && isValidId(split2[1])) {
                return split2[1];
            }
            return null;
        } catch (Throwable th) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            return null;
        }
    }
}
