/*
 * Static byte and stream helpers: random reordering of a collection, quiet closing, a time-window
 * check on the boot-relative clock, stream reading, gzip compression and decompression, and a
 * two-byte short decode. The read and gzip helpers release their in-memory streams through
 * closeQuietly in finally blocks. Because closeQuietly swallows every Throwable, a failing close
 * never replaces the value or exception already produced.
 */
package cn.jiguang.util2;

import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.codec.StringDecoder;

public class IoUtils {
  public static <T> LinkedList<T> shuffleList(Collection<T> value) {
    LinkedList<T> result = new LinkedList<>();
    // Null and empty input both yield a new empty list. A single element is copied without drawing
    // any randomness.
    if ((value != null ? value.size() : 0) == 0) return result;
    if (value.size() == 1) {
      result.addAll(value);
      return result;
    }
    SecureRandom sr = new SecureRandom();
    int idx = 0;
    // This is an inside-out shuffle. Each element is inserted at a random index in [0, idx) of the
    // growing list. For example, the third element (idx becomes 3) lands at 0, 1 or 2, so every
    // ordering is equally likely.
    for (T str : value) result.add(sr.nextInt(++idx), str);
    return result;
  }

  public static void closeQuietly(final Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (Throwable e) {
      }
    }
  }

  // Returns true when startTime is unset, lies in the future, or is older than duration.
  public static boolean isWithinWindow(long startTime, long duration) {
    // Zero or negative durations throw AssertionError whether or not JVM assertions are enabled.
    if (duration <= 0) throw new java.lang.AssertionError();
    // elapsedRealtime counts from boot, so startTime must come from the same clock for the
    // comparisons to mean anything.
    long now = SystemClock.elapsedRealtime();
    if (startTime <= 0) {
      return true;
    }

    if (now <= startTime) {
      return true;
    }

    // Example with startTime 1000 and duration 500: now 1400 returns false, now 1600 returns true,
    // and now exactly 1500 still returns false.
    if (now > (startTime + duration)) {
      return true;
    }

    return false;
  }

  public static byte[] readAvailableBytes(InputStream input) throws IOException {
    if (input == null) {
      throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // The buffer is sized from available(). The count returned by read is not checked, so the
    // array length is whatever available() reported.
    byte[] buffer = new byte[input.available()];
    input.read(buffer);

    return buffer;
  }

  public static byte[] gzipCompress(byte[] input) throws IOException {
    if (input == null || input.length == 0) {
      // Null or empty input is returned as is, without a gzip header. gzipDecompress likewise
      // passes such input back unchanged.
      return input;
    }

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    GZIPOutputStream gzipOutputStream = null;
    try {
      gzipOutputStream = new GZIPOutputStream(baos);
      gzipOutputStream.write(input);
      // Closing the gzip stream finishes the deflater and writes the gzip trailer. It must happen
      // before toByteArray, or the bytes would be incomplete.
      gzipOutputStream.close();
      return baos.toByteArray();
    } finally {
      IoUtils.closeQuietly(baos);
      IoUtils.closeQuietly(gzipOutputStream);
    }
  }

  public static byte[] readStreamFully(InputStream input) throws IOException {
    if (input == null) {
      throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    ByteArrayOutputStream bos = null;
    try {
      bos = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      while (true) {
        int readCount = input.read(buffer);
        // The loop copies chunks of up to 1024 bytes until read returns -1. The input stream
        // itself is not closed; the caller still owns it.
        if (readCount == -1) {
          break;
        }
        bos.write(buffer, 0, readCount);
      }
      return bos.toByteArray();
    } finally {
      IoUtils.closeQuietly(bos);
    }
  }

  public static short bytesToShort(byte[] input) throws Exception {
    if (null == input || input.length == 0) throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
    if (input.length == 1) return (short) (input[0]);
    // The first byte is the high byte: {0x12, 0x34} gives 0x1234 = 4660, and any bytes past the
    // second are ignored. A one-byte array returns that byte sign-extended, so {(byte) 0xFF} gives
    // -1.
    return (short) (((input[0] & 0xFF) << 8) | ((input[1] & 0xFF) & 0xFF));
  }

  public static byte[] gzipDecompress(byte[] zdata) throws IOException {
    if (zdata == null || zdata.length == 0) {
      return zdata;
    }

    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ByteArrayInputStream bis = new ByteArrayInputStream(zdata);
    GZIPInputStream gis = null;
    try {
      // If the data lacks a valid gzip header, this constructor throws IOException. The exception
      // propagates after the finally block has closed the streams.
      gis = new GZIPInputStream(bis);
      byte[] buf = new byte[256];
      int rc = 0;
      while (true) {
        rc = gis.read(buf);
        if (rc < 0) {
          break;
        }
        bos.write(buf, 0, rc);
      }
      return bos.toByteArray();
    } finally {
      IoUtils.closeQuietly(bos);
      IoUtils.closeQuietly(bis);
      IoUtils.closeQuietly(gis);
    }
  }
}
