/*
 * Holds two view resource ids as int constants with consecutive values.
 */
package hs.ob.crash;

public final class ViewIds {
    public static final int viewIdFirst = 2131362019;
    public static final int viewIdSecond = 2131362020;
}
