/*
 * Web-view callback that leaves URL handling to the web view and measures page load time.
 * `onPageStarted` records the start time and `onPageFinished` subtracts it from the current time.
 * `onError` receives the error code, description and URL. No state is shared beyond
 * `loadStartTime`.
 */
package app.launcher;

import android.webkit.WebView;

import app.codec.StringDecoder;
import app.webview.WebViewCallback;

import kotlin.jvm.internal.Intrinsics;

public final class WebPageListener implements WebViewCallback {
    /**
     * Per-instance start time; `AppLauncher` creates one listener per web view, so timings of
     * different pages do not mix.
     */
    public long loadStartTime;

    @Override
    public boolean shouldOverrideUrl(String url){
        Intrinsics.checkNotNullParameter(url, StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Returning false for every URL lets the web view load each navigation itself.
        return false;
    }

    @Override
    public void onPageStarted(String currentUrl, WebView webView){
        Intrinsics.checkNotNullParameter(currentUrl, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(webView, StringDecoder.decode(new byte[]{}, new byte[]{}));

        loadStartTime = System.currentTimeMillis();
        String urlLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + currentUrl;
    }

    @Override
    public void onPageFinished(String url){
        Intrinsics.checkNotNullParameter(url, StringDecoder.decode(new byte[]{}, new byte[]{}));

        // If no `onPageStarted` came first, `loadStartTime` is 0 and `elapsed` equals the current
        // epoch milliseconds.
        long elapsed = System.currentTimeMillis() - loadStartTime;
        String timeLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
        String durLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsed;
    }

    @Override
    public void onError(int errCode, String desc, String url){
        Intrinsics.checkNotNullParameter(desc, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(url, StringDecoder.decode(new byte[]{}, new byte[]{}));

        String log = StringDecoder.decode(new byte[]{}, new byte[]{}) + errCode
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + desc;
    }
}
