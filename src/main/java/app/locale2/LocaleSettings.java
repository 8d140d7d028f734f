/*
 * Declares queries for locale, country, text direction, language and theme.
 */
package app.locale2;

import java.util.Locale;

public interface LocaleSettings {
    Locale getCountryCode();
    String getCountry();
    boolean isRTL();

    String getLanguage();

    boolean isLightTheme();
}
