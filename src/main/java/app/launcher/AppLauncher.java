/*
 * Opens web pages in pooled web views and builds a purchase-screen intent. `init` hands
 * `loadRemoteData` to `TaskRunner`; that builds an `EventReporter` over three `CacheDirs` paths
 * and, when it returns items, loads them into `BarrageCache`. `open` wraps one URL in a list and
 * passes it, with an asset path and raw resource id, to `openPages`. `openPages` stores both on
 * `WebCacheInterceptor` before `openAll` initialises the `LpWebViewPool` and loads each URL
 * through `openUrl`, each with a fresh `WebPageListener`. The two static `*Default` helpers fill
 * masked arguments with defaults before delegating.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import app.codec.StringDecoder;
import so_p.oyslby.les.analytics.EventLoggerKt;
import app.barrage.BarrageCache;
import so_p.oyslby.les.cache.CacheDirs;
import so_p.oyslby.les.callbacks.ActivityListener;
import so_p.oyslby.les.navigation.VipBuyNavigator;
import app.analytics.report2.EventReporter;
import app.pay.check.PayStatusResolver;
import app.webview.LpChromeClient;
import app.webview.LpWebViewClient;
import app.webview.LpWebViewPool;
import app.webview.WebCacheInterceptor;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.brilaria.lazyprofit.web.LpWebView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import tasks.TaskRunner;

public final class AppLauncher {
    /**
     * Log tag passed to every `logMessage` call in this class.
     */
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Map from string keys to four-argument callbacks taking an activity, a JSON payload, an IAP
     * callback and a completion function; `getCallbacks` hands out this same map object.
     */
    public ConcurrentHashMap<String, Function4<Activity, JSONObject, IAPCommonApi.IAPCallback, Function0<Unit>, Unit>> pendingCallbacks;
    public ActivityListener webConfig;

    /**
     * Returns `Unit.INSTANCE` when items were loaded or an exception was caught, and null when
     * `getItems` returned null.
     */
    public static final Unit loadRemoteData(){
        Unit result = null;
        try {
            EventReporter reporter = new EventReporter(new PayStatusResolver(), CacheDirs.INSTANCE.getBackupPath(), CacheDirs.INSTANCE.getPrimaryPath(), CacheDirs.INSTANCE.getCookiePath());
            JSONArray records = reporter.getItems();
            // A null result leaves `BarrageCache` untouched.
            if (records != null) {
                BarrageCache.INSTANCE.loadFromJson(records);
                result = Unit.INSTANCE;
            }
        } catch (Exception e) {
            // Any failure while building the reporter or loading the cache is printed and
            // swallowed.
            e.printStackTrace();
            result = Unit.INSTANCE;
        }
        return result;
    }

    /**
     * Only `context` is checked for null; every other argument, including the nullable boxed ones,
     * goes unchanged to `VipBuyNavigator`.
     */
    public final Intent buildIntent(Context context, String text, String extraText, int code,
            @DrawableRes Integer drawableRes, SyncListener listener, Float scale, @StyleRes Integer styleRes,
            HashMap<String, String> params){
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return VipBuyNavigator.buildVipBuyIntent(context, text, extraText, code, drawableRes, listener, scale, styleRes, params);
    }

    public final void open(Context context, String htmlType, String exampleCode, int collect) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(htmlType, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(exampleCode, StringDecoder.decode(new byte[]{}, new byte[]{}));


        // One-element list so a single page runs through the same `openPages` path as a batch.
        List<String> webUrls = CollectionsKt.listOf(htmlType);
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
        openPages(context, webUrls, exampleCode, collect);
    }

    public final void init(){
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
        // `loadRemoteData` is handed to `TaskRunner.execute` rather than run on the caller's
        // thread.
        TaskRunner.execute(AppLauncher::loadRemoteData);
    }

    public final void openPages(Context context, List<String> sequenceUrls, String resourcePath, int resEncoder) {
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
        // These are global settings on the `WebCacheInterceptor` singleton, set before any page
        // loads, so every page in this batch sees the same asset path and resource id until the
        // next call.
        WebCacheInterceptor.INSTANCE.setAssetPath(resourcePath);
        WebCacheInterceptor.INSTANCE.setRawResId(resEncoder);
        openAll(context, sequenceUrls);
    }

    public final void openAll(Context context, List<String> encodedStrings) {
        try {
            // Mask value 2 leaves the int argument at its default, in the same way as this class's
            // own `*Default` helpers.
            LpWebViewPool.init$default(LpWebViewPool.Companion.getInstance(), context, 0, 2, null);
            // An exception from any `openUrl` ends the loop, so later URLs in the list are not
            // opened.
            for (String url : encodedStrings) {
                openUrl(context, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openUrl(Context context, String url) {
        // Each URL gets its own pooled web view; both clients are attached before `loadUrl` so the
        // first load is already observed.
        LpWebView webView = LpWebViewPool.Companion.getInstance().obtain(context);
        webView.applyWebClient(new LpWebViewClient(newWebCallback()));
        webView.applyChromeClient(new LpChromeClient());
        webView.loadUrl(url);
        LpWebViewPool.init$default(LpWebViewPool.Companion.getInstance(), context, 0, 2, null);
    }

    /**
     * A new listener per web view keeps each page's `loadStartTime` separate.
     */
    public final WebPageListener newWebCallback() {
        return new WebPageListener();
    }

    public final ConcurrentHashMap<String, Function4<Activity, JSONObject, IAPCommonApi.IAPCallback, Function0<Unit>, Unit>> getCallbacks() {
        return pendingCallbacks;
    }

    public final ActivityListener getWebConfig() {
        return webConfig;
    }

    // Each set bit in the mask replaces the matching argument with its default value
    public static Intent buildIntentDefault(AppLauncher appLauncher, Context context, String text, String extraText, int code, Integer drawableRes, SyncListener listener, Float scale, Integer styleRes, HashMap params, int mask, Object marker) {
        // Bit value 1 is not tested; values 2 through 256 map to `text` through `params` in
        // argument order. Example: mask 12 (4|8) nulls `extraText` and sets `code` to -1. `marker`
        // is ignored.
        String textValue = (mask & 2) != 0 ? null : text;
        String extraValue = (mask & 4) != 0 ? null : extraText;
        int codeValue = (mask & 8) != 0 ? -1 : code;
        if ((mask & 16) != 0) {
            drawableRes = null;
        }
        if ((mask & 32) != 0) {
            listener = null;
        }
        if ((mask & 64) != 0) {
            scale = null;
        }
        if ((mask & 128) != 0) {
            styleRes = null;
        }
        if ((mask & 256) != 0) {
            params = null;
        }
        return appLauncher.buildIntent(context, textValue, extraValue, codeValue, drawableRes, listener, scale, styleRes, params);
    }

    // Each set bit in the mask replaces the matching argument with its default value
    public static void openDefault(AppLauncher appLauncher, Context context, String url, String assetPath, int rawResId, int mask, Object marker) {
        // Mask 2 swaps the URL for the SDK's default page, 4 empties the asset path, and 8 sets
        // the resource id to -1. Example: mask 10 uses the default page and -1 but keeps
        // `assetPath`.
        String target = (mask & 2) != 0 ? Sdk.defaultBuilder.getInstance().getDefaultPage() : url;
        if ((mask & 4) != 0) {
            assetPath = "";
        }
        int resId = (mask & 8) != 0 ? -1 : rawResId;
        appLauncher.open(context, target, assetPath, resId);
    }
}
