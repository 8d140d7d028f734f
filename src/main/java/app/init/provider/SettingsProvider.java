/*
 * Defines a service that supplies display texts together with a colour, a style id and string and
 * drawable resource ids. Every getter except getDefaultText takes a context. A locator fetches the
 * registered implementation from the shared service registry. TextResolver is a static helper that
 * null-checks its arguments and reads the agree text from a given provider.
 */
package app.init.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.concurrent.locks.Lock;

import app.codec.StringDecoder;

import services.registry.core.api.ServiceNotRegisteredException;
import di.service.core.registry.ServiceRegistry;

public interface SettingsProvider {
    Locator locator = Locator.INSTANCE;

    String getAgreeText(Context context);

    @ColorInt
    int getAccentColor(Context context);

    @StringRes
    int getTitleResId(Context context);

    String getCancelText(Context context);

    String getDefaultText();

    String getFooterText(Context context);

    String getHintText(Context context);

    String getLinkText(Context context);

    String getMessageText(Context context);

    String getPolicyText(Context context);

    String getSubtitleText(Context context);

    int getStyleId(Context context);

    String getTitleText(Context context);

    @DrawableRes
    int getIconResId(Context context);

    final class Locator {
        public static final Locator INSTANCE = new Locator();

        // Looks up the registered implementation; throws if none is registered.
        @AnyThread
        public final SettingsProvider getProvider() {
            Lock readLock = ServiceRegistry.Registry.lock();
            readLock.lock();
            SettingsProvider settingsProvider;
            try {
                Object obj = ServiceRegistry.Registry.services().get(SettingsProvider.class);
                if (!(obj instanceof SettingsProvider)) {
                    obj = null;
                }
                settingsProvider = (SettingsProvider) obj;
            } finally {
                readLock.unlock();
            }
            // An absent or mistyped entry leads to a ServiceNotRegisteredException naming
            // SettingsProvider, thrown after the lock is released.
            if (settingsProvider == null) {
                String name = SettingsProvider.class.getName();
                Intrinsics.checkNotNullExpressionValue(name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return settingsProvider;
        }
    }

    final class TextResolver {
        /**
         * Both arguments are checked before the provider is called, so a null provider or context
         * throws instead of reaching getAgreeText.
         */
        public static String readAgreeText(SettingsProvider provider, Context context) {
            Intrinsics.checkNotNullParameter(provider, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return provider.getAgreeText(context);
        }
    }
}
