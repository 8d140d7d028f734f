/*
 * Shows a web page that lists VIP orders and submits refunds, and links that page to native order
 * loading, clipboard copy and closing. The constructor picks the start URL from ModeFlags, then
 * onBindingReady runs initViews and initWebView, which loads it. When the mode flag is nonzero, a
 * JSBuilder bridge sends the page's custom actions to initJsBuilder$lambda$3, which posts each one
 * to the UI thread. Loaded orders build up in the lazy list from getOrderList, are sent back to
 * the page as JSON, and are searched by id when a refund is requested.
 */
package com.brilaria.lazyprofit.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.library.CallbackContext;
import com.chaos.library.PluginResult;
import com.google.gson.Gson;
import com.brilaria.lazyprofit.bean.VipOrder;
import com.brilaria.lazyprofit.view.WhiteProgressBar;
import com.brilaria.lazyprofit.web.LpWebView;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import org.alex.alexplugin.AlexChaosPlugin;
import org.json.JSONObject;

import app.launcher.ResourceIds;
import app.launcher.Sdk;
import app.main.base.SessionManager;
import app.main.base.StringRes;
import so_p.oyslby.les.analytics.AnalyticsEvent;
import so_p.oyslby.les.analytics.ImpressionParams;
import app.main.base.analytics.LogUtils;
import so_p.oyslby.les.cache.CacheDirs;
import so_p.oyslby.les.cache.ModeFlags;
import app.ui.binding2.ProgressBinding;
import app.dataflow.VipOrderNotifier;
import so_p.oyslby.les.navigation.ViewBindingActivity;
import so_p.oyslby.les.vip.VipOrderLoader;
import so_p.oyslby.les.vip.VipOrderSubmitter;
import app.webview.LpChromeClient;
import app.webview.LpWebViewClient;
import app.webview.LpWebViewPool;
import app.webview.WebViewCallback;
import app.codec.StringDecoder;
import app.core.SdkFacade;

