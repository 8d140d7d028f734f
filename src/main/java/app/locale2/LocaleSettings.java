package app.locale2;

import java.util.Locale;

public interface LocaleSettings {
    Locale getLocale();
    String getDisplayName();
    boolean isRtl();

    String getCountryCode();

    boolean isDefault();
}
