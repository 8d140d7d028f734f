/*
 * Converts a byte array to a lowercase hex string with Okio and returns null for null input.
 */
package app.device;

import okio.ByteString;

public class HexUtil {
	
	public static String toHex(byte[] sig) {
		String ret = null;
		if (sig != null) {
			ret = ByteString.of(sig).hex();
		}
		return ret;
	}
	
}
