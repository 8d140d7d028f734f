/*
 * Builds a bottom-anchored, full-width dialog that stacks a centred number label, a
 * caller-supplied login view and a login button styled from JVerifyUIConfig. showWithConfig builds
 * the content only on its first call, guarded by the shown flag. Every call then reapplies the
 * system-bar settings and shows the dialog. setLoginView and setClickListener must run before that
 * first call, because the content is built from them then and not rebuilt. Tapping the button
 * dismisses the dialog before the listener is called.
 */
package cn.jiguang.verifysdk.engine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.codec.StringDecoder;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.util.DeviceInfo2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LoginDialog extends Dialog {
  public LoginDialog(Context context) {
    super(context);
  }

  public LoginDialog(Context context, int id) {
    super(context, id);
  }

  /**
   * Created only when the config has no custom loading view, and placed hidden inside the login
   * button; it stays null otherwise.
   */
  public AuthPageController.LoadingView loadingView;
  /**
   * Added as a child by createContentLayout, so it must be set before the first showWithConfig.
   */
  public View loginView;
  public View.OnClickListener clickListener;
  /**
   * Set on the first showWithConfig and not reset here, so the content of one instance is built
   * once.
   */
  public AtomicBoolean shown = new AtomicBoolean(false);

  /**
   * Runs after setContentView. It pins the window to the bottom at full width and content height,
   * and lets Back or an outside touch cancel it. A null window skips the layout changes.
   */
  private void configureWindow() {
    Window window  = getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
    }
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    WindowManager.LayoutParams p = window != null ? window.getAttributes() : null;
    if (p != null) {
      p.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
    if (p != null) {
      p.width = WindowManager.LayoutParams.MATCH_PARENT;
    }
    if (window != null) {
      window.setAttributes(p);
    }
  }

  public void setClickListener(View.OnClickListener listener) {
    clickListener = listener;
  }

  public void setLoginView(View loginView) {
    this.loginView = loginView;
  }

  /**
   * Builds a white vertical column: the number label, then the login view, then the login button.
   */
  private ViewGroup createContentLayout(JVerifyUIConfig config) {
    final LinearLayout.LayoutParams linearLayoutParams;

    final LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    linearLayout.setBackgroundColor(Color.WHITE);
    linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    linearLayout.setLayoutParams(linearLayoutParams);

    //手机号码
    final TextView phoneNumberTextView = new TextView(getContext());
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Only the top and bottom margins are set, at 15 dp each; the left and right margins keep the
    // values already in the params.
    layoutParams.setMargins(layoutParams.leftMargin, AuthPageController.dp2px(getContext(),15.0f),
        layoutParams.rightMargin, AuthPageController.dp2px(getContext(),15.0f));
    phoneNumberTextView.setGravity(Gravity.CENTER);
    layoutParams.gravity = Gravity.CENTER;

    // The size is read as sp, so it scales with the user's font setting.
    phoneNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getNumberSize());
    phoneNumberTextView.setTextColor(config.getNumberColor());
    String number = StringDecoder.decode(new byte[]{}, new byte[]{});
    phoneNumberTextView.setText(number);
    phoneNumberTextView.setLayoutParams(layoutParams);
    linearLayout.addView(phoneNumberTextView);

    //登录布局
    View loginView = getLoginView();
    linearLayout.addView(loginView);

    //登录按钮
    final LinearLayout loginButton = createLoginButton(getContext(), config, clickListener);
    // With a custom loading view configured, no default spinner is added and loadingView stays
    // null.
    View customLoadingView = config.getCustomLoadingView();
    if (customLoadingView == null) {
      loadingView = createLoadingView(getContext());
      loginButton.addView(loadingView);
    }
    linearLayout.addView(loginButton);

    return linearLayout;
  }

  public View getLoginView() {
    return loginView;
  }

  /**
   * requestWindowFeature has to come before setContentView, because Android rejects feature
   * requests once content is attached. That is why the title is removed first.
   */
  private void setupContent(JVerifyUIConfig config) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getWindow();
    window.setFeatureDrawableAlpha(0, 0);
    setContentView(createContentLayout(config));
    configureWindow();
  }

  public void showWithConfig(JVerifyUIConfig config) {
    // getAndSet returns the previous value, so only the first caller builds the views. Later calls
    // reuse them and go straight to the bar setup and show.
    if (!shown.getAndSet(true)) {
      setupContent(config);
    }
    // Bar settings are reapplied on every show, so a changed config still affects the status and
    // navigation bars even though the content is not rebuilt. The fifth argument is fixed to
    // false.
    AuthPageController.applySystemBars(getWindow(), config.isPrivacyStatusBarHidden(),
        config.isPrivacyStatusBarTransparent(), config.isNavTransparent(),
        config.isPrivacyStatusBarColorWithNav(), false, config.isPrivacyStatusBarDarkMode(),
        config.isPrivacyVirtualButtonTransparent(), config.getPrivacyNavColor(),
        config.getPrivacyVirtualButtonColor(), config.isNavBarDarkMode(), config.isVirtualButtonHidden());
    super.show();
  }

  /**
   * Returns a centred LinearLayout sized from the configured dp width and height, holding a
   * bold-able text label and, when a listener is given, a click handler.
   */
  private LinearLayout createLoginButton(Context context, JVerifyUIConfig config, final View.OnClickListener clickListener) {

    final LinearLayout loginButton = new LinearLayout(context);
    final LinearLayout.LayoutParams loginButtonLayoutParams = new LinearLayout.LayoutParams(AuthPageController
            .dp2px(context, config.getLogBtnWidth()),
        AuthPageController.dp2px(context, config.getLogBtnHeight()));
    // The left, top and bottom margins are converted from dp, while the right margin is the
    // literal 16 in pixels.
    loginButtonLayoutParams.setMargins(AuthPageController.dp2px(context, 16.0F),
        AuthPageController.dp2px(context, 30.0F), 16,
        AuthPageController.dp2px(context, 50.0F));
    loginButton.setGravity(Gravity.CENTER);
    loginButtonLayoutParams.gravity = Gravity.CENTER;
    loginButton.setLayoutParams(loginButtonLayoutParams);
    loginButton.setGravity(Gravity.CENTER);
    loginButton.setId(1012);

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    final TextView authTextView = new TextView(context);
    authTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getLogBtnTextSize());
    authTextView.setLayoutParams(layoutParams);
    authTextView.setGravity(Gravity.CENTER);
    layoutParams.gravity = Gravity.CENTER;

    String buttonText = StringDecoder.decode(new byte[]{}, new byte[]{});
    authTextView.setText(buttonText);
    authTextView.setTextColor(config.getLogBtnTextColor());
    authTextView.getPaint().setFakeBoldText(config.isLogBtnTextBold());
    loginButton.addView(authTextView);

    // The background is first tried as a drawable loaded from the configured path. If that yields
    // null, the path is looked up as a resource name. If anything throws, a fixed resource name is
    // used instead. A resId of 0 leaves the background unchanged.
    int resId = 0;
    try {
      final String bgPath = config.getLogBtnBackgroundPath();
      Drawable drawable = DeviceInfo2.loadDrawableFromFile(bgPath);
      if(drawable != null) {
        loginButton.setBackgroundDrawable(drawable);
        resId = 0;
      } else {
        resId = DeviceInfo2.requireResourceId(context,bgPath);
      }
    } catch (Throwable e) {
      resId = DeviceInfo2.requireResourceId(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    if (resId != 0) {
      loginButton.setBackgroundResource(resId);
    }
    if (clickListener != null) {
      // Any error from dismiss is swallowed so that the caller's listener still runs. The listener
      // receives the button itself.
      loginButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            dismiss();
          } catch (Throwable e) {}
          clickListener.onClick(loginButton);
        }
      });
    }

    return loginButton;
  }

  /**
   * Starts GONE, so the spinner stays hidden until code holding loadingView reveals it. Its params
   * centre it vertically against the right edge with a 12 dp margin.
   */
  private AuthPageController.LoadingView createLoadingView(Context context) {
    final AuthPageController.LoadingView loadingView = new AuthPageController.LoadingView(context);
    loadingView.setBackgroundResource(DeviceInfo2.requireResourceId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    loadingView.setVisibility(View.GONE);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.CENTER_VERTICAL);
    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
    lp.rightMargin = AuthPageController.dp2px(context, 12.0F);
    loadingView.setLayoutParams(lp);
    return loadingView;
  }
}
