/*
 * A WebView that follows an Android Lifecycle once bound: it resumes and re-enables JavaScript on
 * resume, pauses on stop, and on destroy unregisters itself and hands itself to LpWebViewPool.
 * resetView stops loading, drops both clients, reloads, clears history and detaches from its
 * parent. canGoBack refuses to step back onto an entry whose URL matches a decoded string. The
 * nested BlankChecker draws the view into a small bitmap on a worker thread and calls the
 * BlankListener on the UI thread when nearly all sampled pixels are white.
 */
package com.brilaria.lazyprofit.web;


import kotlin.jvm.internal.Intrinsics;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.codec.StringDecoder;
import app.webview.LpChromeClient;
import app.webview.LpWebViewClient;
import app.webview.LpWebViewPool;
import app.webview.WebCacheInterceptor;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LpWebView extends WebView implements LifecycleEventObserver {
    public final String defaultUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Assigned directly by callers and read through getBlankListener; while it is null, blank
     * pages go unreported.
     */
    public BlankListener blankListener;

    public LpWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebCacheInterceptor.INSTANCE.configureWebView(context, this);
        LazyKt.lazy(() -> new BlankChecker());
    }

    public LpWebView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask bit 2 replaces attributeSet with null.
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    public final void applyChromeClient(LpChromeClient chromeClient) {
        super.setWebChromeClient(chromeClient);
    }

    public final void applyWebClient(LpWebViewClient webClient) {
        //检查客户端是否存在
        super.setWebViewClient(webClient == null ? new WebViewClient() : webClient);
    }

    @Override
    public final boolean canGoBack() {
        WebBackForwardList copyBackForwardList = copyBackForwardList();
        // This is the index one step back. With three entries and current index 2, it checks index
        // 1; at index 0 it gets -1 and skips the check.
        int currentIndex = copyBackForwardList.getCurrentIndex() - 1;
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(currentIndex);
        if (currentIndex >= 0) {
            WebHistoryItem itemAtIndex = copyBackForwardList.getItemAtIndex(currentIndex);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb2.append(itemAtIndex != null ? itemAtIndex.getUrl() : null);
            sb2.toString();
            // Intrinsics.areEqual compares null-safely, so a missing item or URL does not throw.
            if (Intrinsics.areEqual(itemAtIndex != null ? itemAtIndex.getUrl() : null, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return false;
            }
        }
        StringBuilder sb3 = new StringBuilder();
        sb3.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb3.append(super.canGoBack());
        sb3.toString();
        // In every other case the platform's own answer is returned.
        return super.canGoBack();
    }

    @Override
    public final String getUrl() {
        // Prefers the URL first requested for the page, so after a redirect callers see the
        // starting URL. It falls back to the current URL when no original is recorded.
        String originalUrl = super.getOriginalUrl();
        return originalUrl == null ? super.getUrl() : originalUrl;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public final void onResume() {
        super.onResume();
        // JavaScript is enabled again on every resume because releaseWebView turns it off.
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Events other than destroy, resume and stop are ignored, so the view pauses only once the
        // owner is no longer visible.
        switch (event) {
            case ON_DESTROY:
                // The observer is removed first, so no further events reach a view that has been
                // handed to the pool.
                source.getLifecycle().removeObserver(this);
                releaseWebView();
                return;
            case ON_RESUME:
                onResume();
                return;
            case ON_STOP:
                onPause();
                return;
            default:
                return;
        }
    }

    public final void releaseWebView() {
        getSettings().setJavaScriptEnabled(false);
        LpWebViewPool.Companion.getInstance().recycle(this);
    }

    public final void resetView() {
        // Loading stops before the clients are cleared. The decoded URL then loads with the
        // default client, and clearHistory drops the earlier back entries.
        stopLoading();
        removeAllViews();
        applyWebClient((LpWebViewClient) null);
        applyChromeClient((LpChromeClient) null);
        loadUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        clearHistory();
        ViewParent parent = getParent();
        // Detaches from any parent so the view can later be attached elsewhere.
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    public final void setPictureListener(WebView.PictureListener listener) {
        super.setPictureListener(listener);
    }

    /**
     * 绑定生命周期
     *
     * @param owner LifecycleOwner
     */
    public final void bindLifecycle(LifecycleOwner owner) {
        // From here on, lifecycle events drive onStateChanged until ON_DESTROY removes the
        // observer.
        owner.getLifecycle().addObserver(this);
    }

    public final class BlankChecker implements Runnable {
        public BlankChecker() {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void run() {
            LpWebView webView = LpWebView.this;
            // Each run call starts a new thread, keeping the pixel loop off the caller's thread.
            new Thread(() -> checkBlank(webView)).start();
        }

        // Renders a downscaled snapshot and notifies the listener when more than 95% of its pixels are white
        public final void checkBlank(LpWebView webView) {
            // The bitmap is one sixth of the measured width and height. For example, 1080x1920
            // gives 180x320, or 57,600 pixels.
            Bitmap createBitmap = Bitmap.createBitmap(webView.getMeasuredWidth() / 6, webView.getMeasuredHeight() / 6, Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(createBitmap));
            float area = createBitmap.getWidth() * createBitmap.getHeight();
            int width = createBitmap.getWidth();
            int whiteCount = 0;
            for (int x = 0; x < width; x++) {
                int height = createBitmap.getHeight();
                for (int y = 0; y < height; y++) {
                    // -1 is 0xFFFFFFFF, opaque white in ARGB. Every other colour, including
                    // transparent, is not counted.
                    if (createBitmap.getPixel(x, y) == -1) {
                        whiteCount++;
                    }
                }
            }
            createBitmap.recycle();
            // A snapshot with no white pixel at all returns without notifying.
            if (whiteCount == 0) {
                return;
            }
            // Float division gives the white share as a percentage. With 57,600 pixels, 55,000
            // white gives about 95.5 and notifies, while 54,000 gives 93.75 and does not.
            if (whiteCount / area * 100 > 95.0f) {
                // notifyBlank is posted to the view's thread, so onBlank runs on the UI thread
                // rather than the worker.
                webView.post(() -> notifyBlank(webView));
            }
        }

        public final void notifyBlank(LpWebView webView) {
            // The listener is read at delivery time, so one set or cleared after the scan decides
            // who is told.
            BlankListener blankListener = LpWebView.getBlankListener(webView);
            if (blankListener != null) {
                blankListener.onBlank();
            }
        }
    }

    public interface BlankListener {
        /**
         * 白屏噶
         */
        void onBlank();
    }

    /**
     * Static accessor used by BlankChecker to read a given view's listener.
     */
    public static final BlankListener getBlankListener(LpWebView lpWebView) {
        return lpWebView.blankListener;
    }

}
