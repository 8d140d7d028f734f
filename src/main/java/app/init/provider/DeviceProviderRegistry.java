/*
 * Static shortcut that resolves the registered DeviceProvider through its locator and throws if
 * none is registered.
 */
package app.init.provider;

import androidx.annotation.AnyThread;

public final class DeviceProviderRegistry {
    @AnyThread
    public static DeviceProvider getProvider() {
        return DeviceProvider.locator.getProvider();
    }
}
