/*
 * Builds location strings for the cache layer. Every path getter calls resolveRootDir, which reads
 * the configured root from CacheFacade and falls back to baseUrl, then appends a fixed suffix. The
 * root is resolved and logged again on every call, so a changed setting shows on the next call.
 * CACHE_ROOT and baseUrl are built once, during static initialization, from the SDK's default
 * builder. The store behind listNames is created lazily, the first time getStore is called.
 */
package so_p.oyslby.les.cache;

import kotlin.Lazy;

import app.cache.bridge.CacheFacade;

import java.util.List;

import app.launcher.Sdk;
import so_p.oyslby.les.analytics.EventLoggerKt;
import so_p.oyslby.les.callbacks.ServiceCallback;
import app.codec.StringDecoder;

/**
 * 以配置中的根地址（没有则用 SDK 域名）为基础拼接各路径
 */
public final class CacheDirs {

    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String ROOT_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ROOT_PATH_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String DATA_PATH_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CACHE_PATH_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String FIRST_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SECOND_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String THIRD_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String FOURTH_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String FIFTH_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SIXTH_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SEVENTH_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String EIGHTH_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final CacheDirs INSTANCE;

    public static final String CACHE_ROOT;

    /**
     * Not final, so reassigning it changes the fallback that later resolveRootDir calls use.
     */
    public static String baseUrl;

    public static final Lazy lazyStore;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        INSTANCE = new CacheDirs();
        // The mode flag is read only once, here. A result of 2 appends the alternate domain, and a
        // later flag change does not rebuild this value.
        CACHE_ROOT = StringDecoder.decode(new byte[]{}, new byte[]{})
                + Sdk.INSTANCE.getDefaultBuilder().getDomain()
                + ((ModeFlags.INSTANCE.readIntFlag() == 2) ? StringDecoder.decode(new byte[]{}, new byte[]{}) + Sdk.INSTANCE.getDefaultBuilder().getAltDomain() : "");
        baseUrl = StringDecoder.decode(new byte[]{}, new byte[]{})
                + Sdk.INSTANCE.getDefaultBuilder().getDomain()
                + "/";
        // Kotlin's lazy(initializer) defaults to synchronized mode, so the factory runs at most
        // once unless it throws.
        lazyStore = kotlin.LazyKt.lazy(CacheDirsFactory.INSTANCE);
    }


    /**
     * 读取配置中的根地址，没有则使用 baseUrl
     */
    public final String resolveRootDir() {
        // The fallback is passed as the default, and the null check below also covers a resolver
        // that returns null.
        String root = CacheFacade.impl.resolveString(ROOT_KEY, ROOT_PATH_KEY, baseUrl);
        if (root == null) {
            root = baseUrl;
        }
        EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + root, LOG_TAG);
        return root;
    }

    public final String getPrimaryPath() {
        return resolveRootDir() + FIRST_PATH;
    }

    public final String getSecondaryPath() {
        return resolveRootDir() + SECOND_PATH;
    }

    public final String getImagePath() {
        return resolveRootDir() + THIRD_PATH;
    }

    public final String getBackupPath() {
        return resolveRootDir() + FOURTH_PATH;
    }

    public final String getCookiePath() {
        return resolveRootDir() + FIFTH_PATH;
    }

    public final String getLogPath() {
        return resolveRootDir() + SIXTH_PATH;
    }

    public final String getTempPath() {
        return resolveRootDir() + SEVENTH_PATH;
    }

    public final String getArchivePath() {
        return resolveRootDir() + EIGHTH_PATH;
    }

    /**
     * The first call here creates the lazy store.
     */
    public final List<String> listNames() {
        return getStore().getNames();
    }

    /**
     * 读取配置中的地址，没有则使用 CACHE_ROOT
     */
    public final String resolveCacheDir() {
        // Same two-step fallback as resolveRootDir, but against CACHE_ROOT, and logged with a null
        // tag.
        String cacheDir = CacheFacade.impl.resolveString(ROOT_KEY, CACHE_PATH_KEY, CACHE_ROOT);
        if (cacheDir == null) {
            cacheDir = CACHE_ROOT;
        }
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheDir, null);
        return cacheDir;
    }

    /**
     * 读取配置中的地址，没有则使用 SDK 的 DataRoot
     */
    public final String resolveDataDir() {
        // The SDK data root serves as the default and, on a null result, is fetched a second time.
        String dataDir = CacheFacade.impl.resolveString(ROOT_KEY, DATA_PATH_KEY, Sdk.INSTANCE.getDefaultBuilder().getDataRoot());
        if (dataDir == null) {
            dataDir = Sdk.INSTANCE.getDefaultBuilder().getDataRoot();
        }
        EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + dataDir, LOG_TAG);
        return dataDir;
    }

    /**
     * The cast needs the lazily created value to be a ServiceCallback, or ClassCastException is
     * thrown.
     */
    public final ServiceCallback getStore() {
        return (ServiceCallback) lazyStore.getValue();
    }
}
