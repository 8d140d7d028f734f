package app.cache.bridge;

import java.util.List;

/** Where the cached remote settings come from and what the device sends when it asks for them. */
public abstract class CacheConfigBase {
    public abstract String getServerUrl();

    public abstract String getDeviceName();

    public abstract String getAppName();

    public abstract String getPackageTag();

    public abstract List<String> getTagList();
}
