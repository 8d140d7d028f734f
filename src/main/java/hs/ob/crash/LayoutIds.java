/*
 * Holds one layout resource id as a compile-time int constant.
 */
package hs.ob.crash;

public final class LayoutIds {
    public static final int layoutId = 2131558540;
}
