/*
 * Determines and caches an identifier string derived from the network, refreshing it after
 * cellular link changes. listenNetworkChanges registers a callback that raises the shared
 * networkReady flag. resolveId reads the cached value and reloads through loadDeviceId when that
 * flag is set or the value is none of three accepted ones. loadDeviceId asks parseResultCode,
 * which reads BaseVerifier's extra info, and stores accepted results in PrefsStore with a
 * timestamp. getCachedValue honours that timestamp for three minutes.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

import cn.jiguang.verifysdk.auth.PrefsStore;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.engine.BaseVerifier;
import app.codec.StringDecoder;

public class NetworkHelper {

    /**
     * Set true by the link-properties callback and reset to false only by resolveId after a
     * reload.
     */
    public static Boolean networkReady = false;

    public static Boolean setNetworkReady(Boolean ready) {
        networkReady = ready;
        return networkReady;
    }

    /**
     * Each call registers another callback and none is unregistered, so repeated calls stack
     * callbacks. Below API 21 nothing is registered, and any Throwable is logged and swallowed.
     */
    public static void listenNetworkChanges(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));
            NetworkRequest.Builder builder = null;
            if (Build.VERSION.SDK_INT >= 21) {
                builder = new NetworkRequest.Builder();
            }
            if (manager != null) {
                NetworkRequest request = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    // Cellular transport with internet capability
                    request = builder.addCapability(12).addTransportType(0).build();
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    manager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
                        // Only link property changes raise the flag; gaining or losing the network
                        // does not.
                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties properties) {
                            super.onLinkPropertiesChanged(network, properties);
                            Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + network);
                            NetworkHelper.setNetworkReady(true);
                        }
                    });
                }
            } else {
                // Reached only when the service lookup returned null.
                Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {-116, 74, -95, 75, -86, 70, -69, 76, -71, 76, -69, 92, -126, 68, -95, 68, -88, 64, -67, 5, -90, 86, -17, 75, -70, 73, -93}, new byte[] {})
                        + manager
                        + StringDecoder.decode(new byte[] {67, 60, 110, 61, 101, 48, 116, 58, 118, 58, 116, 42, 77, 50, 110, 50, 103, 54, 114, 105}, new byte[] {})
                        + context);
            }
        } catch (Throwable e) {
            Logger.error2(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + e);
        }
    }

    public static String getCachedValue(Context context) {
        String cachedValue = StringDecoder.decode(new byte[] {}, new byte[] {});
        long now = System.currentTimeMillis();
        long then = PrefsStore.getInstance().getTimestamp(context);
        // Elapsed time is negative when the saved timestamp lies ahead of the clock, and such a
        // value also passes the freshness test.
        long elapsed = now - then;
        // Stored value is reused for three minutes
        if (elapsed < 180000) {
            // Example: a value saved 120000 ms ago is returned; at 180000 ms or later the default
            // decoded first is returned instead.
            cachedValue = PrefsStore.getInstance().getStoredId(context);
        }
        return cachedValue;
    }

    /**
     * Never throws: parse failures are logged, the result is always recorded with TestReporter
     * under code 7007, and it is saved with a fresh timestamp only when it matches one of three
     * accepted values.
     */
    public static String loadDeviceId(Context context) {
        String resultCode = StringDecoder.decode(new byte[] {}, new byte[] {});
        try {
            resultCode = parseResultCode(context);
            Logger.info(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {30, -13, 32, -32, 10, -28, 32, -26, 36, -32, 42, -26, 3, -26, 42, -7, 6, -39, 24, -76, 43, -15, 49, -37, 53, -15, 55, -11, 49, -5, 55, -76, 120, -76}, new byte[] {})
                    + resultCode);
            // When the parsed code equals one particular value, the carrier name from DeviceInfo2
            // replaces it.
            if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resultCode)) {
                resultCode = DeviceInfo2.getCarrierName(context);
            }
        } catch (Throwable e) {
            Logger.error2(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + e);
        }
        TestReporter.record(7007, StringDecoder.decode(new byte[] {}, new byte[] {}), resultCode);
        if (!TextUtils.isEmpty(resultCode)) {
            if (resultCode.equals(StringDecoder.decode(new byte[] {}, new byte[] {})) || resultCode.equals(StringDecoder.decode(new byte[] {}, new byte[] {})) || resultCode.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                long nowTime = System.currentTimeMillis();
                PrefsStore.getInstance().saveTimestamp(context, nowTime);
                PrefsStore.getInstance().saveId(context, resultCode);
            }
        }
        return resultCode;
    }

    public static void clearCache(Context context) {
        // Clears only the stored id; the saved timestamp is kept.
        PrefsStore.getInstance().saveId(context, "");
    }

    public static String resolveId(Context context) {
        StringDecoder.decode(new byte[] {}, new byte[] {});
        // Example: with the flag false and an accepted value saved one minute ago, that value is
        // returned without a reload; a link change raises the flag and forces loadDeviceId even
        // for a fresh accepted value.
        String id = getCachedValue(context);
        // Reload when the network changed or the cached value is not one of the known values
        if (networkReady || (!id.equals(StringDecoder.decode(new byte[] {}, new byte[] {})) && !id.equals(StringDecoder.decode(new byte[] {}, new byte[] {})) && !id.equals(StringDecoder.decode(new byte[] {}, new byte[] {})))) {
            id = loadDeviceId(context);
            // Reset after loading, so each raised flag forces only one reload.
            networkReady = false;
            Logger.info(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + id);
        }
        else {
            Logger.info(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + id);
        }
        return id;
    }

    /**
     * Maps the operator type field of the verifier's extra info onto one of four results: three
     * specific types each have their own result and any other value gets a fourth. The default
     * decoded first is returned when no verifier or extra info exists, or when anything throws.
     */
    public static String parseResultCode(Context context) {
        String defaultResult = StringDecoder.decode(new byte[] {}, new byte[] {});
        try {
            BaseVerifier verifier = BaseVerifier.createInstance(context);
            if (verifier != null) {
                JSONObject extraInfo = verifier.getExtraInfo(context);
                if (extraInfo != null) {
                    String operatorType = extraInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    if (operatorType.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                        return StringDecoder.decode(new byte[] {}, new byte[] {});
                    }
                    if (operatorType.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                        return StringDecoder.decode(new byte[] {}, new byte[] {});
                    }
                    if (operatorType.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                        return StringDecoder.decode(new byte[] {}, new byte[] {});
                    }
                    return StringDecoder.decode(new byte[] {}, new byte[] {});
                }
            }
        } catch (Throwable e) {
            Logger.error2(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + e);
        }
        return defaultResult;
    }
}
