/*
 * Holds the fixed integer identifier of one menu resource.
 */
package app.resources;

public final class MenuResIds {

    public static final int MENU_1 = 2131558633;

}
