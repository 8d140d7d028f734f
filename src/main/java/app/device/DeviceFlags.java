package app.device;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import java.util.Locale;

/** Facts about the device that decide which code paths the app may take. */
public final class DeviceFlags {

    private static Boolean restricted;

    private DeviceFlags() {
    }

    /**
     * True where the device offers no usable system WebView: pages then open in the browser
     * and no extra device details are gathered.
     */
    public static synchronized boolean isRestrictedEnvironment() {
        if (restricted == null) {
            boolean noWebView;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PackageInfo provider = WebView.getCurrentWebViewPackage();
                    noWebView = provider == null || provider.applicationInfo == null
                            || !provider.applicationInfo.enabled;
                } else {
                    noWebView = false;
                }
            } catch (Throwable t) {
                noWebView = true;
            }
            restricted = noWebView;
        }
        return restricted;
    }

    /** True on Huawei and Honor devices, whose advertising id comes from the HMS identifier service. */
    public static boolean isKnownBrand() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        return manufacturer.contains("huawei") || manufacturer.contains("honor")
                || brand.contains("huawei") || brand.contains("honor");
    }
}
