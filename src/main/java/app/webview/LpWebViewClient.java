/*
 * Forwards page start, finish and error events to an optional WebViewCallback and keeps
 * navigations inside the same view. Requests classed as static are offered to WebCacheInterceptor
 * before the network. Any TLS certificate error aborts the load. The listener is fixed at
 * construction; when it is null, as for views built by LpWebViewPool.createView, every forwarding
 * step is skipped and only the built-in behaviour remains.
 */
package app.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.codec.StringDecoder;

import com.brilaria.lazyprofit.web.LpWebView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LpWebViewClient extends WebViewClient {

    /**
     * Receiver of page events and URL decisions; it may be null, so each use checks it first.
     */
    public final WebViewCallback listener;

    public final String tag;

    /**
     * If an LpWebView finishes a page with automatic image loading off, loading is switched on so
     * images load from then on; the listener then gets the finished URL.
     */
    @Override
    public void onPageFinished(WebView webView_, String str_) {
        Intrinsics.checkNotNullParameter(webView_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(str_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        super.onPageFinished(webView_, str_);
        if (webView_ instanceof LpWebView) {
            LpWebView lpWebView = (LpWebView) webView_;
            if (!lpWebView.getSettings().getLoadsImagesAutomatically()) {
                lpWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }
        WebViewCallback webViewCallback = this.listener;
        if (webViewCallback != null) {
            webViewCallback.onPageFinished(str_);
        }
    }

    /**
     * The base class runs first, then the listener gets both the starting URL and the view that is
     * loading it.
     */
    @Override
    public void onPageStarted(WebView webView_, String str_, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(webView_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(str_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        super.onPageStarted(webView_, str_, bitmap);
        WebViewCallback webViewCallback = this.listener;
        if (webViewCallback != null) {
            webViewCallback.onPageStarted(str_, webView_);
        }
    }

    /**
     * Only requests that WebCacheInterceptor classes as static are offered to it. A null answer
     * from it falls through to the default handling, as do all other requests.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView_, WebResourceRequest webResourceRequest_) {
        Intrinsics.checkNotNullParameter(webView_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(webResourceRequest_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (WebCacheInterceptor.INSTANCE.isStaticResource(webResourceRequest_)) {
            WebCacheInterceptor webCacheInterceptor = WebCacheInterceptor.INSTANCE;
            Context context = webView_.getContext();
            Intrinsics.checkNotNullExpressionValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            WebResourceResponse webResourceResponseShouldInterceptRequest = webCacheInterceptor.shouldInterceptRequest(context, webResourceRequest_);
            if (webResourceResponseShouldInterceptRequest != null) {
                return webResourceResponseShouldInterceptRequest;
            }
        }
        return super.shouldInterceptRequest(webView_, webResourceRequest_);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView_, String str_) {
        return super.shouldInterceptRequest(webView_, str_);
    }

    /**
     * Every navigation is taken over and true is returned in both branches. If the listener is
     * absent or answers false, the URL is loaded into this same view; if it answers true, this
     * view loads nothing.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView_, WebResourceRequest webResourceRequest_) {
        Intrinsics.checkNotNullParameter(webView_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(webResourceRequest_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + webResourceRequest_.getUrl();
        WebViewCallback webViewCallback = this.listener;
        if (!(webViewCallback != null ? webViewCallback.shouldOverrideUrl(webResourceRequest_.getUrl().toString()) : false)) {
            webView_.loadUrl(webResourceRequest_.getUrl().toString());
            return true;
        }
        return true;
    }

    /**
     * String overload: a URL with no scheme, such as a bare relative path like "a/b", returns
     * false so WebView loads it itself. Otherwise the same listener rule as the request overload
     * applies.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView_, String str_) {
        Intrinsics.checkNotNullParameter(webView_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(str_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        String scheme = Uri.parse(str_).getScheme();
        if (scheme == null) {
            return false;
        }
        WebViewCallback webViewCallback = this.listener;
        if (!(webViewCallback != null ? webViewCallback.shouldOverrideUrl(str_) : false)) {
            webView_.loadUrl(str_);
            return true;
        }
        return true;
    }

    /**
     * The numeric code, description and failing URL go to the listener unchanged, after the base
     * class has run.
     */
    @Override
    public void onReceivedError(WebView webView_, int i_, String description_, String failingUrl_) {
        Intrinsics.checkNotNullParameter(webView_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(description_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(failingUrl_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        super.onReceivedError(webView_, i_, description_, failingUrl_);
        WebViewCallback webViewCallback = this.listener;
        if (webViewCallback != null) {
            webViewCallback.onError(i_, description_, failingUrl_);
        }
    }

    /**
     * Any certificate problem cancels the load instead of proceeding, and super is not called, so
     * cancel is the only decision the handler receives.
     */
    @Override
    public void onReceivedSslError(WebView webView_, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (sslErrorHandler != null) {
            sslErrorHandler.cancel();
        }
    }

    public LpWebViewClient(WebViewCallback webViewCallback) {
        this.listener = webViewCallback;
        this.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Kotlin default-argument form: bit 1 of the mask discards the passed callback.
     * LpWebViewPool's call with mask 1 therefore yields a client whose listener is null.
     */
    public LpWebViewClient(WebViewCallback webViewCallback, int i_, DefaultConstructorMarker defaultConstructorMarker_) {
        this((i_ & 1) != 0 ? null : webViewCallback);
    }
}
