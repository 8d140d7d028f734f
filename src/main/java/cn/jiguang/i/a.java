/*
 * Proxy for a remote binder that writes an interface token, sends transaction 1 through the
 * IBinder given to the constructor, and reads one string back. The token is the value of d.g(...),
 * computed once in the constructor.
 */
package cn.jiguang.i;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.jiguang.cache.d;

import app.codec.StringDecoder;

public class a implements android.os.IInterface {

    public String b = "";

    public a(IBinder binder) {
        this.a_10 = binder;
        this.b = d.g(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public android.os.IBinder asBinder() {
        return null;
    }

    // Sends transaction 1 to the remote binder and reads back a single string
    public String a() {
        String result = "";
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(b);
            // Flag 0 makes the call synchronous. readException rethrows a remote error so it lands
            // in the catch, which leaves the result as the empty string.
            a_10.transact(1, parcel, reply, 0);
            reply.readException();
            result = reply.readString();
        } catch (Throwable e) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            reply.recycle();
            parcel.recycle();
        }
        return result;
    }

    public IBinder a_10;
}
