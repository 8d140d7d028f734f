/*
 * Provides string helpers: Base64 decoding, mapping each byte to two characters from a decoded
 * lookup string, removing regex matches, checking for blanks, and message digests whose algorithm
 * name is decoded at run time.
 */
package cn.jiguang.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import app.codec.StringDecoder;

public class HashUtils {

	/**
	 * Uses the platform default charset in both directions and flag 2 (Base64.NO_WRAP).
	 */
	public static String base64Decode(String value)
	{
		return new String(Base64.decode(value.getBytes(), 2));
	}

	public static String toHex(byte[] bytes)
	{
		if (bytes == null)
			return "";
		StringBuffer buffer = new StringBuffer(2 * bytes.length);
		for (byte b : bytes)
			appendHexByte(buffer, b);
		return buffer.toString();
	}

	/**
	 * Appends the high nibble first. For byte 0xA7, b >> 4 is -6 after sign extension and & 0xF
	 * gives 10, then b & 0xF gives 7, so characters 10 and 7 of the lookup string are appended.
	 * The lookup string must therefore hold at least 16 characters.
	 */
	public static void appendHexByte(StringBuffer buffer, byte b)
	{
		buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt(0xF & b >> 4));
		buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt(b & 0xF));
	}

	/**
	 * Blank input gives "". Otherwise every match of the decoded pattern is removed, and the
	 * pattern is compiled again on each call.
	 */
	public static String removeMatches(String value)
	{
		if (isBlank(value))
			return "";
		return Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(value).replaceAll("");
	}

	public static boolean isBlank(String value){
		if (value == null) {
			return true;
		}
		int length = value.length();
		if (length == 0) {
			return true;
		}
		// trim drops every char up to U+0020, so a string of only spaces, tabs or newlines counts
		// as blank.
		return value.trim().length() == 0;
	}
	
	/**
	 * Returns null for null or empty input, or when the algorithm is unavailable. Otherwise it
	 * returns the digest of the default-charset bytes, formatted by toHex.
	 */
	public static String md5(String value){
		if ((value != null) && (!"".equals(value))){
			try{
				MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
				digest.update(value.getBytes());
				String hex = toHex(digest.digest());
				return hex;
			}catch (NoSuchAlgorithmException e){
			}
		}
		return null;
	}
}
