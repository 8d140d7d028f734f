/*
 * Defines a contract for controlling music playback from another process over Android Binder. A
 * caller gets an IMusicPlayer from Stub.asInterface, which returns either the implementing object
 * itself or a Proxy2 that packs each call's arguments into a Parcel and sends them under a numeric
 * transaction code. On the receiving side Stub.onTransact reads the same fields in the same order,
 * calls the concrete method a subclass supplies, and writes a no-exception header plus any result
 * into the reply. The code table, each proxy's write order and each case's read order must stay in
 * step, because a Parcel carries no field names.
 */
package app.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import app.codec.StringDecoder;

/** Binder interface for controlling music playback across processes. */
public interface IMusicPlayer extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IMusicPlayer {
        /**
         * Interface token. onTransact answers INTERFACE_TRANSACTION with it and checks every other
         * incoming call against it through enforceInterface, and asInterface passes it to
         * queryLocalInterface. The value computed here must therefore equal both what the
         * constructor registers with attachInterface and what each Proxy2 method writes with
         * writeInterfaceToken, or calls are rejected or local lookups fail.
         */
        public static final String DESCRIPTOR = StringDecoder.decode(new byte[]{}, new byte[]{});
        /**
         * Codes are offsets from IBinder.FIRST_CALL_TRANSACTION, which the platform defines as 1,
         * so addTrack travels as code 1. Proxy2 and onTransact both read these constants, so
         * renumbering only works when caller and receiver are rebuilt together. Each offset must
         * be unique: onTransact switches on them, and duplicate case labels do not compile.
         */
        static final int TRANSACTION_addTrack      = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_enqueue       = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setQueue      = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_playQueue     = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setSource     = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_skipToIndex   = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_play          = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_pause         = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_stop          = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_skipToPrevious = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_next          = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_seekTo        = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_getSpeed      = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_setSpeed      = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getVolume     = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setVolume     = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_position      = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getDuration   = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getCurrentPosition = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_isShuffling   = (IBinder.FIRST_CALL_TRANSACTION + 19);
        /**
         * Offset 28 sits out of sequence between 19 and 20; the entries below take 20 through 27
         * and 29 through 33. A reader scanning this list in order would miss that 28 is already
         * used.
         */
        static final int TRANSACTION_setShuffling  = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_isPlaying     = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_isRepeating   = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getTitle      = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_getArtist     = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_getCurrentTrack = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_getQueue      = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_setRepeatMode = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_clearQueue    = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_getRepeatMode = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_getPreviousTrack = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_getNextTrack  = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_setNextTrack  = (IBinder.FIRST_CALL_TRANSACTION + 32);
        /**
         * prepare takes the highest offset, 33, so its code is 1 + 33 = 34. Every offset from 0 to
         * 33 is in use, so a new method needs 34 or above.
         */
        static final int TRANSACTION_prepare       = (IBinder.FIRST_CALL_TRANSACTION + 33);
        /** Cast an IBinder object into an IMusicPlayer interface, generating a proxy if needed. */
        public static IMusicPlayer asInterface(android.os.IBinder obj){
            // A null binder gives a null interface rather than a proxy, so callers must check the
            // result before use.
            if((obj==null)){
                return null;
            }
            // queryLocalInterface returns the object that attachInterface registered under this
            // descriptor when the binder lives in this process. Calls on that object then run
            // directly, with no Parcel marshalling and no copying of DownloadTask arguments.
            android.os.IInterface iin=obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object registered under the same descriptor, but
            // not implementing this interface, from being cast and failing with a
            // ClassCastException.
            if(((iin!=null)&&(iin instanceof IMusicPlayer))){
                return ((IMusicPlayer)iin);
            }
            // Any other binder is wrapped in Proxy2, so every method call becomes a transact. A
            // new proxy is built on each asInterface call, and proxies for the same binder share
            // no state apart from the static sDefaultImpl.
            return new Proxy2(obj);
        }
        /** Construct the stub and attach it to the interface. */
        public Stub(){
            // Registering this object with the descriptor is what lets asInterface in the same
            // process find it and skip the proxy path. If this string did not equal DESCRIPTOR,
            // local callers would silently go through Proxy2 instead.
            this.attachInterface(this, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        /** Returns the default implementation of this Binder object, or null. */
        public static IMusicPlayer getDefaultImpl() {
            // Reads the static field on Proxy2. It stays null until other code assigns it, and
            // Proxy2 consults it only when transact reports that a code went unhandled.
            return Proxy2.sDefaultImpl;
        }
        /** Application-defined code for the given IBinder to execute. */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;

            // The platform's interface-name query is answered before the switch and without
            // enforceInterface. The asker sends no token; it only expects the descriptor string
            // back.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }

            // Every case follows one protocol. enforceInterface consumes the token the proxy wrote
            // first, then arguments are read in exactly the order the proxy wrote them and the
            // concrete method runs. writeNoException goes into the reply before any result, so the
            // proxy's readException consumes that header first. Returning true makes the caller's
            // transact return true.
            switch (code) {
                case TRANSACTION_prepare: {
                    // enforceInterface throws a SecurityException when the token does not match,
                    // so a Parcel built for another interface never reaches prepare or any other
                    // method here.
                    data.enforceInterface(descriptor);
                    // Exceptions thrown by an implementation escape onTransact. For a two-way
                    // call, Binder writes supported types such as IllegalStateException or
                    // SecurityException into the reply, and the proxy's readException rethrows
                    // them in the caller.
                    prepare();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_addTrack: {
                    data.enforceInterface(descriptor);
                    // A nullable parcelable arrives as a presence flag followed by the object's
                    // fields. A nonzero int makes DownloadTask.CREATOR build a new instance from
                    // the Parcel; zero means null. For example, a proxy call addTrack(null) sends
                    // only the token and 0, and this case calls addTrack(null).
                    DownloadTasks.DownloadTask track = data.readInt() != 0
                            ? DownloadTasks.DownloadTask.CREATOR.createFromParcel(data) : null;
                    addTrack(track);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_setQueue: {
                    data.enforceInterface(descriptor);
                    // createTypedArrayList returns null when the proxy wrote a null list, because
                    // writeTypedList records a length of -1. setQueue can therefore receive null
                    // as well as an empty list. Every element is a fresh DownloadTask built by the
                    // CREATOR.
                    List<DownloadTasks.DownloadTask> queue = data.createTypedArrayList(DownloadTasks.DownloadTask.CREATOR);
                    // The list, the int and then the string are read in the order the setQueue
                    // proxy writes them. Reading the int first would misinterpret the list's
                    // length field as startIndex.
                    int startIndex      = data.readInt();
                    String collectionTitle = data.readString();
                    setQueue(queue, startIndex, collectionTitle);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_playQueue: {
                    data.enforceInterface(descriptor);
                    // Reads the same first three fields as setQueue, then one extra long. Both
                    // proxies must keep this shared prefix in the same order.
                    List<DownloadTasks.DownloadTask> queue = data.createTypedArrayList(DownloadTasks.DownloadTask.CREATOR);
                    int startIndex       = data.readInt();
                    String collectionTitle = data.readString();
                    // The seek position travels as a 64-bit long here, while seekTo's position
                    // crosses as a 32-bit int.
                    long seekPos         = data.readLong();
                    playQueue(queue, startIndex, collectionTitle, seekPos);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_setSource: {
                    data.enforceInterface(descriptor);
                    // readString returns null if the proxy wrote null, so setSource can receive a
                    // null path.
                    String path   = data.readString();
                    long startPos = data.readLong();
                    setSource(path, startPos);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_skipToIndex: {
                    data.enforceInterface(descriptor);
                    // The index is passed on as received. Any bounds check against the current
                    // queue is left to the implementation.
                    int index = data.readInt();
                    skipToIndex(index);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_play: {
                    data.enforceInterface(descriptor);
                    // Commands with no arguments read nothing after the token. Their reply holds
                    // only the no-exception header, which the proxy's readException consumes.
                    play();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_pause: {
                    data.enforceInterface(descriptor);
                    pause();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_stop: {
                    data.enforceInterface(descriptor);
                    // stop follows the same empty-argument shape as play and pause. Adding an
                    // argument would require the matching proxy to write it after the token.
                    stop();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_skipToPrevious: {
                    data.enforceInterface(descriptor);
                    skipToPrevious();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_next: {
                    data.enforceInterface(descriptor);
                    next();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_seekTo: {
                    data.enforceInterface(descriptor);
                    // The int read here is exactly what the proxy passed to writeInt. There is no
                    // unit conversion and no clamping on either side.
                    int position = data.readInt();
                    seekTo(position);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getSpeed: {
                    data.enforceInterface(descriptor);
                    // The result is written after writeNoException. Swapping the two writes would
                    // make the proxy's readException treat the float's bits as the exception
                    // header.
                    float result = getSpeed();
                    reply.writeNoException();
                    reply.writeFloat(result);
                    return true;
                }

                case TRANSACTION_setSpeed: {
                    data.enforceInterface(descriptor);
                    // Speed is passed through as a float with no range check on this side.
                    float speed = data.readFloat();
                    setSpeed(speed);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getVolume: {
                    data.enforceInterface(descriptor);
                    // Same reply layout as getSpeed: the header, then one float that the proxy
                    // reads with readFloat.
                    float result = getVolume();
                    reply.writeNoException();
                    reply.writeFloat(result);
                    return true;
                }

                case TRANSACTION_setVolume: {
                    data.enforceInterface(descriptor);
                    // The volume float is forwarded untouched. Any interpretation of the value
                    // belongs to the implementation.
                    float volume = data.readFloat();
                    setVolume(volume);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_position: {
                    data.enforceInterface(descriptor);
                    // The reply carries one int after the header, matching the proxy's readInt.
                    int result = position();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                case TRANSACTION_getDuration: {
                    data.enforceInterface(descriptor);
                    int result = getDuration();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                case TRANSACTION_getCurrentPosition: {
                    data.enforceInterface(descriptor);
                    // Shares the int reply layout of position and getDuration. Only the
                    // transaction code tells these three calls apart on the wire.
                    int result = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                case TRANSACTION_isShuffling: {
                    data.enforceInterface(descriptor);
                    boolean result = isShuffling();
                    reply.writeNoException();
                    // Booleans cross as ints: this side writes 1 for true and 0 for false, and the
                    // proxy treats any nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_setShuffling: {
                    data.enforceInterface(descriptor);
                    // The incoming flag is decoded as nonzero means true. This mirrors the proxy,
                    // which writes 1 or 0.
                    boolean shuffling = data.readInt() != 0;
                    setShuffling(shuffling);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_isPlaying: {
                    data.enforceInterface(descriptor);
                    boolean result = isPlaying();
                    reply.writeNoException();
                    // Same boolean-as-int encoding as isShuffling.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_isRepeating: {
                    data.enforceInterface(descriptor);
                    boolean result = isRepeating();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_getTitle: {
                    data.enforceInterface(descriptor);
                    String result = getTitle();
                    reply.writeNoException();
                    // writeString accepts null, so a null title reaches the caller as null rather
                    // than as an empty string.
                    reply.writeString(result);
                    return true;
                }

                case TRANSACTION_getArtist: {
                    data.enforceInterface(descriptor);
                    String result = getArtist();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }

                case TRANSACTION_getCurrentTrack: {
                    data.enforceInterface(descriptor);
                    DownloadTasks.DownloadTask result = getCurrentTrack();
                    reply.writeNoException();
                    // A nullable result uses the same presence flag as a nullable argument: 1
                    // followed by the fields, or 0 alone. PARCELABLE_WRITE_RETURN_VALUE tells
                    // writeToParcel that the object is a return value, which the platform defines
                    // as permission to release resources it holds once written.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_getQueue: {
                    data.enforceInterface(descriptor);
                    List<DownloadTasks.DownloadTask> result = getQueue();
                    reply.writeNoException();
                    // writeTypedList writes -1 for a null list, so a null queue reaches the caller
                    // as null, and an empty list arrives as empty.
                    reply.writeTypedList(result);
                    return true;
                }

                case TRANSACTION_setRepeatMode: {
                    data.enforceInterface(descriptor);
                    // The mode is an int passed through as received. Its meaning, and the handling
                    // of values it does not recognize, are decided by the implementation.
                    int mode = data.readInt();
                    setRepeatMode(mode);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_clearQueue: {
                    data.enforceInterface(descriptor);
                    clearQueue();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getRepeatMode: {
                    data.enforceInterface(descriptor);
                    int result = getRepeatMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                case TRANSACTION_getPreviousTrack: {
                    data.enforceInterface(descriptor);
                    // Encoded exactly like getCurrentTrack's result: a flag, then the fields only
                    // when the track is not null.
                    DownloadTasks.DownloadTask result = getPreviousTrack();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_getNextTrack: {
                    data.enforceInterface(descriptor);
                    // A third nullable-track reply. The proxy's readInt check decides whether it
                    // reads the fields or returns null.
                    DownloadTasks.DownloadTask result = getNextTrack();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_setNextTrack: {
                    data.enforceInterface(descriptor);
                    // Decoded exactly like addTrack's argument, so a null track reaches
                    // setNextTrack as null.
                    DownloadTasks.DownloadTask track = data.readInt() != 0
                            ? DownloadTasks.DownloadTask.CREATOR.createFromParcel(data) : null;
                    setNextTrack(track);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_enqueue: {
                    data.enforceInterface(descriptor);
                    // enqueue uses code 2 (offset 1) but sits last in the switch. Case order has
                    // no effect on dispatch, since the switch matches on value.
                    DownloadTasks.DownloadTask track = data.readInt() != 0
                            ? DownloadTasks.DownloadTask.CREATOR.createFromParcel(data) : null;
                    enqueue(track);
                    reply.writeNoException();
                    return true;
                }

                default:
                    // Codes not listed above go to Binder.onTransact. It handles platform-reserved
                    // codes and returns false for the rest, and that false makes the proxy's
                    // transact return false, which triggers the sDefaultImpl fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }
        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so handing this object to another process hands over the
            // endpoint that onTransact serves.
            return this;
        }
        /**
         * Caller side of the contract. Each method obtains two Parcels, writes the token and
         * arguments, sends them under the matching Stub code, and reads back the exception header
         * and any result. A finally block recycles both Parcels even when transact or
         * readException throws.
         */
        public static class Proxy2 implements IMusicPlayer {
            /**
             * Every transaction goes to this binder. The field is public and not final, so
             * reassigning it redirects every later call made through this proxy.
             */
            public IBinder mRemote;
            /** Construct the proxy object with a remote binder. */
            public Proxy2(IBinder remote) {
                // Stored as given. asInterface never passes null here, because it returns early
                // for a null binder.
                mRemote=remote;
            }
            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the proxy. Calling asInterface on this
                // result in the same process therefore builds another proxy around the same
                // binder.
                return mRemote;
            }
            @Override
            public void prepare() throws RemoteException {
                // data carries the request and reply2 receives the response. Both come from the
                // platform's Parcel pool and must be recycled exactly once, which the finally
                // block guarantees on every path.
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    // The token must be the first thing written, because enforceInterface on the
                    // receiving side reads it before any argument.
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // A flags value of 0 makes this a blocking two-way call: the thread waits
                    // until the remote onTransact returns. A dead remote process surfaces as
                    // DeadObjectException, which is a RemoteException.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_prepare, data, reply2, 0);
                    // transact returns false only when the receiver did not handle the code. In
                    // that case, if a default implementation is installed, the same call is
                    // replayed on it and the reply is never read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().prepare();
                        return;
                    }
                    // readException rethrows any exception the remote side recorded with
                    // writeException, so the caller sees it as a local throw. After
                    // writeNoException it only consumes the header.
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addTrack(DownloadTasks.DownloadTask track) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The presence flag must precede the fields so that the receiver can tell null
                    // from a track. For example, a non-null track sends the token, then 1, then
                    // its fields, and the addTrack case rebuilds a copy.
                    if (track != null) {
                        data.writeInt(1);
                        // Flags 0 here, unlike the PARCELABLE_WRITE_RETURN_VALUE used for results,
                        // means the object is an argument and keeps any resources it holds.
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_addTrack, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().addTrack(track);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setQueue(List<DownloadTasks.DownloadTask> queue, int startIndex, String collectionTitle) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The write order of list, int and string must match the reads in the setQueue
                    // case. Elements are serialized by value, so changes the receiver makes to its
                    // copies never reach this list.
                    data.writeTypedList(queue);
                    data.writeInt(startIndex);
                    data.writeString(collectionTitle);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setQueue, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setQueue(queue, startIndex, collectionTitle);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playQueue(List<DownloadTasks.DownloadTask> queue, int startIndex, String collectionTitle, long seekPositionMs) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    data.writeTypedList(queue);
                    data.writeInt(startIndex);
                    data.writeString(collectionTitle);
                    // The long follows the same three fields setQueue writes. That shared prefix
                    // is why both cases can read the first three fields the same way.
                    data.writeLong(seekPositionMs);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_playQueue, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().playQueue(queue, startIndex, collectionTitle, seekPositionMs);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSource(String uri, long startPlayTimeMs) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // writeString accepts null, so a null uri is sent as null and arrives as null.
                    data.writeString(uri);
                    data.writeLong(startPlayTimeMs);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setSource, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSource(uri, startPlayTimeMs);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void skipToIndex(int index) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The index is sent as is; the proxy does not check it against any queue
                    // length.
                    data.writeInt(index);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_skipToIndex, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().skipToIndex(index);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void play() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_play, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // For no-argument commands the fallback simply invokes the same method on
                        // sDefaultImpl. Nothing from the unread reply is involved.
                        getDefaultImpl().play();
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_pause, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().pause();
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // stop, play, pause, skipToPrevious and next differ on the wire only by
                    // transaction code. Sending the wrong constant would invoke a different
                    // command with no error.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stop, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stop();
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void skipToPrevious() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_skipToPrevious, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().skipToPrevious();
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void next() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_next, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().next();
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void seekTo(int position) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The position crosses as an int. The largest value it can carry, 2147483647,
                    // is about 24.8 days if the unit is milliseconds.
                    data.writeInt(position);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_seekTo, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().seekTo(position);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getSpeed() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSpeed, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // A getter's fallback returns the default implementation's value directly,
                        // skipping readException and readFloat on the unhandled reply.
                        return getDefaultImpl().getSpeed();
                    }
                    reply2.readException();
                    // The float is read only after readException has consumed the header. If the
                    // remote threw, readException throws, this line is skipped, and finally still
                    // recycles both Parcels.
                    return reply2.readFloat();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSpeed(float speed) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The speed is written as a float with no range check; validation, if any,
                    // happens on the receiving side.
                    data.writeFloat(speed);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setSpeed, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSpeed(speed);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getVolume() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getVolume, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getVolume();
                    }
                    reply2.readException();
                    // The primitive is copied out before finally recycles reply2, so recycling
                    // cannot affect the value returned.
                    return reply2.readFloat();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setVolume(float volume) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Volume is written as a float after the token, matching the single readFloat
                    // in the setVolume case.
                    data.writeFloat(volume);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setVolume, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setVolume(volume);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public int position() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_position, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().position();
                    }
                    reply2.readException();
                    // One int follows the header in the reply, as written by the position case.
                    return reply2.readInt();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDuration() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDuration, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDuration();
                    }
                    reply2.readException();
                    // Same int reply shape as position. The code alone selects getDuration on the
                    // receiving side.
                    return reply2.readInt();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCurrentPosition() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentPosition, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCurrentPosition();
                    }
                    reply2.readException();
                    // The returned int is whatever the implementation produced; no conversion
                    // happens in transit.
                    return reply2.readInt();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isShuffling() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    // The token comes from StringDecoder.decode on this call's own byte arrays.
                    // The receiving enforceInterface compares it with DESCRIPTOR, so it must
                    // decode to the same string or the call fails with a SecurityException.
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{-87, 70, -89, 7, -70, 69, -85, 80,
                            -81, 91, -28, 96, -121, 92, -71, 64, -87, 122, -81, 91, -68, 64, -87, 76}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isShuffling, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isShuffling();
                    }
                    reply2.readException();
                    // Any nonzero int counts as true. This mirrors the stub, which writes 1 or 0.
                    return reply2.readInt() != 0;
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setShuffling(boolean shuffling) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{28, 64, 18, 1, 15, 67, 30, 86,
                            26, 93, 81, 102, 50, 90, 12, 70, 28, 124, 26, 93, 9, 70, 28, 74}, new byte[]{}));
                    // The boolean is encoded as 1 or 0, which the setShuffling case turns back
                    // into a boolean with a nonzero test.
                    data.writeInt(shuffling ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setShuffling, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setShuffling(shuffling);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{-97, -60, -111, -123, -116, -57, -99, -46,
                            -103, -39, -46, -30, -79, -34, -113, -62, -97, -8, -103, -39, -118, -62, -97, -50}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isPlaying, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isPlaying();
                    }
                    reply2.readException();
                    // Decoded with the same nonzero test as isShuffling.
                    return reply2.readInt() != 0;
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRepeating() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{-97, 112, -111, 49, -116, 115, -99, 102,
                            -103, 109, -46, 86, -79, 106, -113, 118, -97, 76, -103, 109, -118, 118, -97, 122}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isRepeating, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isRepeating();
                    }
                    reply2.readException();
                    // A third boolean getter with the same int encoding. Only the transaction code
                    // distinguishes it from isPlaying.
                    return reply2.readInt() != 0;
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getTitle() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTitle, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTitle();
                    }
                    reply2.readException();
                    // readString returns null when the receiver wrote null, so callers must allow
                    // for a null title.
                    return reply2.readString();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getArtist() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getArtist, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getArtist();
                    }
                    reply2.readException();
                    // Like getTitle, this may return null, and the string arrives as a copy.
                    return reply2.readString();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadTasks.DownloadTask getCurrentTrack() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentTrack, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCurrentTrack();
                    }
                    reply2.readException();
                    // Reads the presence flag written by the getCurrentTrack case. Zero yields
                    // null; otherwise CREATOR builds a new DownloadTask, so each call returns a
                    // distinct copy.
                    DownloadTasks.DownloadTask _result = reply2.readInt() != 0
                            ? DownloadTasks.DownloadTask.CREATOR.createFromParcel(reply2) : null;
                    return _result;
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadTasks.DownloadTask> getQueue() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getQueue, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getQueue();
                    }
                    reply2.readException();
                    // Returns null when the receiver sent a null list. Otherwise it returns a new
                    // ArrayList of fresh copies, so modifying it does not affect the receiver's
                    // queue.
                    return reply2.createTypedArrayList(DownloadTasks.DownloadTask.CREATOR);
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRepeatMode(int mode) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The mode int is sent unchanged, and the proxy does not restrict it to any
                    // set of values.
                    data.writeInt(mode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setRepeatMode, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setRepeatMode(mode);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearQueue() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Like the other commands without arguments, this sends only the token under
                    // its own code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_clearQueue, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().clearQueue();
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRepeatMode() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getRepeatMode, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getRepeatMode();
                    }
                    reply2.readException();
                    // The repeat mode comes back as the raw int the receiver wrote.
                    return reply2.readInt();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadTasks.DownloadTask getPreviousTrack() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPreviousTrack, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPreviousTrack();
                    }
                    reply2.readException();
                    // Same flag-then-fields decoding as getCurrentTrack; a zero flag returns null.
                    DownloadTasks.DownloadTask _result = reply2.readInt() != 0
                            ? DownloadTasks.DownloadTask.CREATOR.createFromParcel(reply2) : null;
                    return _result;
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadTasks.DownloadTask getNextTrack() throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNextTrack, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNextTrack();
                    }
                    reply2.readException();
                    // Decoded like getPreviousTrack and can likewise return null.
                    DownloadTasks.DownloadTask _result = reply2.readInt() != 0
                            ? DownloadTasks.DownloadTask.CREATOR.createFromParcel(reply2) : null;
                    return _result;
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNextTrack(DownloadTasks.DownloadTask track) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Encoded with the same presence flag as addTrack, so passing null is allowed
                    // and arrives as null.
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setNextTrack, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setNextTrack(track);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enqueue(DownloadTasks.DownloadTask track) throws RemoteException {
                Parcel data   = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The same encoding again: 0 alone for null, or 1 followed by the track's
                    // fields.
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_enqueue, data, reply2, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The fallback receives the caller's original track object rather than a
                        // copy, because the call never crossed a Parcel.
                        getDefaultImpl().enqueue(track);
                        return;
                    }
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by every Proxy2 instance and read through Stub.getDefaultImpl. It stays null
             * unless other code assigns it; once set, any proxy call whose transaction goes
             * unhandled is served by this object instead.
             */
            public static IMusicPlayer sDefaultImpl;
        }




    }

    /**
     * Implemented by Stub subclasses on the receiving side and by Proxy2 for callers. It is sent
     * as code 34 with no arguments and no result.
     */
    public void prepare() throws android.os.RemoteException;

    /**
     * A null track is allowed. It crosses as a lone 0 flag and is delivered as null.
     */
    public void addTrack(DownloadTasks.DownloadTask track) throws android.os.RemoteException;


    /**
     * The queue may be null or empty. Through a proxy, the receiver gets copies of the tracks, not
     * the caller's objects.
     */
    public void setQueue(List<DownloadTasks.DownloadTask> queue, int startIndex, String collectionTitle) throws android.os.RemoteException;


    /**
     * The arguments cross as a typed list, an int, a string and a long, in that order.
     */
    public void playQueue(List<DownloadTasks.DownloadTask> queue, int startIndex, String collectionTitle, long seekPositionMs) throws android.os.RemoteException;


    /**
     * The start time is a long while seekTo's position is an int, so the two calls accept
     * different ranges.
     */
    public void setSource(String uri, long startPlayTimeMs) throws android.os.RemoteException;


    public void skipToIndex(int index) throws android.os.RemoteException;


    /**
     * play, pause, stop, skipToPrevious and next carry no arguments and no result. Only their
     * transaction codes differ.
     */
    public void play() throws android.os.RemoteException;

    public void pause() throws android.os.RemoteException;

    public void stop() throws android.os.RemoteException;

    public void skipToPrevious() throws android.os.RemoteException;

    public void next() throws android.os.RemoteException;

    /**
     * The position is limited to the int range on the wire.
     */
    public void seekTo(int position) throws android.os.RemoteException;

    /**
     * Returned as a float written after the no-exception header.
     */
    public float getSpeed() throws android.os.RemoteException;

    public void setSpeed(float speed) throws android.os.RemoteException;
    public float getVolume() throws android.os.RemoteException;


    public void setVolume(float volume) throws android.os.RemoteException;


    /**
     * position, getDuration and getCurrentPosition all return a raw int with no unit conversion
     * anywhere in this code.
     */
    public int position() throws android.os.RemoteException;

    public int getDuration() throws android.os.RemoteException;
    public int getCurrentPosition() throws android.os.RemoteException;
    /**
     * Encoded on the wire as an int, 1 or 0.
     */
    public boolean isShuffling() throws android.os.RemoteException;

    public void setShuffling(boolean shuffling) throws android.os.RemoteException;


    public boolean isPlaying() throws android.os.RemoteException;
    public boolean isRepeating() throws android.os.RemoteException;
    /**
     * May return null; getArtist behaves the same way.
     */
    public String getTitle() throws android.os.RemoteException;
    public String getArtist() throws android.os.RemoteException;
    /**
     * Through a proxy, each call returns a new copy or null. getPreviousTrack and getNextTrack use
     * the same encoding.
     */
    public DownloadTasks.DownloadTask getCurrentTrack() throws android.os.RemoteException;


    /**
     * Through a proxy, returns null if the receiver returned null, otherwise a new list of copies.
     */
    public List<DownloadTasks.DownloadTask> getQueue() throws android.os.RemoteException;


    /**
     * The int is passed through uninterpreted; getRepeatMode returns whatever the implementation
     * reports.
     */
    public void setRepeatMode(int mode) throws android.os.RemoteException;


    public void clearQueue() throws android.os.RemoteException;
    public int getRepeatMode() throws android.os.RemoteException;
    public DownloadTasks.DownloadTask getPreviousTrack() throws android.os.RemoteException;
    public DownloadTasks.DownloadTask getNextTrack() throws android.os.RemoteException;
    public void setNextTrack(DownloadTasks.DownloadTask track) throws android.os.RemoteException;
    /**
     * Travels as code 2. It shares addTrack's nullable-track encoding, but its code is different.
     */
    public void enqueue(DownloadTasks.DownloadTask track) throws android.os.RemoteException;

}
