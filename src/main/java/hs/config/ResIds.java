/*
 * Holds a single compile-time integer resource identifier constant.
 */
package hs.config;

public final class ResIds {
    public static final int RES_ID = 2131034133;

}
