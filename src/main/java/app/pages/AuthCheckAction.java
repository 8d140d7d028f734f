/*
 * Runs as a no-argument Kotlin function that decides what happens after a session check on a web
 * page. It reads the current session instance from the shared Sdk builder. When there is none, it
 * shows a toast, empties the barrage cache and the session, and fires the page's close callback.
 * When an instance exists, the state check is posted to the page's main handler. That check either
 * finishes the same way or clears the barrage cache and reloads the page URL in its WebView.
 */
package app.pages;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.launcher.ResourceIds2;
import app.launcher.Sdk;
import app.barrage.BarrageCache;
import so_p.oyslby.les.callbacks.ActivityListener;
import app.codec.StringDecoder;

/**
 * 检查状态后的后续操作：
 * - 没有实例：Toast 提示，清除缓存并回调完成
 * - 检查通过：清除缓存并回调完成
 * - 未通过：清除缓存并重新加载页面
 */
public final class AuthCheckAction extends Lambda implements Function0 {
    public final FragmentActivity activity;
    public final WebPageFragment page;

    public AuthCheckAction(FragmentActivity activity, WebPageFragment page) {
        super(0);
        this.activity = activity;
        this.page = page;
    }

    /**
     * With no session instance there is nothing to check, so the caches are cleared right away.
     * The close callback is optional and is skipped when the page has none.
     */
    public final void invokeUnit() {
        ActivityListener listener = Sdk.defaultBuilder.getCurrent().getSession().getInstance();
        if (listener == null) {
            Toast.makeText(activity, activity.getString(ResourceIds2.IconId), Toast.LENGTH_SHORT).show();
            BarrageCache.INSTANCE.clear();
            Sdk.defaultBuilder.getCurrent().getSession().clear();
            Function0<Unit> onComplete = page.getCloseCallback();
            if (onComplete != null) {
                onComplete.invoke();
            }
        } else {
            // Posting instead of calling directly runs the check on the page's main handler, after
            // the current work finishes.
            page.getMainHandler().post(() -> checkLoginAndProceed(activity, page));
        }
    }

    public static final void checkLoginAndProceed(FragmentActivity activity, WebPageFragment page) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        ActivityListener listener = Sdk.defaultBuilder.getCurrent().getSession().getInstance();
        // Throws if the session instance was cleared between the post and this run; invokeUnit
        // posts only when one was present.
        Intrinsics.checkNotNull(listener);
        // A passing result closes the page exactly like the no-instance path; a failing one
        // reloads it instead.
        boolean isLoggedIn = listener.checkState(activity, true, false);
        if (isLoggedIn) {
            BarrageCache.INSTANCE.clear();
            Sdk.defaultBuilder.getCurrent().getSession().clear();
            Function0<Unit> onComplete = page.getCloseCallback();
            if (onComplete != null) {
                onComplete.invoke();
            }
        } else {
            // Unlike the success path, the session is kept and only the barrage cache is cleared
            // before the page URL is reloaded. A missing WebView skips the reload.
            BarrageCache.INSTANCE.clear();
            WebView webView = WebPageFragment.getWebView(page);
            if (webView != null) {
                webView.loadUrl(page.getPageUrl());
            }
        }
    }

    /**
     * Kotlin Function0 entry point; it delegates to invokeUnit and returns Unit.
     */
    @Override
    public Object invoke() {
        invokeUnit();
        return Unit.INSTANCE;
    }
}
