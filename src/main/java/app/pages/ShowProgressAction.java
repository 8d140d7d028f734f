/*
 * Starts a verification step for a web page when invoked with an event string. It marks the
 * session manager as loading and shows the page's loading dialog. It then asks the page's barrage
 * manager to verify, handing it a VerifyResultAction that carries the start time, message, price,
 * event and activity. Finally it logs a view event with the page key, color, message, price and
 * event.
 */
package app.pages;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import app.client.launcher.SessionManager;
import so_p.oyslby.les.analytics.ViewParams;
import app.dataflow.BarrageManager;
import app.codec.StringDecoder;

/**
 * 显示加载进度，等待验证结果并上报
 */
public final class ShowProgressAction extends Lambda implements Function1 {
    public final WebPageFragment page;
    public final String message;
    public final double price;
    public final FragmentActivity activity;

    public ShowProgressAction(WebPageFragment page, String message, double price, FragmentActivity activity) {
        super(1);
        this.page = page;
        this.message = message;
        this.price = price;
        this.activity = activity;
    }

    public final void showProgressAndTrack(String event) {
        Intrinsics.checkNotNullParameter(event, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Captured before verification starts, so VerifyResultAction can report how long
        // verification took.
        final long startTime = System.currentTimeMillis();
        SessionManager.INSTANCE.setLoading();
        Dialog loadingDialog = WebPageFragment.getLoadingDialog(page);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // With no barrage manager, the verification step is skipped and only the view event below
        // is sent.
        BarrageManager barrageManager = WebPageFragment.getBarrageManager(page);
        if (barrageManager != null) {
            barrageManager.verifyAndNotify(new VerifyResultAction(startTime, page, message, price, event, activity));
        }
        ViewParams params = new ViewParams();
        params.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.setKey(page.getPageKey());
        params.setColor(page.getColor());
        params.setFormat(message);
        params.setPrice(price);
        // Price is sent twice: as a double and as its String.valueOf text. For example, 4.99
        // becomes "4.99" and 5.0 becomes "5.0".
        params.setNote(String.valueOf(price));
        params.setRegion(event);
        params.build().onComplete();
    }

    @Override
    public Object invoke(Object obj) {
        showProgressAndTrack((String) obj);
        return Unit.INSTANCE;
    }
}
