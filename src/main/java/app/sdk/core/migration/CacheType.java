/*
 * Singleton that answers the ResponseParser queries by delegating each one to AppContainer's
 * stored values, PackageUtils package lookups or ApkChannelReader, holding no state of its own
 * beyond the shared instance.
 */
package app.sdk.core.migration;

import app.device.PackageUtils;

import java.util.List;

public class CacheType extends ResponseParser {

    public static CacheType INSTANCE = new CacheType();

    /**
     * Returns the same eagerly created instance on every call; INSTANCE is public and not final,
     * so a reassignment changes what this returns.
     */
    public static CacheType getInstance(){
        return INSTANCE;
    }

    @Override
    public long getFirstInstallTime() {
        return AppContainer.readStoredLong();
    }

    @Override
    public long getLastUpdateTime() {
        return PackageUtils.getLastUpdateTime(getContext());
    }

    @Override
    public boolean isFirstLaunch() {
        return AppContainer.hasStoredValue();
    }

    @Override
    public String getAppName() {
        // Despite the method name, the value comes from PackageUtils.readSignatureHash.
        return PackageUtils.readSignatureHash(getContext());
    }

    @Override
    public String getSdkVersion() {
        return AppContainer.getRawValue();
    }

    @Override
    public long getLaunchTime() {
        return AppContainer.getInstallTime();
    }

    @Override
    public String getAppKey() {
        return AppContainer.getStoredOrGenerated();
    }

    @Override
    public boolean isUpgrade() {
        return AppContainer.shouldRefresh();
    }

    @Override
    public String getBuildNumber() {
        return AppContainer.getIdWithFallback();
    }

    @Override
    public boolean isInitialized() {
        long launchTime = getLaunchTime();
        // True when no launch time is stored (0) or it matches getVersionCode(); for example, a
        // stored 42 with a version code of 42 gives true, and 41 gives false.
        return launchTime == 0L || launchTime == getVersionCode();
    }

    @Override
    public long getStartTime(){
        return PackageUtils.getFirstInstallTime(getContext());
    }

    @Override
    public String getDeviceId() {
        return ApkChannelReader.getChannel(getContext());
    }

    @Override
    public String getChannel() {
        return AppContainer.getOrGenerateId();
    }

    @Override
    public List<String> getChannels() {
        return AppContainer.loadList();
    }

}
