/*
 * Holds fixed integer identifiers for two drawable resources.
 */
package app.resources;

public final class DrawableResIds {

    public static final int DRAWABLE_1 = 2131231157;
    public static final int DRAWABLE_2 = 2131231161;

}
