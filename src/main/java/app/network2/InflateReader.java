/*
 * Inflates a raw DEFLATE stream and reads the result as text in the platform default charset. It
 * joins the lines without their line terminators and returns them encoded as UTF-8. Any exception
 * while reading yields an empty array.
 */
package app.network2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class InflateReader {
	public static byte[] inflate(InputStream inputStream) {
		// Never assigned; closing it below always fails and the error is printed.
		Closeable unusedCloseable = null;
		InflaterInputStream iis=null;
		BufferedReader br=null;
		StringBuilder sb = new StringBuilder();
		try {
			 // nowrap is true to match the headerless output of DeflateCompressor.
			 iis = new InflaterInputStream(inputStream, new Inflater(true));
			  br = new BufferedReader(new InputStreamReader(iis));
			String line;
			// readLine drops each line terminator, so inflated "a\nb" comes back as "ab".
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			// The finally block still runs before this empty result is returned.
			return new byte[0];
		} finally {
			try {
				try {
					unusedCloseable.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				try {
					iis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}
}
