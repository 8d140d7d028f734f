/*
 * Compression that wraps the data as a single entry of an in-memory zip archive and unwraps it
 * again. decompress reads every entry in turn and returns the bytes of the last one, or null when
 * the archive has no entries.
 */
package app.cache3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.codec.StringDecoder;

public final class ZipCodec implements Codec {

	@Override
	public final byte[] compress(final byte[] data) throws IOException {
		final ByteArrayOutputStream abstSzComp = new ByteArrayOutputStream();
		final ZipOutputStream zip = new ZipOutputStream(abstSzComp);

		final ZipEntry entry = new ZipEntry(StringDecoder.decode(new byte[] {}, new byte[] {}));
		// Records the uncompressed length in the entry header.
		entry.setSize(data.length);
		zip.putNextEntry(entry);
		zip.write(data);

		// Closing the stream writes the archive's closing records, so it must come before
		// toByteArray.
		zip.closeEntry();
		zip.close();

		final byte[] result = abstSzComp.toByteArray();
		abstSzComp.close();

		return result;
	}

	@Override
	public final byte[] decompress(final byte[] data) throws IOException {
		final ByteArrayInputStream abstSzExt = new ByteArrayInputStream(data);
		final ZipInputStream zip = new ZipInputStream(abstSzExt);

		byte[] result = null;

		// only the content of the last entry is returned
		while (zip.getNextEntry() != null) {
			final byte[] buffer = new byte[1024];
			final ByteArrayOutputStream output = new ByteArrayOutputStream();

			// Reads in chunks of up to 1024 bytes until read returns -1, which marks the end of
			// the current entry.
			for (int len; (len = zip.read(buffer, 0, 1024)) != -1;)
				output.write(buffer, 0, len);

			result = output.toByteArray();
			output.flush();
			output.close();
		}

		zip.close();
		abstSzExt.close();
		return result;
	}
}
