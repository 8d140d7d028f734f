/*
 * Static shortcut to the registered SettingsProvider; it throws ServiceNotRegisteredException if
 * none is registered.
 */
package app.init.provider;

import androidx.annotation.AnyThread;

public final class SettingsProviderRegistry {
    @AnyThread
    public static SettingsProvider getProvider() {
        return SettingsProvider.locator.getProvider();
    }
}
