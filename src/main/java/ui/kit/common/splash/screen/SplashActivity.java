package ui.kit.common.splash.screen;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.selberex.bbhszs.sleep.spi.AppVariants;

import quarirex.MainActivity;
import ui.kit.common.splash.screen.binding.SplashBinding;
import ui.kit.common.splash.screen.view.SplashView;

/**
 * The launcher activity: shows the splash content, lets the app variant style it, and runs the splash
 * presenter (privacy dialog, progress, attribution). When the presenter is done it opens the main screen.
 */
public final class SplashActivity extends AppState {

    @Override
    protected SplashBinding onCreateContent(@Nullable Bundle savedInstanceState) {
        SplashView view = new SplashView(this);
        setContentView(view);
        AppVariants variants = AppVariants.Companion.getOrNull();
        if (variants != null) {
            variants.onSplashActivityContentViewCreated(this, view);
        }
        return SplashBinding.bind(view);
    }

    @Override
    protected void onSplashFinished() {
        Intent intent = new Intent(this, MainActivity.class);
        Intent launch = getIntent();
        if (launch != null && launch.getExtras() != null) {
            intent.putExtras(launch.getExtras());
        }
        startActivity(intent);
    }
}
