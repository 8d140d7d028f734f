/*
 * Produces a device identifier and keeps it stable across calls by caching it in preferences and,
 * when storage and permissions allow, in a file. getDeviceId returns a Base64-cached value if it
 * passes isValidId, otherwise resolveDeviceId tries DeviceInfo2 fields and then the stored-id
 * chain in loadDeviceId. Every candidate is screened by isValidId, and a non-empty result is
 * stored back so the next call takes the cached path.
 */
package cn.jiguang.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.codec.StringDecoder;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.util2.FileUtils;
import cn.jiguang.util2.PackageUtils;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.util2.StringUtils;
import cn.jiguang.log2.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceId {
    /**
     * Decoded prefixes that disqualify a candidate; filled once in the static block, but public
     * and mutable, so entries added later also apply.
     */
    public static List<String> invalidPrefixes = new ArrayList<>();

    static {
        invalidPrefixes.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        invalidPrefixes.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        invalidPrefixes.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        invalidPrefixes.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static String getDeviceId(Context context) {
        ConfigItem<String> item = ConfigItem.groupStringEmptyAlt();
        String cachedValue = PrefsUtil.getValue(context, item);
        if (!TextUtils.isEmpty(cachedValue)) {
            // Flag 2 is Base64.NO_WRAP, the same flag used when saving below; bytes are read with
            // the platform default charset.
            cachedValue = new String(Base64.decode(cachedValue, 2));
        }

        if (isValidId(cachedValue)) {
            return cachedValue;
        }

        cachedValue = resolveDeviceId(context);
        // An empty result is not cached, so resolution runs again on the next call.
        if (!TextUtils.isEmpty(cachedValue)) {
            ConfigItem<String> itemFor = ConfigItem.groupStringEmptyAlt();
            PrefsUtil.save(context, itemFor.setValue(Base64.encodeToString(cachedValue.getBytes(), 2)));
        }
        return cachedValue;
    }

    public static boolean isValidId(String value) {
        if (!StringUtils.matchesRegex(value)) {
            return false;
        }

        // The single space from getDeviceIdOrBlank, if it gets past the regex, fails here because
        // its length is 1.
        if (value.length() < 10) {
            return false;
        }

        for (String prefix : invalidPrefixes) {
            if (value.startsWith(prefix)) {
                return false;
            }
        }

        return true;
    }

    public static String resolveDeviceId(Context context) {
        String result = "";

        try {
            DeviceInfo2 info = DeviceInfo2.getInstance(context);
            String candidate = info.timezone;
            // Candidates are tried in a fixed order and the first valid one wins: DeviceInfo2's
            // timezone field, then its brand field, then the stored id chain.
            if (isValidId(candidate)) {
                return candidate;
            }

            candidate = DeviceInfo2.getInstance(context).brand;
            // The brand is also rejected when its lowercase form equals one decoded string.
            if (isValidId(candidate) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(candidate.toLowerCase(Locale.getDefault()))) {
                return candidate;
            }

            candidate = getDeviceIdOrBlank(context);
            if (isValidId(candidate)) {
                result = candidate;
            }
        } catch (Exception e) {
            Logger.errorRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), "", e);
            String fallback = loadDeviceId(context);
            if (isValidId(fallback)) {
                return fallback;
            }

            return "";
        }

        return result;
    }

    public static String getDeviceIdOrBlank(Context context) {
        String cachedValue = loadDeviceId(context);
        // Maps null to a single space so callers get a non-null string, which then fails isValidId
        // on length.
        return cachedValue == null ? " " : cachedValue;
    }

    public static String loadDeviceId(Context context) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        ConfigItem<String> item = ConfigItem.stringEmpty();
        String deviceId = PrefsUtil.readValue(context, item);
        // getOrCreateUuid stores its UUID in this same item, so once one is created, later calls
        // return it at this step.
        if (!StringUtils.isBlank(deviceId)) {
            return deviceId;
        }
        if (!PackageUtils.isExternalStorageMounted()) {
            return getOrCreateUuid(context);
        }
        ConfigItem<String> other = ConfigItem.groupStringEmptyOther();
        deviceId = PrefsUtil.getValue(context, other);
        if (TextUtils.isEmpty(deviceId)) {
            // From API level 23 permissions are granted at runtime, so both checked permissions
            // must be held before the file is used; if either is missing the UUID path is taken.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!PackageUtils.isPermissionGranted(context, StringDecoder.decode(new byte[]{}, new byte[]{})) || !PackageUtils.isPermissionGranted(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return getOrCreateUuid(context);
                }
            }
            deviceId = loadOrCreateFileId(context);
        }
        return deviceId;
    }

    public static String loadOrCreateFileId(Context context) {
        File file;
        String filePath = getIdFilePath(context);
        if (!StringUtils.isBlank(filePath)) {
            file = new File(filePath);
        } else {
            file = null;
        }
        String fileValue = FileUtils.readFileText(file);
        if (!TextUtils.isEmpty(fileValue)) {
            ConfigItem<String> configItemOther = ConfigItem.groupStringEmptyOther();
            // An id read from the file is copied into the preference item loadDeviceId checks
            // before calling here, so the file is read only while that item is empty.
            PrefsUtil.save(context, configItemOther.setValue(fileValue));
            Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + fileValue);
            return fileValue;
        }

        // A new id is a name-based UUID built from the current time in milliseconds as decimal
        // text, hashed to hex, saved to preferences first and then written to the file.
        fileValue = StringUtils.hashToHex(UUID.nameUUIDFromBytes(("" + System.currentTimeMillis()).getBytes()).toString());
        ConfigItem<String> configItemOther = ConfigItem.groupStringEmptyOther();
        PrefsUtil.save(context, configItemOther.setValue(fileValue));
        FileUtils.writeEncodedText(file, fileValue);
        return fileValue;
    }

    public static String getIdFilePath(Context context) {
        String appKeyAndSuffix = PackageUtils.getAppKeyWithSuffix(context);
        if (TextUtils.isEmpty(appKeyAndSuffix)) {
            return null;
        }
        return appKeyAndSuffix + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String getOrCreateUuid(Context context) {
        ConfigItem<String> item = ConfigItem.stringEmpty();
        String uuid = PrefsUtil.readValue(context, item);
        // Only null triggers creation; an empty stored string is returned as it is.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PrefsUtil.save(context, item.setValue(uuid));
        }
        return uuid;
    }
}
