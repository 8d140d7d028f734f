/*
 * Reaches a cipher factory class and a parameter class only through reflection, with both class
 * names resolved at runtime and loaded once in the static block. getInstance yields a cipher
 * object and createInstance builds a parameter object from raw bytes. initCipher or
 * initCipherWithParams must then run before doFinal. Each of these looks its method up by name on
 * the factory class and invokes it on the object that getInstance returned.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import app.codec.StringDecoder;

public class CipherReflector {

    // Class names are stored Base64-encoded and resolved at runtime
    public static String factoryClassName = new String(Base64.decode(StringDecoder.decode(new byte[] {}, new byte[] {}), 2));
    public static String implClassName = new String(Base64.decode(StringDecoder.decode(new byte[] {}, new byte[] {}), 2));

    public static Class<?> factoryClass;
    public static Class<?> implClass;

    static {
        // If either class cannot be found, the stack trace is printed and the field stays null, so
        // each later method here fails with a NullPointerException instead of failing at class
        // load.
        try {
            factoryClass = Class.forName(factoryClassName);
            implClass = Class.forName(implClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static final Object getInstance(String algorithm) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method getInstanceMethod = factoryClass.getDeclaredMethod(StringDecoder.decode(new byte[] {}, new byte[] {}), String.class);
        // The receiver argument is ignored when the method is static; getDeclaredMethod finds only
        // methods declared on factoryClass itself, not inherited ones.
        return getInstanceMethod.invoke(factoryClass, algorithm);
    }

    public static final Object createInstance(byte[] ivBytes) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<?> ctor = implClass.getConstructor(byte[].class);
        // The array is wrapped so the constructor receives it as its single byte[] argument.
        return ctor.newInstance(new Object[] {ivBytes});
    }

    public static final void initCipher(Object cipher, int mode, Key key) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method initMethod = factoryClass.getDeclaredMethod(StringDecoder.decode(new byte[] {}, new byte[] {}), int.class, Key.class);
        initMethod.invoke(cipher, mode, key);
    }

    public static final void initCipherWithParams(Object cipher, int mode, Key key, Object params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method initMethod = factoryClass.getDeclaredMethod(StringDecoder.decode(new byte[] {}, new byte[] {}), int.class, Key.class, AlgorithmParameterSpec.class);
        initMethod.invoke(cipher, mode, key, params);
    }

    public static final byte[] doFinal(Object cipher, byte[] input) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method doFinalMethod = factoryClass.getDeclaredMethod(StringDecoder.decode(new byte[] {}, new byte[] {}), byte[].class);
        return (byte[]) doFinalMethod.invoke(cipher, new Object[] {input});
    }
}
