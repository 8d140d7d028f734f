/*
 * Starts SyncManager initialisation when it receives one specific action. Null intents, a null
 * action and any other action are ignored without doing anything.
 */
package hs.les.les.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prefsync.SyncManager;
import app.codec.StringDecoder;

/**
 * 广播接收器
 */
public class ResetReceiver extends BroadcastReceiver {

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
            // 发起初始化动作
            SyncManager.getInstance().init();
        }
    }

}
