/*
 * Classifies the active connection as an integer code: 0 for none or unknown, 1 for Wi-Fi, and 2,
 * 3 or 4 for mobile generations. Mobile connections are mapped first by numeric subtype through a
 * switch, with a case-insensitive match on the subtype name as the fallback. Exceptions are
 * swallowed and the current result is returned, and the chosen code is written to the error log
 * before returning.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.codec.StringDecoder;

/**
 * network type.
 */

public class NetworkTypeHelper {

    /**
     * get network type
     *
     * @return NONE(0), WIFI(1), 2G(2), 3G(3), 4G(4)
     */
    public static int getNetworkType(Context context) {
        // Stays 0 for a disconnected network, for connection types other than Wi-Fi and mobile
        // such as Ethernet, and when an exception ends the try block before any branch assigns it.
        int result = 0; // Default none
        try {
            // The service is looked up by a decoded name and cast; a null context or a service of
            // another class throws, and the catch then leaves the result at 0.
            ConnectivityManager ct = (ConnectivityManager) context.getSystemService(
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            NetworkInfo info = ct.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    result = 1; // WIFI
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // The subtype name can be null; concatenating it into the log still works, but
                    // the default branch calls equalsIgnoreCase on it, so a null name with an
                    // unlisted subtype throws, is caught, and 0 is returned.
                    String subtype = info.getSubtypeName();
                    Log.e(StringDecoder.decode(new byte[] {}, new byte[] {}),
                            StringDecoder.decode(new byte[] {}, new byte[] {}) + subtype);
                    int subtypeCode = info.getSubtype();
                    // Example: NETWORK_TYPE_HSPA gives 3 and NETWORK_TYPE_LTE gives 4; a subtype
                    // code not listed here goes to the name check in the default branch.
                    switch (subtypeCode) {
                        case (TelephonyManager.NETWORK_TYPE_GPRS):
                        case (TelephonyManager.NETWORK_TYPE_EDGE):
                        case (TelephonyManager.NETWORK_TYPE_CDMA):
                        case (TelephonyManager.NETWORK_TYPE_1xRTT):
                        case (TelephonyManager.NETWORK_TYPE_IDEN):
                            result = 2; // 2G
                            break;
                        case (TelephonyManager.NETWORK_TYPE_UMTS):
                        case (TelephonyManager.NETWORK_TYPE_EVDO_0):
                        case (TelephonyManager.NETWORK_TYPE_EVDO_A):
                        case (TelephonyManager.NETWORK_TYPE_HSDPA):
                        case (TelephonyManager.NETWORK_TYPE_HSUPA):
                        case (TelephonyManager.NETWORK_TYPE_HSPA):
                        case (TelephonyManager.NETWORK_TYPE_EVDO_B):
                        case (TelephonyManager.NETWORK_TYPE_EHRPD):
                        case (TelephonyManager.NETWORK_TYPE_HSPAP):
                            result = 3; // 3G
                            break;

                        // 4g
                        case (TelephonyManager.NETWORK_TYPE_LTE):
                            result = 4;
                            break;
                        default:
                            // An unlisted subtype code still counts as 3G when its name equals one
                            // of three decoded names, ignoring case; any other name gives 0.
                            if (subtype.equalsIgnoreCase(StringDecoder.decode(new byte[] {}, new byte[] {}))
                                    || subtype.equalsIgnoreCase(
                                            StringDecoder.decode(new byte[] {}, new byte[] {}))
                                    || subtype.equalsIgnoreCase(
                                            StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                                result = 3;
                            } else {
                                result = 0;
                            }
                            break;
                    }
                    Log.e(StringDecoder.decode(new byte[] {}, new byte[] {}),
                            StringDecoder.decode(new byte[] {}, new byte[] {}) + (new Integer(
                                    subtypeCode)).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}) + result);
        return result;
    }
}
