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
import app.resources.button.TopBarImageButton;
import app.resources.helper.CrashReport;
import app.resources.text.CrashPrefs;
import app.ui.binding3.ArticleHeaderBinding;
import core.ui.base.activity.BindingActivity;
import runtime.jvm.internal.DefaultConstructorMarker;
import runtime.jvm.internal.Preconditions;

/**
 * 应用信息页：图标、名称、说明文字和两个打开网页的链接
 */
public final class AgreementActivity extends BindingActivity<ArticleHeaderBinding> {

    public static final Launcher launcher = new Launcher(null);

    public static final void onUserAgreementClick(AgreementActivity activity, View it) {
        Preconditions.checkNotNullParameter(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        WebActivity2.LAUNCHER.open(activity, DeviceProvider.locator.getInstance().getDeviceId(activity));
    }

    public static final void onPrivacyPolicyClick(AgreementActivity activity, View it) {
        Preconditions.checkNotNullParameter(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        WebActivity2.LAUNCHER.open(activity, DeviceProvider.locator.getInstance().getSessionId(activity));
    }

    @Override
    public ArticleHeaderBinding inflateBinding(LayoutInflater inflater) {
        Preconditions.checkNotNullParameter(inflater, StringDecoder.decode(new byte[]{}, new byte[]{}));
        ArticleHeaderBinding inflate = ArticleHeaderBinding.inflate(inflater);
        Preconditions.checkNotNullExpressionValue(inflate, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return inflate;
    }

    @Override
    public void setupViews(ArticleHeaderBinding binding, Bundle savedInstanceState) {
        Preconditions.checkNotNullParameter(binding, StringDecoder.decode(new byte[]{}, new byte[]{}));

        CrashReport.register(this);
        CrashReport.checkPending(this);

        QMUITopBar topBar = binding.topBar;
        CrashPrefs titleText = topBar.bees_mzy(ResourceText.getTitle());
        titleText.setTextColor(androidx.core.content.ContextCompat.getColor(this, app.sdk.support.ColorResIds.COLOR_PRIMARY));
        titleText.setTextSize(DensityUtils.toPx(19.0f));
        topBar.eebbz__(16);
        TopBarImageButton backButton = topBar.esoehrb();
        backButton.setImageResource(app.sdk.support.IconResIds.ICON);
        backButton.setOnClickListener(new app.locale.ClickListenerBase() {
            @Override
            public void onSingleClick(View it) {
                finish();
            }
        });

        binding.coverImage.setImageDrawable(app.locale.ResourceText.getLogo());
        binding.titleView.setText(app.locale.ResourceText.getTitle());
        binding.authorView.setText(app.init.provider.SettingsProvider.locator.getInstance().getHintText(this));

        app.locale.TextBuilder textBuilder = app.locale.TextBuilder.of(binding.contentView);
        textBuilder.append(getString(app.sdk.support.StringResIds.STRING_D));
        int color = androidx.core.content.ContextCompat.getColor(this, app.sdk.support.ColorResIds.COLOR_ACCENT);
        textBuilder.appendClickable(color, false, view -> onPrivacyPolicyClick(AgreementActivity.this, view));
        textBuilder.setFontSize(13, true);
        textBuilder.append(" " + getString(app.sdk.support.StringResIds.STRING_B) + " ");
        textBuilder.setColor(androidx.core.content.ContextCompat.getColor(this, app.sdk.support.ColorResIds.COLOR_ACCENT));
        textBuilder.setFontSize(13, true);
        textBuilder.append(getString(app.sdk.support.StringResIds.STRING_E));
        int color2 = androidx.core.content.ContextCompat.getColor(this, app.sdk.support.ColorResIds.COLOR_ACCENT);
        textBuilder.appendClickable(color2, false, view -> onUserAgreementClick(AgreementActivity.this, view));
        textBuilder.setFontSize(13, true);
        textBuilder.build();

        binding.dateView.setText(getString(app.sdk.support.StringResIds.STRING_A,
            app.init.provider.SettingsProvider.locator.getInstance().getFooterText(this)));
    }

    public static final void launch(Context context) {
        launcher.launch(context);
    }

    public static final class Launcher {

        public Launcher() {
        }

        public final void launch(Context context) {
            Preconditions.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Intent intent = new Intent(context, AgreementActivity.class);
            if (!(context instanceof Activity)) intent.addFlags(268435456);
            context.startActivity(intent);
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
