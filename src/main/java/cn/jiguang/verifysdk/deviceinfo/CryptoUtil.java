/*
 * Encrypts a string with a symmetric cipher and returns Base64 text. encrypt checks the key and
 * builds a key spec. It builds an IV from the same key bytes through createIvSpec and runs the
 * cipher named by transformation. createIvSpec builds its IvParameterSpec through
 * newInstanceReflect, which calls a public constructor chosen by its parameter types.
 */
package cn.jiguang.verifysdk.deviceinfo;

import android.util.Base64;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.codec.StringDecoder;

public class CryptoUtil {
    public static final String transformation = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{})
            , Base64.NO_WRAP));

    public static <T> T newInstanceReflect(Class<T> clazz, Object[] initArgs, Class<?>[] parameterTypes)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // getConstructor finds only public constructors whose parameter types match exactly;
        // lookup and construction errors propagate to the caller.
        Constructor<T> constructor = clazz.getConstructor(parameterTypes);

        return constructor.newInstance(initArgs);
    }

    public static String encrypt(String origin, String key)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // A null key yields null rather than an exception; origin has no such guard and must be
        // non-null.
        if (key == null) {
            return null;
        }

        // the key must be exactly 16 characters long
        if (key.length() != 16) {
            return null;
        }

        // getBytes uses the platform default charset, so 16 ASCII characters give 16 bytes, but
        // non-ASCII characters can give more.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Cipher cipher = Cipher.getInstance(transformation);
        // The key bytes are reused as the IV, so the IV is fixed for a given key.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, createIvSpec(key.getBytes()));
        byte[] results = cipher.doFinal(origin.getBytes());
        String base64Str = Base64.encodeToString(results, Base64.NO_WRAP);
        return base64Str;
    }

    public static IvParameterSpec createIvSpec(byte[] bytes) {
        try {
            // On any failure the stack trace is printed and null is returned.
            return newInstanceReflect(IvParameterSpec.class, new Object[]{bytes}, new Class[]{byte[].class});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
