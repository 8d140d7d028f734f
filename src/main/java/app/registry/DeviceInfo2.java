/*
 * Declares the app and device values a registry client supplies; AbstractDeviceInfo provides all
 * of them except getKey, getDeviceId and getBuildTag.
 */
package app.registry;

import java.util.List;

public interface DeviceInfo2 {

    String getAppName();

    boolean isFirstInstall();

    String getChannel();
    String getKey();

    String getDeviceId();

    String getExtra();
    int getVersionCode();

    String getModel();

    String getDeviceIdHash();


    String getBuildTag();

    List<String> getTags();
}
