/*
 * Wraps a remote IBinder and makes one synchronous string-returning transaction, code 3, headed by
 * an interface token taken from a descriptor decrypted once at construction.
 */
package cn.jiguang.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;
import app.codec.StringDecoder;

public class RemoteServiceProxy implements IInterface
{
  public String descriptor = "";
  public IBinder remote;

  public RemoteServiceProxy(IBinder binder)
  {
    this.remote = binder;
    this.descriptor = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }

  public String requestString()
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(this.descriptor);
      // Flags 0 makes this a blocking two-way call; readException rethrows any remote failure,
      // which the catch logs, after which the method returns an empty string.
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      String str = reply.readString();
      return str;
    }
    catch (Throwable e)
    {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+e.getMessage());
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return "";
  }
}
