/*
 * Closes resources without letting anything thrown by close escape, and reads a stream into a byte
 * array.
 */
package cn.jiguang.device;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import app.codec.StringDecoder;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }

    public static byte[] readAll(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // The array length comes from available() at call time, and the array is filled by a
        // single read call.
        byte[] bytes = new byte[inputStream.available()];
        inputStream.read(bytes);
        return bytes;
    }
}
