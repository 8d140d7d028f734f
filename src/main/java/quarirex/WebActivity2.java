package quarirex;

import kotlin.TuplesKt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;

import base.core.ui.activity.BaseBindingActivity;
import app.locale.DensityUtils;

import app.sdk.support.ColorResIds;
import app.sdk.support.IconResIds;
import app.sdk.support.StringResIds;
import app.ui.binding3.WebPageBinding;

import app.device.DeviceFlags;

import app.codec.StringDecoder;
import app.locale.ClickListenerBase;
import app.locale.ResourceText;
import app.webview.AppCacheCompat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

public final class WebActivity2 extends BaseBindingActivity<WebPageBinding> {
	
	public static final String EXTRA_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final Launcher LAUNCHER = new Launcher();
	
	public static void open(Context context, String url) {
		LAUNCHER.open(context, url);
	}
	
	public static final class PageLoadClient extends QMUIWebViewClient {
		private final WebPageBinding binding;
		private final WebActivity2 activity;
		
		@Override
		public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
			super.onPageStarted(webView, url, favicon);
			binding.emptyView.show(true, activity.getString(StringResIds.STRING_C), null, null, null);
		}
		
		@Override
		public final void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			WebPageBinding pageBinding = binding;
			pageBinding.emptyView.postDelayed(() -> dismissLoading(pageBinding), 600L);
		}
		
		public static final void dismissLoading(WebPageBinding binding) {
			binding.emptyView.hide();
		}
		
		public PageLoadClient(WebPageBinding binding, WebActivity2 activity) {
			super(true, true);
			this.binding = binding;
			this.activity = activity;
		}
	}
	
	public static final class PopupChromeClient extends WebChromeClient {
		private final QMUIWebView webView;
		
		@Override
		public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message message) {
			WebView newWebView = new WebView(view.getContext());
			newWebView.setWebViewClient(new PopupWebViewClient(webView));
			Object object = message.obj;
			((WebView.WebViewTransport) object).setWebView(newWebView);
			message.sendToTarget();
			return true;
		}
		
		public PopupChromeClient(QMUIWebView webView) {
			super();
			this.webView = webView;
		}
		
		public static final class PopupWebViewClient extends WebViewClient {
			private final QMUIWebView webView;
			
			@Override
			public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
				this.webView.loadUrl(request.getUrl().toString());
				return true;
			}
			
			public PopupWebViewClient(QMUIWebView webView) {
				super();
				this.webView = webView;
			}
		}
	}
	
	@Override
	@SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
	public void onViewCreated(WebPageBinding binding, Bundle savedInstanceState) {
		QMUIStatusBarHelper.translucent(this);
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		QMUITopBar topBar = binding.topBar;
		QMUIQQFaceView leftText = topBar.setTitle(ResourceText.getTitle());
		leftText.setTextColor(ContextCompat.getColor(this, ColorResIds.COLOR_PRIMARY));
		leftText.setTextSize(DensityUtils.toPx(19.0f));
		topBar.setTitleGravity(16);
		QMUIAlphaImageButton imageButton = topBar.addLeftBackImageButton();
		imageButton.setImageResource(IconResIds.ICON);
		imageButton.setOnClickListener(new ClickListenerBase() {
			@Override
			public void onSingleClick(View view) {
				finish();
			}
		});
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
		settings.setSupportMultipleWindows(true);
		settings.supportMultipleWindows();
		settings.setAllowFileAccess(false);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowContentAccess(true);
		settings.setTextZoom(100);
		settings.setCacheMode(-1);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		AppCacheCompat.setAppCacheEnabled(settings, true);
		if (Build.VERSION.SDK_INT > 17) {
			settings.setMediaPlaybackRequiresUserGesture(true);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(0);
		}
		webView.setWebViewClient(new PageLoadClient(binding, this));
		webView.setWebChromeClient(new PopupChromeClient(webView));
		Bundle extras = getIntent().getExtras();
		String url = extras != null ? extras.getString(EXTRA_URL) : null;
		boolean invalid = url == null || url.length() == 0;
		if (!invalid) {
			webView.loadUrl(url);
		}
	}
	
	@Override
	public void onBackPressed() {
		WebView webView = getBinding().webView;
		boolean canGoBack = webView.canGoBack();
		if (canGoBack) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onDestroy() {
		QMUIWebView webView = getBinding().webView;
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
	public WebPageBinding createBinding(LayoutInflater inflater) {
		WebPageBinding binding = WebPageBinding.inflate(inflater);
		return binding;
	}
	
	public static final class Launcher {
		public final void open(Context context, String url) {
			openUrl(context, url, false);
		}
		
		public Launcher() {}
		
		public final void openUrl(Context context, String url, boolean forceInApp) {
			boolean shouldUseWebView = forceInApp || !DeviceFlags.isRestrictedEnvironment();
			if (shouldUseWebView) {
				Intent intent = new Intent(context, WebActivity2.class);
				if (!(context instanceof Activity)) {
					// FLAG_ACTIVITY_NEW_TASK, needed when not started from an activity
					intent.addFlags(268435456);
				}
				intent.putExtras(BundleKt.bundleOf(TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), url)));
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				context.startActivity(intent);
			}
		}
	}
}
