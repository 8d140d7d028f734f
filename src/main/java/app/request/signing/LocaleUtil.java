/*
 * Switches a Resources object to a given locale and reports the device's current display locale,
 * with separate branches for older SDK levels.
 */
package app.request.signing;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import app.codec.StringDecoder;

import java.util.Locale;

public class LocaleUtil {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static boolean applyLocale(Resources resources, Locale locale) {
        if (locale == null) {
            return false;
        }
        try {
            // An empty language, or the very object returned as the default locale (compared by
            // reference, not equals), leaves resources untouched and returns false.
            if (TextUtils.isEmpty(locale.getLanguage()) || Locale.getDefault() == locale) {
                return false;
            }
            // Works on a copy of the current configuration so that only the locale and the layout
            // direction change.
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.locale = locale;
            if (Build.VERSION.SDK_INT > 17) {
                configuration.setLayoutDirection(locale);
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static Locale getCurrentLocale() {
        return Build.VERSION.SDK_INT > 24 ? Locale.getDefault(Locale.Category.DISPLAY) : Locale.getDefault();
    }
}
