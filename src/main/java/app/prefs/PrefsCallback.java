/*
 * Binder interface for a change notification that carries a preference file tag and a key.
 * Stub.asInterface returns the local object when the binder's implementation lives in the same
 * process. Otherwise it wraps the binder in PrefsCallbackProxy, which writes the two strings into
 * a Parcel and sends transaction code 1.
 */
package app.prefs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.codec.StringDecoder;

public interface PrefsCallback extends IInterface{
    public void onPrefsChanged(String tag, String key) throws RemoteException;

    abstract class Stub extends Binder implements PrefsCallback {
        public static final String DESCRIPTOR = StringDecoder.decode(new byte[]{},new byte[]{});

        public static PrefsCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A same-process binder registered under DESCRIPTOR is returned directly, with no
            // parceling.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof PrefsCallback)) {
                return ((PrefsCallback) iin);
            }
            return new PrefsCallbackProxy(binder);
        }

        public static final class PrefsCallbackProxy implements PrefsCallback {
            public IBinder remote;
            public PrefsCallbackProxy(IBinder binder){
                this.remote=binder;
            }
            @Override
            public final IBinder asBinder() {
                return remote;
            }
            @Override
            public final void onPrefsChanged(String tag, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{},new byte[]{}));
                    data.writeString(tag);
                    data.writeString(key);
                    // Flags 0 makes this a blocking call, and readException rethrows any exception
                    // the remote side reported. The receiver must read tag and then key, in that
                    // order.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
