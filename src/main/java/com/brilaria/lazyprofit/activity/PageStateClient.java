/*
 * Turns the binding's empty view into a loading indicator for the web page. Each page start shows
 * it with a title string read through the activity, and the matching finish hides it 600 ms later
 * from a posted callback.
 */
package com.brilaria.lazyprofit.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;

import app.launcher.ResourceIds2;
import app.ui.binding2.WebPageBinding;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

public final class PageStateClient extends QMUIWebViewClient {
    private final WebPageBinding binding;
    private final WebActivity activity;

    public PageStateClient(WebPageBinding binding, WebActivity activity) {
        super(true, true);
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The binding is copied into a local so that the delayed lambda below captures it.
        WebPageBinding binding = this.binding;
        // Hide the loading view a moment after the page has finished
        binding.emptyView.postDelayed(() -> binding.emptyView.hide(), 600L);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // This runs on every navigation start, so each new page shows the loading view again until
        // its own onPageFinished hides it.
        binding.emptyView.show(true, activity.getString(ResourceIds2.TitleTextId), null, null, null);
    }
}
