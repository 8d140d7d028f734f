/*
 * XORs each UTF-16 char of a string with key. Applying it twice with the same key gives back the
 * text, and null or empty input gives "".
 */
package app.device;

import android.text.TextUtils;

public class StringXor {

	public static String xor(String text, int key) {
		String output = "";
		if (TextUtils.isEmpty(text)) {
			return output;
		}
		
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The compound assignment narrows back to char, so key bits above the low 16 are
			// dropped.
			chars[i] ^= key;
		}
		
		output = new String(chars);
		return output;
	}
	
}
