/*
 * Hosts a WebView page inside a fragment and bridges it to an in-app purchase plugin, so the
 * page's scripts can list goods, start purchases and ask for account, device, app and membership
 * data. Setup runs in a fixed order: bindViews picks the error overlay and its buttons, then
 * setupPage creates the BarrageManager and builds pageUrl, then setupWebView obtains the WebView,
 * wires the bridge and loads the page. The shared webViewCallback shows contentLayout while a load
 * runs, hides it when the load finishes, and switches to the error overlay on an early failure.
 * Back presses, bridge actions, overlay buttons and the payment check in onResume can all end in
 * the one closeCallback. The debounce time and the one-shot report flag are static, so every
 * instance shares them.
 */
package app.pages;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.plugin.iap.IAPPlugin;
import com.chaos.plugin.iap.api.GoodsApi;
import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;
import com.brilaria.lazyprofit.activity.WebActivity;
import com.brilaria.lazyprofit.bean.BarrageAndComment;
import com.brilaria.lazyprofit.web.LpWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.alex.alexplugin.AlexChaosPlugin;
import org.json.JSONException;
import org.json.JSONObject;

import app.launcher.Sdk;
import app.launcher.SdkConfig;
import app.launcher.ResourceIds2;
import app.launcher.SyncListener;
import so_p.oyslby.les.analytics.ClickParams;
import so_p.oyslby.les.analytics.EventLoggerKt;
import so_p.oyslby.les.analytics.ImpressionParams;
import so_p.oyslby.les.analytics.ViewParams;
import app.barrage.BarrageCache;
import app.sdk.core.pay.PayConfig;
import app.ui.binding2.LottieDetailBinding;
import so_p.oyslby.les.cache.ModeFlags;
import so_p.oyslby.les.callbacks.ActivityListener;
import app.codec.StringDecoder;
import app.dataflow.BarrageManager;
import app.ui.dialog2.LoadingDialog;
import app.model.GoodsItem;
import app.pay.check.PayInfoProvider;
import app.webview.LpChromeClient;
import app.webview.LpWebViewClient;
import app.webview.LpWebViewPool;
import app.webview.WebViewCallback;

/**
 * Views come from a LottieDetailBinding made by createBinding; the inherited binding field can be
 * null, so most handlers below check it before touching a view.
 */
public final class WebPageFragment extends ListenerBindingFragment<LottieDetailBinding> {
    /**
     * Epoch milliseconds of the last debounced call. It is static, so the one-second window spans
     * all instances, and it starts at 0, so the first check is never treated as a repeat.
     */
    public static long lastClickTime;
    /**
     * Decoded once at class load and passed as the tag to most logEvent and logMessage calls in
     * this class.
     */
    public static final String LOG_TAG;
    /**
     * One Debounce shared by the close action and the document-opening action of the bridge.
     */
    public static final Debounce clickGuard;
    /**
     * Starts true and is cleared by the first onPageFinished of any instance, so only that first
     * finished load reports true in its impression label.
     */
    public static boolean reportEnabled;

    /**
     * Created in setupPage. It supplies the URL channel and handles barrage reads, purchase
     * authorisation and payment verification; while it is null, buildPageUrl uses an empty base
     * and the purchase, list and resume paths skip their requests.
     */
    public BarrageManager barrageManager;
    /**
     * Optional override of the SDK account config; when either is present, bindViews inflates its
     * layout id as the error overlay instead of reusing binding views.
     */
    public SyncListener layoutConfig;
    /**
     * Appended by buildPageUrl as &key=value pairs in HashMap iteration order, with no encoding.
     */
    public HashMap<String, String> extraParams;
    public View retryView;
    /**
     * Single exit hook, called by the close buttons, back handling, bridge actions and payment
     * outcomes; when it is null those paths only do their local view work.
     */
    public Function0<Unit> closeCallback;
    /**
     * Created last in onBindingCreated, so a back press before that sees null and is not blocked.
     */
    public LoadingDialog loadingDialog;
    /**
     * Resource id for contentLayout's background; any value above 0 wins over the SDK theme value
     * in bindViews.
     */
    public int backgroundRes;
    /**
     * Replaced on every setupJsBridge call; onDestroy destroys the current one and sets it to
     * null.
     */
    public JSBuilder jsBuilder;
    /**
     * Obtained from LpWebViewPool in setupWebView; it may stay null if the pool returns none,
     * which is why each use checks it first.
     */
    public LpWebView webView;
    /**
     * Hidden until onError shows it; the retry button hides it again. It is either binding.frame
     * or an inflated layout, depending on bindViews.
     */
    public View errorOverlay;
    public View closeView;
    /**
     * Used as a URL segment in buildPageUrl and as the page key in the view event sent from
     * onResume.
     */
    public String pageTitle = "";
    public String pathSuffix = "";
    /**
     * Built once by setupPage before the WebView exists, then reused for the first load and for
     * every reload from retry or a failed payment check.
     */
    public String pageUrl = "";
    /**
     * Set by a bridge action from the page and read back through getColor for the view event.
     */
    public String selectedValue = "";
    /**
     * Main-looper handler for work posted from WebView and billing callbacks; onDestroy removes
     * everything still queued, so posted listener calls do not run after destroy.
     */
    public final Handler mainHandler;
    /**
     * Resolved only when godsList first asks for the channel, then cached by the Lazy.
     */
    public final Lazy<PayInfoProvider> payInfoLazy;
    /**
     * Given to each LpWebViewClient built in setupJsBridge; its load state is kept in the
     * anonymous instance, not in fragment fields.
     */
    public final WebViewCallback webViewCallback;

