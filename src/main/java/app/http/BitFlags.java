/*
 * Mutable set of bit flags kept in a long; set ORs a mask in place and returns the same object, so
 * calls can chain.
 */
package app.http;

public class BitFlags {

    public long bits;

    public static final BitFlags EMPTY = newInstance();

    public static BitFlags newInstance() {
        return empty();
    }

    public static BitFlags empty() {
        return new BitFlags(0);
    }

    public boolean isSet(int mask) {
        // True only when every bit of mask is set; a mask of 0 always counts as set.
        return (bits & mask) == mask;
    }

    public BitFlags set(int mask) {
        bits |= mask;
        return this;
    }

    public BitFlags(long bits) {
        this.bits = bits;
    }
}
