/*
 * Fixed integer view resource identifiers under share-related names, used instead of the raw
 * numbers.
 */
package app.core.share;

public final class IdRes {
   /**
    * shareButtonId, cancelButtonId and shareLinkId also exist in ButtonIds with other values, so
    * import the class whose ids your code needs.
    */
   public static final int shareButtonId = 2131362217;
   public static final int cancelButtonId = 2131362814;
   public static final int containerId = 2131361934;
   public static final int messageId = 2131362564;
   public static final int progressId = 2131362462;
   public static final int closeId = 2131361942;
   public static final int shareLinkId = 2131362214;
   public static final int toolbarId = 2131362813;
   public static final int avatarId = 2131362810;
   public static final int iconId = 2131362519;
   public static final int textId = 2131362505;
}
