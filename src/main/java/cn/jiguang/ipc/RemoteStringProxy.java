/*
 * Sends one argument-free transaction to a remote binder and returns the string it replies with.
 * Only the interface token is written, code 1 is sent synchronously, and any remote or local
 * failure is logged and yields an empty string.
 */
package cn.jiguang.ipc;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;

import app.codec.StringDecoder;

public class RemoteStringProxy implements IInterface {
    public IBinder remote;
    public String interfaceToken;

    public RemoteStringProxy(IBinder binder) {
        this.remote = binder;
        this.interfaceToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getRemoteString(Context context) {
        if (context == null) {
            return "";
        }
        String result = "";
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(this.interfaceToken);
            // Flags 0 make this a blocking call, and the thread waits here until the remote side
            // replies.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            // The parcels go back to the pool on every path, including failures.
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
