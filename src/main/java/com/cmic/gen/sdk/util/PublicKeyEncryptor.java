/*
 * Holds two public keys built from Base64-encoded X.509 data and encrypts byte arrays with them,
 * giving either a hex string or a Base64 string. The shared instance is created lazily by
 * getInstance, and the constructor loads both keys once. encryptToHex uses the primary key and
 * encryptToBase64 the secondary key; both return an empty string when the cipher step throws.
 */
package com.cmic.gen.sdk.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.codec.StringDecoder;

/**
 * 非对称加密工具，用于对传递的参数进行加密
 *
 */
public class PublicKeyEncryptor {
    public PublicKey publicKey = null;
    public PublicKey secondaryKey = null;

    public static PublicKeyEncryptor instance;

    public static final String emptyValue = "";


    public static PublicKeyEncryptor getInstance() {
        if (instance == null) {
            instance = new PublicKeyEncryptor();
        }
        return instance;
    }

    /**
     * Keys are loaded primary first; an exception from the primary load is caught here, so the
     * secondary load is then skipped and secondaryKey stays null.
     */
    public PublicKeyEncryptor() {
        try {
            if (this.publicKey == null) {
                loadPrimaryKey();
            }
            if (secondaryKey == null) {
                loadSecondaryKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPrimaryKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        try {
            String encodedPublicKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            byte[] keyBytes = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void loadSecondaryKey() throws Exception {
        String algo = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            String encodedPublicKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            byte[] keyBytes = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(algo);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            secondaryKey = keyFactory.generatePublic(keySpec);
        } catch (NullPointerException e) {
            // Unlike the primary load, a NullPointerException here is rethrown as a plain
            // Exception with a decoded message, which the constructor then catches.
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }


    /**
     * 使用主公钥对提供的参数进行加密
     *
     * @param message 需要加密的字节数组
     * @return 加密后的十六进制字符串
     */
    public String encryptToHex(byte[] message) {
        try {
            // Without a primary key the method logs and returns an empty string instead of
            // attempting encryption.
            if (publicKey == null) {
                SdkLog.logError(emptyValue, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return "";
            }
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The cipher output is hex-encoded through SdkUtils.toHexString.
            return SdkUtils.toHexString(cipher.doFinal(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 使用第二个公钥对提供的参数进行加密
     *
     * @param message 需要加密的字节数组
     * @return 采用Base64编码后的字符串
     */
    public String encryptToBase64(byte[] message) {
        try {
            if (publicKey == null) {
                SdkLog.logError(emptyValue, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // This path returns null while a cipher failure returns an empty string, so
                // callers must handle both.
                return null;
            }
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cipher.init(Cipher.ENCRYPT_MODE, secondaryKey);
            // Base64.DEFAULT output can contain line breaks.
            return Base64.encodeToString(cipher.doFinal(message), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
