/*
 * Encrypts a string to Base64 text and decrypts it back with a caller-supplied key and IV, using
 * the same algorithm, transformation and charset in both directions; KeyStoreManager passes in the
 * data key and IV from loadKey.
 */
package com.cmic.gen.sdk.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.codec.StringDecoder;

/**
 * <p>加解密</p>
 *
 */
public class SymmetricCipher {

    /**
     * <p>加密</p>
     *
     * @param secretKey 密钥
     * @param plainText 明文
     * @param iv 向量
     * @return 密文
     */
    public static String encrypt(byte[] secretKey, String plainText, byte[] iv) {
        // Returns null if anything fails, including a null plainText or a key or IV that the
        // cipher rejects.
        try {

            SecretKeySpec keySpec = new SecretKeySpec(secretKey, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));

            byte[] encrypt = cipher.doFinal(plainText.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));

            // Base64.DEFAULT inserts line breaks into long output, which the Base64.DEFAULT
            // decoding in decrypt accepts.
            return Base64.encodeToString(encrypt, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns 16 fresh bytes from SecureRandom on every call.
     */
    public static byte[] generateIv() {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        return iv;
    }


    /**
     * <p>解密</p>
     *
     * @param secretKey  密钥
     * @param cipherText 密文
     * @param iv 向量
     * @return 明文
     */
    public static String decrypt(byte[] secretKey, String cipherText, byte[] iv) {
        try {

            // Reverses encrypt: it Base64-decodes, decrypts with the same key and IV, and turns
            // the bytes back into text with the same charset, returning null on any failure such
            // as a wrong key, IV or padding.
            byte[] cipherByte = Base64.decode(cipherText, Base64.DEFAULT);

            SecretKeySpec keySpec = new SecretKeySpec(secretKey, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));

            byte[] decrypt = cipher.doFinal(cipherByte);

            return new String(decrypt, StringDecoder.decode(new byte[]{}, new byte[]{}));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
