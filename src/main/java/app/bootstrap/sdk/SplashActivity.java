/*
 * Drives the splash screen as a SplashLifecycle presenter built through Companion. onReady sends a
 * login event, then either starts the progress animation when privacy is already agreed or shows
 * the privacy dialog, whose AgreeAction starts the animation and whose DeclineAction closes the
 * host. Once started, the 0 to 100 animation and an attribution check run side by side, and both
 * end in routeByMode. That method reads the shared progressDone, navigated and launchMode fields
 * to save the launch mode, end the animation early or finish. finishSplash reports the stored
 * attribution, runs finishCallback and finishes the host.
 */
package app.bootstrap.sdk;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;

import com.qmuiteam.qmui.widget.QMUIProgressBar;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.bootstrap.core.analytics.attribution.AttributionManager;
import app.bootstrap.params.LoginRequest;
import app.init.provider.ClockProvider;
import app.attribution.api.AttributionData;
import app.common.launch.RequestUtils;

import platform.base.core.privacy.AppContainer;
import platform.base.core.privacy.DialogFactoryContract;
import ui.kit.common.splash.screen.AppState;
import ui.kit.common.splash.screen.binding.SplashBinding;

import app.codec.StringDecoder;

public class SplashActivity implements SplashLifecycle {
    /**
     * Single factory instance, created in the static block.
     */
    public static final Companion companion;

    static {
        StringDecoder.decode(new byte[0], new byte[0]);
        companion = new Companion(null);
    }

    /**
     * Factory side of the presenter: each create call returns a new SplashActivity bound to the
     * given host and finish callback.
     */
    public static final class Companion implements SplashLifecycle.PresenterFactory {
        public Companion() {
        }

        @Override
        public SplashLifecycle create(AppState activity, Function0<Unit> finishCallback) {
            return new SplashActivity(activity, finishCallback);
        }

        /**
         * Marker overload used by the static block with null; it ignores its argument and
         * delegates to the no-arg constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Backs appContext, so the host's application context is fetched on the first getAppContext
     * call and cached by the lazy.
     */
    private final class ContextProvider extends Lambda<Context> implements Function0<Context> {
        ContextProvider() {
            super(0);
        }

        @Override
        public Context invoke() {
            return getActivity(SplashActivity.this).getApplicationContext();
        }
    }

    /**
     * Backs privacyDialogHolder: the dialog is built once through the registered dialog factory,
     * with accept and decline callbacks bound to this presenter.
     */
    private final class DialogProvider extends Lambda<DialogFactoryContract> implements Function0<DialogFactoryContract> {
        DialogProvider() {
            super(0);
        }

        @Override
        public DialogFactoryContract invoke() {
            return DialogFactoryContract.Factory.locator.lookup().create(getActivity(SplashActivity.this),
                    new AgreeAction(SplashActivity.this), new DeclineAction(SplashActivity.this));
        }
    }

    public final Lazy appContext = LazyKt.lazy(new ContextProvider());
    /**
     * Registered with the attribution manager in startProgressAnimation; removed in onDestroy and
     * when the animation ends with no mode delivered.
     */
    public final Function1<AttributionData, Unit> modeListener = new LaunchModeListener();
    public final AppState activity;
    public SplashBinding viewHolder;
    public final Lazy privacyDialogHolder = LazyKt.lazy(new DialogProvider());
    public final Function0<Unit> finishCallback;
    /**
     * Set once the animation reaches 100; compareAndSet only ever moves it from false to true.
     */
    public final AtomicBoolean progressDone = new AtomicBoolean(false);
    /**
     * True after routeByMode has saved a mode that arrived before completion, so the finishing
     * pass does not save it again.
     */
    public final AtomicBoolean navigated = new AtomicBoolean(false);
    /**
     * Latest attribution result from the listener; null until one is delivered.
     */
    public final AtomicReference<AttributionData> launchMode = new AtomicReference();
    /**
     * Assigned in startProgressAnimation and set back to null in onDestroy.
     */
    public ValueAnimator progressAnimator;


    public SplashActivity(final AppState activity, final Function0<Unit> finishCallback) {
        this.activity = activity;
        this.finishCallback = finishCallback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        SplashLifecycle.LifecycleDispatch.dispatchCreate(this, bundle);
    }

    @Override
    public void onStart() {
        SplashLifecycle.LifecycleDispatch.dispatchStart(this);
    }

    @Override
    public void onResume() {
        SplashLifecycle.LifecycleDispatch.dispatchResume(this);
    }

