/*
 * Receives the boolean outcome of a verification started by ShowProgressAction. It first logs the
 * elapsed time and the outcome, then dismisses the page's loading dialog. On failure it logs a
 * second, detailed view event and closes the page. On success it logs an event and shows a toast,
 * then takes one of three paths. It either initializes the SDK config with an InitCompleteAction,
 * or closes the page when there is no session instance, or posts a state check that closes the
 * page when it passes.
 */
package app.pages;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

import app.launcher.ResourceIds2;
import app.launcher.Sdk;
import app.launcher.SdkConfig;
import so_p.oyslby.les.analytics.EventLoggerKt;
import so_p.oyslby.les.analytics.ViewParams;
import so_p.oyslby.les.cache.ModeFlags;
import so_p.oyslby.les.callbacks.ActivityListener;
import app.codec.StringDecoder;

/**
 * 验证结果回调：上报结果并关闭加载框，通过后再次检查状态
 */
public final class VerifyResultAction extends Lambda implements Function1 {
    public final long startTime;
    public final WebPageFragment page;
    public final String message;
    public final double price;
    public final String event;
    public final FragmentActivity activity;

    public VerifyResultAction(long startTime, WebPageFragment page, String message, double price, String event, FragmentActivity activity) {
        super(1);
        this.startTime = startTime;
        this.page = page;
        this.message = message;
        this.price = price;
        this.event = event;
        this.activity = activity;
    }

    /**
     * Same logic as InitCompleteAction.checkAndComplete: it throws if the session instance is gone
     * and closes only when checkState passes. A failing check leaves the page open.
     */
    public static final void checkAndComplete(FragmentActivity activity, WebPageFragment page) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        ActivityListener sessionInst = Sdk.defaultBuilder.getCurrent().getSession().getInstance();
        Intrinsics.checkNotNull(sessionInst);
        if (sessionInst.checkState(activity, true, false)) {
            Function0<Unit> onComplete = page.getCloseCallback();
            if (onComplete != null) {
                onComplete.invoke();
            }
        }
    }

    @Override
    public Object invoke(Object obj) {
        // The cast-and-unbox throws if obj is null.
        onVerified((Boolean) obj);
        return Unit.INSTANCE;
    }

    public final void onVerified(boolean state) {
        ViewParams params = new ViewParams();
        params.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Duration is measured from the startTime that ShowProgressAction captured before calling
        // verifyAndNotify; for example, 12000 to 12350 gives 350 ms.
        params.setDuration(System.currentTimeMillis() - startTime);
        params.setSubtitle(state
            ? StringDecoder.decode(new byte[]{92, -65, 42, -46, 48, -88}, new byte[]{})
            : StringDecoder.decode(new byte[]{48, -124, 100, -56, 97, -123}, new byte[]{}));
        params.build().onComplete();
        // The dialog is dismissed before branching, so neither outcome leaves it on screen when
        // one exists.
        AppCompatDialog lastDialog = WebPageFragment.getLoadingDialog(page);
        if (lastDialog != null) {
            lastDialog.dismiss();
        }
        // Failure path: sends a detailed event with page key, color, message, price and event,
        // then closes the page. The return skips all success handling below.
        if (!state) {
            ViewParams failParams = new ViewParams();
            failParams.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
            failParams.setKey(page.getPageKey());
            failParams.setColor(page.getColor());
            failParams.setFormat(message);
            failParams.setPrice(price);
            failParams.setNote(String.valueOf(price));
            failParams.setRegion(event);
            failParams.setBrand(StringDecoder.decode(new byte[]{}, new byte[]{}));
            failParams.build().onComplete();
            Function0<Unit> onComplete = page.getCloseCallback();
            if (onComplete != null) {
                onComplete.invoke();
            }
            return;
        }

        EventLoggerKt.logEvent(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}));
        // If the fragment has detached, the success path shows no toast and does no init or close.
        FragmentActivity pageActivity = page.getActivity();
        if (pageActivity != null) {
            // The toast uses the stored activity as its context but reads its text from the page's
            // current activity.
            Toast.makeText(activity, pageActivity.getString(ResourceIds2.IconId), Toast.LENGTH_SHORT).show();
            // Initialization runs only when readBoolFlag returns 0 and the config is not opted in.
            // In that case InitCompleteAction later does the close-or-check itself. Otherwise the
            // same no-instance and check paths as InitCompleteAction run here directly.
            if (ModeFlags.INSTANCE.readBoolFlag() == 0 && !Sdk.defaultBuilder.getInstance().isOptedIn()) {
                // 初始化完成后再次检查状态
                SdkConfig config = Sdk.defaultBuilder.getInstance();
                InitCompleteAction onInit = new InitCompleteAction(page, pageActivity);
                config.init(pageActivity,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    onInit);
            } else if (Sdk.defaultBuilder.getCurrent().getSession().getInstance() == null) {
                Function0<Unit> callback = page.getCloseCallback();
                if (callback != null) {
                    callback.invoke();
                }
            } else {
                // Posted so the check runs on the page's main handler. It uses pageActivity, the
                // page's current activity, rather than the stored one.
                page.getMainHandler().post(() -> checkAndComplete(pageActivity, page));
            }
        }
    }
}
