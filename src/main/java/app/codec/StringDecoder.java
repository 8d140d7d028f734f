/*
 * Forwards every string lookup to one shared ByteDecoder held in a static field. All four static
 * methods make the same decode call with the bytes and key they are given, so they return
 * identical results for identical input and can be used interchangeably.
 */
package app.codec;

import app.crypto.strings.codec.impl.ByteDecoder;

public final class StringDecoder {
    public static final ByteDecoder decoder = new ByteDecoder();

    public static String decode(byte[] ciphertext, byte[] key) {
        return decoder.decode(ciphertext, key);
    }

    public static String decodeKey(byte[] ciphertext, byte[] key) {
        return decoder.decode(ciphertext, key);
    }

    public static String decorateString(byte[] ciphertext, byte[] key) {
        return decoder.decode(ciphertext, key);
    }

    public static String apply(byte[] ciphertext, byte[] key) {
        return decoder.decode(ciphertext, key);
    }
}
