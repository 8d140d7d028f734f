/*
 * Builds a per-process device description string and keys derived from it. The single instance
 * creates a session id from the clock plus a random number, then formats it together with the
 * cleaned OS version and a manufacturer-or-brand plus model label into hashedId. getDeviceModel
 * relies on filterName to choose a name prefix. buildHashedKey combines hashedId with up to 16
 * characters of caller data, so callers read instance state through getInstance.
 */
package cn.jiguang.crypto2;

import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.util2.StringUtils;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import app.codec.StringDecoder;

public final class DeviceIdGenerator {
    public static DeviceIdGenerator instance = new DeviceIdGenerator();
    /**
     * Declared before hashedId on purpose, because field initializers run in order; swapping the
     * two lines would pass null into buildDeviceInfo.
     */
    public final String sessionId = generateId(); // 仅在变量初始化时调用一次
    public final String hashedId = buildDeviceInfo(sessionId);

    public static DeviceIdGenerator getInstance() {
        return instance;
    }

    /**
     * 用会话标识符、系统版本和设备型号构建格式化字符串
     *
     * @param sessionId 会话标识符
     * @return 格式化后的字符串
     */
    public static String buildDeviceInfo(String sessionId) {
        // Formats five arguments: a literal "", a decoded constant, the OS version, the device
        // model and the session id.
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), "",
                StringDecoder.decode(new byte[]{}, new byte[]{}), getOsVersion(),
                getDeviceModel(),
                sessionId);
    }

    /**
     * 根据设备信息调整设备名称。
     *
     * @param name       相关的名称
     * @param deviceInfo 设备信息
     * @return 返回名称或 null
     */
    public static String filterName(String name, String deviceInfo) {
        // Lowercasing with the default locale means the prefix checks below compare against
        // lowercase text.
        String normalized = name.toLowerCase(java.util.Locale.getDefault());
        // The name survives only if it matches none of the twelve decoded prefixes and the
        // lowercased model does not already contain it. For example, manufacturer "Acme" with
        // model "ACME X1" returns null because "acme x1" contains "acme". An empty name always
        // returns null, since every string contains "". A null name throws, which getDeviceModel
        // catches.
        if (!normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !normalized.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !deviceInfo.toLowerCase(java.util.Locale.getDefault()).contains(normalized)) {
            return name;
        }

        return null;
    }

    /**
     * 获取操作系统版本号, String 形式
     *
     * @return Android OS 版本号
     */
    public static String getOsVersion() {
        try {
            String osVer = Build.VERSION.RELEASE;

            if (osVer == null) {
                // Fallback used when RELEASE is null; the same value is returned on any exception.
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                osVer = osVer.trim();

                return StringUtils.stripNonPrintable(osVer);
            }
        } catch (Throwable t) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 获取设备型号名称
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {
        try {
            String hardwareModel = Build.MODEL.trim();
            String manufacturer = Build.MANUFACTURER.trim();

            // The manufacturer is tried first and the brand only if the manufacturer is filtered
            // out; TextUtils.isEmpty treats null as empty.
            String nameToUse = filterName(manufacturer, hardwareModel);
            if (TextUtils.isEmpty(nameToUse)) {
                nameToUse = filterName(Build.BRAND.trim(), hardwareModel);
            }

            // filterName never returns an empty string, so nameToUse here is either null or a
            // usable name; null selects a decoded default prefix.
            String prefix = (nameToUse == null) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : nameToUse;
            String devModel = prefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + hardwareModel;

            return StringUtils.stripNonPrintable(devModel);
        } catch (Throwable t) {
            // Any failure, including a null Build field throwing on trim, yields the decoded
            // fallback instead of propagating.
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public static String generateId() {
        SecureRandom secureRandom = new SecureRandom();
        // Concatenates milliseconds and a random value from 0 to 998 with no padding, so the
        // length varies; millis 12345 with random 7 gives "123457".
        return "" + System.currentTimeMillis() + secureRandom.nextInt(999);
    }

    public String buildHashedKey(String data) {
        // Prepending "" turns a null argument into the text "null" rather than throwing.
        String strData = "" + data;
        strData = strData.trim();

        String finalId;
        // Data longer than 15 characters is cut to its first 16; for example, 20 characters keep
        // 16 and 15 characters are kept whole. Math.min never changes the result here, because the
        // branch already guarantees at least 16 characters.
        if (strData.length() > 15) {
            finalId = strData.substring(0, Math.min(0x10, strData.length()));
        } else {
            finalId = strData;
        }

        // The joined text is encoded with a decoded charset name, then turned back into a String
        // using the platform default charset.
        return new String((hashedId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + finalId + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .getBytes(Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}))));
    }
}
