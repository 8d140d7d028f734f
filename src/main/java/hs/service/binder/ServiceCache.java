/*
 * Keeps one LocalBinder per process, created lazily with double-checked locking on the volatile
 * instance and bound to the application context. Its onTransact answers the get-service call that
 * ServiceManager.fetchRemote sends, looking the name up among this process's lookups.
 */
package hs.service.binder;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The registry binder a process hands out: it answers a service name with that service's binder. */
public final class ServiceCache {

    public static final String DESCRIPTOR = "hs.service.binder.ServiceRegistry";
    public static final int TRANSACTION_GET_SERVICE = IBinder.FIRST_CALL_TRANSACTION;

    public static volatile LocalBinder instance;

    private ServiceCache() {
    }

    public static LocalBinder getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceCache.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new LocalBinder(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public static final class LocalBinder extends Binder {
        public final Context context;

        public LocalBinder(Context context) {
            this.context = context;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_GET_SERVICE) {
                // The caller must write the DESCRIPTOR token first, as fetchRemote does. Otherwise
                // enforceInterface throws SecurityException.
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                IBinder binder = ServiceManager.findLocal(context, name);
                reply.writeNoException();
                // A name no lookup knows writes a null binder, which the caller reads back as
                // null.
                reply.writeStrongBinder(binder);
                return true;
            }
            // Other codes, such as interface or ping transactions, get Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
