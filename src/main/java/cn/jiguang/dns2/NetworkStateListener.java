/*
 * Watches Android connectivity for networks with a cellular or Wi-Fi transport and reports each
 * gain or loss to JCoreManager.onEvent as code 80, with a boolean extra that is true from
 * onAvailable and false from onLost. One shared listener comes from getInstance. Its constructor
 * builds the NetworkRequest, and register must then be called with a Context before any callback
 * arrives. Both callbacks fetch the app context from JConstants and drop the event if there is
 * none. Every Throwable is caught and logged, so no caller sees an exception.
 */
package cn.jiguang.dns2;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;

import app.codec.StringDecoder;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;

/**
 * NetworkRequest.Builder and registerNetworkCallback first appear in API level 21.
 */
@TargetApi(21)
public class NetworkStateListener extends ConnectivityManager.NetworkCallback {
    /**
     * volatile makes a thread that skips the lock in getInstance see a fully built listener, not a
     * partly constructed one.
     */
    public static volatile NetworkStateListener instance;
    /**
     * Stays null if building the request threw, and register then returns without registering.
     */
    public NetworkRequest networkRequest;

    public NetworkStateListener() {
        try {
            // Multiple transport types in one request match a network having any of them, so
            // either cellular or Wi-Fi triggers callbacks.
            networkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();
        } catch (Throwable e) {
            Logger.warnRelease2(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}) + e.getMessage());
        }
    }

    public static NetworkStateListener getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, keeps two threads that both saw null from creating two listeners.
        if (null==instance) {
            synchronized (NetworkStateListener.class) {
                if (instance==null) {
                    instance = new NetworkStateListener();
                }
            }
        }
        return instance;
    }

    public void register(Context context) {
        // With no context or no request there is nothing to register, so this returns quietly.
        if (null == context || null == networkRequest) return;
        try {
            // The service name is a decoded string. The result is cast and then null-checked
            // before use.
            ConnectivityManager connectivityMgr =
                    (ConnectivityManager) context.getSystemService(
                        StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (connectivityMgr != null) {
                // From here the system calls onAvailable and onLost on this shared instance.
                connectivityMgr.registerNetworkCallback(networkRequest, this);
                Logger.debugRelease(
                    StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {-13,0,-31,6,-12,84,-18,17,-12,3,-17,6,-21,84,-20,29,-13,0,-27,26,-82,90,-82},
                                         new byte[] {}));
            }
        } catch (Throwable e) {
            Logger.warnRelease2(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}) + e.getMessage());
        }
    }

    @Override
    public void onAvailable(Network network) {
        try {
            Logger.debugRelease(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {})
                + (null == network ? "" : network.toString()));
            // Callbacks do not receive a Context, so one is fetched here. If none exists yet, the
            // event is dropped rather than queued.
            Context context=JConstants.getAppContext(null);
            if (null == context) {
                Logger.debugRelease(
                    StringDecoder.decode(new byte[] {119,-128,90,-127,81,-116,64,-122,91,-127,103,-101,85,-101,81,-94,91,-127,93,-101,91,-99},
                                         new byte[] {}),
                    StringDecoder.decode(new byte[] {22,-110,35,-68,59,-100,36,-111,44,-97,33,-104,16,-35,46,-110,35,-119,40,-123,57,-35,36,-114,109,-109,56,-111,33,-47,109,-98,44,-109,109,-109,34,-119,109,-107,44,-109,41,-111,40,-35,35,-104,57,-118,34,-113,38,-35,46,-107,44,-109,42,-104,109,-104,59,-104,35,-119},
                                         new byte[] {}));
                return;
            }
            // true marks a gained network. onLost sends the same event code with false.
            Bundle extras = new Bundle();
            extras.putBoolean(
                StringDecoder.decode(new byte[] {},  new byte[] {22,93}),
                true);
            // The empty string and null are passed as they stand. Only the extras tell a gain from
            // a loss.
            JCoreManager.onEvent(context, "", 80, null, extras);
        } catch (Throwable e) {
            Logger.warnRelease2(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}) + e.getMessage());
        }
    }

    @Override
    public void onLost(Network network) {
        try {
            // A loss is logged through the debug-only warning call, while onAvailable logs through
            // debugRelease.
            Logger.warnDebugOnly2(
                StringDecoder.decode(new byte[] {49,-15,28,-16,23,-3,6,-9,29,-16,33,-22,19,-22,23,-45,29,-16,27,-22,29,-20},
                                     new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {})
                + (null==network?"":network.toString()));
            Context context=JConstants.getAppContext(null);
            if (null == context) {
                Logger.debugRelease(
                    StringDecoder.decode(new byte[] {-44,63,-7,62,-14,51,-29,57,-8,62,-60,36,-10,36,-14,29,-8,62,-2,36,-8,34},
                                         new byte[] {}),
                    StringDecoder.decode(new byte[] {11,-18,62,-51,63,-14,36,-36,112,-30,63,-17,36,-28,40,-11,112,-24,35,-95,62,-12,60,-19,124,-95,51,-32,62,-95,62,-18,36,-95,56,-32,62,-27,60,-28,112,-17,53,-11,39,-18,34,-22,112,-30,56,-32,62,-26,53,-95,53,-9,53,-17,36},
                                         new byte[] {}));
                return;
            }
            // false marks a lost network for the same code 80 handler.
            Bundle extras = new Bundle();
            extras.putBoolean(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                false);
            JCoreManager.onEvent(context, "", 80, null, extras);
        } catch (Throwable e) {
            Logger.warnRelease2(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}) + e.getMessage());
        }
    }
}
