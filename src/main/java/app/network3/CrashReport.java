/*
 * Static helpers that read an entire input stream into a byte array. readAll copies the bytes as
 * they are, readGzip decompresses gzip data, and readInflated decompresses raw deflate data as
 * text and re-encodes it. If any exception is thrown, each helper returns null instead, and it
 * closes its wrapper streams through StreamCloser in finally.
 */
package app.network3;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import app.codec.StringDecoder;
import app.io.stream.util.StreamCloser;

/**
 * 工具类，读取并解压输入流
 */
public class CrashReport {

    public static byte[] readGzip(InputStream inputStream) {
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byte[] byteArray;
            gzipInputStream = new GZIPInputStream(inputStream);
            // available() only sets the starting capacity; the output buffer grows as chunks are
            // appended.
            byteArrayOutputStream = new ByteArrayOutputStream(gzipInputStream.available());
            byte[] buffer = new byte[1024];
            while (true) {
                // Each pass appends up to 1024 decompressed bytes, and the loop stops when read
                // returns -1.
                int read = gzipInputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            byteArray = byteArrayOutputStream.toByteArray();
            return byteArray;
        } catch (Exception e) {
            // Any failure returns null rather than throwing, including input whose gzip header the
            // GZIPInputStream constructor rejects.
            return null;
        } finally {
            StreamCloser.closeInputStream(gzipInputStream);
            StreamCloser.closeOutputStream(byteArrayOutputStream);
        }
    }

    public static byte[] readAll(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream(inputStream.available());
            byte[] buffer = new byte[8000];
            while (true) {
                int read = inputStream.read(buffer);
                // read(buffer) blocks until at least one byte is available or end of stream is
                // reached, so a result that is not positive means the stream is finished.
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                    continue;
                }
                byteArrayOutputStream.flush();
                return byteArrayOutputStream.toByteArray();
            }
        } catch (Exception e) {
            return null;
        } finally {
            StreamCloser.closeQuietly(null);
            StreamCloser.closeQuietly(null);
            StreamCloser.closeOutputStream(byteArrayOutputStream);
        }
    }

    public static byte[] readInflated(InputStream inputStream) {
        InflaterInputStream inflaterInputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // Inflater(true) selects nowrap mode, which expects raw deflate data with no zlib
            // header or checksum.
            inflaterInputStream = new InflaterInputStream(inputStream, new Inflater(true));
            // InputStreamReader without a charset decodes the inflated bytes using the platform
            // default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(inflaterInputStream));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String str = bufferedReader.readLine();
                if (str == null) {
                    break;
                }
                // readLine strips line terminators, so the lines are joined with no separators;
                // "a\nb" becomes "ab".
                stringBuilder.append(str);
            }
            // The text is re-encoded with a decoded charset name; an unsupported name throws, and
            // that leads to the null return.
            return stringBuilder.toString().getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            return null;
        } finally {
            StreamCloser.closeQuietly(null);
            StreamCloser.closeInputStream(inflaterInputStream);
            StreamCloser.closeReader(bufferedReader);
        }
    }
}
