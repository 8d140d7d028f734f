/*
 * Compresses a byte array into raw DEFLATE at the highest level, and can then prefix the result
 * with a two-byte big-endian length. Each step replaces the held data and returns this, so calls
 * chain as new DeflateCompressor(bytes).deflate().encodeLengthPrefixed().getData(). Exceptions go
 * to logError, which does nothing, so a failed write returns whatever bytes were produced and
 * never throws.
 */
package app.network2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class DeflateCompressor {
	public byte[] data;
	public DeflateCompressor(byte[] data) {
		this.data=data;
	}
	public DeflateCompressor deflate() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Passing true gives raw DEFLATE output with no zlib header or checksum, so a reader must
		// inflate with nowrap as well, as InflateReader does.
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
		DeflaterOutputStream dos = new DeflaterOutputStream(baos, deflater);
		try {
			dos.write(this.data);
		} catch (Exception ee1) {
			logError(ee1);
		}
		try {
			try {
				// finish() writes the remaining compressed blocks; without it the output would be
				// cut short.
				dos.finish();
				dos.flush();
			} catch (IOException e) {
				logError(e);
			}

		} finally {
			try {
				dos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// close() does not end a Deflater supplied by the caller, so its native memory is
			// freed here.
			deflater.end();
		}
		this.data = baos.toByteArray();
		return this;
	}
	public DeflateCompressor encodeLengthPrefixed() {
		ByteArrayOutputStream fileOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
		try {
			try {
				// Only the low 16 bits of the length are kept, so a 70000-byte payload is written
				// with the length 4464.
				dataOutputStream.writeShort(this.data.length & 0xFFFF);
				dataOutputStream.write(this.data);
				dataOutputStream.flush();
			} catch (Exception e) {
				logError(e);
			}
		} finally {
			try {
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Closing a ByteArrayOutputStream has no effect, so its bytes can still be read after the
		// finally block.
		this.data=fileOutputStream.toByteArray();
		return this;
	}
  public byte[] getData() {
	return this.data;
  }
  public static void logError(Throwable th) {
	// Errors are intentionally ignored.
  }
}
