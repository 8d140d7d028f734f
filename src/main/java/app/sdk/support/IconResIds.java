/*
 * Holds a single icon resource identifier as a compile-time constant.
 */
package app.sdk.support;

/**
 * Resource identifiers.
 */
public final class IconResIds {
    public static final int ICON = 2131231293;
}
