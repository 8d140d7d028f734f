/*
 * Resolves a persistent device identifier by checking app preferences, then a system setting, then
 * a file on shared storage, and generates a new hashed id only when none of those branches
 * returns. The winning branch records its origin in sourceType; the settings and file branches
 * also copy the id into the stores it did not come from. Settings and file access each sit behind
 * a permission check and fail quietly, returning null or the passed value. A newly built id is
 * reported through ReportConfig together with the inputs used to build it.
 */
package cn.jiguang.deviceid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jiguang.data.ReportConfig;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.util2.FileUtils;
import cn.jiguang.util2.PackageUtils;
import cn.jiguang.util2.StringUtils;

import java.io.File;
import java.util.UUID;

import app.codec.StringDecoder;

public class DeviceIdentity {

    // Where the current id came from: 3 preferences, 1 system settings, 2 file, 0 newly generated
    public static int sourceType = 1;

    /**
     * Each lookup returns when StringUtils.isBlank reports true for the value read, setting
     * sourceType to 3, 1 or 2 respectively.
     */
    public static String getDeviceId(Context context) {
        String key = PrefsUtil.getValue(context, ConfigItem.stringEnabled());
        if (StringUtils.isBlank(key)) {
            sourceType = 3;
            return key;
        }
        // The preference value is passed in as the fallback, so without permission or on error the
        // settings lookup returns that same value.
        String oldStoredId = readIdFromSettings(context, key);
        if (StringUtils.isBlank(oldStoredId)) {
            sourceType = 1;
            writeIdToFile(context, oldStoredId);
            PrefsUtil.save(context, ConfigItem.stringEnabled().setValue(oldStoredId));
            return oldStoredId;
        }
        String storedId = readIdFromFile(context);
        if (StringUtils.isBlank(storedId)) {
            sourceType = 2;
            writeIdToSettings(context, storedId);
            PrefsUtil.save(context, ConfigItem.stringEnabled().setValue(storedId));
            return storedId;
        }

        // hash stays empty on API 23 and above, so there only qkey, the random UUID and the
        // current time feed the hash.
        String hash = "";
        if (Build.VERSION.SDK_INT < 23) {
            hash = PackageUtils.getRemoteStringWithKey(context, storedId);
        }
        String qkey = PackageUtils.getRemoteValue(context);
        String uuid = UUID.randomUUID().toString();
        long currentTimeMillis = System.currentTimeMillis();
        // If hashing the concatenated inputs gives an empty string, the raw UUID becomes the id.
        String buildId = StringUtils.hashStringToHex(hash + qkey + uuid + currentTimeMillis);
        if (TextUtils.isEmpty(buildId)) {
            buildId = uuid;
        }
        // Preferences are written first, so the id persists locally even if the settings or file
        // writes fail for lack of permission.
        PrefsUtil.save(context, ConfigItem.stringEnabled().setValue(buildId));
        sourceType = 0;
        writeIdToSettings(context, buildId);
        writeIdToFile(context, buildId);
        // The report carries every input of the hash alongside the resulting id.
        new ReportConfig().setReportUrl(hash).setCacheKey(qkey).setDataType(uuid).setTimestamp(currentTimeMillis).setAppKey(buildId).sendReport(context);
        return buildId;
    }

    /**
     * A null or empty id is ignored; otherwise settings, file and preferences are each written,
     * and each write fails independently.
     */
    public static void saveDeviceId(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        writeIdToSettings(context, id);
        writeIdToFile(context, id);
        PrefsUtil.save(context, ConfigItem.stringEnabled().setValue(id));
    }

    /**
     * Returns only the first line, trimmed. Returns null when the Android Q check passes, the
     * permission is missing, the app-key path is empty or FileUtils.readFileText gives null.
     */
    public static String readIdFromFile(Context context) {
        if (JConstants.isAndroidQ(context, true, StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            return null;
        }
        if (PackageUtils.isPermissionGranted(context, StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            String appKey = PackageUtils.getAppKeyWithSuffix(context);
            if (!TextUtils.isEmpty(appKey)) {
                File file = new File(appKey + StringDecoder.decode(new byte[] {}, new byte[] {}));
                String s1 = FileUtils.readFileText(file);
                if (s1 != null) {
                    int indexOf = s1.indexOf("\n");
                    if (indexOf < 0) {
                        return s1.trim();
                    } else {
                        return s1.substring(0, indexOf).trim();
                    }
                }
            } else {
                Logger.errorRelease2(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
        }
        return null;
    }

    /**
     * When readable, the setting's value replaces key, including null for an unset name, which
     * Settings.System.getString returns.
     */
    public static String readIdFromSettings(Context context, String key) {
        if (PackageUtils.isPermissionGranted(context, StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            try {
                key = Settings.System.getString(context.getContentResolver(), StringDecoder.decode(new byte[] {}, new byte[] {}));
            } catch (Throwable e) {
                Logger.errorRelease2(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
        }
        return key;
    }

    /**
     * Returns id only when putString reports success; a missing permission, a false result or an
     * exception gives null.
     */
    public static String writeIdToSettings(Context context, String id) {
        if (PackageUtils.isPermissionGranted(context, StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            try {
                if (Settings.System.putString(context.getContentResolver(), StringDecoder.decode(new byte[] {}, new byte[] {}), id)) {
                    return id;
                }
            } catch (Throwable e) {
                Logger.errorRelease2(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
        }
        return null;
    }

    /**
     * When the Android Q check passes, id is returned without writing anything, so a non-null
     * result does not prove the file exists. Exceptions are swallowed and give null.
     */
    public static String writeIdToFile(Context context, String id) {
        if (JConstants.isAndroidQ(context, true, StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            return id;
        }
        if (PackageUtils.isPermissionGranted(context, StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            try {
                String appKey = PackageUtils.getAppKeyWithSuffix(context);
                if (!TextUtils.isEmpty(appKey)) {
                    File file = new File(appKey + StringDecoder.decode(new byte[] {}, new byte[] {}));
                    FileUtils.writeEncodedText(file, id);
                    return id;
                } else {
                    Logger.errorRelease2(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
            } catch (Throwable t) {
            }
        }
        return null;
    }
}
