/*
 * Provides static helpers for AES and RSA encryption with Base64 transport, plus a random-number
 * helper and a timestamp hash. The string-level entry points (encryptAes, decryptAes,
 * rsaEncryptToBase64) handle Base64 conversion and delegate to aesCrypt or rsaEncrypt, each of
 * which builds a fresh Cipher per call. aesCrypt derives its key bytes through interleaveBytes and
 * its IV through createIv, which builds the IvParameterSpec by reflection via instantiate. Both
 * cipher methods are static synchronized, so they share the class lock and never run at the same
 * time.
 */
package cn.jiguang.deviceid;

import android.util.Base64;

import cn.jiguang.log2.Logger;
import cn.jiguang.util2.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.codec.StringDecoder;

public class CryptoUtils {

    /**
     * The result lies in 0..16777215 because the 24-bit mask clears the sign bit, even for
     * Math.abs(Integer.MIN_VALUE), which stays negative.
     */
    public static int randomPositiveInt() {
        SecureRandom sr = new SecureRandom();
        return Math.abs(sr.nextInt()) & 0xFFFFFF;
    }

    /**
     * Looks up the public constructor whose parameter types match exactly, then invokes it with
     * params; every reflection failure propagates to the caller.
     */
    public static<T> T instantiate(Class<T> objectClass, Object[] params, Class<?>[] constructorParamTypes)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return objectClass.getConstructor(constructorParamTypes).newInstance(params);
    }

    public static String encodeTimestamp(long timeStamp) {
        long result;
        // The last decimal digit picks a multiplier and modulus: 1234 ends in 4, giving 1234*13 +
        // 1234%96 = 16042 + 82 = 16124. A negative timestamp yields a negative remainder, so it
        // always takes the default branch.
        switch ((int) (timeStamp % 10)) {
            default:
                result = 8 * timeStamp + timeStamp % 74;
                break;
            case 1:
                result = 5 * timeStamp + timeStamp % 88;
                break;
            case 2:
                result = timeStamp * 23 + timeStamp % 15;
                break;
            case 3:
                result = timeStamp * 3 + timeStamp % 73;
                break;
            case 4:
                result = timeStamp * 13 + timeStamp % 96;
                break;
            case 5:
                result = timeStamp * 17 + timeStamp % 49;
                break;
            case 6:
                result = timeStamp * 7 + timeStamp % 68;
                break;
            case 7:
                result = timeStamp * 31 + timeStamp % 39;
                break;
            case 8:
                result = timeStamp * 29 + timeStamp % 41;
                break;
            case 9:
                result = timeStamp * 37 + timeStamp % 91;
                break;
        }
        // The mixed number is appended to a decoded prefix string, and that text is hashed to hex.
        return StringUtils.hashStringToHex(StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
    }

    public static String base64Decode(String src) {
        // Flag 2 is Base64.NO_WRAP; the decoded bytes become a String in the platform default
        // charset.
        return new String(Base64.decode(src.getBytes(), 2));
    }

    /**
     * The key string doubles as the IV. Any failure is logged and returns an empty string rather
     * than throwing.
     */
    public static String encryptAes(String s, String aesKey) {
        try {
            return encryptAesToBase64(s.getBytes(), aesKey, aesKey);
        } catch (Exception e) {
        }
        Logger.warnRelease2("", StringDecoder.decode(new byte[] {}, new byte[] {}));
        return "";
    }

    public static String encryptAesToBase64(byte[] clearBytes, String aesKey, String aesIv)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] cipherBytes = aesCrypt(clearBytes, aesKey, aesIv, true);
        return Base64.encodeToString(cipherBytes, 2);
    }

    /**
     * Returns null if reflection fails, and aesCrypt then passes that null IV on to Cipher.init.
     */
    public static IvParameterSpec createIv(byte[] bytes) {
        try {
            return instantiate(IvParameterSpec.class, new Object[]{bytes},
                    new Class[]{byte[].class});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static  byte[] decryptAesFromBase64(String cipherText, String aesKey, String aesIv)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aesCrypt(Base64.decode(cipherText, 2), aesKey, aesIv, false);
    }

    /**
     * The Cipher is local to the call, and the plaintext is encoded with the platform default
     * charset.
     */
    public static synchronized byte[] rsaEncrypt(String clearString, RSAPublicKey publicKey, String alg)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(alg);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(clearString.getBytes());
    }

    public static synchronized byte[] aesCrypt(byte[] srcBytes, String aesKey, String aesIv, boolean forEncrypt)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A null key returns null instead of throwing, but a null aesIv is not checked and fails
        // at getBytes.
        if (aesKey == null) return null;
        // Key bytes come from interleaveBytes, so the array length equals the key string's length
        // in chars.
        byte[] keyBytes = interleaveBytes(aesKey, StringDecoder.decode(new byte[] {}, new byte[] {}));
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[] {}, new byte[] {}));
        IvParameterSpec iv = createIv(aesIv.getBytes(StringDecoder.decode(new byte[] {}, new byte[] {})));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
        // Both directions use the same key and IV derivation, so decryptAesFromBase64 reverses
        // encryptAesToBase64 when given the same key and IV strings.
        cipher.init(forEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(srcBytes);
    }

    /**
     * Decrypted Message
     */
    public static String decryptAes(String encrypted, String decryptKey) {
        try {
            // Follows the same convention as encryptAes: the key also serves as the IV, and any
            // failure logs and returns an empty string.
            byte[] chars = decryptAesFromBase64(encrypted, decryptKey, decryptKey);
            return new String(chars);
        } catch (Exception e) {
            Logger.warnRelease2("", StringDecoder.decode(new byte[] {}, new byte[] {}));
            return "";
        }
    }


    public static String rsaEncryptToBase64(String s, String publicKey, String alg)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // parsePublicKey returns null on any parse failure, and that null key is passed to
        // rsaEncrypt unchecked.
        RSAPublicKey rsaPublicKey = parsePublicKey(publicKey);
        byte[] cipherBytes = rsaEncrypt(s, rsaPublicKey, alg);
        return new String(android.util.Base64.encode(cipherBytes, 2), StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    /**
     * Expects NO_WRAP Base64 of an X.509-encoded public key. Any Throwable, including a
     * ClassCastException when the key is not RSA, yields null.
     */
    public static RSAPublicKey parsePublicKey(String base64) {
        try {
            byte[] decoded = Base64.decode(base64, 2);
            KeyFactory kf = KeyFactory.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
            return (RSAPublicKey) kf.generatePublic(keySpec);
        } catch (Throwable e) {
        }
        return null;
    }
    /**
     * The two halves are copied back in their original order. "abcd" becomes the bytes of "ab"
     * followed by those of "cd", and an odd length puts the extra char in the second half, so
     * "abc" splits into "a" + "bc". Because out is sized in chars, an encoding that produces more
     * bytes than chars makes arraycopy throw, and one that produces fewer leaves trailing zero
     * bytes.
     */
    public static byte[] interleaveBytes(String src, String enc) throws UnsupportedEncodingException {
        byte[] out = new byte[src.length()];
        byte[] t0 = src.substring(0, src.length() / 2).getBytes(enc);
        byte[] t1 = src.substring(src.length() / 2).getBytes(enc);
        System.arraycopy(t0, 0, out, 0, t0.length);
        System.arraycopy(t1, 0, out, t0.length, t1.length);
        return out;
    }
}
