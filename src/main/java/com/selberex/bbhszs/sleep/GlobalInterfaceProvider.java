/*
 * Supplies locale answers through the LocaleSettings interface. The locale is fixed to
 * Locale.CHINA, and the country comes from RegionService for the stored application. The RTL flag
 * is a stored preference, and the language is a decoded prefix joined with the SettingsProvider
 * language and then resolved by StringResolver. The theme counts as light whenever SdkFacade is
 * not active.
 */
package com.selberex.bbhszs.sleep;

import app.settings.store2.PreferenceStore;
import core.app.region.RegionService;
import app.locale2.LocaleSettings;
import core.app.text.StringResolver;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import core.base.common.lib.sdk.SdkFacade;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import app.init.provider.SettingsProvider;

public final class GlobalInterfaceProvider implements LocaleSettings {
    @Override
    public Locale getCountryCode() {
        return Locale.CHINA;
    }

    @Override
    public String getCountry() {
        return RegionService.Companion.get().getCountry(AppUtils.getApplication());
    }

    @Override
    public boolean isRTL() {
        // A preference that has never been stored reads as true.
        return PreferenceStore.instance.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    @Override
    public String getLanguage() {
        // stringPlus concatenates the two parts and writes "null" when the language is null, so
        // resolve always receives a non-null key.
        String value = Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}),
                SettingsProvider.Companion.get().getLanguage(AppUtils.getApplication()));
        return StringResolver.instance.resolve(value);
    }

    @Override
    public boolean isLightTheme() {
        return !SdkFacade.INSTANCE.isActive();
    }
}
