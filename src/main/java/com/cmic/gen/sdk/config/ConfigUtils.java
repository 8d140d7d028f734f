/*
 * Static helpers that each read one stored setting through PrefsHelper, using a store name and key
 * produced by decode, and turn it into an int, a string, a time check or a boolean. The class has
 * no fields. The string getters treat a missing or empty value as absent and return the caller's
 * default. The boolean getters choose one of two decoded fallbacks from their flag, read the
 * stored string with that fallback, then test it against a decoded expected value by equality or
 * by substring.
 */
package com.cmic.gen.sdk.config;

import android.text.TextUtils;

import com.cmic.gen.sdk.util.PrefsHelper;

import static app.codec.StringDecoder.decode;

public class ConfigUtils {

    /**
     * The defaultValue is handed to PrefsHelper as its fallback for this key.
     */
    public static int getIntSetting(int defaultValue) {
        return PrefsHelper.getIntFrom(
                decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}), defaultValue);
    }

    public static String getStringSetting(String defaultValue) {
        String u = PrefsHelper.getStringFrom(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}), null);

        // Because the fallback is null and isEmpty covers both null and "", a missing entry and an
        // empty stored string both yield defaultValue.
        return TextUtils.isEmpty(u) ? defaultValue : u;
    }


    public static boolean isTimeExpired() {
        // With a 0L fallback, an absent entry makes this true for any current time after the
        // epoch; equality also counts as expired because of >=.
        return System.currentTimeMillis() >= PrefsHelper.getLongFrom(decode(
                new byte[]{}, new byte[]{}), decode(new byte[]{}, new byte[]{}), 0L);
    }

    /**
     * The flag only picks which decoded value stands in when nothing is stored; the result is true
     * only when the stored or fallback string equals the decoded expected value.
     */
    public static boolean isSwitchEnabled(boolean defaultEnabled) {
        String defaultSetting = decode(new byte[]{}, new byte[]{});
        if (!defaultEnabled) {
            defaultSetting = decode(new byte[]{}, new byte[]{});
        }
        String valueOnRawSetting = PrefsHelper.getStringFrom(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}), defaultSetting);
        // Calling equals on the decoded value rather than on the stored one means a null stored
        // value gives false instead of throwing.
        return decode(new byte[]{}, new byte[]{}).equals(valueOnRawSetting);
    }


    /**
     * The caller's defaultValue goes straight to PrefsHelper as the fallback.
     */
    public static int getIntOption(int defaultValue) {
        return PrefsHelper.getIntFrom(
                decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}), defaultValue);
    }

    public static String getStringOption(String defaultValue) {
        String result = PrefsHelper.getStringFrom(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}), null);
        // A null or empty read both map to defaultValue.
        return TextUtils.isEmpty(result) ? defaultValue : result;
    }

    /**
     * The flag selects the fallback, and the stored value is then checked for equality with a
     * decoded value.
     */
    public static boolean isFlagMatched(boolean defaultFlag) {
        String defaultSetting = decode(new byte[]{}, new byte[]{});
        if (!defaultFlag) {
            defaultSetting = decode(new byte[]{}, new byte[]{});
        }
        String valueOnRawSetting = PrefsHelper.getStringFrom(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}), defaultSetting);
        return decode(new byte[]{}, new byte[]{}).equals(valueOnRawSetting);
    }

    //获取字符
    public static String getStringFallback(String defaultValue) {
        // The fallback here is "" rather than null, but the isEmpty check below still maps it to
        // defaultValue.
        String u = PrefsHelper.getStringFrom(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}), "");

        return TextUtils.isEmpty(u) ? defaultValue : u;
    }

    // True when the stored value matches either of the two accepted values
    public static boolean validateFlag(boolean defaultFlag) {
        String defaultSetting = decode(new byte[]{}, new byte[]{});
        if (!defaultFlag) {
            defaultSetting = decode(new byte[]{}, new byte[]{});
        }
        String valueOnRawSetting = PrefsHelper.getStringFrom(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}), defaultSetting);
        // Two separate equality checks are joined with ||, so either decoded value gives true.
        return decode(new byte[]{}, new byte[]{}).equals(valueOnRawSetting)
                || decode(new byte[]{}, new byte[]{}).equals(valueOnRawSetting);
    }

    public static boolean containsToken(boolean defaultValue) {
        // When defaultValue is false the fallback stays as an empty, non-null string.
        String defaultSetting = "";
        if (defaultValue) {
            defaultSetting = decode(new byte[]{}, new byte[]{});
        }

        String valueOnRawSetting = PrefsHelper.getStringFrom(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}), defaultSetting);
        // This is a substring test, so the stored value may hold other text around the match.
        return valueOnRawSetting.contains(decode(new byte[]{}, new byte[]{}));
    }

    public static boolean containsFlag(boolean defaultFlag) {
        // The fallback is a decoded value only when defaultFlag is true.
        String defaultSetting = "";
        if (defaultFlag) {
            defaultSetting = decode(new byte[]{}, new byte[]{});
        }
        String valueOnRawSetting = PrefsHelper.getStringFrom(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}), defaultSetting);
        return valueOnRawSetting.contains(decode(new byte[]{}, new byte[]{}));
    }

    public static boolean checkFlagEquals(boolean defaultFlag) {
        // The branch is the reverse of isSwitchEnabled: the alternative decoded fallback is used
        // when the flag is true.
        String defaultSetting = decode(new byte[]{}, new byte[]{});
        if (defaultFlag) {
            defaultSetting = decode(new byte[]{}, new byte[]{});
        }

        String valueOnRawSetting = PrefsHelper.getStringFrom(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}), defaultSetting);
        return decode(new byte[]{}, new byte[]{}).equals(valueOnRawSetting);
    }
}
