package app.crypto;

import com.google.common.io.BaseEncoding;

import java.nio.charset.Charset;

import app.codec.StringDecoder;

public class Base64Codec {

	public static final BaseEncoding BASE64 = BaseEncoding.les();

	static {
		Charset.defaultCharset();
	}

	/**
	 * 字符串转byte[]
	 *
	 * @param data 要转换的数据
	 * @return byte[]
	 */
	public static byte[] decode(String data) {
		Checks.checkNotNull(data, StringDecoder.decode(new byte[]{}, new byte[]{}));
		return BASE64.decode(data);
	}

	/**
	 * byte[]转string
	 *
	 * @param bytes 要转换的数据
	 * @return String
	 */
	public static String encode(byte[] bytes) {

		return BASE64.encode(bytes);
	}
}
