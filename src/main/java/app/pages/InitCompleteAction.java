/*
 * Closes a web page once it is invoked. With no current session instance it fires the page's close
 * callback at once. Otherwise it posts a state check to the page's main handler and closes only if
 * that check passes. A failing check leaves the page open with no further action here.
 */
package app.pages;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentActivity;

import app.launcher.Sdk;
import so_p.oyslby.les.callbacks.ActivityListener;
import app.codec.StringDecoder;

/**
 * 初始化完成回调：再次检查状态，通过后回调完成
 */
public final class InitCompleteAction extends Lambda implements Function0 {
    public final WebPageFragment page;
    public final FragmentActivity activity;

    public InitCompleteAction(WebPageFragment page, FragmentActivity activity) {
        super(0);
        this.page = page;
        this.activity = activity;
    }

    /**
     * Runs on the main handler. checkNotNull throws if the session instance was cleared after
     * invokeUnit saw it.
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

    /**
     * Kotlin Function0 entry point; VerifyResultAction passes an instance of this class to
     * SdkConfig.init.
     */
    @Override
    public Object invoke() {
        invokeUnit();
        return Unit.INSTANCE;
    }

    public final void invokeUnit() {
        // Without an instance no check can run, so the page is closed directly.
        if (Sdk.defaultBuilder.getCurrent().getSession().getInstance() == null) {
            Function0<Unit> onComplete = page.getCloseCallback();
            if (onComplete != null) {
                onComplete.invoke();
            }
        } else {
            page.getMainHandler().post(() -> checkAndComplete(activity, page));
        }
    }
}
