/*
 * Loads a versioned, compressed data blob by name from either a bundled asset or an external file,
 * using whichever copy declares the higher version. openStream reads a marker byte and an int
 * version from each candidate through readVersion, so the stream it returns is already positioned
 * just past that header. loadBuffer passes that stream to readCompressed, which reads a six-byte
 * size and checksum header, inflates raw deflate data and returns the bytes only if the CRC32
 * matches. An optional static FileResolver, set through setResolver, replaces the app-files
 * location for the external copy.
 */
package app.assets;

import android.content.Context;

import app.codec.StringDecoder;
import app.device.BufferReader;
import app.io.StreamCloser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class AssetLoader {
  public static FileResolver resolver;

  static {
    StringDecoder.decode(new byte[]{}, new byte[]{});
    new BufferReader(1024);
  }

  /**
   * Returns null when neither source opens, or when the payload fails to inflate or fails the
   * checksum.
   */
  public static ByteBuffer loadBuffer(Context context, String tag) {
    ByteBuffer buffer = null;
    InputStream input = openStream(context, tag);
    if (input != null) {
      buffer = readCompressed(input);
      StreamCloser.closeQuietly(input);
    }
    return buffer;
  }

  // Picks whichever of the bundled asset and the external file carries the higher version.
  public static InputStream openStream(Context context, String tag) {
    // If the asset cannot be opened, assetVer stays 0. If it opens but has a bad header,
    // readVersion gives -1, so an external file with version 0 can then win.
    int assetVer = 0;
    InputStream assetInput = null;
    try {
      assetInput = context.getAssets().open(tag);
      assetVer = readVersion(assetInput);
    } catch (Exception ignored) {
    }

    File externalFile = null;
    if (resolver != null) {
      externalFile = resolver.resolve(context, tag);
    } else {
      externalFile = context.getFileStreamPath(tag);
    }
    if (externalFile != null && externalFile.isFile()) {
      try {
        InputStream externalInput = new FileInputStream(externalFile);
        int externalVer = readVersion(externalInput);
        // A tie keeps the asset; for example, both at version 3 returns the bundled copy. The
        // losing stream is closed.
        if (externalVer > assetVer) {
          StreamCloser.closeQuietly(assetInput);
          return externalInput;
        } else {
          StreamCloser.closeQuietly(externalInput);
        }
      } catch (Exception ignored) {
      }
    }
    // This can be null when there is no asset and no winning external file.
    return assetInput;
  }

  public static void setResolver(FileResolver resolver) {
    AssetLoader.resolver = resolver;
  }

  public static ByteBuffer readCompressed(InputStream inputStream) {
    ByteBuffer buffer = null;
    InflaterInputStream iis = null;
    try {
      DataInputStream dataInput = new DataInputStream(inputStream);
      // header: uncompressed size, then the CRC32 split into two unsigned shorts
      int size = dataInput.readUnsignedShort();
      long cksum = dataInput.readUnsignedShort();
      cksum <<= 16;
      cksum |= dataInput.readUnsignedShort();
      byte[] buf = new byte[size];
      // Inflater(true) expects raw deflate data with no zlib header or trailer.
      iis = new InflaterInputStream(inputStream, new Inflater(true));
      StreamCloser.readFully(iis, buf);
      CRC32 cks = new CRC32();
      cks.update(buf);
      // A mismatch leaves buffer null, and so does any exception, such as a stream shorter than
      // size.
      if (cks.getValue() == cksum) {
        buffer = ByteBuffer.wrap(buf);
      }
    } catch (Exception e) {
    } finally {
      StreamCloser.closeQuietly(iis);
    }
    return buffer;
  }

  public static int readVersion(InputStream inS) {
    int version = -1;
    try {
      // The first byte must be 2 and is consumed either way. On a match, a big-endian 4-byte int
      // follows; anything else yields -1.
      if (inS.read() == 2) {
        DataInputStream in = new DataInputStream(inS);
        version = in.readInt();
      }
    } catch (Exception ignored) {
    }
    return version;
  }

  /**
   * If this returns null or a path that is not a regular file, the external candidate is skipped.
   */
  public interface FileResolver {
    File resolve(Context context, String tag);
  }
}
