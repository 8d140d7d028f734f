/*
 * String and digest helpers: hex encoding, blank checks, pattern stripping and matching, message
 * digests rendered as hex, charset-aware byte conversion, token replacement and filtering to
 * printable characters. The static pattern is compiled once at class load and backs
 * matchesPrefixPattern. The digest helpers differ in what they return on failure: an empty string,
 * null, or the original input. Callers must check for whichever one applies.
 */
package cn.jiguang.util2;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.codec.StringDecoder;
import cn.jiguang.log2.Logger;

public class StringUtils {
  public static Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
  public static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ENGLISH);

  public static String toHexString(byte[] bytes) {
    if (bytes == null) {
      return "";
    }

    // The capacity is two characters per byte because each byte becomes two characters. Null input
    // gives an empty string, not null.
    StringBuffer hex = new StringBuffer(2 * bytes.length);

    for (byte b : bytes) {
      appendHex(hex, b);
    }

    return hex.toString();
  }

  public static void appendHex(StringBuffer str, byte b) {
    // The high nibble comes first. For byte 0xAB, index 10 and then index 11 are read from the
    // decoded string. Masking with 0xF keeps the index in 0..15 even though b is sign-extended
    // when shifted.
    str.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt((b >> 4) & 0xF));
    str.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt(b & 0xF));
  }

  public static boolean isBlank(String str) {
    if (str == null) {
      return true;
    }
    if (str.length() == 0) {
      return true;
    }
    // trim removes every character up to U+0020, so a string of spaces and tabs counts as blank.
    str = str.trim();
    return str.length() == 0;
  }

  public static String removeMatches(String txt) {
    if (isBlank(txt)) {
      return "";
    }

    // This pattern is compiled on every call and is separate from the static field.
    Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
    Matcher matcher = pattern.matcher(txt);
    String output = matcher.replaceAll("");
    return output;
  }

  public static String hashBytesToHex(byte[] input) {
    String digRes = "";
    try {
      MessageDigest algorithm = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
      byte[] mdbytes = algorithm.digest(input);

      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < mdbytes.length; i++) {
        int tmp = mdbytes[i] & 0xff;
        // Integer.toHexString gives a single digit for values under 16 (10 yields "a"), so those
        // values get an extra prefix first.
        if (tmp < 16) {
          hexString.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        hexString.append(Integer.toHexString(tmp));
      }
      digRes = hexString.toString();
    } catch (Throwable t) {
      // Any failure, including an unknown algorithm name, is logged and leaves digRes as the empty
      // string.
      Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    return digRes;
  }

  public static byte[] hashStringToBytes(String input) {
    try {
      char[] chars = input.toCharArray();
      byte[] bytes = new byte[chars.length];
      for (int i = 0; i < chars.length; i++) {
        // Casting a char to byte keeps only its low 8 bits, so 'A' (0x41) stays 0x41 but U+4E2D
        // becomes 0x2D. A null input throws inside the try, and the method returns null.
        bytes[i] = (byte) chars[i];
      }
      MessageDigest algorithm = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));

      return algorithm.digest(bytes);
    } catch (Exception e) {
      return null;
    }
  }

  public static String hashStringToHex(String input) {
    try {
      MessageDigest algorithm = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
      char[] chars = input.toCharArray();
      byte[] bytes = new byte[chars.length];
      for (int i = 0; i < chars.length; i++) {
        bytes[i] = (byte) chars[i];
      }

      // The bytes are built with the same 8-bit truncation as hashStringToBytes. Any failure,
      // including null input, returns the empty string.
      byte[] mdbytes = algorithm.digest(bytes);

      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < mdbytes.length; i++) {
        int tmp = mdbytes[i] & 0xff;
        if (tmp < 16) {
          hexString.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        hexString.append(Integer.toHexString(tmp));
      }
      return hexString.toString();
    } catch (Exception e) {
      return "";
    }
  }

  // The delimiter may occur at most once; only the part before it is matched.
  public static boolean matchesPrefixPattern(String value) {
    if (TextUtils.isEmpty(value)) {
      return false;
    }
    int idx = value.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
    // For an input of the form a, delimiter, b, only a is matched against the pattern. Two or more
    // delimiters return false before any matching.
    if (idx >= 0) {
      int lastIdx = value.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
      if (idx != lastIdx) {
        return false;
      }
      value = value.substring(0, idx);
    }
    // matches() requires the whole string to fit the pattern, not just a prefix of it.
    return pattern.matcher(value).matches();
  }

  public static boolean occursMoreThanOnce(String value) {
    if (TextUtils.isEmpty(value)) {
      return false;
    }
    int idx = value.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
    if (idx == -1) return false;
    int lastIdx = value.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
    // indexOf and lastIndexOf agree only when the delimiter occurs exactly once. When it is
    // absent, the -1 check has already returned false.
    return lastIdx != idx;
  }

  public static boolean matchesRegex(String content) {
    String reg = StringDecoder.decode(new byte[]{}, new byte[]{});
    if (TextUtils.isEmpty(content)) {
      return false;
    }

    try {
      Pattern pattern = Pattern.compile(reg);
      // If compiling or matching throws, control falls through to return true, so a failure counts
      // as a match.
      return pattern.matcher(content).matches();
    } catch (Throwable t) {

    }

    return true;
  }

  public static byte[] toBytesSafe(String value) {
    if (TextUtils.isEmpty(value)) {
      return new byte[0];
    }

    try {
      // If the named charset is unsupported, the error is logged in debug builds only and the
      // platform default charset is used instead.
      return value.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
    } catch (Throwable e) {
      Logger.errorDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
    }

    return value.getBytes();
  }

  public static String hashString(String loginName) {
    if (TextUtils.isEmpty(loginName)) {
      return loginName;
    }

    try {
      byte[] bs = loginName.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
      // hashBytesToHex returns the empty string on its own failure, so the result here can be
      // empty. An encoding failure instead returns loginName unchanged.
      String result = hashBytesToHex(bs);
      return result;
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return loginName;
  }

  public static String hashToHex(String msg) {
    if (msg == null || "".equals(msg)) {
      return null;
    }

    MessageDigest md = null;
    try {
      md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
      // getBytes without a charset uses the platform default. Null or empty msg returns null, as
      // does an unknown algorithm.
      md.update(msg.getBytes());
    } catch (NoSuchAlgorithmException e) {
      return null;
    }
    return toHexString(md.digest());
  }

  public static String replaceTokens(String value) {
    if (value == null) return null;
    // The two replacements run in order, and the second works on the output of the first. It can
    // therefore also rewrite text that the first introduced.
    return value.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  public static String stripNonPrintable(String value) {
    StringBuilder builder = new StringBuilder();
    int length = value.length();
    for (int n = 0; n < length; n++) {
      char c = value.charAt(n);
      if (c > 31 && c < 127) {
        builder.append(c);
      }
    }
    return builder.toString();
  }
}
