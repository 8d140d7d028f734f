/*
 * Listener contract for LpWebViewClient; if shouldOverrideUrl returns true, the client does not
 * load that URL itself.
 */
package app.webview;

import android.webkit.WebView;

public interface WebViewCallback {

    void onPageFinished(String path_);

    void onPageStarted(String url_, WebView webView_);

    void onError(int errorCode_, String description_, String failingUrl_);

    boolean shouldOverrideUrl(String url_);
}
