/*
 * Reads and writes whole files, and can mask text with a prefix marker plus a per-character XOR.
 * writeString adds the marker and XORs the text through encodeString, turns it into bytes with a
 * fixed charset, and passes them to writeBytes. writeBytes creates missing directories and the
 * file, then overwrites it. readString reverses this through readBytes and decodeString. isEncoded
 * looks for the masked marker, so text stored without it comes back unchanged. Failures are logged
 * and reported as false or null rather than thrown.
 */
package cn.jiguang.device;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

import app.codec.StringDecoder;
import cn.jiguang.log3.Logger;

public class FileUtil {

  /**
   * Resolves name inside the app's private files directory; logs and returns null when the context
   * or that directory is missing.
   */
  public static File getFile(Context context, String name) {
    if (context != null) {
      File dir = context.getFilesDir();
      if (dir != null) {
        return new File(dir, name);
      }
    }
    Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
        StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
    return null;
  }

  public static void ensureFileExists(File file) {
    // Acts only when the file does not exist yet; a failed create is ignored here and shows up
    // later when the stream is opened.
    if (file != null && !file.exists()) {
      File parentFile = file.getParentFile();
      if (parentFile != null) {
        if (!parentFile.exists()) {
          parentFile.mkdirs();
        }
      }
      try {
        file.createNewFile();
      } catch (Throwable ignored) {
      }
    }
  }

  public static boolean writeString(File path, String content) {
    try {
      // Null content ends up as an empty file, because writeBytes replaces a null array with zero
      // bytes.
      if (content != null) {
        content = encodeString(content);
      }
      byte[] bytes = null;
      if (content != null) {
        bytes = content.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
      return writeBytes(path, bytes);
    } catch (Throwable throwable) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
    }
    return false;
  }

  public static boolean writeBytes(File path, byte[] byteSource) {
    // Null paths and directories are rejected with a log entry and false.
    if (path != null && !path.isDirectory()) {
      FileOutputStream fos = null;
      try {
        if (byteSource == null) {
          byteSource = new byte[0];
        }
        ensureFileExists(path);
        // The stream is opened without append, so any old content is truncated and the file holds
        // exactly byteSource.
        fos = new FileOutputStream(path);
        fos.write(byteSource);
        return true;
      } catch (Throwable throwable) {
        Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                path.getAbsolutePath());
      } finally {
        IoUtils.closeQuietly(fos);
      }
    } else {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    return false;
  }


  /**
   * XORs the first n chars with 2000, where n is the marker length, and compares the result to the
   * marker. The string must be strictly longer than the marker, so a string holding only the
   * masked marker counts as not encoded.
   */
  public static boolean isEncoded(String str) {
    try {
      if (TextUtils.isEmpty(str)) {
        return false;
      }
      char[] firstChars = str.toCharArray();
      char[] secondChars = new char[StringDecoder.decode(new byte[]{}, new byte[]{}).length()];
      if (firstChars.length > StringDecoder.decode(new byte[]{}, new byte[]{}).length()) {
        for (int i = 0; i < StringDecoder.decode(new byte[]{}, new byte[]{}).length(); i++) {
          // XOR with 2000 undoes itself: 'A' (65) becomes 1937, and 1937 ^ 2000 gives 65 again.
          secondChars[i] = (char) (firstChars[i] ^ 2000);
        }
        String secondStr = new String(secondChars);
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(secondStr);
      }
    } catch (Throwable ignored) {
    }
    return false;
  }

  /**
   * Null or empty input is returned unchanged; otherwise every char is XORed with 2000, so
   * applying this twice restores the input.
   */
  public static String xorString(String str) {
    try {
      if (TextUtils.isEmpty(str)) {
        return str;
      }
      char[] chars = str.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ 2000);
      }
      return new String(chars);
    } catch (Throwable ignored) {
    }
    return str;
  }

  public static byte[] readBytes(File srcFile) {
    // Missing files, directories and read errors all give null, so callers cannot tell absence
    // from failure.
    if (srcFile == null || !srcFile.exists()) {
      return null;
    }
    if (srcFile.isDirectory()) {
      return null;
    }
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(srcFile);
      return IoUtils.readAll(fis);
    } catch (Throwable throwable) {
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
    } finally {
      IoUtils.closeQuietly(fis);
    }
    return null;
  }

  public static String readString(File srcFile) {
    byte[] bytes = readBytes(srcFile);
    if (bytes == null) {
      return null;
    }
    try {
      // decodeString leaves text without the marker as it is, so unmasked files still read back.
      return decodeString(new String(bytes, StringDecoder.decode(new byte[]{}, new byte[]{})));
    } catch (UnsupportedEncodingException e) {
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
    }
    return null;
  }

  public static String encodeString(String str) {
    try {
      StringBuilder sb = new StringBuilder(str);
      // The marker goes in before the XOR, so the stored prefix is the masked marker, which
      // isEncoded checks by undoing the XOR.
      sb.insert(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
      return xorString(sb.toString());
    } catch (Throwable throwable) {
    }
    return str;
  }

  public static String decodeString(String str) {
    try {
      if (TextUtils.isEmpty(str)) {
        return str;
      }
      if (isEncoded(str)) {
        // Strips the masked marker first, then unmasks the remaining text.
        str = str.substring(StringDecoder.decode(new byte[]{}, new byte[]{}).length());
        str = xorString(str);
      }
    } catch (Throwable throwable) {
    }
    return str;
  }
}
