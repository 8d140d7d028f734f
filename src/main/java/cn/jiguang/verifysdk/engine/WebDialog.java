/*
 * Shows a web page in a full-screen dialog under a title bar styled from the privacy-page fields
 * of JVerifyUIConfig. showWithConfig creates the views and configures the WebView only on its
 * first call, guarded by the shown flag, then applies system bars and shows on every call.
 * loadPageWithTitle needs webView, so it must follow the first showWithConfig. The title-bar
 * return button goes back through WebView history and cancels the dialog once none is left. The
 * hardware back key also steps back through the history while the WebView holds focus.
 */
package cn.jiguang.verifysdk.engine;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.codec.StringDecoder;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.util.DeviceInfo2;

import java.util.concurrent.atomic.AtomicBoolean;

public class WebDialog extends Dialog {

    /**
     * Created by createTitleBar; its text is set by loadPageWithTitle.
     */
    public TextView titleView;
    /**
     * Null until the first showWithConfig builds the content.
     */
    public WebView webView;
    public AtomicBoolean shown = new AtomicBoolean(false);

    /**
     * Builds a white vertical column with the title bar on top and the WebView filling the
     * remaining height.
     */
    private ViewGroup createContentLayout(final JVerifyUIConfig config) {
        final LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //标题栏布局
        RelativeLayout titleBarLayout = createTitleBar(getContext(), config, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavBack(WebDialog.this);
            }
        });
        linearLayout.addView(titleBarLayout);
        //webView
        webView = new WebView(getContext());
        // Runs right after the WebView is created, before any page can load.
        DeviceInfo2.removeJavascriptInterfaces(webView);
        webView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams webViewLayParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(webView, webViewLayParams);

        // setFitsSystemWindows exists only from API 14, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            linearLayout.setFitsSystemWindows(true);
        }
        return linearLayout;
    }

    /**
     * Static entry used by the title bar's anonymous listener to reach the private goBack2.
     */
    public static void onNavBack(WebDialog webDialog) {
        webDialog.goBack2();
    }

    /**
     * Steps back one page while the WebView has history. On the first page it cancels the dialog
     * instead, so the button closes the dialog only from there.
     */
    private void goBack2() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            cancel();
        }
    }

    private RelativeLayout createTitleBar(Context context, JVerifyUIConfig config, View.OnClickListener returnClickListener) {
        final RelativeLayout titleBarLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams titleBarLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                AuthPageController.dp2px(context, 49.0F));
        titleBarLayoutLayoutParams.addRule(10, -1);
        titleBarLayout.setLayoutParams(titleBarLayoutLayoutParams);

        // 标题文本
        titleView = new TextView(context);
        // The title is capped at 300 dp and kept to a single line, ending in an ellipsis when it
        // overflows.
        titleView.setMaxWidth(AuthPageController.dp2px(context, 300.0F));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(13, -1);
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getPrivacyNavTitleTextSize());
        titleBarLayout.addView(titleView);

        titleBarLayout.setBackgroundColor(config.getPrivacyNavColor());
        titleView.setTextColor(config.getPrivacyNavTitleTextColor());
        titleView.getPaint().setFakeBoldText(config.isPrivacyNavTitleTextBold());

        // 设置返回
        View returnBtn = config.getPrivacyNavReturnBtn();
        if (returnBtn == null) {
            returnBtn = new ImageView(context);
            RelativeLayout.LayoutParams returnBtnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            returnBtnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            returnBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            returnBtnLayoutParams.setMargins(AuthPageController.dp2px(context, 12.0F), 0, 0, 0);
            returnBtn.setLayoutParams(returnBtnLayoutParams);

            returnBtn.setBackgroundColor(Color.TRANSPARENT);
            String path = config.getPrivacyNavReturnBtnPath();
            // An empty configured path is replaced by a fixed default name before the file and
            // resource lookups.
            if (TextUtils.isEmpty(path)) {
                path =  StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            // The path is tried as a drawable file first; if that yields null, it is resolved as a
            // resource name.
            Drawable compatDrawable = DeviceInfo2.loadDrawableFromFile(path);
            if (compatDrawable != null) {
                ((ImageView) returnBtn).setImageDrawable(compatDrawable);
            } else {
                int resId = DeviceInfo2.requireResourceId(context, path);
                ((ImageView) returnBtn).setImageResource(resId);
            }
            ((ImageView) returnBtn).setScaleType(ImageView.ScaleType.CENTER_CROP);
            returnBtn.setClickable(true);
        } else {
            final ViewParent returnBtnParent = returnBtn.getParent();
            if (returnBtnParent instanceof ViewGroup) {
                ((ViewGroup) returnBtnParent).removeView(returnBtn);
            }
        }
        // The only caller passes a non-null listener; a configured view also gets this listener,
        // which replaces any click listener it already had.
        if (returnClickListener != null) {
            returnBtn.setOnClickListener(returnClickListener);
        }
        titleBarLayout.addView(returnBtn);

        return titleBarLayout;
    }

    /**
     * Requests no title before setContentView, as Android requires. It then applies the shared
     * WebSettings and dark-mode choice. The plain WebViewClient keeps link navigation inside this
     * WebView instead of handing it to a browser.
     */
    private void setupWebView(JVerifyUIConfig config, Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFeatureDrawableAlpha(0, 0);

        setContentView(createContentLayout(config));
        //页面设置
        final WebSettings settings = webView.getSettings();
        DeviceInfo2.configureWebSettings(settings);
        applyForceDark(settings, context, config.isPrivacyViewDarkMode());

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {});

        // 点击键盘返回时 后一页
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && getWebView(WebDialog.this).canGoBack()) {
                        getWebView(WebDialog.this).goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static WebView getWebView(WebDialog webDialog) {
        return webDialog.webView;
    }

    /**
     * Force dark is set only on API 29 and up. It is on only when enable is true and the system
     * night mode is MODE_NIGHT_YES. Every other case, including auto or custom night mode, turns
     * it off.
     */
    public void applyForceDark(WebSettings settings, Context context, boolean enable) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int nightMode = uiModeManager.getNightMode();
        if (enable) {
            if (nightMode == UiModeManager.MODE_NIGHT_YES) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    settings.setForceDark(WebSettings.FORCE_DARK_ON);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    settings.setForceDark(WebSettings.FORCE_DARK_OFF);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                settings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    public void showWithConfig(JVerifyUIConfig config, Context context) {
        // getAndSet returns the previous value, so only the first call builds and configures the
        // WebView. Later calls reapply the bars and show the existing content.
        if (!shown.getAndSet(true)) {
            setupWebView(config, context);
        }
        AuthPageController.applySystemBars(getWindow(), config.isPrivacyStatusBarHidden(),
            config.isPrivacyStatusBarTransparent(), config.isNavTransparent(),
            config.isPrivacyStatusBarColorWithNav(), false, config.isPrivacyStatusBarDarkMode(),
            config.isPrivacyVirtualButtonTransparent(), config.getPrivacyNavColor(),
            config.getPrivacyVirtualButtonColor(), config.isNavBarDarkMode(), config.isVirtualButtonHidden());
        super.show();
    }

    /**
     * webView must already exist, meaning showWithConfig has run at least once. The title is
     * applied only if the title bar was built.
     */
    public void loadPageWithTitle(String url, String title) {
        webView.loadUrl(url);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The second argument is the theme resource passed to Dialog.
     */
    public WebDialog(Context context, int id) {
        super(context, id);
    }
}
