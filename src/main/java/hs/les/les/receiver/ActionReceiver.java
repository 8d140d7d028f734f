/*
 * Handles an in-app action broadcast. register attaches a new receiver whose callbacks run on the
 * ThreadProvider looper, and broadcastAction sends a package-restricted intent with a fixed extra
 * plus the given name. When onReceive sees the matching action and type, it notifies SyncManager
 * (only while the SDK is enabled). It then posts to the main thread to tell the static
 * StateListener whether the ext extra marked the change as priority.
 */
package hs.les.les.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.SdkFacade;
import sdk.base.common.thread.ThreadProvider;
import app.report.core.StateListener;
import app.prefsync.SyncManager;
import app.codec.StringDecoder;

/**
 * 广播接收器
 */
public class ActionReceiver extends BroadcastReceiver {

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and only read here; while it is null, change notifications are dropped.
     */
    public static StateListener scheduler = null;

    public static StateListener getScheduler() {
        return scheduler;
    }

    // 注册广播接收者
    public static void register(Context context) {
        try {
            IntentFilter filter = new IntentFilter(StringDecoder.apply(new byte[]{}, new byte[]{}));
            // Each call registers a fresh receiver, so calling register twice delivers each
            // broadcast twice. Any exception during registration is swallowed.
            context.registerReceiver(new ActionReceiver(), filter, null,
                    new Handler(ThreadProvider.getInstance().getLooper()));

        } catch (Exception ignore) {
        }
    }

    // 广播数据
    public static void broadcastAction(Context context, String name) {
        Intent intent = new Intent(StringDecoder.apply(new byte[]{}, new byte[]{}));
        // The package restriction keeps this broadcast from reaching other apps.
        intent.setPackage(context.getPackageName());
        intent.putExtra(StringDecoder.apply(new byte[]{}, new byte[]{}),
                StringDecoder.apply(new byte[]{}, new byte[]{}));
        intent.putExtra(StringDecoder.apply(new byte[]{}, new byte[]{}), name);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (action.equals(StringDecoder.apply(new byte[]{}, new byte[]{}))) {
            String type = intent.getStringExtra(StringDecoder.apply(new byte[]{}, new byte[]{}));
            String ext = intent.getStringExtra(StringDecoder.apply(new byte[]{}, new byte[]{}));

            // TextUtils.isEmpty also rejects a null type before equals runs.
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.apply(new byte[]{}, new byte[]{}))) {
                if (SdkFacade.isEnabled()) {
                    SyncManager.getInstance().notifyConfig(type);
                }
                // priority is true only when ext is present and equals the expected value; a
                // missing ext counts as false.
                final boolean priority = (ext != null && ext.equals(StringDecoder.apply(new byte[]{}, new byte[]{})));
                // The listener is invoked on the main looper rather than on the thread that
                // delivered the broadcast.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        StateListener scheduler = getScheduler();
                        if (scheduler != null) {
                            scheduler.onChanged(priority);
                        }
                    }
                });
            }
        }
    }

}
