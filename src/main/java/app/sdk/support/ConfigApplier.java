/*
 * Each static method opens one screen for the given context. Four of them fetch a value from a
 * settings or device provider registry and pass it to WebActivity2.open. initLibrary instead
 * launches AgreementActivity. The provider getter that each method calls, not the method's name,
 * decides what is shown.
 */
package app.sdk.support;

import android.content.Context;

import androidx.annotation.NonNull;

import app.init.provider.DeviceProviderRegistry;
import app.init.provider.SettingsProviderRegistry;
import quarirex.AgreementActivity;
import quarirex.WebActivity2;

public final class ConfigApplier {

    public static void applyAppId(@NonNull Context context) {
        WebActivity2.open(context, SettingsProviderRegistry.getProvider().getPolicyText(context));
    }

    public static void initLibrary(@NonNull Context context) {
        AgreementActivity.launch(context);
    }

    public static void applyChannel(@NonNull Context context) {
        // Passes the device provider's app id, which is fetched again on every call.
        WebActivity2.open(context, DeviceProviderRegistry.getProvider().getAppId(context));
    }

    public static void applyAppKey(@NonNull Context context) {
        WebActivity2.open(context, SettingsProviderRegistry.getProvider().getCancelText(context));
    }

    public static void applyRegion(@NonNull Context context) {
        WebActivity2.open(context, DeviceProviderRegistry.getProvider().getPlugins(context));
    }

}
