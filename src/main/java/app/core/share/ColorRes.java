/*
 * Fixed integer color resource identifiers under named constants, used in place of raw numbers.
 */
package app.core.share;

public final class ColorRes {
   public static final int colorPrimaryId = 2131099842;
   public static final int colorAccentId = 2131100383;
}
