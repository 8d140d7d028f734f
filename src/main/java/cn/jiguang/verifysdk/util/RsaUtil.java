/*
 * Turns an embedded Base64 key into an RSAPublicKey and uses it to RSA-encrypt text to Base64.
 * keyData holds Base64 of the key's text form, which is itself Base64 of X.509 DER bytes.
 * decodeKeyData strips the outer layer and parsePublicKey the inner one before KeyFactory builds
 * the key. encryptWithKey then returns the ciphertext as a single-line Base64 string.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.codec.StringDecoder;

public class RsaUtil {

    public static byte[] keyData = new byte[] {};
    
    public static String decodeKeyData() {
        return new String(Base64.decode(keyData, Base64.NO_WRAP));
    }

    /**
     * @param content text to encrypt
     * @param publicKey rsa public key
     * @return Base64 of the encrypted bytes
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws UnsupportedEncodingException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public static String encryptWithKey(String content, RSAPublicKey publicKey)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // getBytes uses the platform default charset, and a single doFinal means the content must
        // fit in one RSA block for the key size and padding, or IllegalBlockSizeException is
        // thrown.
        byte[] result = cipher.doFinal(content.getBytes());
        return new String(Base64.encode(result, Base64.NO_WRAP), StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    public static String decodeBase64ToString(byte[] base64) {
        return new String(Base64.decode(base64, Base64.NO_WRAP));
    }

    /**
     * 得到公钥
     */
    public static RSAPublicKey parsePublicKey(String publicKey) throws Exception {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
            RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(StringDecoder.decode(new byte[] {}, new byte[] {}));
        } catch (InvalidKeySpecException e) {
            throw new Exception(StringDecoder.decode(new byte[] {}, new byte[] {}));
        } catch (NullPointerException e) {
            throw new Exception(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
    }
}
