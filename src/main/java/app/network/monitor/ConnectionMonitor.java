/*
 * Registers broadcast receivers once per context and tracks them in a shared store. When receivers
 * already exist, it pushes the current state instead of registering again.
 */
package app.network.monitor;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.UiThread;

import netstate.receiver.ConnectionReceivers;
import netstate.receiver.ReceiverStore;

public class ConnectionMonitor {
    /**
     * Shared by every call, so the registration checks depend on what earlier calls recorded here.
     */
    public static final ReceiverStore stateStore = new ReceiverStore();

    @UiThread
    public static void startMonitoring(final Context context) {
        // Returns early when the store reports that no registration is needed for this context.
        if (!stateStore.needsRegistration(context)) {
            return;
        }
        final ConnectionReceivers broadcasters = new ConnectionReceivers(context, stateStore);
        // Already-registered receivers only get the current state pushed to them, which avoids
        // registering duplicate receivers.
        if (broadcasters.isRegistered(broadcasters.context)) {
            broadcasters.notifyCurrentState(broadcasters.context);
        } else {
            // 注册 USB 状态、网络连接和时间变化的广播接收器
            Context receiverContext = broadcasters.context;
            // Creates a separate receiver for each filter and keeps it on broadcasters, so each
            // one can be referred to later.
            broadcasters.usbReceiver = broadcasters.new StateReceiver((byte) 0);
            IntentFilter usbFilter = new IntentFilter();
            usbFilter.addAction("android.hardware.usb.action.USB_STATE");
            receiverContext.registerReceiver(broadcasters.usbReceiver, usbFilter);
            broadcasters.connectivityReceiver = broadcasters.new StateReceiver((byte) 0);
            IntentFilter connectivityFilter = new IntentFilter();
            connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            receiverContext.registerReceiver(broadcasters.connectivityReceiver, connectivityFilter);
            broadcasters.timeReceiver = broadcasters.new StateReceiver((byte) 0);
            IntentFilter timeFilter = new IntentFilter();
            timeFilter.addAction("android.intent.action.TIME_SET");
            timeFilter.addAction("android.intent.action.DATE_CHANGED");
            receiverContext.registerReceiver(broadcasters.timeReceiver, timeFilter);
        }
    }
}
