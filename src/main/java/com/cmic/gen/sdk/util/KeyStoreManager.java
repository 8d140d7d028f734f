/*
 * Keeps a random data key in preferences, wrapped by a key held in the Android KeyStore, and uses
 * it with SymmetricCipher to encrypt and decrypt strings. createKey puts the wrapping key into the
 * KeyStore, a symmetric key on API 23 and above or a key pair on API 18 to 22, and ensureKey
 * checks for it. loadKey requires that key to exist; on first use it generates a data key and IV,
 * wraps the key and stores both Base64-encoded, and later it unwraps the stored copy. The static
 * iv field is shared state: loadKey sets it, and encrypt and decrypt pass it to SymmetricCipher
 * right after.
 */
package com.cmic.gen.sdk.util;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

import app.codec.StringDecoder;

/**
 * KeyStore密钥管理类
 */
public class KeyStoreManager {

    /**
     * IV used both for wrapping the data key and for data encryption; meaningful only after
     * loadKey has run, and replaced by loadKey whenever the KeyStore key exists.
     */
    public static byte[] iv;

    /**
     * 入口加密方法
     */
    public static String encrypt(Context context, String content) {

        // Removes one preference entry before each encryption; if loadKey then returns null, the
        // same entry is removed again and null is returned.
        reset();

        byte[] key = loadKey(context);

        if (key != null) {
            return SymmetricCipher.encrypt(key, content, iv);
        } else {
            reset();
        }
        return null;
    }

