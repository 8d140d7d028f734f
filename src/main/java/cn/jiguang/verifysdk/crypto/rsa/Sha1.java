/*
 * Computes a 20-byte digest with the SHA-1 round structure and builds an HMAC on top of it. hmac
 * derives a 64-byte key block, XORs it into inner and outer pads, and runs the nested inner and
 * outer hashes on one Sha1 instance. digest calls update, which loads state from initialState,
 * pads the message with pad and feeds each 64-byte block through compress. compress takes the 16
 * words placed in schedule, extends them to 80, mixes them into state and then clears schedule.
 * state and schedule are instance fields reused by every call, so one instance must not be shared
 * by concurrent callers.
 */
package cn.jiguang.verifysdk.crypto.rsa;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import app.codec.StringDecoder;

public class Sha1 {

    /**
     * update copies as many words from this array into state as the array holds, at the start of
     * every digest.
     */
    public final int[] initialState = {};

    public int[] state;
    public int[] schedule;

    public Sha1() {
        state = new int[5];
        schedule = new int[80];
    }

    public static byte[] hmac(String message, String key) {
        // A null or empty key is logged and yields null rather than a MAC.
        if (TextUtils.isEmpty(key)) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        int blockSize = 64;
        byte[] iPad = new byte[blockSize];
        byte[] oPad = new byte[blockSize];
        byte[] keyBytes = new byte[blockSize];

        int keyLength = key.length();

        Sha1 digest = new Sha1();

        // A key longer than 64 characters is replaced by its 20-byte digest. A shorter key has its
        // UTF-8 bytes copied in directly, and the rest of the 64-byte block stays zero.
        if (key.length() > blockSize) {
            byte[] keyHash = digest.digest(HexUtils.toUtf8Bytes(key));
            keyLength = keyHash.length;
            for (int i = 0; i < keyLength; i++) {
                keyBytes[i] = keyHash[i];
            }
        } else {
            byte[] keyTemp = HexUtils.toUtf8Bytes(key);
            for (int i = 0; i < keyTemp.length; i++) {
                keyBytes[i] = keyTemp[i];
            }
        }
        for (int i = keyLength; i < blockSize; i++) {
            keyBytes[i] = 0x00;
        }
        byte iXorVal = 0x36;
        byte oXorVal = 0x5c;
        // XORing each key byte with 0x36 and 0x5c gives the inner and outer 64-byte pad blocks.
        for (int i = 0; i < blockSize; i++) {
            iPad[i] = (byte) (keyBytes[i] ^ iXorVal);//0x36是特定参数，不可改
            oPad[i] = (byte) (keyBytes[i] ^ oXorVal);//0x5c是特定参数，不可改
        }

        byte[] toHash = concat(iPad, HexUtils.toUtf8Bytes(message));
        // The inner hash covers iPad followed by the message, and the outer hash covers oPad
        // followed by that 20-byte inner result, so the method returns 20 bytes.
        return digest.digest(concat(oPad, digest.digest(toHash)));
    }

    public static byte[] concat(byte[] a, byte[] b) {
        int len1 = a.length;
        int len2 = b.length;
        byte[] result = new byte[len1 + len2];
        for (int i = 0; i < a.length; i++) {
            result[i] = a[i];
        }
        for (int i = 0; i < b.length; i++) {
            result[a.length + i] = b[i];
        }
        return result;
    }

    /**
     * Each byte becomes two uppercase hex digits, and a single digit gets a leading zero, so 0x0A
     * gives "0A". Null or empty input yields null, not an empty string.
     */
    public static String toHex(byte[] b) {
        StringBuilder result = new StringBuilder("");
        if (b == null || b.length <= 0) {
            return null;
        } else {
            for (int i = 0; i < b.length; i++) {
                String val = Integer.toHexString(b[i] & 0xFF).toUpperCase(Locale.CHINA);
                if (val.length() < 2) {
                    result.append(0);
                }
                result.append(val);
            }
            return result.toString();
        }
    }

    /**
     * update returns 20, which holds the five state words written big-endian at 4 bytes each.
     */
    public byte[] digest(byte[] message) {
        int size = update(message);
        byte[] hash = new byte[size];
        for (int i = 0; i < state.length; i++) {
            writeWord(state[i], hash, i * 4);
        }
        return hash;
    }

    private int rotateLeft(int value, int nBits) {

        // The unsigned right shift brings the bits pushed out at the top back in at the bottom,
        // giving a 32-bit rotation.
        return (value << nBits) | (value >>> (32 - nBits));
    }

    private int choose(int x, int y, int z) {

        return (x & y) | (~x & z);
    }

    private int parity(int x, int y, int z) {

        return x ^ y ^ z;
    }

    private int majority(int x, int y, int z) {

        return (x & y) | (x & z) | (y & z);
    }

    private int readWord(byte[] block, int offset) {

        // Masking with 0xff stops negative bytes from sign-extending. The word is big-endian, so
        // bytes 01 02 03 04 read as 0x01020304.
        int b0 = block[offset] & 0xff;
        int b1 = block[offset + 1] & 0xff;
        int b2 = block[offset + 2] & 0xff;
        int b3 = block[offset + 3] & 0xff;
        return b0 << 24 | b1 << 16 | b2 << 8 | b3;
    }

