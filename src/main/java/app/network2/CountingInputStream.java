/*
 * Wraps an input stream and keeps a running total in bytesRead of every byte returned by
 * single-byte reads, array reads and skips, so a caller can check progress at any point while
 * consuming the stream.
 */
package app.network2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream {
    /**
     * Grows only by bytes actually delivered or skipped, so zero-length reads leave it unchanged.
     */
    public long bytesRead = 0;
    public InputStream in;
    public CountingInputStream(InputStream in) {
        super(in);
        this.in = in;
    }
    @Override
    public int read() throws IOException {
        int result = in.read();
        // End of stream (-1) is not a byte read
        if (result != -1) {
            bytesRead++;
        }
        return result;
    }

    @Override
    public long skip(long n) throws IOException {
        // Adds what the wrapped stream reports as skipped, which may be fewer than n.
        long skip = in.skip(n);
        bytesRead = bytesRead + skip;
        return skip;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int read = in.read(b, off, len);
        // A return of -1 means end of stream, so only positive counts are added; e.g. a 512-byte
        // read followed by an end-of-stream read adds 512 and then nothing.
        if (read > 0) {
            bytesRead = bytesRead + read;
        }
        return read;
    }
    @Override
    public int read(byte[] buffer) throws IOException {
        int read = in.read(buffer);
        if (read > 0) {
            bytesRead = bytesRead + read;
        }
        return read;
    }
}