    @Override
    public void onAttach() {
        SplashLifecycle.LifecycleDispatch.dispatchAttach(this);
    }

    @Override
    public void onDetach() {
        SplashLifecycle.LifecycleDispatch.dispatchDetach(this);
    }

    @Override
    public void onDestroy() {
        // Dropping the listener first keeps a late attribution result from routing this destroyed
        // presenter.
        AttributionManager.PROVIDER.getInstance().removeListener(modeListener);
        ValueAnimator animator = this.progressAnimator;
        if (animator != null) {
            // cancel, unlike end, does not push the animator to 100, so onProgressUpdate never
            // reaches the finishing branch after destroy.
            animator.cancel();
        }
        this.progressAnimator = null;
    }

    @Override
    public void onReady(SplashBinding viewHolder, Bundle savedInstanceState) {
        // Must be stored before any path calls startProgressAnimation, which reads the progress
        // bar from it.
        this.viewHolder = viewHolder;
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setAppKey(StringDecoder.decode(new byte[0], new byte[0]));
        // Retry count carries elapsedRealtime minus the stored start time, cast to int; for
        // example 3,500 minus 1,000 gives 2,500.
        loginRequest.setRetryCount((int) (SystemClock.elapsedRealtime() - SdkModule.preferences.getStartTime()));
        loginRequest.build().send();
        // Already agreed: skip the dialog and start progress at once; otherwise progress waits for
        // AgreeAction.
        if (AppContainer.locator.lookup().isPrivacyAgreementAgreed(getAppContext())) {
            beginProgress();
        } else if (!getPrivacyDialog().isShowing()) {
            // Each time the dialog appears, onPrivacyDialogClick sends a login event.
            getPrivacyDialog().setOnShowListener(SplashActivity::onPrivacyDialogClick);
            getPrivacyDialog().show();
        }
    }

    public static final void onPrivacyDialogClick(DialogInterface dialog) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setAppKey(StringDecoder.decode(new byte[0], new byte[0]));
        loginRequest.build().send();
    }

    /**
     * Entry point for both the already-agreed path in onReady and onPrivacyAccepted after the user
     * agrees.
     */
    public final void beginProgress() {
        startProgressAnimation();
    }

    public final Context getAppContext() {
        Object value = appContext.getValue();
        return (Context) value;
    }

    public final DialogFactoryContract getPrivacyDialog() {
        return (DialogFactoryContract) privacyDialogHolder.getValue();
    }

    public final void startProgressAnimation() {
        SplashBinding binding = viewHolder;
        // Requires onReady to have stored the binding; visibility 0 is View.VISIBLE.
        QMUIProgressBar quiProgressBar = binding.progressBar;
        quiProgressBar.setVisibility(0);
        // Integer values from 0 to 100 match the bar's maximum of 100, so each animated value is a
        // direct progress percentage.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator = valueAnimator;
        // Duration comes from the clock provider's timestamp value, in milliseconds as setDuration
        // expects.
        valueAnimator.setDuration(ClockProvider.locator.getProvider().getTimestamp());
        quiProgressBar.setMaxValue(100);
        quiProgressBar.setType(2);
        valueAnimator.addUpdateListener(ValueAnimator -> onProgressUpdate(quiProgressBar, this, ValueAnimator));
        valueAnimator.start();
        // The attribution check starts after the animator exists, so an early result can end it in
        // routeByMode.
        AttributionManager.PROVIDER.getInstance().checkState(getAppContext(), modeListener);
    }

    /**
     * Runs on each animation frame; only the frame with value 100, including the one end()
     * produces, marks completion and routes.
     */
    public static final void onProgressUpdate(QMUIProgressBar bar, SplashActivity presenter, ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        int progress = (Integer) animatedValue;
        bar.setProgress(progress);
        if (progress >= 100) {
            presenter.progressDone.compareAndSet(false, true);
            presenter.routeByMode(StringDecoder.decode(new byte[0], new byte[0]));
        }
    }


    /**
     * Attribution callback: stores the delivered mode, then routes, which may end the animation
     * early or finish the splash if progress is already done.
     */
    private final class LaunchModeListener extends Lambda implements Function1 {
        LaunchModeListener() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            setMode((AttributionData) o);
            return Unit.INSTANCE;
        }

