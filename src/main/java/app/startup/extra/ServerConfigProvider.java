/*
 * Cache configuration for the application. Each of the four string getters wraps the settings
 * provider's subtitle text between two decoded strings and rebuilds the result on every call. The
 * tag list getter returns null.
 */
package app.startup.extra;

import android.app.Application;

import app.cache.bridge.CacheConfigBase;
import app.codec.StringDecoder;
import app.init.provider.SettingsProvider;

import java.util.List;

/**
 * {@link CacheConfigBase} whose string values are built around the text
 * supplied by {@link SettingsProvider}.
 */
public final class ServerConfigProvider extends CacheConfigBase {

    /**
     * Kept so that each getter can pass the application to the settings provider.
     */
    private final Application app;

    public ServerConfigProvider(Application app) {
        this.app = app;
    }

    @Override
    public String getServerUrl() {
        // Fetches the provider and its subtitle text anew on every call; nothing is cached between
        // calls.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + SettingsProvider.holder.getProvider().getSubtitleText(app)
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getDeviceName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + SettingsProvider.holder.getProvider().getSubtitleText(app)
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getAppName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + SettingsProvider.holder.getProvider().getSubtitleText(app)
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getPackageTag() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + SettingsProvider.holder.getProvider().getSubtitleText(app)
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public List<String> getTagList() {
        // Returns null rather than a list, so callers of getTagList must handle null.
        return null;
    }
}
