/*
 * Holds two theme resource identifiers, light and dark, as consecutive int constants.
 */
package app.sdk.support;

/**
 * Resource identifiers.
 */
public final class ThemeResIds {
    public static final int THEME_LIGHT = 2131558656;
    public static final int THEME_DARK  = 2131558657;
}
