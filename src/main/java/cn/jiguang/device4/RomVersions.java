/*
 * Reports a ROM version string for the current device. It lowercases the manufacturer from
 * CryptoConfig.DebugConfig, tests it against a sequence of decoded substrings, and calls the
 * getter tied to the first match. Each getter reads a system property through invokeSystemProperty
 * and keeps the result in its static field, reading again whenever the cached value is empty.
 * Unmatched manufacturers, and any exception during detection, yield an empty string.
 */
package cn.jiguang.device4;

import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.cache.CryptoConfig;
import cn.jiguang.log3.Logger;

public class RomVersions {
    /**
     * Per-ROM caches; an empty string means the value has not been read or was read as empty, so
     * the getter will query again.
     */
    public static String colorOsVersion = "";
    public static String emuiVersion = "";
    public static String flymeVersion = "";
    public static String smartisanVersion = "";
    public static String miuiVersion = "";
    public static String oppoVersion = "";
    public static String vivoVersion = "";

    public static String detectRomVersion() {
        try {
            // A null manufacturer throws here; the catch absorbs it and the result is an empty
            // string.
            String lowerCase = CryptoConfig.DebugConfig.manufacturer.toLowerCase();
            // Order matters: the first substring found decides, so a manufacturer containing two
            // of the checked substrings resolves to the earlier branch.
            if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return getColorOsVersion();
            }
            if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return getVivoVersion();
            }
            if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return getMiuiVersion();
            }
            if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return getOppoVersion();
            }
            if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return getEmuiVersion();
            }
            if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return getFlymeVersion();
            }
            if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return getSmartisanVersion();
            }
        } catch (Throwable th) {
        }
        return "";
    }

    public static String getEmuiVersion() {
        // Caches the looked-up value; an empty or failed lookup leaves the field empty, so the
        // next call repeats the reflection.
        if (TextUtils.isEmpty(emuiVersion)) {
            String invokeSystemProperty = invokeSystemProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            emuiVersion = invokeSystemProperty;
            return invokeSystemProperty;
        }
        return emuiVersion;
    }

    public static String getMiuiVersion() {
        if (TextUtils.isEmpty(miuiVersion)) {
            String invokeSystemProperty = invokeSystemProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            miuiVersion = invokeSystemProperty;
            return invokeSystemProperty;
        }
        return miuiVersion;
    }

    public static String getOppoVersion() {
        if (TextUtils.isEmpty(oppoVersion)) {
            String invokeSystemProperty = invokeSystemProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            oppoVersion = invokeSystemProperty;
            return invokeSystemProperty;
        }
        return oppoVersion;
    }

    public static String getSmartisanVersion() {
        if (TextUtils.isEmpty(smartisanVersion)) {
            String invokeSystemProperty = invokeSystemProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            smartisanVersion = invokeSystemProperty;
            return invokeSystemProperty;
        }
        return smartisanVersion;
    }

    public static String getVivoVersion() {
        if (TextUtils.isEmpty(vivoVersion)) {
            String invokeSystemProperty = invokeSystemProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            vivoVersion = invokeSystemProperty;
            return invokeSystemProperty;
        }
        return vivoVersion;
    }

    public static String getFlymeVersion() {
        if (TextUtils.isEmpty(flymeVersion)) {
            String invokeSystemProperty = invokeSystemProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            flymeVersion = invokeSystemProperty;
            return invokeSystemProperty;
        }
        return flymeVersion;
    }

    public static String getColorOsVersion() {
        if (TextUtils.isEmpty(colorOsVersion)) {
            String invokeSystemProperty = invokeSystemProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            colorOsVersion = invokeSystemProperty;
            return invokeSystemProperty;
        }
        return colorOsVersion;
    }

    /**
     * Resolves a class by decoded name, finds a declared method with one String parameter, and
     * invokes it with the Class object as receiver, which reaches a static method. The key and
     * result are logged.
     */
    public static String invokeSystemProperty(String str) {
        try {
            Class<?>[] clsArr = {String.class};
            Object[] objArr = {str};
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String str2 = (String) cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), clsArr).invoke(cls, objArr);
            Logger.infoLine(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + str + StringDecoder.decode(new byte[]{}, new byte[]{}) + str2);
            return str2;
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + str + StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            // Any failure, including a missing class or method or a non-String result, is logged
            // and returned as an empty string.
            return "";
        }
    }
}
