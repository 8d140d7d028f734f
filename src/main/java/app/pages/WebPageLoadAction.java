/*
 * Clears the shared barrage cache and reloads the page's URL in its WebView when invoked. The
 * session is left untouched, matching the failing-check path in AuthCheckAction.
 */
package app.pages;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.webkit.WebView;

import app.barrage.BarrageCache;

/**
 * 后续操作：清除弹幕缓存 + 重新加载页面
 */
public final class WebPageLoadAction extends Lambda implements Function0 {
    public final WebPageFragment page;

    public WebPageLoadAction(WebPageFragment page) {
        super(0);
        this.page = page;
    }

    public final void invokeUnit() {
        BarrageCache.INSTANCE.clear();
        WebView webView = WebPageFragment.getWebView(page);
        if (webView != null) {
            // A null WebView skips the reload, but the cache has already been cleared either way.
            webView.loadUrl(page.getPageUrl());
        }
    }

    @Override
    public Object invoke() {
        invokeUnit();
        return Unit.INSTANCE;
    }
}