    static {
        // Static values are set once per class load and shared by every fragment instance.
        LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
        clickGuard = new Debounce();
        reportEnabled = true;
    }

    public WebPageFragment() {
        Handler handler = new Handler(Looper.getMainLooper());
        mainHandler = handler;
        payInfoLazy = LazyKt.lazy(new Function0<PayInfoProvider>() {
            @Override
            public PayInfoProvider invoke() {
                return PayInfoProvider.INSTANCE;
            }
        });
        webViewCallback = new WebViewCallback() {
            // Set at each onPageStarted; onPageFinished subtracts it to report the load duration.
            public long loadStartTime;
            // False while a load is in flight. Once it turns true, onError ignores further errors
            // until the next onPageStarted resets it.
            public boolean pageFinished;

            // Resets the load state and makes contentLayout visible for as long as the load runs.
            @Override
            public void onPageStarted(String url, WebView webView) {
                pageFinished = false;
                loadStartTime = System.currentTimeMillis();
                showContent();
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
            }

            // Returning false lets the WebView load every URL itself, with no interception here.
            @Override
            public boolean shouldOverrideUrl(String url) {
                return false;
            }

            // Switches to the error overlay only for failures before the page finished and with a
            // code other than -1. Each qualifying error sets the button listeners again, and each
            // new listener replaces the previous one rather than adding to it.
            @Override
            public void onError(int errorCode, String description, String failingUrl) {
                String errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{})
                        + errorCode
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + description
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + failingUrl;
                // Example: code -2 while pageFinished is false shows the overlay; code -1, or any
                // code after onPageFinished, only builds the message.
                boolean shouldShowError = !pageFinished && errorCode != -1;
                if (shouldShowError) {
                    WebPageFragment fragment = WebPageFragment.this;
                    // contentLayout is hidden first, so that only the overlay covers the page.
                    hideContent();
                    View overlay = errorOverlay;
                    if (overlay != null) {
                        overlay.setVisibility(View.VISIBLE);
                    }
                    View retry = retryView;
                    if (retry != null) {
                        // Retry reloads the stored pageUrl, shows contentLayout and hides the
                        // overlay again.
                        retry.setOnClickListener(v -> onRetryClick(fragment, v));
                    }
                    View close = closeView;
                    if (close != null) {
                        // Close only calls closeCallback; the overlay stays as it is.
                        close.setOnClickListener(v -> onCloseClick(fragment, v));
                    }
                    LottieDetailBinding current = fragment.binding;
                    ImageView icon = current != null ? current.icon : null;
                    if (icon != null) {
                        // The binding's icon closes and also hides binding.frame.
                        icon.setOnClickListener(v -> onDismissClick(fragment, v));
                    }
                    // Impression event records the failing URL as its value.
                    ImpressionParams impressionParams = new ImpressionParams();
                    impressionParams.setCampaign(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    impressionParams.setUserId(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    impressionParams.setValue(failingUrl);
                    impressionParams.build().onComplete();
                }
            }

            // Marks the load finished, hides contentLayout, attaches the payment listener and
            // reports how long the load took.
            @Override
            public void onPageFinished(String url) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + url + "\n "
                        + WebPageFragment.this.getPageUrl();
                pageFinished = true;
                hideContent();
                // Example: onPageStarted at 10000 ms and a finish at 12350 ms give a duration of
                // 2350.
                long duration = System.currentTimeMillis() - loadStartTime;
                String durationMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + duration;
                FragmentActivity activity = WebPageFragment.this.getActivity();
                if (activity != null) {
                    // Posted, so the payment listener attaches after this callback returns;
                    // onDestroy drops the task if it has not run yet.
                    WebPageFragment.this.getMainHandler().post(() -> attachListener(activity));
                }
                ImpressionParams impressionParams = new ImpressionParams();
                impressionParams.setCampaign(StringDecoder.decode(new byte[]{}, new byte[]{}));
                impressionParams.setTimestamp(duration);
                impressionParams.setUserId(StringDecoder.decode(new byte[]{}, new byte[]{}));
                impressionParams.setValue(url);
                // The label reads the shared flag before it is cleared below, so only the first
                // finished load after class load reports true.
                impressionParams.setLabel(String.valueOf(WebPageFragment.canReport()));
                impressionParams.build().onComplete();
                Debounce debounce = clickGuard;
                WebPageFragment.setCanReport(false);
            }
        };
    }

