package hs.ss_brb_.guard;

import app.crypto.strings.codec.impl.ByteDecoder;

/**
 * Names of the classes that must be loadable for a step to go on: the callers load each name with
 * {@code Class.forName}, and a name that doesn't load ends the step with its exception.
 * The names are hidden strings and go through the one decoder like every other hidden string.
 */
public final class IntegrityCheck {
    private static final ByteDecoder DECODER = new ByteDecoder();
    private static final byte[] NO_KEY = new byte[0];

    private IntegrityCheck() {
    }

    public static String decode(byte[] name) {
        return DECODER.decode(name, NO_KEY);
    }

    public static String decodeClassName(byte[] name) {
        return DECODER.decode(name, NO_KEY);
    }

    public static String targetClassName(byte[] name) {
        return DECODER.decode(name, NO_KEY);
    }
}
