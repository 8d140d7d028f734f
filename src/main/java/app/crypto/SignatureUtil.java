/*
 * Creates and checks digital signatures with a key algorithm and a signature algorithm named by
 * decoded constants. sign takes a PKCS#8-encoded private key and verify takes an X.509-encoded
 * public key. signString and verifyString wrap them: they encode the text with the given charset,
 * Base64-decode keys and signatures through Base64Codec, and Base64-encode the produced signature.
 * Null arguments, and empty ones in the string wrappers, raise IllegalArgumentException before any
 * crypto work.
 */
package app.crypto;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import app.codec.StringDecoder;

public class SignatureUtil {

	/**
	 * 非对称加密密钥算法
	 */
	public static final String KEY_ALGORITHM = StringDecoder.decode(new byte[]{}, new byte[]{});

	/**
	 * 签名算法
	 */
	public static final String SIGNATURE_ALGORITHM = StringDecoder.decode(new byte[]{}, new byte[]{});

	static {
		StringDecoder.decode(new byte[]{}, new byte[]{});
	}

	/**
	 * 验证签名
	 */
	public static boolean verify(byte[] data, byte[] publicKey, byte[] signature) {
		// A null argument fails here, before any key parsing.
		if (data == null) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		if (publicKey == null) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		if (signature == null) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		try {
			// The public key bytes must be in X.509 SubjectPublicKeyInfo encoding; other input
			// makes generatePublic throw InvalidKeySpecException.
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PublicKey publicKey1 = keyFactory.generatePublic(keySpec);
			Signature signature1 = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature1.initVerify(publicKey1);
			signature1.update(data);
			// A well-formed but non-matching signature returns false; badly encoded signature
			// bytes can raise SignatureException instead.
			return signature1.verify(signature);
		} catch (NoSuchAlgorithmException e) {
			// Algorithm and key problems become unchecked IllegalArgumentException and
			// SignatureException becomes IllegalStateException, so callers such as CacheType
			// handle no checked exceptions.
			throw new IllegalArgumentException(e);
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException(e);
		} catch (InvalidKeySpecException e) {
			throw new IllegalArgumentException(e);
		} catch (SignatureException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String signString(String data, Charset charset, String privateKey) {
		// equalsIgnoreCase against "" is only an empty check, so empty text is rejected just like
		// null.
		if (data == null || "".equalsIgnoreCase(data)) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		if (charset == null) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		if (privateKey == null || "".equalsIgnoreCase(privateKey)) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		// The private key string is Base64 of PKCS#8 bytes; the raw signature bytes are returned
		// Base64-encoded.
		byte[] signBytes = sign(data.getBytes(charset), Base64Codec.decode(privateKey));
		return Base64Codec.encode(signBytes);
	}

	/**
	 * 对信息进行数字签名
	 */
	public static byte[] sign(byte[] data, byte[] privateKey) {
		if (data == null) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		if (privateKey == null) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		try {
			// The private key bytes must be PKCS#8; any other encoding fails in generatePrivate
			// with InvalidKeySpecException.
			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initSign(privateK);
			signature.update(data);
			return signature.sign();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException(e);
		} catch (InvalidKeySpecException e) {
			throw new IllegalArgumentException(e);
		} catch (SignatureException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns true only for a signature made over the same text in the same charset with the
	 * matching private key.
	 */
	public static boolean verifyString(String data, Charset charset, String publicKey, String signature) {
		if (data == null || "".equalsIgnoreCase(data)) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		if (charset == null) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		if (publicKey == null || "".equalsIgnoreCase(publicKey)) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		// An empty signature string raises an exception instead of returning false.
		if (signature == null || "".equalsIgnoreCase(signature)) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		byte[] encodedData = data.getBytes(charset);
		byte[] encodedKey = Base64Codec.decode(publicKey);
		byte[] signatureData = Base64Codec.decode(signature);

		boolean success = verify(encodedData, encodedKey, signatureData);

		return success;
	}

}
