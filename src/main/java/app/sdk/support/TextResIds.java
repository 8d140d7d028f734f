/*
 * Holds eight text resource identifiers as compile-time int constants. The letter suffixes follow
 * declaration order, not the numeric values.
 */
package app.sdk.support;

/**
 * Resource identifiers.
 */
public final class TextResIds {
    public static final int TEXT_A = 2131362016;
    public static final int TEXT_B = 2131361880;
    public static final int TEXT_C = 2131362860;
    public static final int TEXT_D = 2131362068;
    public static final int TEXT_E = 2131361881;
    public static final int TEXT_F = 2131361888;
    public static final int TEXT_G = 2131362838;
    public static final int TEXT_H = 2131362674;
}
