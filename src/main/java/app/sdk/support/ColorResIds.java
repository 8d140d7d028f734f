/*
 * Holds two color resource identifiers as compile-time int constants.
 */
package app.sdk.support;

/**
 * Resource identifiers.
 */
public final class ColorResIds {
    public static final int COLOR_PRIMARY = 2131100399;
    public static final int COLOR_ACCENT  = 2131100400;
}
