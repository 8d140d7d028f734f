/*
 * ServiceConnection that hands the connected IBinder to another thread through a blocking queue
 * with room for exactly one element.
 */
package cn.jiguang.i;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

import app.codec.StringDecoder;

public class b implements ServiceConnection {

    public final LinkedBlockingQueue<IBinder> b = new LinkedBlockingQueue<IBinder>(1);
    public boolean a_10;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // put blocks while the slot is full, so a second connection callback waits until the
            // first binder has been taken.
            b.put(binder);
        } catch (Throwable e) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
