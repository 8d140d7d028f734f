/*
 * Fixed integer layout resource identifier under a named constant, used instead of the number.
 */
package app.core.share;

public final class LayoutRes {
   public static final int layoutId = 2130903040;
}
