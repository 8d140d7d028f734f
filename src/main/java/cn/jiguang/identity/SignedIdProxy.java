/*
 * Wraps a remote binder and asks it for a string identifier tied to this app. getSignedId gathers
 * the package name and a hex digest of the signing certificate, then transactQuery sends them with
 * appKey in one synchronous transaction and reads back a string. The digest is computed on first
 * use and kept in signatureHash. Failures are logged and end in an empty or null result rather
 * than an exception.
 */
package cn.jiguang.identity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.device.DeviceInfo2;
import cn.jiguang.log3.Logger;

import java.security.MessageDigest;

import app.codec.StringDecoder;

public class SignedIdProxy implements IInterface {
    public IBinder remote;
    public String appKey;
    public String queryKey;
    public String checkKey;
    public String interfaceToken;
    public String signatureHash;

    /**
     * The token and keys are decrypted once here, and each later query reuses them.
     */
    public SignedIdProxy(IBinder binder) {
        this.remote = binder;
        this.appKey = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.queryKey = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.checkKey = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.interfaceToken = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getSignedId(Context context) {
        if (context == null) {
            return "";
        }
        return transactQuery(context.getPackageName(), signatureDigest(context),
                this.appKey);
    }

    private String transactQuery(String pkg, String sig, String key) {
        String res = "";
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The write order (token, package, digest, key) must match what the remote side reads.
            // Transaction code 1 with flags 0 blocks until the reply is filled.
            data.writeInterfaceToken(this.interfaceToken);
            data.writeString(pkg);
            data.writeString(sig);
            data.writeString(key);
            this.remote.transact(1, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, which
            // lands in the catch below and leaves res as "".
            reply.readException();
            res = reply.readString();
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            // Both parcels come from a pool and go back in finally, even when transact throws.
            reply.recycle();
            data.recycle();
        }
        return res;
    }

    // Hex digest of the app's first signing certificate, computed once and cached
    private String signatureDigest(Context context) {
        // An empty or null hash means no digest has been stored yet, so a failed attempt is
        // retried on the next call.
        if (TextUtils.isEmpty(this.signatureHash)) {
            // The flag 64 equals PackageManager.GET_SIGNATURES, which is what fills
            // info.signatures.
            PackageInfo info = DeviceInfo2.getPackageInfo(context, 64);
            if (info == null) {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Returns the null or empty stored hash unchanged when package info can't be read.
                return this.signatureHash;
            }
            Signature[] signs = info.signatures;
            if (signs != null && signs.length > 0) {
                byte[] sigBytes = signs[0].toByteArray();
                try {
                    MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (md != null) {
                        byte[] digest = md.digest(sigBytes);
                        StringBuilder hex = new StringBuilder();
                        for (byte b : digest) {
                            // OR-ing 0x100 forces three hex digits so the slice keeps a leading
                            // zero: byte 0x0a gives 0x10a, then "10a", then "0a"; byte -1 gives
                            // 0x1ff, then "ff".
                            String hexByte = Integer.toHexString(b & 0xff | 0x100).substring(1, 3);
                            hex.append(hexByte);
                        }
                        this.signatureHash = hex.toString();
                    }
                } catch (Throwable e) {
                    Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                }
            }
        }
        return this.signatureHash;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
