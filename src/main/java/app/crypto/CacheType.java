/*
 * Turns a string-keyed parameter map into one joined text, then signs it with a Base64 private key
 * or checks a Base64 signature against a public key, both through SignatureUtil. sign and verify
 * first remove one key from the caller's own map, so the passed map is changed by the call. They
 * then join the remaining entries and log the text under the SIGN_KEY tag set in the static block.
 */
package app.crypto;

import com.google.common.base.Charsets;

import java.util.Map;

import app.codec.StringDecoder;
import so_p.oyslby.les.analytics.EventLoggerKt;

public class CacheType {

	public static final String SIGN_KEY;

	static {
		StringDecoder.decode(new byte[]{}, new byte[]{});
		SIGN_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
	}


	/**
	 * 移除文本中最后一次出现的字符串及其之后的内容
	 *
	 * @param text   文本
	 * @param suffix 要删除的字符串
	 * @return 移除结果
	 */
	public static String stripSuffix(final String text, final String suffix) {
		int index = -1;

		if (isEmpty(text) || isEmpty(suffix)) {
			return text;
		}

		// Cuts at the last occurrence, not only at a true suffix: for "x-y-z" and "-y",
		// lastIndexOf gives 1 and the result is "x".
		index = text.lastIndexOf(suffix);

		if (index == -1) {
			return text;
		}

		return text.substring(0, index);
	}

	/**
	 * 生成签名
	 *
	 * @param param      参数map对象
	 * @param appPrivate 密钥
	 * @return 签名结果
	 */
	public static String sign(Map<String, String> param, String appPrivate) {
		// signString rejects empty data, so a map that is empty after this removal makes sign
		// throw IllegalArgumentException.
		param.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String paramString = joinParams(param);
		EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + paramString, SIGN_KEY);
		String crypted = SignatureUtil.signString(paramString, Charsets.sbsmb_, appPrivate);
		return crypted;
	}

	/**
	 * 验证签名
	 *
	 * @param param     参数map对象
	 * @param appPublic 公钥
	 * @param sign      待比较的签名
	 * @return true:验签成功,false:验签失败
	 */
	public static boolean verify(Map<String, String> param, String appPublic, String sign) {
		param.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String paramString = joinParams(param);
		EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + paramString, SIGN_KEY);
		EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + appPublic, SIGN_KEY);
		EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + paramString, SIGN_KEY);
		boolean success = SignatureUtil.verifyString(paramString, Charsets.sbsmb_, appPublic, sign);
		return success;
	}

	/***
	 * 对请求参数集进行连接操作
	 *
	 * @param paramMap 请求参数集
	 * @return String 拼接后的参数集字符串
	 */
	public static String joinParams(Map<String, String> paramMap) {
		if (paramMap == null) {
			return "";
		}

		StringBuffer strBuffer = new StringBuffer();

		// Entries follow the map's own iteration order, so the same entries iterated in another
		// order give different text and a different signature; a null value is appended as the
		// text "null".
		for (Map.Entry<String, String> pm : paramMap.entrySet()) {
			strBuffer.append(pm.getKey()).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(pm.getValue()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		String result = strBuffer.toString();
		// The text ends with the separator, so lastIndexOf finds exactly that trailing copy and
		// stripSuffix drops only it.
		if (result.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			result = stripSuffix(result, StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		return result;
	}


	public static boolean isEmpty(final CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

}
