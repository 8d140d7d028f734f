package app.startup.extra;

import android.app.Application;

import app.cache.bridge.CacheConfigBase;
import app.cache.bridge.CacheFacade;
import app.codec.StringDecoder;
import app.init.service.base.OnceInitializer;
import app.bootstrap.AppInfoProvider;

/**
 * Configures {@link CacheFacade}: sets the prefix, adds the optional callbacks
 * supplied by {@link PrivacySignals} and registers a {@link ServerConfigProvider}.
 */
public final class TertiaryInitializer extends OnceInitializer {

    public static final TertiaryInitializer INSTANCE = new TertiaryInitializer();

    @Override
    public void onInitialize(Application app) {
        CacheFacade.instance.setPrefix(
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Collect optional result/string callbacks from the signal provider.
        AppInfoProvider provider = AppInfoProvider.HOLDER.getCurrent();
        if (provider != null) {
            CacheFacade.ResultCallback resultCb = provider.getDeviceInfo(app);
            if (resultCb != null) {
                CacheFacade.instance.addResultCallback(resultCb);
            }

            CacheFacade.StringCallback stringCb = provider.getParams(app);
            if (stringCb != null) {
                CacheFacade.instance.addStringCallback(stringCb);
            }
        }

        // Register the cache config callback.
        CacheConfigBase callback = new ServerConfigProvider(app);
        CacheFacade.instance.addCallback(callback);
    }
}
