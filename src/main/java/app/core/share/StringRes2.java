/*
 * String resource identifiers; titleId is the chooser title that IntentShare uses.
 */
package app.core.share;

public final class StringRes2 {
   public static final int titleId = 2131821056;
   public static final int messageId = 2131821057;
   public static final int okId = 2131821061;
}
