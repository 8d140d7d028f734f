/*
 * Holds five string resource identifiers as int constants; their declaration order is not their
 * numeric order.
 */
package app.sdk.support;

/**
 * Resource identifiers.
 */
public final class StringResIds {
    public static final int STRING_A = 2131821115;
    public static final int STRING_B = 2131821112;
    public static final int STRING_C = 2131821116;
    public static final int STRING_D = 2131821113;
    public static final int STRING_E = 2131821114;
}