    private void writeWord(int word, byte[] block, int offset) {

        block[offset] = (byte) (word >>> 24);
        block[offset + 1] = (byte) (word >>> 16);
        block[offset + 2] = (byte) (word >>> 8);
        block[offset + 3] = (byte) (word);
    }

    private void compress() {

        int i;
        // Expands the 16 message words to 80, each new word being the XOR of four earlier words
        // rotated left by one.
        for (i = 16; i <= 79; ++i) {

            schedule[i] = rotateLeft(
                    schedule[i - 3]
                            ^ schedule[i - 8]
                            ^ schedule[i - 14]
                            ^ schedule[i - 16],
                    1);
        }

        int[] temp = new int[5];
        for (i = 0; i < 5; ++i) {
            temp[i] = state[i];
        }

        int ti;

        // The 80 rounds form four groups of 20, each with its own function and constant. Every
        // round shifts the five working words along and rotates the second word left by 30.
        for (i = 0; i <= 19; ++i) {

            ti = rotateLeft(temp[0], 5)
                    + choose(temp[1], temp[2], temp[3])
                    + temp[4]
                    + schedule[i]
                    + 0x5a827999;

            temp[4] = temp[3];
            temp[3] = temp[2];
            temp[2] = rotateLeft(temp[1], 30);
            temp[1] = temp[0];
            temp[0] = ti;
        }

        for (i = 20; i <= 39; ++i) {

            ti = rotateLeft(temp[0], 5)
                    + parity(temp[1], temp[2], temp[3])
                    + temp[4]
                    + schedule[i]
                    + 0x6ed9eba1;

            temp[4] = temp[3];
            temp[3] = temp[2];
            temp[2] = rotateLeft(temp[1], 30);
            temp[1] = temp[0];
            temp[0] = ti;
        }

        for (i = 40; i <= 59; ++i) {

            ti = rotateLeft(temp[0], 5)
                    + majority(temp[1], temp[2], temp[3])
                    + temp[4]
                    + schedule[i]
                    + 0x8f1bbcdc;

            temp[4] = temp[3];
            temp[3] = temp[2];
            temp[2] = rotateLeft(temp[1], 30);
            temp[1] = temp[0];
            temp[0] = ti;
        }

        for (i = 60; i <= 79; ++i) {

            ti = rotateLeft(temp[0], 5)
                    + parity(temp[1], temp[2], temp[3])
                    + temp[4]
                    + schedule[i]
                    + 0xca62c1d6;

            temp[4] = temp[3];
            temp[3] = temp[2];
            temp[2] = rotateLeft(temp[1], 30);
            temp[1] = temp[0];
            temp[0] = ti;
        }
        // Adding the working words back into state chains this block's result into the next block,
        // with the addition wrapping modulo 2^32.
        for (i = 0; i < 5; ++i) {
            state[i] += temp[i];
        }

        // Clearing schedule leaves no message words behind once the block is done.
        for (i = 0; i < schedule.length; ++i) {
            schedule[i] = 0;
        }
    }

    private int update(byte[] message) {

        System.arraycopy(
                initialState,
                0,
                state,
                0,
                initialState.length);

        message = pad(message);
        // pad always produces a multiple of 64 bytes, so this division covers every byte. Each
        // block is loaded into schedule[0..15] before compress runs.
        for (int i = 0, len = message.length / 64; i < len; ++i) {
            for (int j = 0; j < 16; ++j) {
                schedule[j] = readWord(message, i * 64 + j * 4);
            }
            compress();
        }

        return 20;
    }

    /**
     * Appends 0x80, then zero bytes, then the message length in bits as a 64-bit big-endian
     * number, filling out whole 64-byte blocks. A 3-byte message gives r=3 and padSize=52, so
     * 3+1+52+8=64. A 56-byte message gives padSize=63 and size=128, so 56+1+63+8=128. A 60-byte
     * message gives padSize=59 and size=128.
     */
    private byte[] pad(byte[] message) {

        int length = message.length;
        int r = length % 64;
        int padSize = 0;
        int size = 0;
        if (r < 56) {

            padSize = 55 - r;

            size = length - r + 64;
        } else if (r == 56) {

            padSize = 63;

            size = length + 8 + 64;
        } else {

            padSize = 63 - r + 56;

            size = length + 64 - r + 64;
        }
        byte[] buf = new byte[size];
        System.arraycopy(message, 0, buf, 0, length);
        final byte dummyIndex = (byte) 0x80;
        int dummyAppendCount = 0;
        buf[length] = dummyIndex;
        ++length;
        while (dummyAppendCount++ < padSize) {
            buf[length++] = (byte) 0x00;
        }

        long bitLength = ((long) message.length) * 8L;
        buf[length++] = (byte) (bitLength >> 56);
        buf[length++] = (byte) (bitLength >> 48);
        buf[length++] = (byte) (bitLength >> 40);
        buf[length++] = (byte) (bitLength >> 32);
        buf[length++] = (byte) (bitLength >> 24);
        buf[length++] = (byte) (bitLength >> 16);
        buf[length++] = (byte) (bitLength >> 8);
        buf[length++] = (byte) (bitLength);
        return buf;
    }
}
