/*
 * Provides symmetric encryption through javax.crypto, with string keys and Base64 text. encrypt
 * and decrypt pass the same string as both key and IV to the Base64 wrappers, which call doCipher.
 * doCipher turns the key into bytes with deriveKeyBytes, builds the IV reflectively with
 * createIvSpec, and runs a new Cipher in the requested mode. The string-level methods turn any
 * exception into an empty string, while the byte-level methods let checked exceptions propagate.
 */
package cn.jiguang.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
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
import cn.jiguang.log3.Logger;

public class AesCrypto {

	/**
	 * Looks up the public constructor matching the given parameter types and invokes it; lookup or
	 * invocation failures propagate to the caller.
	 */
	public static <T> T newInstanceReflect(final Class<T> clazz, final Object[] obj, final Class<?>[] clazzs) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		Constructor<T> cns = clazz.getConstructor(clazzs);
		return cns.newInstance(obj);
	}

	/**
	 * The plaintext is encoded with the platform default charset; any failure is logged and yields
	 * "", which callers cannot tell apart from a real empty result.
	 */
	public static String encrypt(final String cleartext, String key) {
		try {
			return encryptToBase64(cleartext.getBytes(), key, key);
		} catch (Exception e) {
			Logger.notice("", StringDecoder.decode(new byte[] {}, new byte[] {}));
			return "";
		}
	}

	public static String encryptToBase64(final byte[] clear, final String key, final String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// NO_WRAP keeps the Base64 output on one line with no line breaks.
		return Base64.encodeToString(doCipher(clear, key, iv, true), Base64.NO_WRAP);

	}

	/**
	 * On any reflective failure the stack trace is printed and null is returned, so Cipher.init
	 * receives a null IV.
	 */
	public static IvParameterSpec createIvSpec(final byte[] ivbytes) {
		try {
			return newInstanceReflect(IvParameterSpec.class, new Object[] { ivbytes }, new Class[] { byte[].class });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static byte[] decryptFromBase64(final String encrypted, String key, final String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// Inverse of encryptToBase64: the input must be NO_WRAP-compatible Base64 and is decoded
		// before decryption.
		return doCipher(Base64.decode(encrypted, Base64.NO_WRAP), key, iv, false);

	}

	/**
	 * Class-level synchronization serializes every caller, and each call creates and initializes
	 * its own Cipher, so no cipher state is shared between calls.
	 */
	public static synchronized byte[] doCipher(final byte[] clear, String key, final String iv, boolean isEnCryt) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		if (key == null) {

			// A null key returns null rather than throwing.
			return null;
		}
		byte[] keyArray = deriveKeyBytes(key, StringDecoder.decode(new byte[] {}, new byte[] {}));

		SecretKeySpec keySpec = new SecretKeySpec(keyArray, StringDecoder.decode(new byte[] {}, new byte[] {}));

		IvParameterSpec ivSpec = createIvSpec(iv.getBytes(StringDecoder.decode(new byte[] {}, new byte[] {})));
		Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));

		cipher.init((isEnCryt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE), keySpec, ivSpec);
		return cipher.doFinal(clear);
	}

	public static String decrypt(final String encrypted, String key) {
		try {

			// The decrypted bytes become a String in the platform default charset.
			return new String(decryptFromBase64(encrypted, key, key));
		} catch (Exception e) {
			Logger.notice("", StringDecoder.decode(new byte[] {}, new byte[] {}));
			return "";
		}
	}

	/**
	 * Splits the string at length/2 (7 chars gives halves of 3 and 4), encodes each half and
	 * concatenates them into an array sized by character count; a 16-character ASCII key gives 16
	 * bytes.
	 */
	public static byte[] deriveKeyBytes(String strKey, final String charsetName) throws UnsupportedEncodingException {

		byte[] keyArray = new byte[strKey.length()];

		int maxcharLength = strKey.length();

		byte[] keyArray1 = strKey.substring(0, maxcharLength / 2).getBytes(charsetName);

		byte[] keyArray2 = strKey.substring(maxcharLength / 2).getBytes(charsetName);

		System.arraycopy(keyArray1, 0, keyArray, 0, keyArray1.length);
		System.arraycopy(keyArray2, 0, keyArray, keyArray1.length, keyArray2.length);

		return keyArray;
	}

}
