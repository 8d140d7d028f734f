package app.io.checksum;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

/** Stream and closeable cleanup helpers. */
public final class StreamUtil {

    /**
     * Closes a closeable resource without propagating cleanup failures.
     *
     * @param closeable the resource to close
     */
    public static void closeQuietly(Object closeable) {
        try {
            if (closeable == null) {
                return;
            }

            if (closeable instanceof Closeable) {
                ((Closeable) closeable).close();
            } else if (closeable instanceof AutoCloseable) {
                ((AutoCloseable) closeable).close();
            } else if (closeable instanceof ZipFile) {
                ((ZipFile) closeable).close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Streams data from an input to an output.
     *
     * @param input the source stream
     * @param output the destination stream
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        int length;
        byte[] buffer = new byte[4096];

        do {
            length = input.read(buffer);
            if (length > 0) {
                output.write(buffer, 0, length);
            }
        } while (length > 0);

        output.flush();
    }
}