        public final void setMode(AttributionData mode) {
            getLaunchMode(SplashActivity.this).set(mode);
            navigateWithMode(SplashActivity.this, StringDecoder.decode(new byte[0], new byte[0]));
        }
    }

    // Runs when the progress animation completes or when the launch mode is delivered.
    public final void routeByMode(String where) {
        // progressDone is read once: true means the animation already reached 100 and this call
        // must finish the splash.
        boolean finishNow = progressDone.get();
        if (finishNow) {
            AttributionData modeFinal = launchMode.get();
            // No attribution arrived in time: stop listening, default to NATURAL and finish.
            if (modeFinal == null) {
                AttributionManager.PROVIDER.getInstance().removeListener(modeListener);
                AttributionManager.PROVIDER.getInstance().saveState(getAppContext(), AttributionData.NATURAL);
                RequestUtils.INSTANCE.setLaunchMode(AttributionData.NATURAL);
                finishSplash();
            } else {
                if (modeFinal == AttributionData.UNNATURAL) {
                    // Skip saving when the early branch below already saved this mode and set
                    // navigated.
                    if (!navigated.get()) {
                        AttributionManager.PROVIDER.getInstance().saveState(getAppContext(), AttributionData.UNNATURAL);
                        RequestUtils.INSTANCE.setLaunchMode(AttributionData.UNNATURAL);
                    }
                    finishSplash();
                } else if (modeFinal == AttributionData.NATURAL) {
                    if (!navigated.get()) {
                        AttributionManager.PROVIDER.getInstance().saveState(getAppContext(), AttributionData.NATURAL);
                        RequestUtils.INSTANCE.setLaunchMode(AttributionData.NATURAL);
                    }
                    finishSplash();
                }
            }
        } else {
            AttributionData caughtMode = launchMode.get();
            // Before completion with no mode yet, nothing happens and the animation keeps running.
            if (caughtMode != null) {
                if (caughtMode == AttributionData.UNNATURAL) {
                    AttributionManager.PROVIDER.getInstance().saveState(getAppContext(), AttributionData.UNNATURAL);
                    RequestUtils.INSTANCE.setLaunchMode(AttributionData.UNNATURAL);
                    // navigated is set before end(), because end() re-enters this method
                    // synchronously through onProgressUpdate.
                    navigated.set(true);
                    ValueAnimator animator = progressAnimator;
                    if (animator == null) {
                        throw new IllegalArgumentException(StringDecoder.decode(new byte[0], new byte[0]).toString());
                    }
                    // Example: an UNNATURAL result at 40 percent saves the mode, then end() jumps
                    // the value to 100. onProgressUpdate sets progressDone and calls back here,
                    // and the finishing branch skips the save and calls finishSplash.
                    animator.end();
                } else if (caughtMode == AttributionData.NATURAL) {
                    AttributionManager.PROVIDER.getInstance().saveState(getAppContext(), AttributionData.NATURAL);
                    RequestUtils.INSTANCE.setLaunchMode(AttributionData.NATURAL);
                    navigated.set(true);
                    ValueAnimator valueAnimator = progressAnimator;
                    if (valueAnimator == null) {
                        throw new IllegalArgumentException(StringDecoder.decode(new byte[0], new byte[0]).toString());
                    }
                    valueAnimator.end();
                }
            }
        }
    }

    /**
     * Needs a saved attribution config: when present it is reported, finishCallback runs and the
     * host finishes; otherwise an IllegalStateException is thrown.
     */
    public final void finishSplash() {
        AttributionData state = AttributionManager.PROVIDER.getInstance().getConfig(getAppContext());
        if (state != null) {
            AttributionManager.PROVIDER.getInstance().reportState(getAppContext(), state);
            finishCallback.invoke();
            activity.finish();
            return;
        }
        throw new IllegalStateException(StringDecoder.decode(new byte[0], new byte[0]).toString());
    }

    /**
     * Static bridge used by AgreeAction to start progress after consent.
     */
    public static final void onPrivacyAccepted(SplashActivity presenter) {
        presenter.beginProgress();
    }

    /**
     * Static accessors let the inner lambda classes and the action classes reach this presenter's
     * fields and methods.
     */
    public static final AtomicReference getLaunchMode(SplashActivity presenter) {
        return presenter.launchMode;
    }

    public static final void navigateWithMode(SplashActivity presenter, String where) {
        presenter.routeByMode(where);
    }

    public static final AppState getActivity(SplashActivity presenter) {
        return presenter.activity;
    }

    public static final Context getContext(SplashActivity presenter) {
        return presenter.getAppContext();
    }
}
