/*
 * Shows a web page whose URL comes from an intent extra, with a loading frame, an error layout and
 * a close button around a WebView. onCreate sets up the binding, the status bar and the WebView,
 * then loads the URL and shows the frame. The WebViewClient switches which of the WebView, frame
 * and layout is visible: 800 ms after a page finishes, the page is shown, and on a load or SSL
 * error the layout is shown. When the launch-source extra matches launchSourceValue, a payload
 * event is sent on create. In that case finish also sends two extras events, one with the time
 * since creation and one with the page bridge's count as a percentage. onDestroy detaches and
 * tears down the WebView, discarding any exception.
 */
package quarirex;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.selberex.bbhszs.sleep.R;

import kotlin.Result;

import app.sleep.util.timer.Counter;
import app.ui.binding.WebPageBinding;
import app.codec.StringDecoder;
import app.navigation.DialogController;
import app.params.ExtrasBuilder;
import app.params.Launcher;

public final class WebPageActivity extends AppCompatActivity {
    /**
     * Compared with the intent extra from getExtraValue; only an equal value turns on the
     * reporting in onCreate and finish.
     */
    public static final String launchSourceValue = StringDecoder.decode(new byte[]{}, new byte[]{});

    public WebPageBinding binding;

    /**
     * Key of the string extra holding the URL that onCreate loads; without that extra nothing is
     * loaded.
     */
    public static final String urlExtraKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Exposed to page scripts in configureWebView; finish reads its count for the percent report.
     */
    public final Counter progressBridge = new Counter();

    /**
     * Set at construction and reset at the end of onCreate, so finish measures from after the URL
     * load has started.
     */
    public long startTimeMillis = System.currentTimeMillis();

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Static accessors let the anonymous WebViewClient and the local PercentReporter class reach
     * the activity's fields.
     */
    public static final Counter getProgressBridge(WebPageActivity webPageActivity) {
        return webPageActivity.progressBridge;
    }

    /**
     * Runs through the overridden finish, so a close tap also triggers the reporting.
     */
    public static final void onCloseClick(WebPageActivity webPageActivity, View view) {
        webPageActivity.finish();
    }

    public static final WebPageBinding getBinding(WebPageActivity webPageActivity) {
        return webPageActivity.binding;
    }

