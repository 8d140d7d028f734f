/*
 * Asks the platform for a route over the mobile data network and reports the outcome to a
 * NetworkRequestListener. requestNetwork picks a path by API level. From API 21 it files a
 * NetworkRequest and answers later from an asynchronous callback. Older releases check the mobile
 * state and call a ConnectivityManager method by reflection, answering before they return. The url
 * plays no part in routing and is handed back untouched in onNetworkAvailable, every failure is
 * reported with code -1, and each listener call is guarded by a null check.
 */
package cn.jiguang.verifysdk.crypto.rsa;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import cn.jiguang.verifysdk.util.Logger;

import java.lang.reflect.Method;

import app.codec.StringDecoder;

public class NetworkUtils {

    public static void requestNetwork(final Context context, final String url, final NetworkRequestListener networkRequestListener) {
        if (Build.VERSION.SDK_INT >= 21) {
            requestNetworkLollipop(context, url, networkRequestListener);
        } else {
            requestNetworkLegacy(context, url, networkRequestListener);
        }
    }

    /**
     * On this pre-API 21 path the listener is called at most once, and always before this method
     * returns.
     */
    public static void requestNetworkLegacy(Context context, String url, NetworkRequestListener networkRequestListener) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null == connectivityManager) {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (null != networkRequestListener) {
                networkRequestListener.onNetworkFailed(-1, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            }
            return;
        }

        // Network type 5 is ConnectivityManager.TYPE_MOBILE_HIPRI. If it is already CONNECTED, the
        // listener is told at once that the network is available, with no Network object and no
        // callback.
        NetworkInfo.State mobileState = connectivityManager.getNetworkInfo(5).getState();
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + mobileState);
        if (mobileState.compareTo(NetworkInfo.State.CONNECTED) == 0) {
            if (null != networkRequestListener) {
                networkRequestListener.onNetworkAvailable(null, url, null);
            }
            return;
        }

        // Holds the result of the reflective call: -1 is reported as failure, 0 as available and
        // any other value as failure. If the method is missing or the call throws, the value stays
        // 0, so this path reports the network as available.
        int hostResult = 0;

        try {
            Method requestRouteMethod = connectivityManager.getClass().getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE, String.class);
            Object result = requestRouteMethod.invoke(connectivityManager, 0, StringDecoder.decode(new byte[]{}, new byte[]{}));
            hostResult = (Integer) result;
        } catch (Exception e) {
        }

        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + hostResult);
        if (-1 == hostResult) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (null != networkRequestListener) {
                networkRequestListener.onNetworkFailed(-1, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            }
        } else if (hostResult == 0) {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (null != networkRequestListener) {
                networkRequestListener.onNetworkAvailable(null, url, null);
            }
        } else if (null != networkRequestListener) {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            networkRequestListener.onNetworkFailed(-1, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        }
    }

    @TargetApi(21)
    public static void requestNetworkLollipop(final Context context, final String url, final NetworkRequestListener networkRequestListener) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Capability 12 is NET_CAPABILITY_INTERNET and transport 0 is TRANSPORT_CELLULAR, so only
        // a cellular network that offers internet access satisfies this request.
        builder.addCapability(12);
        builder.addTransportType(0);
        final NetworkRequest request = builder.build();
        // Without the service nothing is requested and the listener is never called. Otherwise the
        // result arrives later on the callback, after this method has returned.
        if (null != connectivityManager) {
            connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

                    try {
                        if (null != networkRequestListener) {
                            // The callback object itself is passed on, so the listener gets the
                            // same object that ConnectivityManager registered for this request.
                            networkRequestListener.onNetworkAvailable(network, url, this);
                        }
                    } catch (Throwable e) {
                        // An exception thrown by the listener's own onNetworkAvailable is turned
                        // into onNetworkFailed on the same listener, with the exception message
                        // appended to the decoded text.
                        if (null != networkRequestListener) {
                            networkRequestListener.onNetworkFailed(-1, StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), this);
                        }
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            });
        }
    }
}
