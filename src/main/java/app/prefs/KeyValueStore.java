/*
 * Defines a Binder IPC contract for reading and writing typed values, string lists, maps, bundles
 * and change callbacks, keyed by one or two strings. It has two sides: a Stub that receives and
 * serves calls, and a Proxy that makes them. Callers obtain an instance through Stub.asInterface,
 * which returns the local object when the binder lives in the same process and wraps a remote
 * binder in a Proxy otherwise. Each Proxy method writes an interface token and its arguments into
 * a parcel and sends it under a fixed transaction code, then reads back an exception header and
 * the result. Stub.onTransact reads the same fields in the same order and dispatches them to the
 * concrete implementation. Both sides must agree on every code, argument order and encoding, or
 * calls fail the token check or read misaligned data.
 */
package app.prefs;

import android.database.CursorWindow;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.codec.StringDecoder;

/**
 * Every method declares RemoteException because a call through the Proxy can fail in the Binder
 * transport, for example when the remote process has died.
 */
public interface KeyValueStore extends IInterface
{
    /**
     * Sent under transaction code 1. The result travels as a presence flag followed by the window,
     * so a null return reaches the caller as null.
     */
    CursorWindow getCursorWindow(String paramString) throws RemoteException;

    /**
     * Code 2. All three strings cross in declaration order, and any of them may be null because
     * Parcel.writeString and readString carry null.
     */
    String getString(String paramString1, String paramString2, String paramString3) throws RemoteException;

    /**
     * Code 3. The reply list is rebuilt as a new ArrayList on the caller's side, and a null list
     * comes back as null.
     */
    List<String> getStringList(String paramString1, String paramString2) throws RemoteException;

    /**
     * Codes 4, 5 and 6, for the int, long and float readers, carry the trailing value as a raw
     * primitive. Its width in the parcel must therefore match on both sides.
     */
    int getInt(String paramString1, String paramString2, int paramInt) throws RemoteException;

    long getLong(String paramString1, String paramString2, long paramLong) throws RemoteException;

    float getFloat(String paramString1, String paramString2, float paramFloat) throws RemoteException;

    /**
     * Code 7. The boolean crosses as an int in both directions, 1 for true and 0 for false.
     */
    boolean getBoolean(String paramString1, String paramString2, boolean paramBoolean) throws RemoteException;

    /**
     * Write operations use codes 8 to 14. They return nothing but still wait for the reply, so an
     * exception raised by the remote side reaches the caller.
     */
    void putString(String paramString1, String paramString2, String paramString3) throws RemoteException;

    void putInt(String paramString1, String paramString2, int paramInt) throws RemoteException;

    void putLong(String paramString1, String paramString2, long paramLong) throws RemoteException;

    void putFloat(String paramString1, String paramString2, float paramFloat) throws RemoteException;

    void putBoolean(String paramString1, String paramString2, boolean paramBoolean) throws RemoteException;

    void putStringList(String paramString1, String paramString2, List<String> paramList) throws RemoteException;

    void remove(String paramString1, String paramString2) throws RemoteException;

    /**
     * Code 15. The map is raw-typed and goes through Parcel.writeMap, so each key and value must
     * be of a type Parcel can write. The receiver rebuilds it as a HashMap.
     */
    void putAll(String paramString, Map paramMap) throws RemoteException;

    /**
     * Code 16. A null bundle is sent as a 0 flag and reaches the implementation as null.
     */
    void putBundle(String paramString, Bundle paramBundle) throws RemoteException;

    /**
     * Code 17 takes only a single string.
     */
    void clear(String paramString) throws RemoteException;

    /**
     * Code 18. The reply is an int that is read back as true when nonzero.
     */
    boolean contains(String paramString1, String paramString2) throws RemoteException;

