/*
 * Compresses a byte range with raw DEFLATE at the highest level and returns the compressed bytes;
 * the one-argument overload compresses the whole array.
 */
package app.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class Compressor {
	
	public static byte[] compress(byte[] input) {
		return compress(input, 0, input.length);
	}
	
	public static byte[] compress(byte[] input, int offset, int length) {
		// The true argument selects raw output with no zlib header or checksum, so a reader must
		// inflate with nowrap set as well.
		Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION, true);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DeflaterOutputStream c = new DeflaterOutputStream(b, compresser);
		try {
			c.write(input, offset, length);
			c.finish();
			c.flush();
		} catch (Exception e) {
			// Nothing
		} finally {
			try {
				c.close();
			} catch (IOException e) {
				// Nothing
			}
			// Frees the deflater's native memory, which closing the stream does not do for a
			// deflater the caller passed in.
			compresser.end();
		}
		// If writing failed, whatever reached the buffer is returned, which may be empty or
		// truncated.
		byte[] result = b.toByteArray();
		return result;
	}
	
}