    public static void reset() {
        PrefsHelper.remove2(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Generates the KeyStore wrapping key and returns true on success; it returns false on a
     * logged failure, and on API levels below 18.
     */
    public static boolean createKey(Context context) {

        if (Build.VERSION.SDK_INT >= 23) {

            try {

                KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

                // Randomized encryption is turned off so that loadKey can supply its own IV when
                // wrapping and unwrapping with this 256-bit key, which allows both encryption and
                // decryption.
                KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setDigests(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setBlockModes(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setEncryptionPaddings(StringDecoder.decode(new byte[]{-43, -95, -58, -71, -78, -70, -28, -114, -31, -125, -21, -115}, new byte[]{}))
                    .setRandomizedEncryptionRequired(false)
                    .setKeySize(256)
                    .build();

                keyGen.init(keySpec);
                // Waits one second between initializing the generator and generating the key; the
                // key-pair branch does the same.
                Thread.sleep(1000);
                keyGen.generateKey();

                return true;

            } catch (Exception e) {

                SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());

            }

        } else {


            // The key-pair branch describes a self-signed certificate valid from now for 30 years,
            // with serial number 10.
            Calendar notBeforeCal = Calendar.getInstance();
            Calendar notAfterCal = Calendar.getInstance();
            notAfterCal.add(Calendar.YEAR, 30);
            KeyPairGenerator keyGen;

            try {

                if (Build.VERSION.SDK_INT >= 18) {

                    KeyPairGeneratorSpec keySpec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .setSubject(new X500Principal(StringDecoder.decode(new byte[]{}, new byte[]{})))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(notBeforeCal.getTime())
                        .setEndDate(notAfterCal.getTime())
                        .build();

                    keyGen = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{-28, -12, -63, -24, -54, -13, -63, -47, -64, -29, -10, -18, -54, -24, -64}, new byte[]{}));
                    keyGen.initialize(keySpec);

                    Thread.sleep(1000);
                    keyGen.generateKeyPair();

                    return true;

                }
            } catch (Exception e) {
                SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
            }

        }

        return false;
    }

    /**
     * Returns true if the KeyStore already holds a key under the alias; if it does not, or if the
     * lookup throws, it creates one only when needCreateIfAbsent is true and otherwise returns
     * false.
     */
    public static boolean ensureKey(Context context, boolean needCreateIfAbsent) {

        try {

            KeyStore keystore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            keystore.load(null);

            Key key = keystore.getKey(StringDecoder.decode(new byte[]{}, new byte[]{}), null);

            if (key != null) {
                return true;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return needCreateIfAbsent ? createKey(context) : false;

    }

    /**
     * Base64 text of the wrapped data key, or empty if none has been stored.
     */
    public static String getStoredKey() {
        return PrefsHelper.getString3(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Base64 text of the stored IV, or empty if none has been stored.
     */
    public static String getStoredIv() {
        return PrefsHelper.getString3(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * 入口解密方法
     *
     * @param cipherData 密文
     */
    public static String decrypt(Context context, String cipherData) {

        // Null or empty input returns null without touching the KeyStore; otherwise a missing key
        // leads to the same preference removal as in encrypt.
        if (TextUtils.isEmpty(cipherData)) {
            return null;
        }

        byte[] key = loadKey(context);

        if (key != null) {
            return SymmetricCipher.decrypt(key, cipherData, iv);
        } else {
            reset();
        }

        return null;
    }

    /**
     * Returns the raw data key, or null if the KeyStore key is absent, has an unexpected type, or
     * any step throws. The method is synchronized, so two callers cannot generate and store a new
     * data key at the same time.
     */
    public synchronized static byte[] loadKey(Context context) {
        try {
            KeyStore keystore = KeyStore.getInstance(StringDecoder.decode(new byte[]{-52, -101, -23, -121, -30, -100, -23, -66, -24, -116, -34, -127, -30, -121, -24}, new byte[]{}));

            keystore.load(null);
            byte[] decodeValue = null;

            // Passes false, so loadKey never creates the KeyStore key; createKey or
            // ensureKey(context, true) must have run first, otherwise decodeValue stays null.
            if (ensureKey(context, false)) {

                String storedValue = getStoredKey();

                // No wrapped key is stored yet, so a fresh data key and IV are created, the key is
                // wrapped with the KeyStore key, both are persisted, and the unwrapped bytes are
                // returned directly.
                if (TextUtils.isEmpty(storedValue)) {

                    byte[] skey = SdkUtils.generateRandomBytes();
                    iv = SdkUtils.generateRandomBytes();

                    String ivString;
                    Key key = keystore.getKey(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    Cipher cipher = null;

                    // A secret key wraps with the IV; a private key comes from the key-pair branch
                    // of createKey, so wrapping uses the certificate's public key and the matching
                    // private key unwraps later.
                    if (key instanceof SecretKey) {
                        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
                    } else if (key instanceof PrivateKey) {
                        PublicKey publicKey = keystore.getCertificate(StringDecoder.decode(new byte[]{}, new byte[]{})).getPublicKey();
                        cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    } else {
                        // Any other key type, including null, stops here before anything is
                        // stored.
                        return null;
                    }

                    storedValue = Base64.encodeToString(cipher.doFinal(skey), Base64.DEFAULT);
                    ivString = Base64.encodeToString(iv, Base64.DEFAULT);

                    Map<String, Object> entries = new HashMap<>();
                    entries.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ivString);
                    entries.put(StringDecoder.decode(new byte[]{}, new byte[]{}), storedValue);

                    // The IV and the wrapped key are written together in one putAll.
                    PrefsHelper.putAll(entries);

                    return skey;
                }

                // For an existing key the IV is restored first, because the SecretKey branch below
                // needs it for unwrapping and callers need it for SymmetricCipher.
                iv = Base64.decode(getStoredIv(), Base64.DEFAULT);

                byte[] bytes = Base64.decode(storedValue, Base64.DEFAULT);

                Key key = keystore.getKey(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                if (key == null) {
                    return null;
                }

                Cipher cipher = null;
                if (key instanceof SecretKey) {
                    cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
                    SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (key instanceof PrivateKey) {
                    cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    return null;
                }

                // Unwraps the stored bytes; a corrupt or mismatched value throws, which is caught
                // and gives null.
                decodeValue = cipher.doFinal(bytes);
                // Logs only whether the unwrapped key is non-empty, never its bytes.
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + !TextUtils.isEmpty(Base64.encodeToString(decodeValue, Base64.DEFAULT)));
            }

            return decodeValue;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
