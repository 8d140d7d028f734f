/*
 * Returns the unsigned CRC-32 of a byte array, or -1 when computing it throws, such as on null
 * input.
 */
package app.request.signing;

import java.util.zip.CRC32;

public class Crc32Util {
    public static long crc32(byte[] bytes) {
        try {
            CRC32 crc32 = new CRC32();
            crc32.update(bytes);
            return crc32.getValue();
        } catch (Exception ignored) {
            return -1;
        }
    }
}
