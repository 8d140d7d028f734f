/*
 * Fixed integer identifiers for buttons and text fields, declared as compile-time constants, so
 * they are inlined into any code that reads them.
 */
package app.analytics.events;

public final class ResourceIds {
    public static final int cancelButton = 2131820694;
    public static final int titleText = 2131820964;
    public static final int messageText = 2131820965;
    public static final int okButton = 2131820695;
    public static final int retryButton = 2131820696;
    public static final int closeButton = 2131820967;
}
