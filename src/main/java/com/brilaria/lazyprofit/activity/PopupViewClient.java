/*
 * Stands in as the client of a popup WebView and redirects the popup's URL loads into the main
 * QMUIWebView supplied at construction.
 */
package com.brilaria.lazyprofit.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;

public final class PopupViewClient extends WebViewClient {
    private final QMUIWebView webView;

    public PopupViewClient(QMUIWebView webView) {
        super();
        this.webView = webView;
    }

    // Loads the popup's URL in the main web view instead
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the popup view from loading the URL itself. Nothing here attaches
        // that view to a layout.
        webView.loadUrl(request.getUrl().toString());
        return true;
    }
}
