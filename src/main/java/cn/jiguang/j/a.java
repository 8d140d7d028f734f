/*
 * Same transaction-1 string proxy as cn.jiguang.i.a, but it catches only Exception, so an Error
 * thrown during the call propagates after the parcels are recycled.
 */
package cn.jiguang.j;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.jiguang.cache.d;

import app.codec.StringDecoder;

public class a implements android.os.IInterface {

    public String b;

    public a(IBinder binder) {
        this.a_10 = binder;
        this.b = d.g(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    // Sends transaction 1 to the remote binder and reads back a single string
    public String a() {
        String result = "";
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(this.b);
            // If a_10 is null, transact throws a NullPointerException, which the catch absorbs,
            // leaving the result empty.
            this.a_10.transact(1, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } catch (Exception e) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    public IBinder a_10;

}
