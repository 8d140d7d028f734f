/*
 * Implements part of DeviceInfo2 by delegating each method to SdkFacade; subclasses must supply
 * getKey, getDeviceId and getBuildTag. isFirstInstall, getAppName and getVersionCode are final,
 * and the others can be overridden.
 */
package app.registry;

import app.core.SdkFacade;

import java.util.List;

public abstract class AbstractDeviceInfo implements DeviceInfo2 {

    @Override
    public final boolean isFirstInstall() {
        // Returns SdkFacade.isDebugMode(), not a package install check.
        return SdkFacade.isDebugMode();
    }

    @Override
    public String getChannel() {
        return SdkFacade.getUserAgent();
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public final String getAppName() {
        return SdkFacade.getAppName();
    }

    @Override
    public final int getVersionCode() {
        return SdkFacade.getBuildNumber();
    }

    @Override
    public String getModel() {
        // Returns SdkFacade.getChannel() as the model value.
        return SdkFacade.getChannel();
    }

    @Override
    public String getDeviceIdHash() {
        return SdkFacade.getDeviceToken();
    }

    @Override
    public List<String> getTags() {
        return SdkFacade.listTags();
    }

}
