package app.io.checksum;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/** CRC32 helpers for files and streams. */
public final class Crc32Util {

    /**
     * Computes the CRC32 checksum of the specified file.
     *
     * @param target the input file
     * @return the 32-bit CRC value
     */
    public static long checksumFile(File target) throws IOException {
        InputStream input = null;

        try {
            input = new BufferedInputStream(new FileInputStream(target));
            return checksum(input);
        } finally {
            StreamUtil.closeQuietly(input);
        }
    }

    /**
     * Computes the CRC32 checksum of a stream until end-of-stream.
     *
     * @param input the source stream
     * @return the 32-bit CRC value
     */
    public static long checksum(InputStream input) throws IOException {
        CRC32 crc = new CRC32();
        int read;
        byte[] buffer = new byte[4096];

        do {
            read = input.read(buffer);
            if (read > 0) {
                crc.update(buffer, 0, read);
            }
        } while (read > 0);

        return crc.getValue();
    }
}
