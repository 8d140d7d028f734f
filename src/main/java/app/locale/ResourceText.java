package app.locale;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.Locale;

import app.attribution.util.AppUtils;

/** The app's own name, icon and locale, read from the package manager of the running app. */
public final class ResourceText {
    private ResourceText() {
    }

    /** The app's label. */
    public static String get() {
        Context context = AppUtils.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /** Title shown on the about and agreement pages: the app's label. */
    public static String getTitle() {
        return get();
    }

    /** The app's launcher icon. */
    public static Drawable getLogo() {
        Context context = AppUtils.getContext();
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationIcon(context.getApplicationInfo());
    }

    /** Language and country of the default locale, e.g. {@code zh_CN}. */
    public static String getDefaultLocaleCode() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country == null || country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }
}