    /**
     * Hands the activity to the payment module's listener, if one is set.
     */
    private static void attachListener(FragmentActivity activity) {
        ActivityListener listener = Sdk.Companion.getModules().getPayment().getListener();
        if (listener != null) {
            listener.onAttach(activity);
        }
    }

    private static void onCloseClick(WebPageFragment fragment, View view) {
        Function0<Unit> onClose = fragment.getCloseCallback();
        if (onClose != null) {
            onClose.invoke();
        }
    }

    /**
     * After closing, sets binding.frame to GONE (8); when bindViews used the default views, that
     * frame is also the error overlay.
     */
    private static void onDismissClick(WebPageFragment fragment, View view) {
        Function0<Unit> onClose = fragment.getCloseCallback();
        if (onClose != null) {
            onClose.invoke();
        }
        LottieDetailBinding current = fragment.binding;
        FrameLayout frameLayout;
        if (current != null) {
            frameLayout = current.frame;
        } else {
            frameLayout = null;
        }
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
    }

    /**
     * The reload uses the stored pageUrl, not the WebView's current URL, so any navigation inside
     * the page is dropped.
     */
    private static void onRetryClick(WebPageFragment fragment, View view) {
        LpWebView webView = fragment.webView;
        if (webView != null) {
            webView.loadUrl(fragment.getPageUrl());
        }
        fragment.showContent();
        View errorOverlay = fragment.errorOverlay;
        if (errorOverlay != null) {
            errorOverlay.setVisibility(8);
        }
    }

    /**
     * Static accessors let the callbacks and action objects that hold a fragment reference reach
     * its fields.
     */
    public static final BarrageManager getBarrageManager(WebPageFragment fragment) {
        return fragment.barrageManager;
    }

    public static final LoadingDialog getLoadingDialog(WebPageFragment fragment) {
        return fragment.loadingDialog;
    }

    public static final View getCloseView(WebPageFragment fragment) {
        return fragment.closeView;
    }

    /**
     * Tapping actionText hides contentLayout first, then closes.
     */
    public static final void onActionClick(WebPageFragment fragment, View view) {
        fragment.hideContent();
        Function0<Unit> onClose = fragment.closeCallback;
        if (onClose != null) {
            onClose.invoke();
        }
    }

    public static final boolean canReport() {
        return reportEnabled;
    }

    public static final void setLastClickTime(long time) {
        WebPageFragment.lastClickTime = time;
    }

    public static final long getLastClickTime() {
        return lastClickTime;
    }

    public static final View getErrorOverlay(WebPageFragment fragment) {
        return fragment.errorOverlay;
    }

    public static final LpWebView getWebView(WebPageFragment fragment) {
        return fragment.webView;
    }

    public static final void callShowContent(WebPageFragment fragment) {
        fragment.showContent();
    }

    public static final void callHideContent(WebPageFragment fragment) {
        fragment.hideContent();
    }

    public static final View getRetryView(WebPageFragment fragment) {
        return fragment.retryView;
    }

    public static final void setCanReport(boolean enabled) {
        WebPageFragment.reportEnabled = enabled;
    }

    /**
     * Visible means visibility 0 (VISIBLE). With no binding, n stays 0 and this returns true, so
     * showContent skips its work and hideContent finds no layout and does nothing.
     */
    public final boolean isContentVisible() {
        int n = 0;
        LottieDetailBinding lottieDetailBinding = binding;
        if (lottieDetailBinding != null) {
            View layout = lottieDetailBinding.contentLayout;
            if (layout != null) {
                n = layout.getVisibility();
            }
        }
        return n == 0;
    }

    /**
     * The page key for analytics is simply the page title.
     */
    public final String getPageKey() {
        return pageTitle;
    }

    public final void setLayoutConfig(SyncListener config) {
        layoutConfig = config;
    }

    /**
     * Runs first in onBindingCreated. It picks the error overlay and its retry and close views,
     * then sets contentLayout's background and the actionText listener.
     */
    public final void bindViews(LottieDetailBinding binding) {
        SyncListener syncListener = layoutConfig;
        // The fragment-level config takes priority over the SDK account config.
        if (syncListener == null) {
            syncListener = Sdk.Companion.getConfig().getAccount();
        }
        if (syncListener == null) {
            // With no config at all, the binding's own frame, title and subtitle serve as overlay,
            // retry and close.
            this.errorOverlay = binding.frame;
            this.retryView = binding.title;
            this.closeView = binding.subtitle;
        } else {
            LayoutInflater inflater = this.getLayoutInflater();
            int layoutId = syncListener.getStatus();
            // Inflated without a parent, so layout params are set explicitly; -1 by -1 is
            // MATCH_PARENT in both directions.
            View inflated = inflater.inflate(layoutId, (ViewGroup) null);
            this.errorOverlay = inflated;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            View overlay = this.errorOverlay;
            if (overlay != null) {
                overlay.setLayoutParams(params);
            }
            View overlay2 = this.errorOverlay;
            if (overlay2 != null) {
                // Kept GONE (8) until onError shows it.
                overlay2.setVisibility(8);
            }
            binding.getRoot().addView(this.errorOverlay);
            View overlay3 = this.errorOverlay;
            // Retry and close are found by the ids the config gives; an id missing from the layout
            // leaves that view null, and onError then sets no listener on it.
            this.retryView = overlay3 != null ? overlay3.findViewById(syncListener.getCount()) : null;
            overlay3 = this.errorOverlay;
            this.closeView = overlay3 != null ? overlay3.findViewById(syncListener.getLevel()) : null;
        }
        // Background priority is backgroundRes if above 0, else the SDK value if non-null and
        // above 0, else white. Example: backgroundRes 0 and an SDK value of null give white.
        Integer themeBg = Sdk.Companion.getConfig().getTimeout();
        if (backgroundRes > 0) {
            binding.contentLayout.setBackgroundResource(backgroundRes);
        } else if (themeBg != null && themeBg > 0) {
            binding.contentLayout.setBackgroundResource(themeBg);
        } else {
            binding.contentLayout.setBackgroundColor(Color.WHITE);
        }
        binding.actionText.setOnClickListener(v -> WebPageFragment.onActionClick(WebPageFragment.this, v));
    }

