/*
 * Encrypts a string through the reflective wrappers in CipherReflector. It obtains a cipher,
 * builds a parameter object from fixed bytes resolved at runtime and initialises in encrypt mode.
 * It then runs doFinal and Base64-encodes the result without line wraps.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;

import java.lang.reflect.InvocationTargetException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.codec.StringDecoder;

public class ReflectEncryptor {

    // Cipher transformation, stored Base64-encoded and resolved at runtime
    public static final String cipherClassName = new String(Base64.decode(StringDecoder.decode(new byte[] {}, new byte[] {}), 2));

    /**
     * Returns null for a null key or one that is not exactly 16 characters; reflection and cipher
     * errors propagate to the caller.
     */
    public static String encrypt(String plainText, String keyStr) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (keyStr == null) return null;
        if (keyStr.length() != 16) return null;
        byte[] keyBytes = keyStr.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[] {}, new byte[] {}));
        Object cipherInstance = CipherReflector.getInstance(cipherClassName);
        byte[] ivBytes = StringDecoder.decode(new byte[] {}, new byte[] {}).getBytes();
        Object iv = CipherReflector.createInstance(ivBytes);
        CipherReflector.initCipherWithParams(cipherInstance, Cipher.ENCRYPT_MODE, keySpec, iv);
        byte[] cipherBytes = CipherReflector.doFinal(cipherInstance, plainText.getBytes());
        return Base64.encodeToString(cipherBytes, 2);
    }
}
