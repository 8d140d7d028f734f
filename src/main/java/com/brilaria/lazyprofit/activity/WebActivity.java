/*
 * A screen that shows one web page under a top bar. Launcher.start packs a title and URL into
 * intent extras. onBindingReady puts the title in the top bar, configures WebSettings, installs
 * PageStateClient and PopupChromeClient, then loads the URL. Back presses walk the page history
 * before closing, and onDestroy detaches and tears down the web view before the superclass runs.
 */
package com.brilaria.lazyprofit.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;

import app.codec.StringDecoder;
import app.launcher.DrawableResourceIds;
import app.launcher.MiscResourceIds;
import so_p.oyslby.les.navigation.ViewBindingActivity;
import app.ui.binding2.WebPageBinding;
import app.crypto.CrashReport;
import app.webview.AppCacheCompat;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;

import kotlin.TuplesKt;

public final class WebActivity extends ViewBindingActivity<WebPageBinding> {
    /**
     * These are the extra keys read in onBindingReady, each decoded once from byte arrays when the
     * class loads.
     */
    public static final String URL_EXTRA = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TITLE_EXTRA = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Launcher LAUNCHER = new Launcher();

    /**
     * This is left empty because all view setup happens in onBindingReady, which receives the
     * inflated binding.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public WebPageBinding obtainViewBinding(LayoutInflater inflater) {
        WebPageBinding binding = WebPageBinding.inflate(inflater);
        return binding;
    }

    @Override
    public void onBackPressed() {
        WebView webView = getBinding().webView;
        // The hardware back key first steps back through the web history and only leaves the
        // screen when none remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        QMUIWebView webView = getBinding().webView;
        // The view is detached from its parent first, then loading stops, script is disabled,
        // history and content are cleared and children are dropped, all before destroy and before
        // super.onDestroy.
        ViewParent parent = webView.getParent();
        ((ViewGroup) parent).removeView(webView);
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    public void onBindingReady(WebPageBinding binding, Bundle savedInstanceState) {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        QMUITopBar topBar = binding.topBar;
        Bundle extras = getIntent().getExtras();
        String title;
        // Either missing extras or a missing title extra falls back to an empty title.
        if (extras == null || (title = extras.getString(TITLE_EXTRA)) == null) {
            title = "";
        }
        QMUIQQFaceView titleView = topBar.setTitle(title);
        titleView.setTextColor(ContextCompat.getColor(this, MiscResourceIds.topBarColor));
        titleView.setTextSize(CrashReport.INSTANCE.dpToPx(19.0F));
        topBar.setTitleGravity(16);
        QMUIAlphaImageButton backButton = topBar.addLeftBackImageButton();
        backButton.setImageResource(DrawableResourceIds.backIcon);
        // Unlike the hardware back key, the top bar's back button closes the screen at once,
        // without walking the web history.
        backButton.setOnClickListener(v -> finish());
        QMUIWebView webView = binding.webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setGeolocationEnabled(false);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setUseWideViewPort(true);

        // Multiple-window support must be on, together with the automatic window opening set
        // below, for script window openings to reach PopupChromeClient.onCreateWindow.
        settings.setSupportMultipleWindows(true);
        settings.supportMultipleWindows();
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowContentAccess(true);
        // A fixed text zoom of 100 keeps page text at its own size rather than following the
        // system font scale.
        settings.setTextZoom(100);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        AppCacheCompat.setAppCacheEnabled(settings, true);

        // The condition is strictly greater than JELLY_BEAN_MR1, so this setting applies only from
        // the next API level up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(true);
        }

        // Mixed content mode exists from Lollipop onward. Older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Both clients are installed before loadUrl, so the very first page start already shows
        // the loading view.
        webView.setWebViewClient(new PageStateClient(binding, this));
        webView.setWebChromeClient(new PopupChromeClient(webView));
        Bundle urlExtras = getIntent().getExtras();
        String url;
        if (urlExtras != null) {
            url = urlExtras.getString(URL_EXTRA);
        } else {
            url = null;
        }
        // A null or empty URL leaves the web view blank, with only the top bar and title shown.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    /**
     * Gives callers a single entry point, through LAUNCHER, that builds the intent this activity
     * expects.
     */
    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Builds an explicit intent for WebActivity with title and url as bundle extras, each key
         * decoded inline, and starts it from the given context.
         */
        public final void start(Context context, String title, String url) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtras(BundleKt.bundleOf(
                    TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), title),
                    TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), url)));
            context.startActivity(intent);
        }
    }
}
