package app.launcher;

import com.selberex.bbhszs.sleep.R;

/** String ids shown by the web pages and the requests behind them. */
public final class ResourceIds2 {
    /** Shown while a web page loads. */
    public static final int TitleTextId = R.string.lp_loading;
    /** Shown when a request finds no network. */
    public static final int ContentId = R.string.kh;
    /** Shown when a list fails to load. */
    public static final int loadError = R.string.cy;
    /** Shown when no payment service is there to take the purchase. */
    public static final int IconId = R.string.vip_service_unavailable;
    /** The payment was cancelled (the same text as the purchase flow's). */
    public static final int DialogId = app.sdk.core.ResourceIds.DialogId;
    /** Shown when the VIP status could not be checked. */
    public static final int MessageId = R.string.vip_status_check_failed;

    private ResourceIds2() {
    }
}