    /**
     * Codes 19 to 22 carry the callback as a binder reference rather than as data, giving the
     * receiver a handle it can call back into the caller's process. A null callback is sent as a
     * null binder.
     */
    void registerListener(String paramString1, String paramString2, PrefsCallback paramPrefsCallback) throws RemoteException;

    void registerNameListener(String paramString, PrefsCallback paramPrefsCallback) throws RemoteException;

    void unregisterListener(String paramString1, String paramString2, PrefsCallback paramPrefsCallback) throws RemoteException;

    void unregisterNameListener(String paramString, PrefsCallback paramPrefsCallback) throws RemoteException;

    /**
     * Server-side base: a concrete implementation extends this, supplies the interface methods,
     * and is itself the binder object other processes call. onTransact unpacks each incoming
     * parcel and forwards its contents to those methods.
     */
    public static abstract class Stub extends Binder implements KeyValueStore
    {
        public Stub()
        {
            // Attaching this object under its descriptor lets queryLocalInterface in the same
            // process return it. That is what lets asInterface skip the Proxy and call the methods
            // directly.
            attachInterface(this, StringDecoder.decode(new byte[] { }, new byte[] { }));
        }

        /**
         * Returns null for a null binder. Returns the object itself when the binder is in this
         * process and implements KeyValueStore, and a new Proxy otherwise. Callers use the result
         * the same way in every case.
         */
        public static KeyValueStore asInterface(IBinder paramIBinder)
        {
            if (paramIBinder == null)
                return null;
            String str = StringDecoder.decode(new byte[] { }, new byte[] { });
            // queryLocalInterface gives non-null only for a binder in this process that was
            // attached under an equal descriptor. For a binder from another process it yields
            // null.
            IInterface localIInterface = paramIBinder.queryLocalInterface(str);
            // The instanceof test keeps the cast from failing if an object of another type was
            // attached under the same descriptor.
            if ((localIInterface != null) && ((localIInterface instanceof KeyValueStore)))
                return (KeyValueStore)localIInterface;
            // Each call creates a fresh Proxy, so two calls with the same binder return distinct
            // Proxy objects that share one remote.
            return new Stub.Proxy(paramIBinder);
        }

