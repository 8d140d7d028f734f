/*
 * Fixed integer resource identifiers under share-related names, used instead of the raw numbers.
 */
package app.core.share;

public final class ButtonIds {
   public static final int shareButtonId = 2131558551;
   public static final int shareLayoutId = 2131558445;
   public static final int cancelButtonId = 2131558446;
   public static final int shareLinkId = 2131558550;
}
