/*
 * Same one-slot handoff as cn.jiguang.i.b: the connected binder goes into a queue of capacity one
 * for another thread to take.
 */
package cn.jiguang.j;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

import app.codec.StringDecoder;

public class b implements ServiceConnection {

    public final LinkedBlockingQueue<IBinder> a_10 = new LinkedBlockingQueue<IBinder>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // An interrupt while put waits for space is caught and the binder is dropped. A
            // disconnect leaves the queue unchanged.
            this.a_10.put(binder);
        } catch (Throwable throwable) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable.getMessage());
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