        /**
         * Runs on the receiving side for each incoming transaction: paramInt1 is the code,
         * paramParcel1 the request, paramParcel2 the reply and paramInt2 the call flags. Each
         * handled case first checks the token, then reads arguments in the order the Proxy wrote
         * them and calls the implementation. It writes a no-exception header before any result.
         * Returning true tells Binder the code was handled.
         */
        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException
        {
            // Decoded once per transaction and used both to answer the descriptor query and for
            // every token check below.
            String str15 = StringDecoder.decode(new byte[] { }, new byte[] { });
            // Descriptor query
            if (paramInt1 == INTERFACE_TRANSACTION)
            {
                // The reply carries only the descriptor string, with no exception header, because
                // this reply is not read through readException.
                paramParcel2.writeString(str15);
                return true;
            }
            // Case numbers must equal the codes each Proxy method passes to transact. The Proxy
            // methods do not appear in code order, so renumbering them by position would route
            // calls to the wrong method.
            switch (paramInt1)
            {
            case 1:
            {
                // enforceInterface reads the token that writeInterfaceToken put first in the
                // request. It throws SecurityException when that token differs from the
                // descriptor, so a parcel built for another interface never reaches the
                // implementation.
                paramParcel1.enforceInterface(str15);
                String str17 = paramParcel1.readString();
                // The implementation may return null. The flag written next tells the reader
                // whether a window follows.
                CursorWindow localCursorWindow = getCursorWindow(str17);
                // The header must precede the payload because the Proxy calls readException before
                // it reads any result.
                paramParcel2.writeNoException();
                if (localCursorWindow != null)
                {
                    paramParcel2.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the window as a
                    // value being returned from a call.
                    localCursorWindow.writeToParcel(paramParcel2, 1);
                }
                else
                {
                    // A lone 0 with nothing after it is what the Proxy turns back into null.
                    paramParcel2.writeInt(0);
                }
                return true;
            }
            case 2:
            {
                paramParcel1.enforceInterface(str15);
                String str14 = paramParcel1.readString();
                String str18 = paramParcel1.readString();
                String str19 = paramParcel1.readString();
                // The reads follow the exact order the Proxy writes the three strings. Swapping
                // two reads would silently swap the arguments the implementation sees.
                String str20 = getString(str14, str18, str19);
                paramParcel2.writeNoException();
                paramParcel2.writeString(str20);
                return true;
            }
            case 3:
            {
                paramParcel1.enforceInterface(str15);
                String str12 = paramParcel1.readString();
                String str21 = paramParcel1.readString();
                List<String> localList = getStringList(str12, str21);
                paramParcel2.writeNoException();
                // writeStringList writes a length and then each string. A null list is written
                // with length -1, which the Proxy reads back as null.
                paramParcel2.writeStringList(localList);
                return true;
            }
            case 4:
            {
                paramParcel1.enforceInterface(str15);
                String str10 = paramParcel1.readString();
                String str22 = paramParcel1.readString();
                int j = paramParcel1.readInt();
                int k = getInt(str10, str22, j);
                paramParcel2.writeNoException();
                // Only the returned int goes back. The int read from the request is passed in but
                // not echoed.
                paramParcel2.writeInt(k);
                return true;
            }
            case 5:
            {
                paramParcel1.enforceInterface(str15);
                String str8 = paramParcel1.readString();
                String str23 = paramParcel1.readString();
                // A long takes eight bytes here. Reading it with any other width would misalign
                // every field after it.
                long l = paramParcel1.readLong();
                long m = getLong(str8, str23, l);
                paramParcel2.writeNoException();
                paramParcel2.writeLong(m);
                return true;
            }
            case 6:
            {
                paramParcel1.enforceInterface(str15);
                String str6 = paramParcel1.readString();
                String str24 = paramParcel1.readString();
                float f1 = paramParcel1.readFloat();
                float f2 = getFloat(str6, str24, f1);
                paramParcel2.writeNoException();
                paramParcel2.writeFloat(f2);
                return true;
            }
            case 7:
            {
                paramParcel1.enforceInterface(str15);
                String str4 = paramParcel1.readString();
                String str25 = paramParcel1.readString();
                int n = paramParcel1.readInt();
                // Any nonzero int counts as true: a sender writing 1, or 2, both yields true. Only
                // 0 gives false.
                boolean bool1 = getBoolean(str4, str25, n != 0);
                paramParcel2.writeNoException();
                // Sent back as 1 or 0, which the Proxy turns into a boolean with its nonzero test.
                paramParcel2.writeInt(bool1 ? 1 : 0);
                return true;
            }
            case 8:
            {
                paramParcel1.enforceInterface(str15);
                String str2 = paramParcel1.readString();
                String str26 = paramParcel1.readString();
                String str27 = paramParcel1.readString();
                // Write calls have no payload, but the no-exception header is still written so the
                // waiting Proxy's readException can confirm success.
                putString(str2, str26, str27);
                paramParcel2.writeNoException();
                return true;
            }
            case 9:
            {
                paramParcel1.enforceInterface(str15);
                String str29 = paramParcel1.readString();
                String str30 = paramParcel1.readString();
                int i1 = paramParcel1.readInt();
                // Same pattern as code 8, with the value read as an int.
                putInt(str29, str30, i1);
                paramParcel2.writeNoException();
                return true;
            }
            case 10:
            {
                paramParcel1.enforceInterface(str15);
                String str32 = paramParcel1.readString();
                String str33 = paramParcel1.readString();
                long l1 = paramParcel1.readLong();
                // The long read just before is passed through unchanged.
                putLong(str32, str33, l1);
                paramParcel2.writeNoException();
                return true;
            }
            case 11:
            {
                paramParcel1.enforceInterface(str15);
                String str35 = paramParcel1.readString();
                String str36 = paramParcel1.readString();
                float f3 = paramParcel1.readFloat();
                // The float is read with readFloat to match the Proxy's writeFloat.
                putFloat(str35, str36, f3);
                paramParcel2.writeNoException();
                return true;
            }
            case 12:
            {
                paramParcel1.enforceInterface(str15);
                String str38 = paramParcel1.readString();
                String str39 = paramParcel1.readString();
                int i2 = paramParcel1.readInt();
                // Uses the same int encoding as getBoolean: 0 is false and anything else is true.
                putBoolean(str38, str39, i2 != 0);
                paramParcel2.writeNoException();
                return true;
            }
            case 13:
            {
                paramParcel1.enforceInterface(str15);
                String str41 = paramParcel1.readString();
                String str42 = paramParcel1.readString();
                // createStringArrayList builds a new list on this side. A length of -1 yields
                // null, which is passed on to putStringList as is.
                ArrayList<String> localArrayList1 = paramParcel1.createStringArrayList();
                putStringList(str41, str42, localArrayList1);
                paramParcel2.writeNoException();
                return true;
            }
            case 14:
            {
                paramParcel1.enforceInterface(str15);
                String str44 = paramParcel1.readString();
                String str45 = paramParcel1.readString();
                remove(str44, str45);
                paramParcel2.writeNoException();
                return true;
            }
            case 15:
            {
                paramParcel1.enforceInterface(str15);
                String str47 = paramParcel1.readString();
                // The class loader of the concrete Stub subclass resolves any Parcelable or other
                // custom classes among the map values. A value whose class it cannot load makes
                // unmarshalling fail.
                ClassLoader localClassLoader = getClass().getClassLoader();
                // readHashMap reads the count-then-entries format that writeMap produced on the
                // Proxy side. A map sent as null comes back as null.
                HashMap localHashMap = paramParcel1.readHashMap(localClassLoader);
                putAll(str47, localHashMap);
                paramParcel2.writeNoException();
                return true;
            }
            case 16:
            {
                paramParcel1.enforceInterface(str15);
                String str49 = paramParcel1.readString();
                int i3 = paramParcel1.readInt();
                Bundle localBundle;
                // Mirrors the Proxy's null check. A nonzero flag means a full Bundle follows, and
                // it is rebuilt through Bundle.CREATOR.
                if (i3 != 0)
                    localBundle = (Bundle)Bundle.CREATOR.createFromParcel(paramParcel1);
                else
                    localBundle = null;
                putBundle(str49, localBundle);
                paramParcel2.writeNoException();
                return true;
            }
            case 17:
            {
                paramParcel1.enforceInterface(str15);
                String str51 = paramParcel1.readString();
                // The only argument is one string, and no result is written.
                clear(str51);
                paramParcel2.writeNoException();
                return true;
            }
            case 18:
            {
                paramParcel1.enforceInterface(str15);
                String str53 = paramParcel1.readString();
                String str54 = paramParcel1.readString();
                boolean bool2 = contains(str53, str54);
                paramParcel2.writeNoException();
                // Encoded the same way as the getBoolean reply, so the Proxy's nonzero test
                // applies.
                paramParcel2.writeInt(bool2 ? 1 : 0);
                return true;
            }
            case 19:
            {
                paramParcel1.enforceInterface(str15);
                String str56 = paramParcel1.readString();
                String str57 = paramParcel1.readString();
                // readStrongBinder yields the sender's binder reference. When it comes from
                // another process, calls on it run back in the process that registered it.
                IBinder localIBinder1 = paramParcel1.readStrongBinder();
                // PrefsCallback.Stub.asInterface turns the raw binder into a callable
                // PrefsCallback before it reaches the implementation.
                PrefsCallback callback1 = PrefsCallback.Stub.asInterface(localIBinder1);
                registerListener(str56, str57, callback1);
                paramParcel2.writeNoException();
                return true;
            }
            case 20:
            {
                paramParcel1.enforceInterface(str15);
                String str59 = paramParcel1.readString();
                // Code 20 takes one string plus the callback, unlike code 19, which takes two
                // strings.
                IBinder localIBinder2 = paramParcel1.readStrongBinder();
                PrefsCallback callback2 = PrefsCallback.Stub.asInterface(localIBinder2);
                registerNameListener(str59, callback2);
                paramParcel2.writeNoException();
                return true;
            }
            case 21:
            {
                paramParcel1.enforceInterface(str15);
                String str61 = paramParcel1.readString();
                String str62 = paramParcel1.readString();
                IBinder localIBinder3 = paramParcel1.readStrongBinder();
                // Reads the same fields in the same order as code 19. Only the implementation
                // method called differs.
                PrefsCallback callback3 = PrefsCallback.Stub.asInterface(localIBinder3);
                unregisterListener(str61, str62, callback3);
                paramParcel2.writeNoException();
                return true;
            }
            case 22:
            {
                paramParcel1.enforceInterface(str15);
                String str64 = paramParcel1.readString();
                IBinder localIBinder4 = paramParcel1.readStrongBinder();
                // Same shape as code 20: one string and a callback binder.
                PrefsCallback callback4 = PrefsCallback.Stub.asInterface(localIBinder4);
                unregisterNameListener(str64, callback4);
                paramParcel2.writeNoException();
                return true;
            }
            default:
                // Unhandled codes go to Binder.onTransact, which deals with the framework's own
                // codes and returns false for the rest.
                return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
            }
        }

