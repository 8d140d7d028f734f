/*
 * Holds the fixed integer identifier of one string resource.
 */
package app.resources;

public final class StringResIds {

    public static final int STRING_1 = 2131886483;

}