public final class RefundH5Activity extends ViewBindingActivity<ProgressBinding> {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CALLBACK_ACTION;
    public static final String CLEAR_ORDERS_ACTION;
    public static final String REFUND_ACTION;
    public static final String FINISH_ACTION;
    public static final String COPY_ACTION;
    public static final String LOAD_ACTION;
    /**
     * Set by the dispatcher when a refund action is accepted and cleared by every refund outcome
     * handler; while true, further refund actions are dropped.
     */
    public boolean refunding;
    public LpWebView webView;
    public JSBuilder jsBuilder;
    public RelativeLayout contentLayout;
    /**
     * Assigned only in the nonzero-mode branch of initWebView; while it is null, order loading and
     * refund submission do nothing.
     */
    public VipOrderSubmitter presenter;
    public TextView emptyView;
    public WhiteProgressBar progressBar;
    /**
     * Created on first access through OrderListInitializer, so getOrderList keeps returning the
     * same list that later loads append to and clear.
     */
    public final Lazy<List<VipOrder>> orders$delegate;
    /**
     * Fixed in the constructor and passed to loadUrl once, in initWebView.
     */
    public String url;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread even when the poster is
     * on another thread.
     */
    public Handler handler;
    /**
     * Both WebView client setups wrap this one callback, so the progress bar and loading view act
     * the same whether or not the JS bridge is used.
     */
    public final WebViewCallback pageClient;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The action names below are compared against the action strings the page sends through
        // the bridge, and CALLBACK_ACTION is used when calling into the page.
        CALLBACK_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        CLEAR_ORDERS_ACTION = StringDecoder.decode(new byte[]{},
                new byte[]{});
        REFUND_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});
        FINISH_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});
        COPY_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});
        LOAD_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public RefundH5Activity() {
        this.orders$delegate = LazyKt.lazy(OrderListInitializer.INSTANCE);
        String startUrl;
        // A flag of 0 loads the SDK's default URL, and a null default becomes an empty string so
        // url is never null; any other value loads the path from CacheDirs.
        if (ModeFlags.INSTANCE.readIntFlag() == 0) {
            startUrl = Sdk.defaultBuilder.getInstance().getDefaultUrl();
            if (startUrl == null) {
                startUrl = "";
            }
        } else {
            startUrl = CacheDirs.INSTANCE.resolveCacheDir();
        }

        this.url = startUrl;
        this.handler = new Handler(Looper.getMainLooper());
        this.pageClient = new WebViewCallback() {
            @Override
            public void onPageStarted(String url, WebView view) {
                // Reads the activity fields when the callback runs rather than when it is created,
                // because initViews sets them only after construction.
                WhiteProgressBar bar = progressBar;
                if (bar != null) {
                    bar.show();
                }
                TextView loadingView = emptyView;
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrl(String url) {
                return false;
            }

            @Override
            public void onError(int code, String error, String failedUrl) {
            }

            @Override
            public void onPageFinished(String finishUrl) {
                // Hiding is delayed by 1000 ms so the indicators stay visible for a second after
                // the page finishes; if progressBar was never found, they are not hidden at all.
                FrameLayout layout = progressBar;
                if (layout != null) {
                    layout.postDelayed(() -> {
                        WhiteProgressBar bar = progressBar;
                        if (bar != null) {
                            bar.hide();
                        }
                        TextView loadingView = emptyView;
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }, 1000L);
                }
            }
        };
    }

    @Override
    public void onBindingReady(ProgressBinding binding, Bundle savedInstanceState) {
        // initViews must run before initWebView, because loadUrl can fire pageClient callbacks
        // that read progressBar and emptyView.
        this.initViews();
        this.initWebView();
        ImpressionParams params = new ImpressionParams();
        params.setCampaign(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.toEventBuilder().build();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public ProgressBinding createBinding(LayoutInflater inflater) {
        ProgressBinding binding = ProgressBinding.inflate(inflater);
        return binding;
    }

    public final void initWebView() {
        // The view comes from a shared pool and is bound to this activity's lifecycle; each later
        // use checks it for null.
        LpWebView view = LpWebViewPool.Companion.getInstance().obtain(this);
        this.webView = view;
        if (view != null) {
            view.bindLifecycle(this);
        }

        ((ProgressBinding) this.getBinding()).panel.addView(this.webView, new RelativeLayout.LayoutParams(-1, -1));
        WebView current = this.webView;
        WebSettings settings;
        if (current != null) {
            settings = current.getSettings();
        } else {
            settings = null;
        }

        if (settings != null) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // The same flag that chose the URL also chooses whether the page gets the JS bridge and a
        // presenter, or only plain clients with no native actions.
        if (ModeFlags.INSTANCE.readIntFlag() != 0) {
            this.initJsBuilder();
            this.presenter = new VipOrderNotifier();
        } else {
            LpWebView clientTarget = this.webView;
            if (clientTarget != null) {
                clientTarget.applyWebClient(new LpWebViewClient(this.pageClient));
            }

            LpWebView chromeTarget = this.webView;
            if (chromeTarget != null) {
                chromeTarget.applyChromeClient(new LpChromeClient());
            }
        }

        WebView target = this.webView;
        if (target != null) {
            // Loading starts only after the clients are attached, so the first page start reaches
            // pageClient.
            target.loadUrl(this.url);
        }
    }

    public final void initViews() {
        TextView titleView = (TextView) this.findViewById(ResourceIds.titleId);
        this.contentLayout = (RelativeLayout) this.findViewById(ResourceIds.contentLayoutId);
        this.progressBar = (WhiteProgressBar) this.findViewById(ResourceIds.progressBarId);
        this.emptyView = (TextView) this.findViewById(ResourceIds.emptyViewId);
        // The back button goes through goBack, so it steps back in web history before it closes
        // the activity.
        this.findViewById(ResourceIds.backButtonId).setOnClickListener(v -> onBackClick$lambda$0(this, v));
        RelativeLayout layout = this.contentLayout;
        if (layout != null) {
            // The content layout starts hidden, and nothing in this class shows it again.
            layout.setVisibility(View.GONE);
        }
    }

    public static final void onBackClick$lambda$0(RefundH5Activity activity, View v) {
        activity.goBack();
    }

    public final void initJsBuilder() {
        JSBuilder builder = new JSBuilder();
        this.jsBuilder = builder;
        builder.setWebView(this.webView);
        builder.setActivity(this);
        // The clients, the plugin and the action listener are set on the builder, and buider()
        // finishes the setup; the listener handles every custom action the page sends.
        builder.setWebViewClient(new LpWebViewClient(this.pageClient))
                .setWebViewChrome(new LpChromeClient())
                .registerChaosPlugIn(StringDecoder.decode(new byte[]{}, new byte[]{}), AlexChaosPlugin.class)
                .addCustomActionListener((action, params, callbackContext) -> initJsBuilder$lambda$3(this, action, params, callbackContext))
                .buider();
    }

    /**
     * Returns the same decoded string and sends the callback an OK result for every call, whether
     * or not the action matched, so the page learns only that the call arrived and not how it
     * turned out.
     */
    public static final String initJsBuilder$lambda$3(RefundH5Activity activity, String action, JSONObject params, CallbackContext callbackContext) {
        if (action != null) {
            Runnable runnable;
            // the action names are decoded at runtime, so they are matched by hash first and then by equals
            switch (action.hashCode()) {
                case -1852246256:
                    if (!action.equals(CLEAR_ORDERS_ACTION)) {
                        break;
                    }
                    runnable = () -> reloadOrders(activity);
                    activity.runOnUiThread(runnable);
                    break;
                case -1326349497:
                    if (!action.equals(FINISH_ACTION)) {
                        break;
                    }
                    runnable = () -> closeFromJs(activity);
                    activity.runOnUiThread(runnable);
                    break;
                case -97883237:
                    if (!action.equals(LOAD_ACTION)) {
                        break;
                    }
                    runnable = () -> loadNextPage(activity);
                    activity.runOnUiThread(runnable);
                    break;
                case 1527777674:
                    if (!action.equals(COPY_ACTION)) {
                        break;
                    }
                    runnable = () -> copyFromJs(params, activity);
                    activity.runOnUiThread(runnable);
                    break;
                case 2060016590:
                    // The refund flag is set here, before the work is posted, so a second refund
                    // tap that arrives before the first task runs is dropped.
                    if (!action.equals(REFUND_ACTION) || activity.refunding) {
                        break;
                    }
                    activity.refunding = true;
                    runnable = () -> initJsBuilder$lambda$3$lambda$4(params, activity);
                    activity.runOnUiThread(runnable);
                    break;
                default:
                    break;
            }
        }

        if (callbackContext != null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{})));
        }

        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Adds the next page of orders to the accumulated list and sends the whole list, not just the
     * new page, to the page as JSON; for example, 10 loaded plus 10 new sends all 20.
     */
    public static final void loadNextPage(RefundH5Activity activity) {
        LogUtils.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
        // presenter is typed as VipOrderSubmitter, so it can be used here as a VipOrderLoader;
        // when it is null, nothing is requested.
        VipOrderLoader loader = activity.presenter;
        if (loader != null) {
            loader.loadMoreOrders(data -> {
                try {
                    LogUtils.logMessage(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    activity.getOrderList().addAll(data.getDataList());
                    String json = new Gson().toJson(activity.getOrderList());
                    JSBuilder builder = activity.jsBuilder;
                    if (builder != null) {
                        JSONObject object = new JSONObject()
                                .put(StringDecoder.decode(new byte[]{},
                                new byte[]{}), json);
                        ValueCallback<String> callback = value -> {
                        };
                        builder.callJsCustomAction(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                object, callback);
                    }
                    // An empty page means the end was reached: the toast warns the user, and the
                    // unchanged list has already been sent again.
                    if (data.getDataList().isEmpty()) {
                        activity.runOnUiThread(() -> Toast.makeText(activity,
                                SdkFacade.getContext().getString(StringRes.noMoreOrders), Toast.LENGTH_LONG).show());
                    }
                } catch (Throwable e) {
                    // JSON errors from put are rethrown unchecked, since the callback cannot
                    // declare them.
                    throw rethrow(e);
                }
                return Unit.INSTANCE;
            }, message -> {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Clears the list before requesting the first page, so the page gets a fresh list and not one
     * appended to the old orders.
     */
    public static final void reloadOrders(RefundH5Activity activity) {
        LogUtils.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
        activity.getOrderList().clear();
        VipOrderLoader loader = activity.presenter;
        if (loader != null) {
            loader.loadOrders(data -> {
                try {
                    LogUtils.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    activity.getOrderList().addAll(data.getDataList());
                    String json = new Gson().toJson(activity.getOrderList());
                    JSBuilder builder = activity.jsBuilder;
                    if (builder != null) {
                        JSONObject object = new JSONObject()
                                .put(StringDecoder.decode(new byte[]{},
                                new byte[]{}), json);
                        ValueCallback<String> callback = value -> {
                        };
                        builder.callJsCustomAction(StringDecoder.decode(new byte[]{}, new byte[]{}), object,
                                callback);
                    }
                    if (data.getDataList().isEmpty()) {
                        activity.runOnUiThread(() -> Toast.makeText(activity,
                                StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show());
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
                return Unit.INSTANCE;
            }, message -> {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                return Unit.INSTANCE;
            });
        }
        // Runs once loadOrders returns, whether or not presenter was null, so the page notice is
        // sent even when no load was started.
        activity.sendPageInfo();
    }

    public static final void ignoreJsResult(String result) {
    }

    /**
     * getJSONObject throws when the nested object is missing and the error is rethrown, while a
     * missing text field gives an empty string to copy.
     */
    public static final void copyFromJs(JSONObject params, RefundH5Activity activity) {
        try {
            activity.copyToClipboard(activity,
                    params.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static final void showRefundFailed(RefundH5Activity activity) {
        Toast.makeText(activity, SdkFacade.getContext().getString(StringRes.refundFailed), Toast.LENGTH_LONG).show();
    }

    public static final void closeFromJs(RefundH5Activity activity) {
        LogUtils.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
        activity.goBack();
    }

    /**
     * Reads the refund form from the nested data object, finds the matching loaded order and
     * submits it; missing text fields become empty strings and a missing quantity becomes 0.
     */
    public static final void initJsBuilder$lambda$3$lambda$4(JSONObject params, RefundH5Activity activity) {
        try {
            LogUtils.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
            JSONObject data = params.getJSONObject(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String orderId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String refundReason = data.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String refundAccount = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int qty = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String accountHolder = data.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String remark = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogUtils.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + params
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + orderId + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + activity.getOrderList().size(), TAG);

            VipOrder order = null;
            // Only orders already loaded into the list can be refunded; Objects.equals allows null
            // ids, and the first match wins.
            for (VipOrder item : activity.getOrderList()) {
                if (Objects.equals(item.getOrderId(), orderId)) {
                    order = item;
                    break;
                }
            }

            if (order != null) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.setSource(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                // The analytics event records the order's price as its campaign before the order
                // is submitted.
                event.setCampaign(order.getPrice());
                event.toEventBuilder().build();
                VipOrderSubmitter submitter = activity.presenter;
                if (submitter != null) {
                    submitter.submitOrder(order, refundReason, refundAccount, accountHolder, qty, remark, (success, message) -> {
                        try {
                            boolean succeeded = success;
                            LogUtils.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + succeeded,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // The outcome handler runs on the UI thread, because this callback's
                            // thread is not fixed here; the result is also passed to the page as a
                            // boolean.
                            activity.runOnUiThread(succeeded ? () -> onRefundSucceeded(activity) : () -> onRefundFailed(activity));
                            JSBuilder builder = activity.jsBuilder;
                            if (builder != null) {
                                JSONObject result = new JSONObject()
                                        .put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        succeeded);
                                ValueCallback<String> callback = value -> {
                                };
                                builder.callJsCustomAction(StringDecoder.decode(new byte[]{}, new byte[]{}), result, callback);
                            }
                        } catch (Throwable e) {
                            throw rethrow(e);
                        }
                        return Unit.INSTANCE;
                    });
                }
            } else {
                // Clearing the flag here lets the user try again after asking about an order that
                // is not in the list.
                activity.refunding = false;
                activity.runOnUiThread(() -> showRefundFailed(activity));
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static void onRefundSucceeded(RefundH5Activity activity) {
        // The session refresh is posted to the main-looper handler so it still runs one second
        // after finish closes this activity.
        activity.handler.postDelayed(() -> SessionManager.INSTANCE.refresh(), 1000L);
        Toast.makeText(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
        activity.refunding = false;
        // The list is cleared and the activity finished only after the refund succeeds, so a
        // failed attempt keeps the orders for a retry.
        activity.getOrderList().clear();
        activity.finish();
    }

    private static void onRefundFailed(RefundH5Activity activity) {
        // allow the user to submit the refund again
        activity.refunding = false;
        Toast.makeText(activity, SdkFacade.getContext().getString(StringRes.refundFailed), Toast.LENGTH_LONG).show();
    }

    public final void copyToClipboard(Context context, String text) {
        // The service name decoded here is expected to give a ClipboardManager; any other service
        // would make the cast fail.
        Object systemService = context.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        ((ClipboardManager) systemService)
                .setPrimaryClip(ClipData.newPlainText(StringDecoder.decode(new byte[]{}, new byte[]{}), text));
        Toast.makeText(this, SdkFacade.getContext().getString(StringRes.copySuccess), Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the localized page notice to the page through CALLBACK_ACTION and ignores the reply;
     * without a JS bridge nothing is sent.
     */
    public final void sendPageInfo() {
        try {
            JSBuilder builder = this.jsBuilder;
            if (builder != null) {
                JSONObject object = new JSONObject();
                String notice = getResources().getString(StringRes.pageNotice);
                JSONObject payload = object.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), notice);
                ValueCallback<String> callback = RefundH5Activity::ignoreJsResult;
                builder.callJsCustomAction(CALLBACK_ACTION, payload, callback);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Sends back-button and page close requests through onBackPressed, so they act the same as the
     * system back key.
     */
    public final void goBack() {
        this.onBackPressed();
    }

    public final List<VipOrder> getOrderList() {
        return this.orders$delegate.getValue();
    }

    @Override
    public void onBackPressed() {
        // The order list is cleared on every back press, even one that only moves back in web
        // history, so a later load starts from an empty list.
        this.getOrderList().clear();
        LpWebView current = this.webView;
        if (current != null && current.canGoBack()) {
            WebView view = this.webView;
            if (view != null) {
                view.goBack();
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        // The builder is destroyed and set to null, so order callbacks that finish after
        // destruction find no builder and skip their calls into the page.
        super.onDestroy();
        JSBuilder builder = this.jsBuilder;
        if (builder != null) {
            builder.destroy();
            this.jsBuilder = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Declaring a RuntimeException return lets callers write throw rethrow(e), which satisfies
        // flow analysis; the method always throws and never returns.
        throw (T) thrown;
    }
}
