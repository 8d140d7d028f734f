/*
 * Reports the active network type and the mobile network operator as strings, caching each in a
 * static field until clearCache empties it. getNetworkType asks ConnectivityManager for the active
 * network, giving Wi-Fi one label and passing mobile subtypes to describeNetworkType.
 * parseNetworkType maps those labels to codes 1 to 5, and getNetworkTypeCode chains the two.
 * getSimStateName starts from the cached type and falls back to a reflective static
 * TelephonyManager call only when that is empty. getNetworkOperator reads TelephonyManager only
 * while its cache is empty, events are enabled in DeviceHelper and RateLimiter does not block the
 * decoded key.
 */
package cn.jiguang.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;

public class NetworkUtils {
    /**
     * An empty value means not yet known, so the next getter call queries the system again.
     */
    public static String cachedOperator = "";
    public static String cachedNetworkType = "";

    public static int getNetworkTypeCode(Context context) {
        return parseNetworkType(getNetworkType(context));
    }

    /**
     * Compares against five decoded labels in order and returns the position of the first match,
     * so a label equal to the third one gives 3; empty, null or unmatched input gives 0.
     */
    public static int parseNetworkType(String networkType) {
        if (!TextUtils.isEmpty(networkType)) {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(networkType)) {
                return 1;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(networkType)) {
                return 2;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(networkType)) {
                return 3;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(networkType)) {
                return 4;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(networkType)) {
                return 5;
            }
        }
        return 0;
    }

    public static String getNetworkTypeName(int id) {
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
        String networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Ids 4, 5, 6, 7, 12 and 14 share one label, 13 gets its own, and every other id,
        // including negatives, gets a third; each branch overwrites the initial value.
        if (id == 4 || id == 7 || id == 5 || id == 6 || id == 12 || id == 14) {
            networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (id == 13) {
            networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + networkType);
        return networkType;
    }

    public static String getSimStateName(Context context, int id) {
        // The id argument is used only when the cached or freshly queried network type is empty.
        String simState = getNetworkType(context);
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + simState);
        if (TextUtils.isEmpty(simState)) {
            try {
                // The static method is looked up by its decoded name with a single int parameter
                // and invoked with id.
                Object object = ReflectUtil.invokeStatic(TelephonyManager.class,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Object[]{id}, new Class[]{int.class});
                // Results 0 to 3 each pick a label, and any other value leaves simState empty. A
                // null or non-Integer result throws inside the try and is swallowed by the catch.
                if ((Integer) object == 0) {
                    simState = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if ((Integer) object == 1) {
                    simState = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if ((Integer) object == 2) {
                    simState = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if ((Integer) object == 3) {
                    simState = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + simState);
            } catch (Exception e) {
            }
        }
        // Whichever path ran, an empty result is replaced by a decoded default label.
        return TextUtils.isEmpty(simState) ? StringDecoder.decode(
            new byte[]{}, new byte[]{}) : simState;
    }

    /**
     * Resetting to empty makes the next getNetworkOperator and getNetworkType calls query the
     * system instead of returning earlier values.
     */
    public static void clearCache() {
        cachedOperator = "";
        cachedNetworkType = "";
    }

    public static String describeNetworkType(int networkType) {
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + networkType);
        // The named TelephonyManager constants are grouped under two labels, and raw ints cover
        // the remaining types; 13 equals NETWORK_TYPE_LTE.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 13:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            default:
                // Values with no case in the outer switch land here; 18 and 19 share a label, and
                // anything still unmatched falls out of both switches to the final return.
                switch (networkType) {
                    case 16:
                        return StringDecoder.decode(new byte[]{}, new byte[]{});
                    case 17:
                        return StringDecoder.decode(new byte[]{}, new byte[]{});
                    case 18:
                    case 19:
                        return StringDecoder.decode(new byte[]{}, new byte[]{});
                    case 20:
                        return StringDecoder.decode(new byte[]{}, new byte[]{});
                }
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String getNetworkOperator(Context context) {
        if (!TextUtils.isEmpty(cachedOperator)) return cachedOperator;
        // When events are disabled or the decoded key is rate limited, the cache is returned as it
        // is, which at this point is empty or null.
        if (!DeviceHelper.isEventEnabled()) return cachedOperator;
        if (RateLimiter.isRateLimited(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return cachedOperator;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
            StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // A failing call leaves the cache unchanged, so the method returns the earlier value
            // and a later call tries again.
            cachedOperator = telephonyManager.getNetworkOperator();
        } catch (Exception e) {
            // ignore error
        }
        return cachedOperator;
    }

    public static String getNetworkType(Context context) {
        if (!TextUtils.isEmpty(cachedNetworkType)) {
            return cachedNetworkType;
        }

        // Starts as a decoded default; a null context returns it without touching the cache.
        String networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (context == null) {
            return networkType;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Network types other than Wi-Fi and mobile, and the case of no active network,
                // keep the default.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkType = describeNetworkType(networkInfo.getSubtype());
                }
            }
        } catch (Exception e) {
            // ignore error
        }

        // Whatever the query produced, including the default after an exception, is stored; a
        // later call returns it from the cache only if it is non-empty.
        cachedNetworkType = networkType;
        return networkType;
    }
}
