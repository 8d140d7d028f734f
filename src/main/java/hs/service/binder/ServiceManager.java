package hs.service.binder;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.concurrent.CopyOnWriteArrayList;

import quarirex.BinderProvider;

/**
 * Named services shared between the app's processes. In the process that holds a service a
 * {@link BinderLookup} finds its binder; other processes ask the app's {@link BinderProvider} for the
 * registry binder ({@link ServiceCache.LocalBinder}) and get the named binder from it.
 */
public final class ServiceManager {

    /** Set once the registry's provider or service was started in this process. */
    public static volatile boolean bound;

    public static final CopyOnWriteArrayList<BinderLookup> LOOKUPS = new CopyOnWriteArrayList<>();

    public interface BinderLookup {
        IBinder findBinder(Context context, String name);
    }

    public interface BinderCaster {
        IInterface asInterface(IBinder binder);
    }

    private ServiceManager() {
    }

    /** Bundle.putBinder/getBinder exist from API 18 on. */
    public static boolean isBinderSdkSupported() {
        return Build.VERSION.SDK_INT >= 18;
    }

    public static void addLookup(BinderLookup lookup) {
        if (lookup != null && !LOOKUPS.contains(lookup)) {
            LOOKUPS.add(lookup);
        }
    }

    /** The binder of {@code name} held in this process, or null. */
    public static IBinder findLocal(Context context, String name) {
        for (BinderLookup lookup : LOOKUPS) {
            try {
                IBinder binder = lookup.findBinder(context, name);
                if (binder != null) {
                    return binder;
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /** The service {@code name} as an interface (local or a proxy to another process), or null. */
    public static IInterface getInterface(Context context, String name, BinderCaster caster) {
        IBinder binder = findLocal(context, name);
        if (binder == null) {
            binder = fetchRemote(context, name);
        }
        if (binder == null) {
            return null;
        }
        try {
            return caster.asInterface(binder);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Asks the registry of the provider's process for {@code name}. */
    public static IBinder fetchRemote(Context context, String name) {
        IBinder registry = getRegistry(context);
        if (registry == null) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ServiceCache.DESCRIPTOR);
            data.writeString(name);
            registry.transact(ServiceCache.TRANSACTION_GET_SERVICE, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } catch (Throwable t) {
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public static IBinder getRegistry(Context context) {
        try {
            Uri uri = Uri.parse("content://" + BinderProvider.getAuthority(context));
            Bundle result = context.getContentResolver().call(uri, BinderProvider.METHOD_GET_BINDER, null, null);
            if (result == null) {
                return null;
            }
            result.setClassLoader(BinderHolder.class.getClassLoader());
            if (isBinderSdkSupported()) {
                IBinder binder = result.getBinder(BinderProvider.KEY_BINDER);
                if (binder != null) {
                    return binder;
                }
            }
            BinderHolder holder = result.getParcelable(BinderProvider.KEY_BINDER);
            return holder == null ? null : holder.binder;
        } catch (Throwable t) {
            return null;
        }
    }
}
