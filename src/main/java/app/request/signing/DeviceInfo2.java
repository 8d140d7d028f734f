/*
 * Builds one device string from the OS release, the default locale, the model and the build ID,
 * joined by decoded text pieces. It drops non-printable characters and caches the result in a
 * static field, so it is built at most once per process.
 */
package app.request.signing;

import android.os.Build;

import app.codec.StringDecoder;

import java.util.Locale;

public class DeviceInfo2 {
    /**
     * Null means not built yet. Only getDeviceInfo assigns it, and any value set from outside is
     * what later calls return.
     */
    public static String cachedInfo;

    // Keeps only printable ASCII characters.
    public static String stripNonPrintable(String devInfo){
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0; i<devInfo.length(); i++) {
            char character = devInfo.charAt(i);
            // The range runs from space (0x20) to tilde (0x7E). For example, "Pixel\té 7" becomes
            // "Pixel 7": the tab and the accented letter are dropped.
            if (character>=' ' && character<='~') {
                stringBuilder.append(character);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Synchronized, so concurrent first calls build the string once. Later calls return the cache,
     * so a later locale change is never reflected.
     */
    public static synchronized String getDeviceInfo() {
        if (cachedInfo != null) {
            return cachedInfo;
        }

        StringBuilder deviceInfo = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String androidOsVersion = Build.VERSION.RELEASE;
        // An empty release is replaced by a decoded fallback. An empty model at 103 is skipped
        // with no fallback.
        if (androidOsVersion.length() > 0) {
            deviceInfo.append(androidOsVersion);
        } else {
            deviceInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        deviceInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        deviceInfo.append(Locale.getDefault().toString());
        deviceInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String model = Build.MODEL;
        if (model.length() > 0) {
            deviceInfo.append(model);
        }
        deviceInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        deviceInfo.append(Build.ID);
        deviceInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

        String devInfo = deviceInfo.toString();
        cachedInfo = stripNonPrintable(devInfo);
        return cachedInfo;
    }
}
