/*
 * Requests a cellular network that has internet capability through the system ConnectivityManager,
 * and hands the result to a caller-supplied callback. The result comes with the NetworkCallback
 * that the caller later passes to unregisterCallback. getInstance builds one shared helper lazily.
 * Its constructor looks the manager up once and leaves the field null if that lookup throws.
 * requestCellularNetwork reports every failure it catches as a null network instead of throwing,
 * so callers must check the network argument.
 */
package com.cmic.gen.sdk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import app.codec.StringDecoder;

/**
 * 网络连接
 */
public class NetworkHelper {

    public ConnectivityManager connectivityManager;
    public static NetworkHelper instance;

    /**
     * Only the first call's Context is used; later calls return the existing helper whatever
     * context they pass.
     */
    public static NetworkHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkHelper.class) {
                if (instance == null) {
                    instance = new NetworkHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * If getSystemService throws, the exception is printed and connectivityManager stays null,
     * which both request methods check before use.
     */
    public NetworkHelper(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface NetworkResultCallback {

        /**
         * callback is the NetworkCallback to unregister later; it is null only when no request was
         * made because the manager was missing.
         */
        void onResult(Network network, ConnectivityManager.NetworkCallback callback);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public synchronized void requestCellularNetwork(NetworkResultCallback callback) {

        if (connectivityManager == null) {
            SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            callback.onResult(null, null);
            return;
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        // Registration is asynchronous, so the result is delivered from onAvailable, not returned
        // by requestCellularNetwork.
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {

                try {
                    // A null capabilities object would throw on the next line, and the catch below
                    // then reports a null network.
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

                    // Transport is checked again so that only a network actually carried over
                    // cellular is passed on; any other transport yields a null network.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {

                        callback.onResult(network, this);

                    } else {

                        SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

                        callback.onResult(null, this);

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    callback.onResult(null, this);
                }

            }
        };

        try {

            // If registration throws, the caller still receives networkCallback, so it can
            // unregister it.
            connectivityManager.requestNetwork(request, networkCallback);
        } catch (Exception e) {
            e.printStackTrace();

            callback.onResult(null, networkCallback);
        }

    }


    /**
     * Does nothing when the manager is missing, the callback is null or the device is below
     * Lollipop; errors while unregistering are printed and swallowed.
     */
    public void unregisterCallback(ConnectivityManager.NetworkCallback callback) {
        if (connectivityManager == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (callback == null) {
                    return;
                }
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

                connectivityManager.unregisterNetworkCallback(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