    /**
     * Each step re-reads the binding and checks for null, so a missing binding or WebView skips
     * that step without failing. The settings turn on JavaScript and DOM and database storage, fix
     * text zoom at 100%, disable all zooming, and use cache mode -1, which is
     * WebSettings.LOAD_DEFAULT. Wide viewport with overview mode makes the page fit the screen
     * width.
     */
    public final void configureWebView() {
        WebSettings settings;
        WebPageBinding webPageBinding = this.binding;
        WebView webView = webPageBinding == null ? null : webPageBinding.webView;
        if (webView != null && (settings = webView.getSettings()) != null) {
            settings.setSupportZoom(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setLoadsImagesAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setTextZoom(100);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowContentAccess(true);
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(-1);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
        }
        WebPageBinding webPageBinding2 = this.binding;
        View layout = webPageBinding2 == null ? null : webPageBinding2.layout;
        if (layout != null) {
            // The layout gets its own tap listener with the same 800 ms debounce used by the close
            // button.
            layout.setOnClickListener(new WebReloadClickListener(layout, 800L, this));
        }
        WebPageBinding webPageBinding3 = this.binding;
        WebView webView2 = webPageBinding3 == null ? null : webPageBinding3.webView;
        if (webView2 != null) {
            // The client must be set before onCreate calls loadUrl so that its callbacks cover the
            // first load.
            webView2.setWebViewClient(new WebViewClient() {
                // Shows the page and hides the loading and error views
                public static final void showPage(WebPageActivity webPageActivity) {
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE. Any Throwable while
                    // toggling views is caught and dropped.
                    try {
                        Result.Companion companion = Result.Companion;
                        WebPageBinding webPageBinding4 = WebPageActivity.getBinding(webPageActivity);
                        View layout2 = null;
                        WebView webView4 = webPageBinding4 == null ? null : webPageBinding4.webView;
                        if (webView4 != null) {
                            webView4.setVisibility(0);
                        }
                        WebPageBinding webPageBinding5 = WebPageActivity.getBinding(webPageActivity);
                        View frame = webPageBinding5 == null ? null : webPageBinding5.frame;
                        if (frame != null) {
                            frame.setVisibility(8);
                        }
                        WebPageBinding webPageBinding6 = WebPageActivity.getBinding(webPageActivity);
                        if (webPageBinding6 != null) {
                            layout2 = webPageBinding6.layout;
                        }
                        if (layout2 != null) {
                            layout2.setVisibility(8);
                        }
                        Object unusedResult = Unit.INSTANCE;
                    } catch (Throwable th) {
                        Result.Companion companion2 = Result.Companion;
                        ResultKt.createFailure(th);
                    }
                }

                @Override // android.webkit.WebViewClient
                public void onPageFinished(WebView webView3, String str) {
                    WebView webView4;
                    super.onPageFinished(webView3, str);
                    WebPageBinding webPageBinding4 = WebPageActivity.getBinding(WebPageActivity.this);
                    if (webPageBinding4 != null && (webView4 = webPageBinding4.webView) != null) {
                        WebPageActivity webPageActivity = WebPageActivity.this;
                        webView4.postDelayed(() -> showPage(webPageActivity), 800L);
                    }
                }

                @Override // android.webkit.WebViewClient
                public void onPageStarted(WebView webView3, String str, Bitmap bitmap) {
                    super.onPageStarted(webView3, str, bitmap);
                }

                @Override // android.webkit.WebViewClient
                public boolean shouldOverrideUrlLoading(WebView webView3, WebResourceRequest webResourceRequest) {
                    return false;
                }

                @Override // android.webkit.WebViewClient
                public boolean shouldOverrideUrlLoading(WebView webView3, String str) {
                    return false;
                }

                @Override // android.webkit.WebViewClient
                public void onReceivedError(WebView webView3, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                    super.onReceivedError(webView3, webResourceRequest, webResourceError);
                    WebPageActivity webPageActivity = WebPageActivity.this;
                    try {
                        Result.Companion companion = Result.Companion;
                        WebPageBinding webPageBinding4 = WebPageActivity.getBinding(webPageActivity);
                        View layout2 = null;
                        WebView webView5 = webPageBinding4 == null ? null : webPageBinding4.webView;
                        if (webView5 != null) {
                            webView5.setVisibility(8);
                        }
                        WebPageBinding webPageBinding5 = WebPageActivity.getBinding(webPageActivity);
                        View frame = webPageBinding5 == null ? null : webPageBinding5.frame;
                        if (frame != null) {
                            frame.setVisibility(8);
                        }
                        WebPageBinding webPageBinding6 = WebPageActivity.getBinding(webPageActivity);
                        if (webPageBinding6 != null) {
                            layout2 = webPageBinding6.layout;
                        }
                        if (layout2 != null) {
                            layout2.setVisibility(0);
                        }
                        Object unusedResult = Unit.INSTANCE;
                    } catch (Throwable th) {
                        Result.Companion companion2 = Result.Companion;
                        ResultKt.createFailure(th);
                    }
                }

                @Override // android.webkit.WebViewClient
                public void onReceivedSslError(WebView webView3, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // The default handling from super runs first, then the same view switch as a
                    // load error.
                    super.onReceivedSslError(webView3, sslErrorHandler, sslError);
                    WebPageActivity webPageActivity = WebPageActivity.this;
                    try {
                        Result.Companion companion = Result.Companion;
                        WebPageBinding webPageBinding4 = WebPageActivity.getBinding(webPageActivity);
                        View layout2 = null;
                        WebView webView5 = webPageBinding4 == null ? null : webPageBinding4.webView;
                        if (webView5 != null) {
                            webView5.setVisibility(8);
                        }
                        WebPageBinding webPageBinding5 = WebPageActivity.getBinding(webPageActivity);
                        View frame = webPageBinding5 == null ? null : webPageBinding5.frame;
                        if (frame != null) {
                            frame.setVisibility(8);
                        }
                        WebPageBinding webPageBinding6 = WebPageActivity.getBinding(webPageActivity);
                        if (webPageBinding6 != null) {
                            layout2 = webPageBinding6.layout;
                        }
                        if (layout2 != null) {
                            layout2.setVisibility(0);
                        }
                        Object unusedResult = Unit.INSTANCE;
                    } catch (Throwable th) {
                        Result.Companion companion2 = Result.Companion;
                        ResultKt.createFailure(th);
                    }
                }
            });
        }
        WebPageBinding webPageBinding4 = this.binding;
        WebView webView3 = webPageBinding4 != null ? webPageBinding4.webView : null;
        if (webView3 == null) {
            return;
        }
        // Registered even if the earlier steps were skipped, as long as a WebView exists; page
        // scripts reach progressBridge under the decoded name.
        webView3.addJavascriptInterface(this.progressBridge, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns null when there is no intent or the extra is absent; areEqual in the callers treats
     * null safely.
     */
    public final String getExtraValue() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void finish() {
        // Example: if onCreate ended at 10,000 ms and finish runs at 25,000 ms, DurationReporter
        // gets 15,000 ms to format. The duration event is sent before the percent event, and
        // super.finish always runs, whether or not the reports are sent.
        if (Intrinsics.areEqual(launchSourceValue, getExtraValue())) {
            long elapsedMillis = System.currentTimeMillis() - this.startTimeMillis;
            Launcher.launchExtras(StringDecoder.decode(new byte[]{}, new byte[]{}), new DurationReporter(elapsedMillis));
            // Reports the bridge's count as a percentage
            final class PercentReporter extends Lambda implements Function1 {
                @Override
                public Object invoke(Object o) {
                    setPercent((ExtrasBuilder) o);
                    return Unit.INSTANCE;
                }

                public final void setPercent(ExtrasBuilder extrasBuilder) {
                    // A count of 42 becomes the label "42%".
                    extrasBuilder.setLabel(WebPageActivity.getProgressBridge(WebPageActivity.this).getCount() + "%");
                }

                public PercentReporter() {
                    super(1);
                }
            }
            Launcher.launchExtras(StringDecoder.decode(new byte[]{}, new byte[]{}), new PercentReporter());
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        WebView webView;
        // The binding is assigned before configureWebView, which reads the field. checkNotNull
        // throws if inflation produced null, before the close listener is attached.
        super.onCreate(bundle);
        WebPageBinding inflated = WebPageBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        View frame = null;
        setContentView(inflated == null ? null : inflated.getRoot());
        DialogController create = DialogController.create(this);
        create.setLightStatusBar(true);
        // Status bar icons are set to the light style and the bar to colour R.color.ob, then apply
        // is called on the controller.
        create.setStatusBarColor(R.color.ob);
        create.apply();
        configureWebView();
        WebPageBinding webPageBinding = this.binding;
        Intrinsics.checkNotNull(webPageBinding);
        webPageBinding.image.setOnClickListener(view -> onCloseClick(this, view));
        String stringExtra = getIntent().getStringExtra(urlExtraKey);
        if (stringExtra != null) {
            WebPageBinding webPageBinding2 = this.binding;
            if (webPageBinding2 != null && (webView = webPageBinding2.webView) != null) {
                webView.loadUrl(stringExtra);
            }
        }
        WebPageBinding webPageBinding5 = this.binding;
        if (webPageBinding5 != null) {
            frame = webPageBinding5.frame;
        }
        if (frame != null) {
            // The frame stays visible while the page loads, until showPage or an error handler
            // hides it.
            frame.setVisibility(0);
        }
        if (Intrinsics.areEqual(launchSourceValue, getExtraValue())) {
            // NoOpAction sends the payload event with nothing added to its builder.
            Launcher.launchPayload(StringDecoder.decode(new byte[]{}, new byte[]{}), NoOpAction.INSTANCE);
        }
        // Reset last, so setup time is excluded from the duration reported in finish.
        this.startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        WebView webView;
        super.onPause();
        WebPageBinding webPageBinding = this.binding;
        if (webPageBinding == null || (webView = webPageBinding.webView) == null) {
            return;
        }
        webView.onPause();
    }

    @Override
    public void onResume() {
        WebView webView;
        super.onResume();
        WebPageBinding webPageBinding = this.binding;
        if (webPageBinding == null || (webView = webPageBinding.webView) == null) {
            return;
        }
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        WebView webView;
        ViewParent viewParent;
        super.onDestroy();
        try {
            Result.Companion companion = Result.Companion;
            WebPageBinding webPageBinding = this.binding;
            Unit unit = null;
            if (webPageBinding != null && (webView = webPageBinding.webView) != null) {
                viewParent = webView.getParent();
            } else {
                viewParent = null;
            }
            if (viewParent != null) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                WebPageBinding webPageBinding2 = this.binding;
                viewGroup.removeView(webPageBinding2 == null ? null : webPageBinding2.webView);
            }
            WebPageBinding webPageBinding3 = this.binding;
            if (webPageBinding3 != null) {
                WebView webView2 = webPageBinding3.webView;
                if (webView2 != null) {
                    webView2.stopLoading();
                }
            }
            WebPageBinding webPageBinding4 = this.binding;
            WebSettings webSettings = null;
            WebView webView3 = webPageBinding4 == null ? null : webPageBinding4.webView;
            if (webView3 != null) {
                webSettings = webView3.getSettings();
            }
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(false);
            }
            WebPageBinding webPageBinding5 = this.binding;
            WebView webView4 = webPageBinding5 == null ? null : webPageBinding5.webView;
            if (webView4 != null) {
                webView4.clearHistory();
            }
            WebPageBinding webPageBinding6 = this.binding;
            WebView webView5 = webPageBinding6 == null ? null : webPageBinding6.webView;
            if (webView5 != null) {
                webView5.removeAllViews();
            }
            WebPageBinding webPageBinding7 = this.binding;
            WebView webView6 = webPageBinding7 == null ? null : webPageBinding7.webView;
            if (webView6 != null) {
                webView6.destroy();
                unit = Unit.INSTANCE;
            }
            Object unusedResult = unit;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            ResultKt.createFailure(th);
        }
    }
}
