/*
 * Bundles Base64, gzip and stream helpers with a combined encode-and-encrypt path and same-day
 * checks on timestamps. encodeAndEncrypt optionally gzips UTF-style bytes, encrypts them through
 * AesCrypto.doCipher and Base64-encodes the result; decodeAndDecrypt runs the reverse steps. Both
 * use CryptoConfig.DebugConfig.secret as key and IV. Failures differ: decodeAndDecrypt returns "",
 * encodeAndEncrypt throws RuntimeException.
 */
package cn.jiguang.device3;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.codec.StringDecoder;
import cn.jiguang.crypto.AesCrypto;
import cn.jiguang.cache.CryptoConfig;

public class DataUtils {

	public static final Object LOCK = new Object();

	/**
	 * ThreadLocal values give each thread its own SimpleDateFormat, which is not safe to share
	 * across threads.
	 */
	public static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> DATE_FORMATS = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

	public static String decodeBase64(final String str) {

		// The decoded bytes become text in the platform default charset.
		return new String(Base64.decode(str.getBytes(), Base64.NO_WRAP));
	}

	public static String decodeAndDecrypt(final String str, boolean isZip) {

		// Null or empty input returns "" before any decoding.
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try {
			byte[] bb = Base64.decode(str, Base64.NO_WRAP);

			// isZip selects whether the decoded bytes pass through gzipDecompress; any Throwable
			// from either step yields "".
			byte[] data = AesCrypto.doCipher(isZip ? gzipDecompress(bb) : bb, CryptoConfig.DebugConfig.secret, CryptoConfig.DebugConfig.secret, false);

			return new String(data);

		} catch (Throwable e) {
			return "";

		}

	}

	/**
	 * A null argument is ignored, and errors thrown by close are swallowed.
	 */
	public static void closeQuietly(final Closeable io) {
		try {
			if (io != null) {
				io.close();
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * 比较两个时间戳是否属于同一天
	 */
	public static boolean isSameDayMillis(long oldtime, long newtime) {
		// Each timestamp is formatted and parsed back with the decoded pattern before comparison;
		// any exception returns true, so errors count as the same day.
		try {
			Calendar o = Calendar.getInstance();
			Calendar n = Calendar.getInstance();
			SimpleDateFormat old = new SimpleDateFormat(StringDecoder.decode(new byte[] {}, new byte[] {}));
			SimpleDateFormat neww = new SimpleDateFormat(StringDecoder.decode(new byte[] {}, new byte[] {}));
			oldtime = new Long(oldtime);
			newtime = new Long(newtime);
			o.setTime(old.parse(old.format(oldtime)));
			n.setTime(neww.parse(neww.format(newtime)));
			return isSameDay(o, n);
		} catch (Throwable e) {
			return true;
		}
	}

	/**
	 * 判断两个Calendar类的时间是否相等 只比较日期，不比较时间
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		// A null calendar counts as the same day.
		if (cal1 == null || cal2 == null) {
			return true;
		}
		// Era, year and day-of-year must all match in each calendar's zone, so Dec 31 and Jan 1
		// differ by year.
		return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
	}

	public static byte[] gzipCompress(final byte[] data) throws IOException {
		if (data == null || data.length == 0) {
			// Null or empty input is returned unchanged, without a gzip header.
			return data;
		}
		ByteArrayOutputStream byteout = null;
		GZIPOutputStream gzipout = null;
		try {
			byteout = new ByteArrayOutputStream();
			gzipout = new GZIPOutputStream(byteout);
			gzipout.write(data);
			// Closing before toByteArray writes the gzip trailer; reading the buffer first would
			// give truncated output.
			gzipout.close();
			return byteout.toByteArray();
		} finally {
			closeQuietly(byteout);
			closeQuietly(gzipout);
		}
	}

	public static String encodeBase64(final String str) {

		return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);

	}

	public static String encodeAndEncrypt(final String str, boolean isZip) {
		try {

			byte[] sourceData = str.getBytes(StringDecoder.decode(new byte[] {}, new byte[] {}));

			byte[] data = AesCrypto.doCipher((isZip ? gzipCompress(sourceData) : sourceData), CryptoConfig.DebugConfig.secret, CryptoConfig.DebugConfig.secret, true);

			return Base64.encodeToString(data, Base64.NO_WRAP);

		} catch (Throwable e) {

			// Unlike decodeAndDecrypt, failures are rethrown as RuntimeException.
			throw new RuntimeException(e);

		}

	}

	public static byte[] gzipDecompress(final byte[] zip) throws IOException {
		if (zip == null || zip.length == 0) {
			// Null or empty input is returned unchanged.
			return zip;
		}
		ByteArrayOutputStream byteout = null;
		GZIPInputStream gzipout = null;
		ByteArrayInputStream byteinput = null;
		try {
			byteout = new ByteArrayOutputStream();
			byteinput = new ByteArrayInputStream(zip);
			gzipout = new GZIPInputStream(byteinput);
			int length = -1;
			byte[] data = new byte[256];
			// Reads in 256-byte chunks until read returns -1 at end of stream.
			while ((length = gzipout.read(data)) >= 0) {

				byteout.write(data, 0, length);

			}
			return byteout.toByteArray();

		} finally {
			closeQuietly(byteout);
			closeQuietly(byteinput);
			closeQuietly(gzipout);
		}

	}

}
