/*
 * Fills a caller-supplied JSONObject with app and device details, then logs the filled object.
 * populate takes values from SdkFacade, ServiceNames and the Sdk config holder, and adds the
 * device model, a language tag, the package name and the raw time zone offset, each under a
 * decoded key. getLanguageTag builds its string from getLocale.
 */
package app.network3;


import kotlin.jvm.internal.Intrinsics;
import app.codec.StringDecoder;
import app.core.SdkFacade;
import app.launcher.Logger;
import app.launcher.Sdk;
import app.prefs.ServiceNames;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息
 */
public final class DeviceInfo2 {
    public static final DeviceInfo2 instance = new DeviceInfo2();

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * 设置信息到json对象
     */
    public final void populate(JSONObject targetJson) throws JSONException {
        // The null check runs before any put, so a null target fails without any partial write.
        Intrinsics.checkNotNullParameter(targetJson, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Context context = SdkFacade.getContext2();
        String packageName = context.getPackageName();

        // A null tag is replaced with an empty string, so this key is always written;
        // getDefaultTag is called twice.
        targetJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                ServiceNames.getDefaultTag(context) != null ? ServiceNames.getDefaultTag(context) : "");

        String sessionValue = Sdk.ConfigHolder.getInstance().getSessionValue();
        // If sessionValue is null, org.json's put removes this key rather than storing a null.
        targetJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionValue);

        targetJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                ServiceNames.getDefaultName(context) != null ? ServiceNames.getDefaultName(context) : "");

        // The build number is stored as an int, not as a string.
        int i = SdkFacade.getBuildNumber();
        targetJson.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), i);

        targetJson.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), SdkFacade.getAppName());

        //当前的手机的设备名字
        targetJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);

        //当前设备的语言环境
        targetJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getLanguageTag());
        //当前的包的名字
        targetJson.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), packageName);
        //当前设备的时区
        int i1 = TimeZone.getDefault().getRawOffset();
        // getRawOffset is the zone's standard offset from UTC in milliseconds and ignores daylight
        // saving; UTC+8 gives 28800000.
        targetJson.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), i1);

        String sessionKey = SdkFacade.getSessionKey();
        targetJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                   sessionKey);

        //把所有设备信息记录下来
        Logger.EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + targetJson,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取地区
     *
     * @return 当前的手机地区
     */
    public final Locale getLocale() {
        // Locale.Category.DISPLAY (Android N+)
        Locale display;
        // Locale.Category only exists from API 24, so older devices fall back to the single
        // default locale.
        if (Build.VERSION.SDK_INT >= 24) {
            display = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            display = Locale.getDefault();
        }
        return display;
    }

    /**
     * 获取语言和国家
     * "zh_CN"
     */
    public final String getLanguageTag() {
        String result;
        Locale display = getLocale();
        Intrinsics.checkNotNull(display);
        String language = display.getLanguage();
        String country = display.getCountry();
        // With no country the tag is the language alone, for example "en"; otherwise both parts
        // are joined with an underscore, as in "zh_CN".
        if (TextUtils.isEmpty(country)) {
            Intrinsics.checkNotNullExpressionValue(language, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            result = language;
        } else {
            result = language + '_' + country;
        }
        return result;
    }
}
