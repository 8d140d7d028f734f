/*
 * Encrypts and decrypts strings with a javax.crypto cipher and makes short random strings from
 * UUIDs; the cipher's transformation, key algorithm and IV all come from decoded constants. Both
 * encrypt and decrypt build the IV parameter object, the key spec and the cipher through
 * CipherReflector, then finish with a single doFinal, and ciphertext travels as a hex string via
 * HexUtils. Each method catches any Throwable, logs it and returns a fallback value instead of
 * throwing.
 */
package cn.jiguang.verifysdk.crypto.rsa;

import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.verifysdk.util.CipherReflector;
import cn.jiguang.verifysdk.util.Logger;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.codec.StringDecoder;

public class AesCipher {
    /**
     * Shared by encrypt and decrypt, so both directions use the same IV, which decryption needs in
     * order to recover the plaintext.
     */
    public static byte[] ivBytes = StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes();
    public static final String transformation = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), Base64.NO_WRAP));

    public static String randomString(String input) {
        String result = "";

        try {
            String uuid = UUID.randomUUID().toString();
            if (TextUtils.isEmpty(uuid)) {
                return result;
            }

            // Removes every occurrence of a decoded substring from the 36-character UUID text,
            // then keeps at most the first 16 characters; a shorter result is returned as it is.
            result = uuid.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            if (result.length() >= 16) {
                result = result.substring(0, 16);
            }
        } catch (Throwable e) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        return result;
    }

    public static String encrypt(String data, String key) {
        try {
            Object ivSpec = CipherReflector.createInstance(ivBytes);
            // The key's raw bytes in the platform default charset become the secret key, so their
            // length must suit the decoded algorithm, or init throws and null is returned.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object cipher = CipherReflector.getInstance(transformation);
            byte[] inputBytes = data.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
            CipherReflector.initCipherWithParams(cipher, Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] cipherText = CipherReflector.doFinal(cipher, inputBytes);
            // Ciphertext bytes leave as hex text, which decrypt turns back into bytes with
            // HexUtils.fromHexString before running the cipher.
            return HexUtils.toHexString(cipherText);
        } catch (Throwable e) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        return null;
    }

    public static String decrypt(String hexData, String key) {
        try {
            Object ivSpec = CipherReflector.createInstance(ivBytes);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object cipher = CipherReflector.getInstance(transformation);
            CipherReflector.initCipherWithParams(cipher, Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Bad hex, a wrong key or a padding failure all land in the catch below, and the
            // method returns null rather than partial text.
            byte[] inputBytes = HexUtils.fromHexString(hexData);
            byte[] plainText = CipherReflector.doFinal(cipher, inputBytes);
            return new String(plainText);
        } catch (Throwable e) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        return null;
    }
}
