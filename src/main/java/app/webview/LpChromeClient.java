/*
 * Chrome-side hooks for every view the pool builds. Console output goes to the event logger.
 * JavaScript alert and confirm dialogs are consumed without showing anything. Title and
 * custom-view events go straight to the platform defaults.
 */
package app.webview;

import kotlin.text.StringsKt;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.codec.StringDecoder;
import so_p.oyslby.les.analytics.EventLoggerKt;

import kotlin.jvm.internal.Intrinsics;

public final class LpChromeClient extends WebChromeClient {

    /**
     * Logs each console line after a fixed prefix, then returns whatever the base class decides,
     * so console handling elsewhere is unchanged.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage_) {
        Intrinsics.checkNotNullParameter(consoleMessage_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + consoleMessage_.message(), null);
        String message = consoleMessage_.message();
        // message() can be null, so the case-insensitive contains check runs only on a real
        // string.
        if (message != null) {
            StringsKt.contains(message, StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        }
        return super.onConsoleMessage(consoleMessage_);
    }

    @Override
    public void onReceivedTitle(WebView webView_, String str_) {
        super.onReceivedTitle(webView_, str_);
    }

    @Override
    public void onShowCustomView(View view_, CustomViewCallback customViewCallback_) {
        super.onShowCustomView(view_, customViewCallback_);
    }

    /**
     * Returning true tells WebView that the app handled the alert, so the platform shows no dialog
     * for any input that passes the null checks.
     */
    @Override
    public boolean onJsAlert(WebView webView_, String url_, String message_, JsResult jsResult_) {
        Intrinsics.checkNotNullParameter(webView_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(url_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(message_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(jsResult_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return true;
    }

    /**
     * Handled the same way as onJsAlert: every confirm dialog is swallowed and true is returned
     * without showing anything.
     */
    @Override
    public boolean onJsConfirm(WebView webView_, String url_, String message_, JsResult jsResult_) {
        Intrinsics.checkNotNullParameter(webView_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(url_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(message_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(jsResult_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return true;
    }
}
