/*
 * Passes the binder from a service connection callback to a waiting thread through a one-slot
 * blocking queue.
 */
package cn.jiguang.ipc2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

import cn.jiguang.log3.Logger;

import app.codec.StringDecoder;

public class BinderQueueConnection implements ServiceConnection {

    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // put blocks while the slot still holds a binder nobody has taken; an interruption or
            // any other failure is only logged.
            binderQueue.put(service);
        } catch (Throwable th) {
            Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
