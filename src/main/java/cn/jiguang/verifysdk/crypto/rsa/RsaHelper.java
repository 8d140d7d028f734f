/*
 * Encrypts data with a public key and renders the ciphertext as hex through HexUtils. The cipher
 * transformation string is read once in the static initializer and shared by every encrypt call.
 * parsePublicKey builds a PublicKey from an encoded string, and encryptToHex chains
 * string-to-bytes, encrypt and hex encoding. Failures inside encrypt reach callers as newly built
 * exceptions that carry only a decoded message.
 */
package cn.jiguang.verifysdk.crypto.rsa;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.codec.StringDecoder;

import cn.jiguang.verifysdk.util.CipherReflector;

public class RsaHelper {

    /**
     * Set once when the class loads; being public and non-final, any later reassignment changes
     * the transformation used by every following encrypt call.
     */
    public static String transformation;
    static {
        String s = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );
        // The decoded text is itself Base64 without line wraps, and the resulting bytes become a
        // String in the platform default charset.
        transformation = new String(Base64.decode(s, Base64.NO_WRAP));
    }

    public static String encryptToHex(String content, RSAPublicKey publicKey) throws Exception {
        // getBytes without a charset uses the platform default, so for non-ASCII content the
        // ciphertext depends on that default; the hex result has two characters per ciphertext
        // byte.
        byte[] bytes = encrypt(publicKey, content.getBytes());
        return HexUtils.toHexString(bytes);
    }

    public static PublicKey parsePublicKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException{
        // X509EncodedKeySpec expects DER SubjectPublicKeyInfo bytes, so KeyDecoder must yield that
        // form or generatePublic throws InvalidKeySpecException.
        byte[] buffer =  KeyDecoder.decode(publicKey);
        X509EncodedKeySpec keySpec =new X509EncodedKeySpec(buffer);
        KeyFactory keyFactory =KeyFactory.getInstance(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        PublicKey key = keyFactory.generatePublic(keySpec);
        return key;
    }

    public static byte[] encrypt(RSAPublicKey publicKey, byte[] plainBytes) throws Exception {
        if (publicKey == null) {
            throw new Exception(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        }

        Object cipher = null;
        try {
            // Lets the catch clauses below name the checked exceptions the reflective calls may raise
            if (false) {
                throw (NoSuchAlgorithmException) null;
            }
            if (false) {
                throw (NoSuchPaddingException) null;
            }
            if (false) {
                throw (InvalidKeyException) null;
            }
            if (false) {
                throw (IllegalBlockSizeException) null;
            }
            if (false) {
                throw (BadPaddingException) null;
            }
            // The cipher is obtained, initialised for encryption with the public key and run over
            // the whole input in a single doFinal, with no update steps.
            cipher = CipherReflector.getInstance(transformation);
            CipherReflector.initCipher(cipher, Cipher.ENCRYPT_MODE, publicKey);
            return CipherReflector.doFinal(cipher, plainBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        } catch (NoSuchPaddingException e) {
            // Only this branch keeps the specific type, so callers can still catch
            // NoSuchPaddingException apart; every other failure arrives as a plain Exception.
            throw new NoSuchPaddingException(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        } catch (InvalidKeyException e) {
            throw new Exception(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        } catch (IllegalBlockSizeException e) {
            throw new Exception(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        } catch (BadPaddingException e) {
            throw new Exception(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        } catch (Throwable e) {
            // Catching Throwable last wraps anything not matched above, runtime exceptions and
            // errors included, into a plain Exception; it must stay after the specific clauses.
            throw new Exception(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        }
    }

}
