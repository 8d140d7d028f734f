/*
 * Declares a two-call Binder interface and a client-side proxy that turns each call into a Parcel
 * transaction on a remote IBinder. Proxy2 writes an interface token, sends transaction code 1 for
 * queryFlag or 3 for queryId, checks the reply for a remote exception, then reads the result. Both
 * calls catch every error and return a default: false for the flag and null for the id.
 */
package cn.jiguang.remote2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;

import app.codec.StringDecoder;

/**
 * IInterface 接口主要就是为了返回一个 IBinder 对象，这个对象可以是本地端或者远程端的。IInterface 接口只有一个 asBinder 方法。
 */
public interface IRemoteService extends IInterface {
    String queryId();

    boolean queryFlag();

    abstract class Stub extends Binder implements IRemoteService {

        public static class Proxy2 implements IRemoteService {

            public IBinder remote;

            /**
             * The binder is stored unchecked; if it is null, transact throws inside the try below
             * and the call returns its default.
             */
            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean queryFlag() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    // Flag 0 makes this a synchronous call that blocks until the remote side
                    // replies.
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, which the catch
                    // turns into the default false.
                    reply.readException();
                    // Any nonzero int counts as true, for example 2 gives true and 0 gives false.
                    result = 0 != reply.readInt();
                } catch (Throwable e) {
                    Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                } finally {
                    // Runs on every path, so both pooled parcels go back to the pool; they must
                    // not be used after recycle.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String queryId() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    // Code 3 selects the id call; the string read from the reply may itself be
                    // null.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable e) {
                    Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

    }

}
