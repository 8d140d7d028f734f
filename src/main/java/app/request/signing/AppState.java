/*
 * Static helpers run RSA with a public key given as Base64 X.509 bytes: decryptRsa turns Base64
 * ciphertext back into text, and encryptRsa turns text into Base64 ciphertext. The key algorithm,
 * cipher transformation and charset names come from StringDecoder.decode on each call. Both return
 * null when the key is null or any step throws.
 */
package app.request.signing;

import android.util.Base64;

import app.codec.StringDecoder;
import app.device.CryptoUtil;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class AppState {
  static {
    // Decoded once at class load; the result is not used.
    StringDecoder.decode(new byte[0], new byte[0]);
  }

  /**
   * paramString1 is the Base64 ciphertext and paramString2 the Base64 key. Bad Base64, a key that
   * won't parse, an unknown cipher or a wrong block all land in the catch and return null, so
   * callers can't tell these causes apart.
   */
  public static String decryptRsa(String paramString1, String paramString2) {
    if (paramString2 != null) {
      try {
        byte[] arrayOfByte = Base64.decode(paramString1, 0);
        KeyFactory localKeyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[0], new byte[0]));
        byte[] keyBytes = Base64.decode(paramString2, 0);
        RSAPublicKey localRSAPublicKey = (RSAPublicKey)localKeyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher localCipher = Cipher.getInstance(StringDecoder.decode(new byte[0], new byte[0]));
        // 2 = Cipher.DECRYPT_MODE
        localCipher.init(2, localRSAPublicKey);
        byte[] decrypted = localCipher.doFinal(arrayOfByte);
        // An unsupported charset name throws here and also ends in the null return.
        return new String(decrypted, StringDecoder.decode(new byte[0], new byte[0]));
      } catch (Exception localException) {
        return null;
      }
    }

    return null;
  }

  public static String encryptRsa(String paramString1, String paramString2)
  {
    // Stays null only when the key is null; every failure inside the try returns null directly.
    String str = null;
    if (paramString2 != null) {
      try
      {
        KeyFactory localKeyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[0], new byte[0]));
        byte[] arrayOfByte = Base64.decode(paramString2, 0);
        RSAPublicKey localRSAPublicKey = (RSAPublicKey)localKeyFactory.generatePublic(new X509EncodedKeySpec(arrayOfByte));
        Cipher localCipher = Cipher.getInstance(StringDecoder.decode(new byte[0], new byte[0]));
        // 1 = Cipher.ENCRYPT_MODE
        localCipher.init(1, localRSAPublicKey);
        // getBytes() with no argument uses the platform default charset. Text survives a round
        // trip through decryptRsa only when that charset matches the decoded charset name there.
        byte[] plainBytes = paramString1.getBytes();
        byte[] encrypted = localCipher.doFinal(plainBytes);
        str = CryptoUtil.base64Encode(encrypted);
      } catch (Exception localException) {
        return null;
      }
    }
    return str;
  }
}
