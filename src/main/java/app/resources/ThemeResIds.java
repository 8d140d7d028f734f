/*
 * Holds the fixed integer identifier of one theme resource.
 */
package app.resources;

public final class ThemeResIds {

    public static final int THEME_1 = 2131100357;

}