    /**
     * Changes visibility only when contentLayout is visible now, setting it to GONE (8).
     */
    public final void hideContent() {
        if (isContentVisible()) {
            LottieDetailBinding current = binding;
            ViewGroup layout;
            if (current != null) {
                layout = current.contentLayout;
            } else {
                layout = null;
            }
            if (layout != null) {
                layout.setVisibility(8);
            }
        }
    }

    public final Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Back handling goes in order: do nothing while the loading dialog shows, then step back in
     * the WebView history, then hide visible content and close, and finally ask the page script
     * whether to close.
     */
    public final void handleBack() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        LpWebView currentWebView = webView;
        if (currentWebView != null && currentWebView.canGoBack()) {
            EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), LOG_TAG);
            WebView backView = webView;
            if (backView != null) {
                backView.goBack();
            }
        } else {
            EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), LOG_TAG);
            EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + isContentVisible(), LOG_TAG);
            // With no history left and content visible, back hides it and closes without asking
            // the page.
            if (isContentVisible()) {
                EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), LOG_TAG);
                hideContent();
                Function0<Unit> onClose = closeCallback;
                if (onClose != null) {
                    onClose.invoke();
                }
                return;
            }
            EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), LOG_TAG);
            WebView scriptView = webView;
            if (scriptView != null) {
                // Closes the page when the script result differs from the expected value
                ValueCallback<String> resultCallback = new ValueCallback<String>() {
                    // evaluateJavascript delivers its result on the UI thread as a JSON-encoded
                    // string, and that string is compared as is with this value.
                    public final String expectedResult = StringDecoder.decode(new byte[]{}, new byte[]{});

                    @Override
                    public void onReceiveValue(String value) {
                        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + expectedResult
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + value,
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (!Intrinsics.areEqual(expectedResult, value)) {
                            Function0<Unit> onClose = WebPageFragment.this.getCloseCallback();
                            if (onClose != null) {
                                onClose.invoke();
                            }
                        }
                    }
                };
                // The script runs asynchronously, so handleBack returns before the result decides
                // whether to close.
                scriptView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}), resultCallback);
            }
        }
    }

    public final PayInfoProvider getPayInfoProvider() {
        return payInfoLazy.getValue();
    }

    @Override
    public LottieDetailBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Inflated with the inflater alone, without a container.
        LottieDetailBinding binding = LottieDetailBinding.inflate(inflater);
        return binding;
    }

    @Override
    public void onBindingCreated(LottieDetailBinding binding, Bundle savedInstanceState) {
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), LOG_TAG);
        bindViews(binding);
        setupPage();
        showContent();
        FragmentActivity fragmentActivity = this.requireActivity();
        loadingDialog = new LoadingDialog(fragmentActivity);
    }

    /**
     * Starts from barrageManager's channel, or empty when there is none. It adds a decoded
     * separator plus pageTitle, then another plus pathSuffix, each only when non-empty, then
     * &key=value for each extra param. Example: channel B, empty title and suffix, and extraParams
     * {a=1} give B&a=1.
     */
    public final String buildPageUrl() {
        StringBuilder sb = new StringBuilder();
        BarrageManager manager = this.barrageManager;
        String base;
        if (manager == null || (base = manager.getChannel()) == null) {
            base = "";
        }
        sb.append(base);
        if (this.pageTitle.length() > 0) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.pageTitle);
        }
        if (this.pathSuffix.length() > 0) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.pathSuffix);
        }
        Map params = this.extraParams;
        if (params != null) {
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                // Keys and values are joined raw, and a null value appears as the text null.
                sb.append("&" + (String) entry.getKey() + "=" + (String) entry.getValue());
            }
        }
        String url = sb.toString();
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + url, LOG_TAG);
        return url;
    }

    public final void setCloseCallback(Function0<Unit> callback) {
        closeCallback = callback;
    }

    /**
     * Runs on the main thread through mainHandler. itemRef.element is the matched goods item, or
     * null when no item matched the id.
     */
    private static void notifyPurchaseStart(FragmentActivity activity, Ref.ObjectRef<GoodsItem> itemRef) {
        ActivityListener listener = Sdk.Companion.getModules().getPayment().getListener();
        if (listener != null) {
            listener.bindData(activity, itemRef.element);
        }
    }

    /**
     * Builds a new bridge around the current webView and activity using the shared
     * webViewCallback. It registers two plugins under decoded names, then installs this fragment's
     * GoodsApi on IAPPlugin through a static call. requireActivity throws if the fragment is
     * detached.
     */
    @SuppressLint("JavascriptInterface")
    public final void setupJsBridge() {
        JSBuilder builder = new JSBuilder();
        jsBuilder = builder;
        builder.setWebView(webView).setActivity(requireActivity())
                .setWebViewClient(new LpWebViewClient(webViewCallback))
                .setWebViewChrome(new LpChromeClient())
                .registerChaosPlugIn(StringDecoder.decode(new byte[]{}, new byte[]{}), IAPPlugin.class)
                .registerChaosPlugIn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AlexChaosPlugin.class).buider();
        IAPPlugin.registerApi(new GoodsApi() {
            @Override
            public void buyGoods(int type, String goodsId, IAPCommonApi.IAPCallback callback) {
                EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + type
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + goodsId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (!Sdk.Companion.getConfig().isLoggedIn()) {
                    FragmentActivity activity = WebPageFragment.this.getActivity();
                    if (activity != null) {
                        Sdk.Companion.getConfig().init(activity,
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                null);
                    }
                    return;
                }
                // purchaseFlag is handed to both TimestampUpdater and TrackResultAction, so they
                // share one mutable long.
                Ref.LongRef purchaseFlag = new Ref.LongRef();
                Iterable goods = BarrageCache.INSTANCE.getBarrageList();
                Ref.ObjectRef<GoodsItem> itemRef = new Ref.ObjectRef<>();
                if (goods != null) {
                    // The loop does not stop at a match, so when two items share an id, the last
                    // one wins.
                    for (GoodsItem item : (Iterable<GoodsItem>) goods) {
                        if (Intrinsics.areEqual(item.getUrl(), goodsId)) {
                            itemRef.element = item;
                        }
                    }
                }
                double price;
                // The price comes from parsing getCurrency; a missing item, null text or a parse
                // failure all give 0.0. Example: text 4.99 gives 4.99, text abc gives 0.0.
                try {
                    GoodsItem selected = itemRef.element;
                    if (selected != null) {
                        String priceText = selected.getCurrency();
                        if (priceText != null) {
                            price = Double.parseDouble(priceText);
                        } else {
                            price = 0.0;
                        }
                    } else {
                        price = 0.0;
                    }
                } catch (Exception e) {
                    price = 0.0;
                }
                FragmentActivity activity = WebPageFragment.this.getActivity();
                if (activity != null) {
                    WebPageFragment fragment = WebPageFragment.this;
                    // The listener notification is queued on the main thread, while
                    // requestAuthorization is called right away on the current thread.
                    fragment.getMainHandler().post(() -> notifyPurchaseStart(activity, itemRef));
                    BarrageManager manager = WebPageFragment.getBarrageManager(fragment);
                    if (manager != null) {
                        // Five action objects carry the fragment, goods id, price and activity
                        // into the authorisation flow; the bridge callback itself is not passed
                        // on.
                        manager.requestAuthorization(activity, type, goodsId, new TimestampUpdater(purchaseFlag),
                                new TrackResultAction(fragment, purchaseFlag, goodsId, price),
                                new ShowProgressAction(fragment, goodsId, price, activity),
                                new ToastAndRetryAction(fragment, goodsId, price),
                                new WebPageLoadAction(fragment));
                    }
                }
            }

            @Override
            public void customActions(String actionName, JSONObject params, IAPCommonApi.IAPCallback callback)
                    throws JSONException {
                EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{})
                                + actionName + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + params,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (actionName != null) {
                    String fallback = "";
                    Object value = null;
                    HashMap map;
                    Object data;
                    String key;
                    IAPResult result;
                    switch (actionName.hashCode()) {
                        // Answers with the SDK user info under one decoded key.
                        case -1825472800:
                            {
                                if (!actionName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    break;
                                }
                                EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{})
                                                + Sdk.Companion.getConfig().getUserInfo(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                map = new HashMap<>();
                                data = Sdk.Companion.getConfig().getUserInfo();
                                key = StringDecoder.decode(new byte[]{}, new byte[]{});
                                map.put(key, data);
                                result = IAPResult.success(map);
                                callback.onResult(result);
                                return;
                            }
                        case -1667015793:
                            {
                                if (!actionName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    break;
                                }
                                // Debounced: a second call within one second of the previous
                                // debounced call is dropped without closing.
                                if (Debounce.isDoubleClick(WebPageFragment.clickGuard)) {
                                    return;
                                }
                                EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Function0<Unit> onClose = WebPageFragment.this.getCloseCallback();
                                if (onClose != null) {
                                    onClose.invoke();
                                }
                                return;
                            }
                        case -1263203643:
                            {
                                if (!actionName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    break;
                                }
                                if (Debounce.isDoubleClick(WebPageFragment.clickGuard)) {
                                    return;
                                }
                                // Reads one string field. A missing key makes getString throw,
                                // which falls back to a decoded default; null params leave value
                                // null.
                                if (params != null) {
                                    try {
                                        value = params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    } catch (Exception e) {
                                        value = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    }
                                }
                                String url;
                                String title;
                                // A value equal to the decoded constant opens the policy URL;
                                // anything else, including null, opens the agreement URL.
                                if (Intrinsics.areEqual(value, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    url = Sdk.Companion.getConfig().getPolicyUrl();
                                    title = StringDecoder.decode(new byte[]{}, new byte[]{});
                                } else {
                                    url = Sdk.Companion.getConfig().getAgreementUrl();
                                    title = StringDecoder.decode(new byte[]{}, new byte[]{});
                                }
                                FragmentActivity activity = WebPageFragment.this.getActivity();
                                if (activity != null) {
                                    WebActivity.LAUNCHER.start(activity, url, title);
                                }
                                return;
                            }
                        case -334585616:
                            {
                                if (!actionName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    break;
                                }
                                EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{})
                                                + Sdk.Companion.getConfig().getDeviceInfo(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                map = new HashMap<>();
                                data = Sdk.Companion.getConfig().getDeviceInfo();
                                key = StringDecoder.decode(new byte[]{}, new byte[]{});
                                map.put(key, data);
                                result = IAPResult.success(map);
                                callback.onResult(result);
                                return;
                            }
                        // Answers with five entries: account id (empty when null), active flag,
                        // expiry, auto-renew and level. Expiry is 0 when the status is not active.
                        case 100481683:
                            {
                                if (!actionName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    break;
                                }
                                boolean active = Sdk.ConfigHolder.getSdk().getPopup().getStatus().isActive();
                                long expireTime = active
                                        ? Sdk.Companion.getModules().getUser().getMembership().getExpireTime() : 0L;
                                String accountId = Sdk.Companion.getConfig().getAccountId();
                                String account = accountId != null ? accountId : fallback;
                                Pair[] pairs = new Pair[5];
                                pairs[0] = TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), account);
                                Boolean activeValue = active;
                                pairs[1] = TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), activeValue);
                                Long expireValue = expireTime;
                                pairs[2] = TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), expireValue);
                                Boolean autoRenew = Sdk.Companion.getModules().getUser().getMembership().isAutoRenew();
                                pairs[3] = TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), autoRenew);
                                Integer level = Sdk.Companion.getModules().getUser().getMembership().getLevel();
                                pairs[4] = TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), level);
                                map = MapsKt.hashMapOf(pairs);
                                result = IAPResult.success(map);
                                callback.onResult(result);
                                return;
                            }
                        case 794441737:
                            {
                                if (!actionName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    break;
                                }
                                String selected;
                                // Here getString is not caught, so a missing key throws
                                // JSONException out of customActions.
                                if (params != null) {
                                    selected = params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                } else {
                                    selected = null;
                                }
                                EventLoggerKt.logMessage$default(StringDecoder.decode(new byte[]{}, new byte[]{}) + selected,
                                        null, 2, null);
                                // The stored value is read later through getColor; null is stored
                                // as empty.
                                WebPageFragment.this.setSelectedValue(selected != null ? selected : fallback);
                                return;
                            }
                        case 1053399440:
                            {
                                if (!actionName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    break;
                                }
                                // Cached and live barrages are read separately. The result fails
                                // only when both are null; otherwise each non-null one goes under
                                // its own decoded key.
                                BarrageManager manager = WebPageFragment.getBarrageManager(WebPageFragment.this);
                                List<BarrageAndComment> barrages;
                                if (manager != null) {
                                    barrages = manager.readCachedBarrages();
                                } else {
                                    barrages = null;
                                }
                                BarrageManager commentSource = WebPageFragment.getBarrageManager(WebPageFragment.this);
                                if (commentSource != null) {
                                    value = commentSource.readLiveBarrages();
                                }
                                HashMap<String, Object> response = new HashMap<>();
                                if (barrages == null && value == null) {
                                    callback.onResult(IAPResult.fail(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                    return;
                                }
                                if (barrages != null) {
                                    response.put(StringDecoder.decode(new byte[]{}, new byte[]{}), barrages);
                                }
                                if (value != null) {
                                    response.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
                                }
                                result = IAPResult.success(response);
                                callback.onResult(result);
                                return;
                            }
                        case 1564512383:
                            {
                                if (!actionName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    break;
                                }
                                EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{})
                                                + Sdk.Companion.getConfig().getAppInfo(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                map = new HashMap<>();
                                data = Sdk.Companion.getConfig().getAppInfo();
                                key = StringDecoder.decode(new byte[]{}, new byte[]{});
                                map.put(key, data);
                                result = IAPResult.success(map);
                                callback.onResult(result);
                                return;
                            }
                        case 1990814292:
                            {
                                if (!actionName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    break;
                                }
                                EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{})
                                                + Sdk.Companion.getConfig().getPolicyUrl(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                map = new HashMap<>();
                                data = Sdk.Companion.getConfig().getPolicyUrl();
                                key = StringDecoder.decode(new byte[]{}, new byte[]{});
                                map.put(key, data);
                                result = IAPResult.success(map);
                                callback.onResult(result);
                                return;
                            }
                        default:
                            break;
                    }
                }
                EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Actions not handled above are delegated to the registered custom handlers
                Map actions = Sdk.Companion.getModules().getPayment().getActions();
                // Every entry whose name equals actionName is invoked with the activity, the raw
                // params, the bridge callback and closeCallback, and answering the callback is
                // left to that handler. With no match, nothing answers the callback here.
                if (actions != null) {
                    WebPageFragment fragment = WebPageFragment.this;
                    for (Map.Entry entry : (Set<Map.Entry>) actions.entrySet()) {
                        String name = (String) entry.getKey();
                        Function4 handler = (Function4) entry.getValue();
                        if (Intrinsics.areEqual(name, actionName)) {
                            EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + name,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            handler.invoke(fragment.getActivity(), params, callback, fragment.getCloseCallback());
                        }
                    }
                }
            }

            @Override
            public void godsList(JSONObject params, IAPCommonApi.IAPCallback callback) {
                EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + params,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                String source = WebPageFragment.this.getPayInfoProvider().getChannel();
                long currentTimeMillis = System.currentTimeMillis();
                BarrageManager manager = WebPageFragment.getBarrageManager(WebPageFragment.this);
                if (manager != null) {
                    manager.requestBarrages(new PurchaseResultHandler(source, callback, currentTimeMillis),
                            new IapResultCallback(callback, currentTimeMillis, source));
                }
            }

            // Both capability checks always report true.
            @Override
            public boolean isInstalled() {
                return true;
            }

            @Override
            public boolean isSupport() {
                return true;
            }
        });
    }

    public final void setSelectedValue(String value) {
        selectedValue = value;
    }

    public final String getPageUrl() {
        return pageUrl;
    }

    public final void setBackgroundRes(int resId) {
        backgroundRes = resId;
    }

    /**
     * Tears down the bridge, drops queued main-thread tasks, then resets the shared PayConfig.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        JSBuilder builder = this.jsBuilder;
        if (builder != null) {
            builder.destroy();
        }
        this.jsBuilder = null;
        mainHandler.removeCallbacksAndMessages(null);
        PayConfig.INSTANCE.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Posted only after onResume found a payment listener. A true checkState clears cached goods,
     * resets payment and closes; a false one clears cached goods and reloads pageUrl.
     */
    private static void handlePaymentResult(FragmentActivity activity, WebPageFragment fragment) {
        ActivityListener listener = Sdk.Companion.getModules().getPayment().getListener();
        if (listener.checkState(activity, true, false)) {
            BarrageCache.INSTANCE.clear();
            Sdk.Companion.getModules().getPayment().reset();
            Function0<Unit> onClose = fragment.getCloseCallback();
            if (onClose != null) {
                onClose.invoke();
            }
        } else {
            BarrageCache.INSTANCE.clear();
            WebView view = WebPageFragment.getWebView(fragment);
            if (view != null) {
                view.loadUrl(fragment.getPageUrl());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PayConfig.INSTANCE.isInitialized()) {
            EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), LOG_TAG);
            BarrageManager barrageManager = this.barrageManager;
            if (barrageManager != null) {
                barrageManager.verifyAndNotify(new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean success) {
                        handleResult(success);
                        return Unit.INSTANCE;
                    }

                    public final void handleResult(boolean success) {
                        EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Finds the goods item whose url equals PayConfig's app id, with the last
                        // match winning, and parses its price with the same 0.0 fallbacks as
                        // buyGoods.
                        Iterable goodsList = BarrageCache.INSTANCE.getBarrageList();
                        GoodsItem productItem;
                        if (goodsList != null) {
                            productItem = null;
                            for (GoodsItem item : (Iterable<GoodsItem>) goodsList) {
                                if (Intrinsics.areEqual(item.getUrl(), PayConfig.INSTANCE.getAppId())) {
                                    productItem = item;
                                }
                            }
                        } else {
                            productItem = null;
                        }
                        double productPrice;
                        if (productItem != null) {
                            try {
                                String priceText = productItem.getCurrency();
                                if (priceText != null) {
                                    productPrice = Double.parseDouble(priceText);
                                } else {
                                    productPrice = 0.0;
                                }
                            } catch (Exception e) {
                                productPrice = 0.0;
                            }
                        } else {
                            productPrice = 0.0;
                        }
                        // The view event carries the page key, the selected value, the item id and
                        // the price both as a number and as text.
                        ViewParams viewParams = new ViewParams();
                        viewParams.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        viewParams.setKey(WebPageFragment.this.getPageKey());
                        viewParams.setColor(WebPageFragment.this.getColor());
                        viewParams.setFormat(productItem != null ? productItem.getUrl() : null);
                        viewParams.setPrice(productPrice);
                        viewParams.setNote(String.valueOf(productPrice));
                        viewParams.setRegion(PayConfig.INSTANCE.getAppScheme());
                        viewParams.build().onComplete();
                        FragmentActivity fragmentActivity = WebPageFragment.this.getActivity();
                        if (fragmentActivity != null) {
                            WebPageFragment fragment = WebPageFragment.this;
                            // There are three outcomes. Mode flag 0 with no account starts SDK
                            // init with AuthCheckAction; no payment listener shows a toast, clears
                            // cached goods, resets payment and closes; otherwise
                            // handlePaymentResult runs on the main thread.
                            if (ModeFlags.INSTANCE.readIntFlag() == 0 && !Sdk.Companion.getConfig().hasAccount()) {
                                SdkConfig config = Sdk.Companion.getConfig();
                                AuthCheckAction loginCallback = new AuthCheckAction(fragmentActivity, fragment);
                                config.init(fragmentActivity,
                                        StringDecoder.decode(new byte[]{}, new byte[]{}), loginCallback);
                            } else if (Sdk.Companion.getModules().getPayment().getListener() == null) {
                                // A duration of 0 is Toast.LENGTH_SHORT.
                                Toast.makeText(fragmentActivity,
                                        fragmentActivity.getString(ResourceIds2.IconId), 0).show();
                                BarrageCache.INSTANCE.clear();
                                Sdk.Companion.getModules().getPayment().reset();
                                Function0<Unit> onClose = fragment.getCloseCallback();
                                if (onClose != null) {
                                    onClose.invoke();
                                }
                            } else {
                                fragment.getMainHandler().post(() -> handlePaymentResult(fragmentActivity, fragment));
                            }
                        }
                    }
                });
            }
        }
        ClickParams clickParams = new ClickParams();
        clickParams.setColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        clickParams.build().onComplete();
    }

    /**
     * Sets contentLayout to VISIBLE (0) only when it is not visible already.
     */
    public final void showContent() {
        if (!isContentVisible()) {
            LottieDetailBinding current = binding;
            ViewGroup layout;
            if (current != null) {
                layout = current.contentLayout;
            } else {
                layout = null;
            }
            if (layout != null) {
                layout.setVisibility(0);
            }
        }
    }

    public final void setExtraParams(HashMap<String, String> params) {
        extraParams = params;
    }

    public final void setPathSuffix(String suffix) {
        pathSuffix = suffix;
    }

    /**
     * The WebView is obtained, added to footer and given the bridge before loadUrl, so the client
     * and plugins handle the first load; pageUrl must already be built.
     */
    @SuppressLint({"ObsoleteSdkInt", "SetJavaScriptEnabled"})
    public final void setupWebView() {
        LpWebViewPool pool = LpWebViewPool.Companion.getInstance();
        FragmentActivity activity = requireActivity();
        LpWebView view = pool.obtain(activity);
        webView = view;
        if (view != null) {
            // 0 is Color.TRANSPARENT.
            view.setBackgroundColor(0);
        }
        LpWebView current = webView;
        if (current != null) {
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            // Tied to the view lifecycle owner, not to the fragment's own lifecycle.
            current.bindLifecycle(viewLifecycleOwner);
        }
        ((LottieDetailBinding) requireBinding()).footer.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        setupJsBridge();
        WebView loadView = webView;
        if (loadView != null) {
            loadView.loadUrl(pageUrl);
        }
    }

    public final Function0<Unit> getCloseCallback() {
        return closeCallback;
    }

    /**
     * pageUrl is built from the new manager before setupWebView, because setupWebView loads it
     * right away.
     */
    public final void setupPage() {
        BarrageManager barrageManager = new BarrageManager();
        attachListener(barrageManager);
        this.barrageManager = barrageManager;
        this.pageUrl = buildPageUrl();
        setupWebView();
        // setupWebView has already called setupJsBridge once; this call builds another bridge, and
        // jsBuilder keeps the newer one.
        setupJsBridge();
    }

    public final void setPageTitle(String title) {
        pageTitle = title;
    }

    /**
     * Returns selectedValue, which onResume sends as the view event's colour field.
     */
    public final String getColor() {
        return selectedValue;
    }

    /**
     * Holds no state of its own; it compares against WebPageFragment.lastClickTime, so all
     * instances share one window.
     */
    public static final class Debounce {
        public Debounce() {
        }

        public static final boolean isDoubleClick(Debounce debounce) {
            return debounce.checkDoubleClick();
        }

        // True when the previous call happened at most one second ago
        public final boolean checkDoubleClick() {
            // The time is updated even on a repeat, so calls every 800 ms stay blocked. Example:
            // calls at 0, 800 and 1900 ms, the first long after any earlier one, return false,
            // true and false, since 1900 - 800 = 1100 > 1000.
            long now = System.currentTimeMillis();
            boolean result = now - WebPageFragment.getLastClickTime() <= 1000L;
            WebPageFragment.setLastClickTime(now);
            return result;
        }
    }
}
