/*
 * Shows an app information screen on top of BindingActivity: inflateBinding supplies the layout
 * binding, and setupViews fills it in. setupViews styles the status bar and top bar, whose back
 * button finishes the screen, and shows the logo, the title and two texts taken from the settings
 * provider. It also builds a paragraph with two clickable spans. Each span calls a static click
 * handler that opens WebActivity2 with a value from the device provider. Other code opens the
 * screen through the static launch method, which forwards to the shared Launcher.
 */
package quarirex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUITopBar;

import app.codec.StringDecoder;
import app.init.provider.DeviceProvider;
import app.locale.DensityUtils;
import app.locale.ResourceText;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import app.ui.binding3.ArticleHeaderBinding;
import core.ui.base.activity.BindingActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 应用信息页：图标、名称、说明文字和两个打开网页的链接
 */
public final class AgreementActivity extends BindingActivity<ArticleHeaderBinding> {

    /**
     * Built through the marker constructor, which only delegates to the no-argument one. The
     * static launch(Context) forwards to this single instance.
     */
    public static final Launcher launcher = new Launcher(null);

    /**
     * Target of the second clickable span in setupViews. It hands WebActivity2's launcher whatever
     * the device provider's getDeviceId returns for this activity. The clicked view is ignored.
     */
    public static final void onUserAgreementClick(AgreementActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        WebActivity2.LAUNCHER.open(activity, DeviceProvider.locator.getProvider().getDeviceId(activity));
    }

    /**
     * Target of the first clickable span. It works like onUserAgreementClick but passes the
     * provider's getSessionId value instead.
     */
    public static final void onPrivacyPolicyClick(AgreementActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        WebActivity2.LAUNCHER.open(activity, DeviceProvider.locator.getProvider().getSessionId(activity));
    }

    @Override
    public ArticleHeaderBinding inflateBinding(LayoutInflater inflater) {
        Intrinsics.checkNotNullParameter(inflater, StringDecoder.decode(new byte[]{}, new byte[]{}));
        ArticleHeaderBinding inflate = ArticleHeaderBinding.inflate(inflater);
        Intrinsics.checkNotNullExpressionValue(inflate, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return inflate;
    }

    @Override
    public void setupViews(ArticleHeaderBinding binding, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(binding, StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Makes the status bar translucent and sets light mode, so the status-bar icons are drawn
        // dark over the content.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        QMUITopBar topBar = binding.topBar;
        // setTitle returns the title view itself, so the colour and size below apply to the title.
        // The 19 is converted with DensityUtils.toPx before use.
        QMUIQQFaceView titleText = topBar.setTitle(ResourceText.getTitle());
        titleText.setTextColor(androidx.core.content.ContextCompat.getColor(this, app.sdk.support.ColorResIds.COLOR_PRIMARY));
        titleText.setTextSize(DensityUtils.toPx(19.0f));
        topBar.setTitleGravity(16);
        // Replaces the default back icon with the app icon. The click runs through
        // ClickListenerBase.onSingleClick and only finishes the activity.
        QMUIAlphaImageButton backButton = topBar.addLeftBackImageButton();
        backButton.setImageResource(app.sdk.support.IconResIds.ICON);
        backButton.setOnClickListener(new app.locale.ClickListenerBase() {
            @Override
            public void onSingleClick(View it) {
                finish();
            }
        });

        binding.coverImageView.setImageDrawable(app.locale.ResourceText.getLogo());
        binding.titleTextView.setText(app.locale.ResourceText.getTitle());
        // The author line shows the settings provider's hint text rather than a fixed resource.
        binding.authorTextView.setText(app.init.provider.SettingsProvider.locator.getProvider().getHintText(this));

        // The paragraph is built in three segments, each appended and then styled. The first
        // (STRING_D) gets a clickable accent span that runs onPrivacyPolicyClick. The middle one
        // (STRING_B, padded with spaces) is only coloured and is not clickable. The third
        // (STRING_E) is clickable and runs onUserAgreementClick. Each segment is set to size 13.
        app.locale.TextBuilder textBuilder = app.locale.TextBuilder.with(binding.tvContentView);
        textBuilder.append(getString(app.sdk.support.StringResIds.STRING_D));
        int color = androidx.core.content.ContextCompat.getColor(this, app.sdk.support.ColorResIds.COLOR_ACCENT);
        textBuilder.setClickSpan(color, false, view -> onPrivacyPolicyClick(AgreementActivity.this, view));
        textBuilder.setFontSize(13, true);
        textBuilder.append(" " + getString(app.sdk.support.StringResIds.STRING_B) + " ");
        textBuilder.setForegroundColor(androidx.core.content.ContextCompat.getColor(this, app.sdk.support.ColorResIds.COLOR_ACCENT));
        textBuilder.setFontSize(13, true);
        textBuilder.append(getString(app.sdk.support.StringResIds.STRING_E));
        int color2 = androidx.core.content.ContextCompat.getColor(this, app.sdk.support.ColorResIds.COLOR_ACCENT);
        textBuilder.setClickSpan(color2, false, view -> onUserAgreementClick(AgreementActivity.this, view));
        textBuilder.setFontSize(13, true);
        textBuilder.create();

        // STRING_A is used as a format string, with the provider's footer text as its only
        // argument.
        binding.dateTextView.setText(getString(app.sdk.support.StringResIds.STRING_A,
            app.init.provider.SettingsProvider.locator.getProvider().getFooterText(this)));
    }

    public static final void launch(Context context) {
        launcher.launch(context);
    }

    public static final class Launcher {

        public Launcher() {
        }

        public final void launch(Context context) {
            Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Intent intent = new Intent(context, AgreementActivity.class);
            // An Activity context starts the screen in its own task. Any other context, such as a
            // service or the application, needs 268435456 (FLAG_ACTIVITY_NEW_TASK), because
            // Android requires that flag when an activity is started from outside an activity.
            if (!(context instanceof Activity)) intent.addFlags(268435456);
            context.startActivity(intent);
        }

        /**
         * Used only by the static launcher field, which passes null. The marker is ignored.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
