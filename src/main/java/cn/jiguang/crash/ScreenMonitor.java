/*
 * Registers a broadcast receiver for two actions, but only in the process whose name equals the
 * package name. Each broadcast cancels any pending message on a main-looper handler and posts a
 * new one two seconds later, so a burst of broadcasts produces one report. When the message runs,
 * the PowerManager screen-on flag is combined with the KeyguardManager restricted-input flag, and
 * the result is sent as an event through ReportHelper. The static handler and the registered flag
 * are the shared state that register sets up once.
 */
package cn.jiguang.crash;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import cn.jiguang.log2.Logger;

import cn.jiguang.deviceid.ReceiverRegistrar;
import cn.jiguang.report6.ReportHelper;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.util2.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class ScreenMonitor {

    /**
     * Set only by register, so it stays null until then; while it is null the receiver schedules
     * nothing.
     */
    public static Handler handler;

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Set to true before the receiver is registered, so if registration throws afterwards, later
     * calls still return early and never retry.
     */
    public static boolean registered = false;

    public static synchronized void register(Context context) {
        try {
            // Compares the package name with the current process name; in any other process the
            // method returns without touching the handler or the flag.
            boolean isMainProcess = context.getPackageName().equals(PackageUtils.getProcessName(context));
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + isMainProcess);

            if (!isMainProcess) {
                return;
            }

            if (registered) {
                return;
            }
            registered = true;

            // The handler is created before the receiver exists, so a broadcast that arrives right
            // after registration already finds it.
            handler = new ScreenHandler(context);

            // The permission is the package name plus the SdkBootstrap suffix; it is passed to the
            // registrar together with the filter.
            final String receiverPermission = context.getPackageName() + SdkBootstrap.receiverPermission;
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));

            Receiver receiver = new Receiver();
            ReceiverRegistrar.registerReceiver(
                    context,
                    receiver,
                    filter,
                    receiverPermission,
                    null);
        } catch (Throwable e) {
        }
    }

    /**
     * Entry point used by the handler; a JSONException from building the report propagates to the
     * caller.
     */
    public static void reportStateNow(Context context) throws JSONException {
        reportScreenState(context);
    }

    public static void reportScreenState(Context context) throws JSONException {
        PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean isInteractive = powerManager.isScreenOn();
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + isInteractive);

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + isLocked);

        // Counts as interactive only when the screen is on and the keyguard is not restricting
        // input; for example, a lit lock screen gives true and false, which yields false.
        boolean isTrueInteractive = isInteractive && !isLocked;
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (isTrueInteractive ? StringDecoder.decode(new byte[]{(byte)0xA8,(byte)0x54,(byte)0xCD}, new byte[]{}) : StringDecoder.decode(new byte[]{(byte)0xBB,(byte)0x0F,(byte)0xD3}, new byte[]{})));

        JSONObject object = new JSONObject();
        JSONObject reportObject = ReportHelper.fillCommonInfo(context, object, StringDecoder.decode(new byte[]{}, new byte[]{}));
        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isTrueInteractive);

        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + reportObject);

        ReportHelper.reportEvent(context, reportObject);
    }

    /**
     * Runs on the main looper and keeps the application context rather than the context it was
     * given, so it does not hold on to a shorter-lived component.
     */
    public static class ScreenHandler extends Handler {
        public Context context;

        public ScreenHandler(Context context) {
            super(Looper.getMainLooper());
            this.context = context.getApplicationContext();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Handles only what == 1, the code the receiver posts; any failure while reporting
                // is swallowed here.
                if (1 == msg.what) {
                    reportStateNow(context);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Ignores the action's value apart from logging it, so both filtered actions trigger the same
     * delayed report.
     */
    private static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + action);

                if (getHandler() != null) {
                    // Removing before posting makes the two-second delay restart: broadcasts 500
                    // ms apart cancel the first message, and one report runs 2000 ms after the
                    // second broadcast.
                    getHandler().removeMessages(1);
                    getHandler().sendEmptyMessageDelayed(1, 2000L);
                }
            } catch (Throwable e) {
            }
        }
    }
}
