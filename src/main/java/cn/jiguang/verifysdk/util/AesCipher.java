/*
 * Encrypts and decrypts strings with a javax.crypto Cipher, taking a 16-character key and a label,
 * with the transformation and key algorithm resolved at runtime. Both directions build the same
 * key spec and derive the same 16-byte IV from a digest of the label, a separator and the key. A
 * text encrypted with a given label and key therefore decrypts only with that same pair.
 * Ciphertext travels as Base64 without line wraps.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;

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

public class AesCipher {

    // Cipher transformation, stored Base64-encoded and resolved at runtime
    public static final String cipherTransform = new String(Base64.decode(StringDecoder.decode(new byte[] {}, new byte[] {}), 2));

    /**
     * Returns null for a null key or one that is not exactly 16 characters; every cipher failure
     * propagates to the caller as a checked exception, unlike decrypt.
     */
    public static String encrypt(String plainText, String labelStr, String keyStr) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (keyStr == null) return null;
        if (keyStr.length() != 16) return null;
        byte[] keyBytes = keyStr.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[] {}, new byte[] {}));
        Cipher cipher = Cipher.getInstance(cipherTransform);
        // Derive IV from a digest of the label and the key
        String ivInput = labelStr + StringDecoder.decode(new byte[] {}, new byte[] {}) + keyStr;
        String ivHash = DigestUtils.digestHex(ivInput).toLowerCase();
        // Characters 8 through 23 of the lowercased digest string give 16 IV characters, one byte
        // each when they are ASCII; a digest string shorter than 24 characters makes substring
        // throw.
        byte[] ivBytes = ivHash.substring(8, 24).getBytes();
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        byte[] cipherBytes = cipher.doFinal(plainText.getBytes());
        // Flag 2 is Base64.NO_WRAP, so the result has no line breaks.
        return Base64.encodeToString(cipherBytes, 2);
    }

    /**
     * Mirrors encrypt step for step, but any exception, such as a wrong key or malformed Base64
     * input, is swallowed and reported as null, so callers cannot tell failure causes apart.
     */
    public static String decrypt(String cipherText, String labelStr, String keyStr) {
        if (keyStr == null) return null;
        try {
            if (keyStr.length() != 16) return null;
            byte[] keyBytes = keyStr.getBytes(StringDecoder.decode(new byte[] {}, new byte[] {}));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[] {}, new byte[] {}));
            Cipher cipher = Cipher.getInstance(cipherTransform);
            // Derive IV from a digest of the label and the key
            String ivInput = labelStr + StringDecoder.decode(new byte[] {}, new byte[] {}) + keyStr;
            String ivHash = DigestUtils.digestHex(ivInput).toLowerCase();
            byte[] ivBytes = ivHash.substring(8, 24).getBytes();
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            byte[] cipherBytes = cipher.doFinal(Base64.decode(cipherText, 2));
            return new String(cipherBytes);
        } catch (Exception e) {
            return null;
        }
    }
}
