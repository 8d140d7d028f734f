/*
 * Encrypts and decrypts byte data with a javax.crypto Cipher whose key algorithm, transformation
 * and charset are decoded at run time, and carries ciphertext as unwrapped Base64. Both directions
 * go through doCipher. It turns the key string into key bytes via buildKey and the IV string's
 * bytes into an IvParameterSpec via createIvSpec, and any failure yields null.
 */
package cn.jiguang.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.codec.StringDecoder;
import cn.jiguang.log.Logger;

public class CipherUtil
{
	/**
	 * Builds an instance of type through its public constructor matching argTypes. createIvSpec
	 * uses this to build the IV spec reflectively.
	 */
	public static <T> T newInstance(Class<T> type, Object[] args, Class<?>[] argTypes) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException{
		return type.getConstructor(argTypes).newInstance(args);
	}
	
	/**
	 * Uses key as both the key and the IV. A null decrypt result makes new String throw, which is
	 * caught and turned into "".
	 */
	public static String decryptString(String encrypted, String key)
	{
		try
		{
			return new String(decryptBase64(encrypted, key, key));
		} catch (Throwable e) {
			Logger.warn("", StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		return "";
	}

	public static String encryptToBase64(byte[] data, String key, String iv)
	{
		// Flag 2 is Base64.NO_WRAP, so the output has no line breaks.
		return Base64.encodeToString(doCipher(data, key, iv, true), 2);
	}

	public static IvParameterSpec createIvSpec(byte[] iv)
	{
		try{
			return newInstance(IvParameterSpec.class, new Object[]{iv}, new Class[]{byte[].class});
		}catch (Throwable e){
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] decryptBase64(String encrypted, String key, String iv){
		return doCipher(Base64.decode(encrypted, 2), key, iv, false);
	}

	/**
	 * Synchronized on the class, so only one call runs at a time. A null key returns null at once.
	 * A null iv throws inside the try, so it also returns null.
	 */
	public synchronized static byte[] doCipher(byte[] data, String key, String iv, boolean isEncrypt){
		if (key == null){
			return null;
		}
		try{
			byte[] keyBytes = buildKey(key, StringDecoder.decode(new byte[]{}, new byte[]{}));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, new byte[]{}));
			IvParameterSpec ivSpec = createIvSpec(iv.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
			cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec, ivSpec);
			return cipher.doFinal(data);
		}catch (Throwable e){
		}
		return null;
	}

	/**
	 * The result holds key.length() bytes, so each char must encode to one byte in charset;
	 * otherwise arraycopy throws. For example, a 16-char ASCII key splits into halves of 8 and 8
	 * bytes, which are joined back into 16.
	 */
	public static byte[] buildKey(String key, String charset) throws UnsupportedEncodingException{
		byte[] keyBytes = new byte[key.length()];
		byte[] firstHalf = key.substring(0, key.length() / 2).getBytes(charset);
		byte[] secondHalf = key.substring(key.length() / 2).getBytes(charset);
		System.arraycopy(firstHalf, 0, keyBytes, 0, firstHalf.length);
		System.arraycopy(secondHalf, 0, keyBytes, firstHalf.length, secondHalf.length);
		return keyBytes;
	}
}
