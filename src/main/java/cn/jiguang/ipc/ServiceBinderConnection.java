/*
 * Passes the binder received in the connection callback to another thread through binderQueue,
 * letting that thread wait on take or poll until the service has connected.
 */
package cn.jiguang.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.jiguang.log3.Logger;

import java.util.concurrent.LinkedBlockingQueue;

import app.codec.StringDecoder;

public class ServiceBinderConnection implements ServiceConnection {

    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // put waits while the single slot is still full. If it is interrupted or fails, the
            // error is only logged and the binder is not queued.
            binderQueue.put(service);
        } catch (Throwable e) {
            Logger.notice(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