        @Override
        public IBinder asBinder()
        {
            // The Stub is itself the binder, so it returns itself.
            return this;
        }

        /**
         * Caller-side implementation used when the binder belongs to another process. Each method
         * marshals its arguments, blocks in transact until the remote Stub replies, then
         * unmarshals the result. It holds no state besides the binder.
         */
        public static final class Proxy implements KeyValueStore
        {
            /**
             * The binder every call is sent through. It is set once in the constructor and read on
             * each call.
             */
            public IBinder remote;

            public Proxy(IBinder paramIBinder)
            {
                this.remote = paramIBinder;
            }

            @Override
            public final IBinder asBinder()
            {
                // Returning the wrapped binder lets the Proxy be written into a parcel or passed
                // back to asInterface.
                return this.remote;
            }

            @Override
            public final CursorWindow getCursorWindow(String paramString)
                throws RemoteException
            {
                // Two pooled parcels are used: one for the request and one for the reply. The
                // finally block returns both to the pool even when transact or readException
                // throws.
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    // The token must come first in the request, since onTransact's
                    // enforceInterface reads it before any argument.
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString);
                    IBinder localIBinder = this.remote;
                    // Flags of 0 make this a synchronous two-way call: the thread waits here until
                    // the remote side has filled the reply.
                    localIBinder.transact(1, localParcel1, localParcel2, 0);
                    // readException throws the exception the remote side recorded, if any. A
                    // failed call therefore never goes on to read a result.
                    localParcel2.readException();
                    CursorWindow localCursorWindow;
                    // A 0 flag means the remote returned null, and nothing more is read.
                    if (localParcel2.readInt() != 0)
                        localCursorWindow = (CursorWindow)CursorWindow.CREATOR.createFromParcel(localParcel2);
                    else
                        localCursorWindow = null;
                    return localCursorWindow;
                }
                finally
                {
                    // Once recycled, neither parcel may be touched again by this method.
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final String getString(String paramString1, String paramString2, String paramString3)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    // The three strings are written in the order that onTransact's code 2 reads
                    // them.
                    localParcel1.writeString(paramString3);
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(2, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // A null string written by the remote side comes back here as null.
                    String str = localParcel2.readString();
                    return str;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final List<String> getStringList(String paramString1, String paramString2)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(3, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // The remote list arrives as a new ArrayList. A list the remote returned as
                    // null arrives as null.
                    ArrayList<String> localArrayList = localParcel2.createStringArrayList();
                    return localArrayList;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final int getInt(String paramString1, String paramString2, int paramInt)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    // The int argument travels as is, and the reply holds only the returned int.
                    localParcel1.writeInt(paramInt);
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(4, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    int j = localParcel2.readInt();
                    return j;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final long getLong(String paramString1, String paramString2, long paramLong)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    // writeLong pairs with readLong on the receiving side. The eight-byte field
                    // keeps any later reads aligned.
                    localParcel1.writeLong(paramLong);
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(5, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    long l = localParcel2.readLong();
                    return l;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final float getFloat(String paramString1, String paramString2, float paramFloat)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    // writeFloat pairs with readFloat in onTransact's code 6.
                    localParcel1.writeFloat(paramFloat);
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(6, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    float f = localParcel2.readFloat();
                    return f;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final boolean getBoolean(String paramString1, String paramString2, boolean paramBoolean)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { 123, -83, 115, -15, 124, -80, 121, -70, 100, -77, 117, -79, 113, -85, 58, -84, 124, -66, 102, -70, 112, -81, 102, -70, 114, -15, 93, -100, 102, -80, 103, -84, 68, -83, 123, -68, 113, -84, 103, -116, 124, -66, 102, -70, 112, -113, 102, -70, 114 }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    // true is sent as 1 and false as 0.
                    localParcel1.writeInt(paramBoolean ? 1 : 0);
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(7, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    int k = localParcel2.readInt();
                    // Any nonzero reply counts as true.
                    return k != 0;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void putString(String paramString1, String paramString2, String paramString3)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    localParcel1.writeString(paramString3);
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(8, localParcel1, localParcel2, 0);
                    // Even with no result, readException must run so that an exception thrown by
                    // the remote putString surfaces here.
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void putInt(String paramString1, String paramString2, int paramInt)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    localParcel1.writeInt(paramInt);
                    IBinder localIBinder = this.remote;
                    // Code 9 must stay paired with the onTransact case that calls putInt.
                    localIBinder.transact(9, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void putLong(String paramString1, String paramString2, long paramLong)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    localParcel1.writeLong(paramLong);
                    IBinder localIBinder = this.remote;
                    // Code 10 pairs with the case that reads a long and calls putLong.
                    localIBinder.transact(10, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void putFloat(String paramString1, String paramString2, float paramFloat)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    localParcel1.writeFloat(paramFloat);
                    IBinder localIBinder = this.remote;
                    // Code 11 pairs with the case that reads a float and calls putFloat.
                    localIBinder.transact(11, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void putBoolean(String paramString1, String paramString2, boolean paramBoolean)
                throws RemoteException
            {
                // Starts at 1 for true and is cleared to 0 below when the argument is false. This
                // gives the same 1/0 encoding as the other boolean writes.
                int i = 1;
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { -44, -119, -36, -43, -45, -108, -42, -98, -53, -105, -38, -107, -34, -113, -107, -120, -45, -102, -55, -98, -33, -117, -55, -98, -35, -43, -14, -72, -55, -108, -56, -120, -21, -119, -44, -104, -34, -120, -56, -88, -45, -102, -55, -98, -33, -85, -55, -98, -35 }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    if (!paramBoolean)
                        i = 0;
                    localParcel1.writeInt(i);
                    IBinder localIBinder = this.remote;
                    // Code 12 pairs with the case that calls putBoolean with the int compared
                    // against 0.
                    localIBinder.transact(12, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void putStringList(String paramString1, String paramString2, List<String> paramList)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    // A null list is written with length -1 and delivered to the remote
                    // putStringList as null.
                    localParcel1.writeStringList(paramList);
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(13, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void remove(String paramString1, String paramString2)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    IBinder localIBinder = this.remote;
                    // Code 14 carries the two strings and expects nothing back but the exception
                    // header.
                    localIBinder.transact(14, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void putAll(String paramString, Map paramMap)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString);
                    // writeMap writes the entry count and then each key and value with type tags.
                    // A key or value whose type Parcel cannot write throws here, before transact
                    // runs.
                    localParcel1.writeMap(paramMap);
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(15, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void putBundle(String paramString, Bundle paramBundle)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString);
                    // The 1/0 flag lets onTransact tell a null bundle apart from one that is
                    // present.
                    if (paramBundle != null)
                    {
                        localParcel1.writeInt(1);
                        // Flags of 0 here because the bundle is an argument, not a return value.
                        paramBundle.writeToParcel(localParcel1, 0);
                    }
                    else
                    {
                        localParcel1.writeInt(0);
                    }
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(16, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void clear(String paramString)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString);
                    IBinder localIBinder = this.remote;
                    // Code 17 carries a single string.
                    localIBinder.transact(17, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final boolean contains(String paramString1, String paramString2)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { -30, 3, -22, 95, -27, 30, -32, 20, -3, 29, -20, 31, -24, 5, -93, 2, -27, 16, -1, 20, -23, 1, -1, 20, -21, 95, -60, 50, -1, 30, -2, 2, -35, 3, -30, 18, -24, 2, -2, 34, -27, 16, -1, 20, -23, 33, -1, 20, -21 }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(18, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // The reply int is turned into a boolean by a nonzero test, matching how
                    // onTransact writes it.
                    int j = localParcel2.readInt();
                    return j != 0;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void registerListener(String paramString1, String paramString2, PrefsCallback paramPrefsCallback)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    IBinder localObject;
                    // A null callback is written as a null binder rather than skipped, so
                    // onTransact still finds the same fields in the same order.
                    if (paramPrefsCallback != null)
                        localObject = paramPrefsCallback.asBinder();
                    else
                        localObject = null;
                    // writeStrongBinder sends a binder reference, which lets the remote side call
                    // back into this process through it.
                    localParcel1.writeStrongBinder(localObject);
                    IBinder localIBinder = this.remote;
                    localIBinder.transact(19, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void unregisterListener(String paramString1, String paramString2, PrefsCallback paramPrefsCallback)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    IBinder localObject;
                    if (paramPrefsCallback != null)
                        localObject = paramPrefsCallback.asBinder();
                    else
                        localObject = null;
                    localParcel1.writeStrongBinder(localObject);
                    IBinder localIBinder = this.remote;
                    // Code 21, not 20: this method appears before registerNameListener here, but
                    // onTransact dispatches on the code, not on position.
                    localIBinder.transact(21, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void registerNameListener(String paramString, PrefsCallback paramPrefsCallback)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString);
                    IBinder localObject;
                    if (paramPrefsCallback != null)
                        localObject = paramPrefsCallback.asBinder();
                    else
                        localObject = null;
                    localParcel1.writeStrongBinder(localObject);
                    IBinder localIBinder = this.remote;
                    // Code 20 pairs with the onTransact case that reads one string and a callback
                    // and calls registerNameListener.
                    localIBinder.transact(20, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void unregisterNameListener(String paramString, PrefsCallback paramPrefsCallback)
                throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken(StringDecoder.decode(new byte[] { }, new byte[] { }));
                    localParcel1.writeString(paramString);
                    IBinder localObject;
                    if (paramPrefsCallback != null)
                        localObject = paramPrefsCallback.asBinder();
                    else
                        localObject = null;
                    localParcel1.writeStrongBinder(localObject);
                    IBinder localIBinder = this.remote;
                    // Code 22 is the highest code onTransact handles. Any new method would need a
                    // new code and a matching case there.
                    localIBinder.transact(22, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }
}
