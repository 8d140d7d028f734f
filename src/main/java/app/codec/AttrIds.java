/*
 * Holds a one-entry attribute id array and a shared empty int array.
 */
package app.codec;

public final class AttrIds {
    public static final int[] attrs = { 2130969403 };

    public static final int[] emptyAttrs = new int[0];
}
