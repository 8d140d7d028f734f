package app.sdk.core;

import com.selberex.bbhszs.sleep.R;

/** Messages the purchase flow hands to the page. */
public final class ResourceIds {
    /** No network. */
    public static final int ContentId = R.string.kh;
    /** The payment was cancelled. */
    public static final int DialogId = R.string.vip_pay_cancelled;
    /** The payment or its order failed. */
    public static final int MessageId = R.string.vip_pay_failed;
    /** The server refused the order (the goods changed). */
    public static final int SubtitleId = R.string.vip_order_failed;

    private ResourceIds() {
    }
}
