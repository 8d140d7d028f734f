package app.crypto.strings.codec.impl;

import java.nio.charset.StandardCharsets;

/** Hands back the bytes it is given as UTF-8 text, unchanged; the key is not used. It decodes nothing. */
public final class ByteDecoder {
    public String decode(byte[] bytes, byte[] key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
