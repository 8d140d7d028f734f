/*
 * Answers page requests to open a new window by handing WebView a fresh, unattached WebView. Its
 * PopupViewClient sends the popup's navigation to the main QMUIWebView, so popups load in place.
 */
package com.brilaria.lazyprofit.activity;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;

public final class PopupChromeClient extends WebChromeClient {
    private final QMUIWebView webView;

    public PopupChromeClient(QMUIWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView popupWebView = new WebView(view.getContext());
        popupWebView.setWebViewClient(new PopupViewClient(webView));
        Object obj = resultMsg.obj;
        // Under the WebChromeClient contract, resultMsg.obj holds a WebViewTransport, and the new
        // view must be set on it before sendToTarget delivers it.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) obj;
        transport.setWebView(popupWebView);
        resultMsg.sendToTarget();
        // Returning true tells WebView a window was created. The popup's content then arrives
        // through the transport.
        return true;
    }
}
