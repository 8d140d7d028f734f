/*
 * Applies a locale string read from a cache to the context returned by RequestData.getContext()
 * and to a given activity. applyLocale reads the string stored under localeKey. An empty value
 * leaves everything unchanged, and the systemLocaleMarker value selects the device's system
 * locale. Any other value is split into a language and a country. updateLocale skips the work when
 * the context already has that language and country. Otherwise it writes the locale into the
 * resources' configuration, and for an Application it also replaces the wrapper's base context by
 * reflection.
 */
package app.locale;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;

import app.codec.StringDecoder;

import java.lang.reflect.Field;
import java.util.Locale;

public class CrashReport {

    /**
     * Cache key whose stored string selects the locale applyLocale applies.
     */
    public static final String localeKey = StringDecoder.decode(new byte[]{},new byte[]{});

    /**
     * Cached value that means use the system locale rather than a fixed language and country.
     */
    public static final String systemLocaleMarker = StringDecoder.decode(new byte[]{},new byte[]{});

    /**
     * A null activity throws before the cache is read. The RequestData context is updated before
     * the activity in both branches.
     */
    public static void applyLocale(@NonNull Activity activity){
        if(activity == null){
            throw new NullPointerException(StringDecoder.decode(new byte[]{},new byte[]{}));
        }

        final String locale = StringUtils.getCache().getString(localeKey);
        if(TextUtils.isEmpty(locale)){
            return;
        }

        if(systemLocaleMarker.equals(locale)){

            final Locale systemLocale = Resources.getSystem().getConfiguration().locale;

            updateLocale(RequestData.getContext(),systemLocale);

            updateLocale(activity,systemLocale);
            return;
        }

        final String[] localeParams = locale.split(StringDecoder.decode(new byte[]{},new byte[]{}));
        // Any value that does not split into exactly two parts is logged and ignored, so the
        // current locale stays as it is; a three-part value takes this branch.
        if(localeParams.length != 2){
            Log.e(StringDecoder.decode(new byte[]{},new byte[]{}),StringDecoder.decode(new byte[]{},new byte[]{})+locale+StringDecoder.decode(new byte[]{},new byte[]{}));
            return;
        }

        // The first part becomes the language and the second the country.
        final Locale target = new Locale(localeParams[0],localeParams[1]);

        updateLocale(RequestData.getContext(),target);

        updateLocale(activity,target);
    }

    /**
     * Only language and country are compared, so locales that differ only in variant count as the
     * same. Both arguments must be non-null, because getLanguage is called on each.
     */
    public static boolean isSameLocale(Locale locale,Locale newLocale){
        return StringUtils.isSameString(newLocale.getLanguage(),locale.getLanguage())
                && StringUtils.isSameString(newLocale.getCountry(),locale.getCountry());
    }

    public static void updateLocale(Context context,Locale locale){
        final Resources res = context.getResources();
        final Configuration config = res.getConfiguration();

        // Returning here means updateConfiguration runs only when the language or country actually
        // changes.
        if(isSameLocale(config.locale,locale)){
            return;
        }

        DisplayMetrics dm = res.getDisplayMetrics();
        // From API 17 the locale is set with setLocale; older versions assign the public locale
        // field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            if (context instanceof Application) {
                // Swap the application's base context for one built with the new configuration
                Context newConfigurationContext = context.createConfigurationContext(config);
                try {
                    // If the field cannot be found or set, the exception is swallowed. The
                    // Application then keeps its old base context, but its resources are still
                    // updated below.
                    Field mBase = ContextWrapper.class.getDeclaredField(StringDecoder.decode(new byte[]{},new byte[]{}));
                    mBase.setAccessible(true);
                    mBase.set(context, newConfigurationContext);
                } catch (Exception ignore) {}
            }
        } else {
            config.locale = locale;
        }
        // Pushes the changed configuration into these Resources together with their current
        // display metrics.
        res.updateConfiguration(config, dm);
    }

}
