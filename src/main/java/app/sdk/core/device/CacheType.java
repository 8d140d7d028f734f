/*
 * Static encryption helpers: AES key generation and encryption that returns the ciphertext with
 * its IV, RSA encryption under an X.509-encoded public key, DES encryption keyed by a string, and
 * NO_WRAP Base64 encoding. Algorithm and transformation names come from decoded strings. Each
 * helper returns null, or an empty string for Base64, instead of throwing, so callers must check
 * the result.
 */
package app.sdk.core.device;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.codec.StringDecoder;

public class CacheType {

    public static final class AesCipher {
        public static class AesResult {
            public byte[] data;
            public byte[] iv;
        }

        public static byte[] generateAesKey() {
            try {
                KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Requests a 128-bit key and returns its raw encoded bytes, or null on failure.
                keyGen.init(128);
                return keyGen.generateKey().getEncoded();
            } catch (Exception e) {
                return null;
            }
        }

        public static AesResult aesEncrypt(byte[] keyBytes, byte[] data) {
            try {
                Cipher aesCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                aesCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, new byte[]{})));
                AesResult result = new AesResult();
                result.data = aesCipher.doFinal(data);
                // The IV is the one the cipher generated; it is null for a mode without an IV, and
                // the caller must keep it with the data to decrypt later.
                result.iv = aesCipher.getIV();
                return result;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static final class RsaCipher {
        public static byte[] rsaEncrypt(byte[] keyBytes, byte[] data) {
            try {
                // keyBytes must be a DER X.509 public key; a malformed key leads to null.
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

                Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // A single doFinal call, so data longer than one block for the key size fails and
                // returns null.
                return cipher.doFinal(data);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static byte[] encryptDes(String data, String key) {
        try {
            SecureRandom secureRandom = new SecureRandom();
            // DESKeySpec uses the first 8 bytes of the key in the platform default charset; a
            // shorter key throws and returns null.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{})).generateSecret(desKeySpec);
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            instance.init(Cipher.ENCRYPT_MODE, secretKey, secureRandom);
            return instance.doFinal(data.getBytes());
        } catch (Throwable th) {
            return null;
        }
    }

    public static String base64Encode(byte[] bytes) {
        try {
            // Flag 2 is Base64.NO_WRAP, so no line breaks are added; null input ends in the
            // empty-string result.
            return new String(Base64.encode(bytes, 2));
        } catch (Exception e) {
            return "";
        }
    }
}
