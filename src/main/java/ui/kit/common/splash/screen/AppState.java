package ui.kit.common.splash.screen;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.bootstrap.sdk.SplashLifecycle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ui.kit.common.splash.screen.binding.SplashBinding;

/**
 * The splash host as its presenter sees it: an activity that creates the presenter registered as
 * {@link SplashLifecycle.PresenterFactory}, hands it the content's binding and its lifecycle, and goes on
 * with {@link #onSplashFinished()} when the presenter calls back.
 */
public abstract class AppState extends AppCompatActivity {
    private SplashLifecycle presenter;

    /** Sets the content view and returns its binding. */
    protected abstract SplashBinding onCreateContent(@Nullable Bundle savedInstanceState);

    /** The presenter is done (privacy agreed, attribution settled): go on to the next screen. */
    protected abstract void onSplashFinished();

    public final SplashLifecycle getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashBinding binding = onCreateContent(savedInstanceState);
        presenter = SplashLifecycle.PresenterFactory.locator.lookupFactory().create(this, new FinishCallback());
        presenter.onCreate(savedInstanceState);
        presenter.onReady(binding, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.onResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) presenter.onAttach();
    }

    @Override
    public void onDetachedFromWindow() {
        if (presenter != null) presenter.onDetach();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.onDestroy();
        super.onDestroy();
    }

    private final class FinishCallback implements Function0<Unit> {
        private boolean done;

        @Override
        public Unit invoke() {
            if (!done && !isFinishing()) {
                done = true;
                onSplashFinished();
            }
            return Unit.INSTANCE;
        }
    }
}
