/*
 * Receives the IBinder handed over when a bound service connects and keeps it in a one-slot
 * blocking queue, so another thread can wait on binderQueue until the connection arrives.
 */
package cn.jiguang.binder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

import cn.jiguang.log3.Logger;
import app.codec.StringDecoder;

public class BinderConnection
  implements ServiceConnection
{
  /**
   * Capacity 1 means a second connect blocks in put until the first binder has been taken.
   */
  public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    try
    {
      this.binderQueue.put(binder);
      return;
    }
    catch (Throwable e)
    {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+e.getMessage());
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
  }
}
