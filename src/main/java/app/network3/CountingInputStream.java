package app.network3;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an input stream and adds every byte it consumes, whether read or skipped, to the running
 * total in bytesRead.
 */
public class CountingInputStream extends FilterInputStream {
    public long bytesRead = 0;
    public InputStream source;

    public CountingInputStream(InputStream source) {
        super(source);
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        int result = this.source.read();
        // A single-byte read returns 0–255, or -1 at end of stream, and only the non-end results
        // are counted.
        if (result != -1) {
            this.bytesRead++;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int result = source.read(buffer);
        // The result is -1 at end of stream and can be 0 for a zero-length request, so only
        // positive counts are added; a read that fills 512 bytes adds 512.
        if (result > 0) {
            this.bytesRead += result;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int offsets, int nums) throws IOException {
        int result = this.source.read(buffer, offsets, nums);
        if (result > 0) {
            this.bytesRead += result;
        }
        return result;
    }

    @Override
    public long skip(long num) throws IOException {
        long result = this.source.skip(num);
        // skip reports how many bytes it actually skipped, which can be fewer than num or 0, and
        // that figure is what gets added.
        this.bytesRead += result;
        return result;
    }
}
