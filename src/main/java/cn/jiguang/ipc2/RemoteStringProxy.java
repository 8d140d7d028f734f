/*
 * Wraps a remote binder to fetch one string: the constructor resolves the interface token, then
 * queryString writes it, sends transaction 1 synchronously and reads the reply.
 */
package cn.jiguang.ipc2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;

import app.codec.StringDecoder;

public class RemoteStringProxy implements IInterface {

    public IBinder binder;
    // Interface token written before each transaction
    public String descriptor;

    public RemoteStringProxy(IBinder binder) {
        this.binder = binder;
        descriptor = DeviceHelper.resolveString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String queryString() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            // Transaction code 1 replies with a single string
            binder.transact(1, data, reply, 0);
            // readException rethrows an exception reported by the remote side, which the catch
            // below logs, so the method falls back to the empty string.
            reply.readException();
            return reply.readString();
        } catch (Throwable th) {
            Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        } finally {
            // Both parcels are recycled on every path, including after a failure.
            reply.recycle();
            data.recycle();
        }
        return "";
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
