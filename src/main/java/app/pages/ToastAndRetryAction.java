/*
 * Handles a three-argument result (event, userId, tag) for a web page. If the page still has an
 * activity, it toasts userId and posts a state re-check to the main handler. It then logs a view
 * event with the page key, color, message, price, event and tag, whether or not the activity was
 * present.
 */
package app.pages;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.launcher.ResourceIds2;
import app.launcher.Sdk;
import so_p.oyslby.les.analytics.ViewParams;
import so_p.oyslby.les.callbacks.ActivityListener;
import app.codec.StringDecoder;

/**
 * 结果回调：Toast 提示、重新检查状态并上报结果
 */
public final class ToastAndRetryAction extends Lambda implements Function3 {
    public final WebPageFragment page;
    public final String message;
    public final double price;

    public ToastAndRetryAction(WebPageFragment page, String message, double price) {
        super(3);
        this.page = page;
        this.message = message;
        this.price = price;
    }

    public final void reportFailure(String event, String userId, String tag) {
        Intrinsics.checkNotNullParameter(event, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // getActivity returns null once the fragment is detached. In that case the toast and
        // re-check are skipped, but the event is still reported.
        FragmentActivity activity = page.getActivity();
        if (activity != null) {
            Toast.makeText(activity, userId, Toast.LENGTH_SHORT).show();
            // The lambda captures this local activity, so the re-check uses the same activity that
            // showed the toast.
            page.getMainHandler().post(() -> showToastAndRetry(activity, page, userId));
        }
        ViewParams params = new ViewParams();
        params.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.setKey(page.getPageKey());
        params.setColor(page.getColor());
        params.setFormat(message);
        params.setPrice(price);
        params.setNote(String.valueOf(price));
        params.setRegion(event);
        params.setBrand(tag);
        params.build().onComplete();
    }

    /**
     * Unlike the other re-checks in this package, a missing session instance is tolerated here,
     * and the result of checkState is ignored.
     */
    public static final void showToastAndRetry(FragmentActivity activity, WebPageFragment page, String msg) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        ActivityListener activityListener = Sdk.defaultBuilder.getCurrent().getSession().getInstance();
        if (activityListener != null) {
            // The third argument is true only when msg equals the DialogId resource string;
            // areEqual gives false for a null msg.
            activityListener.checkState(activity, false, Intrinsics.areEqual(page.getString(ResourceIds2.DialogId), msg));
        }
    }

    /**
     * Kotlin Function3 entry point. All three arguments are cast to String, and event and tag must
     * be non-null to pass the checks above.
     */
    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        reportFailure((String) obj, (String) obj2, (String) obj3);
        return Unit.INSTANCE;
    }
}
