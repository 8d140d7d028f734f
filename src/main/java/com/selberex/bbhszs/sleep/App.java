/*
 * Application hooks built on TinkerBaseApplication. Each lifecycle, privacy and attribution
 * override forwards to the optional AppVariants instance when one is present. onCreate runs the
 * health check, registers GlobalInterfaceProvider and stores the Application in AppUtils. In the
 * main process, onCreate also initializes SDKs, registers broadcast receivers on a background
 * coroutine, and sets up foreground monitoring and the player. Agreeing to the privacy terms on a
 * new install clears session state, launches PrivacyAgreedCoroutine, initializes the service
 * locator with NoxInitConfig and opens login.
 */
package com.selberex.bbhszs.sleep;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selberex.bbhszs.sleep.spi.AppVariants;
import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.attribution.AttributionInitializer;
import app.receiver2.BroadcastDispatcher;
import app.receiver2.StateNotifier;
import app.launcher.SessionManager;
import app.attribution.util.AppForegroundMonitor;
import app.attribution.util.AppUtils;
import app.attribution.util.IoLauncher;
import app.codec.StringDecoder;
import app.notification.controller.ReminderScheduler;
import app.sdk.facade.SdkFacade;
import app.sdk.facade.SdkInitializer;
import app.player.PlayerBridge;
import core.nox.ServiceLocator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import app.startup.Initializer;

import di.service.core.registry.ServiceRegistry;

import hs.ss_brb_.guard.EventLogger;
import hs.ss_brb_.guard.HealthGuard;
import hs.ss_brb_.guard.ProcessKiller;
import app.popup.config.PopupConfig;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.attribution.api.AttributionData;
import app.bootstrap.sdk.SdkModule;
import app.sdk.support.AttributionCallbackImpl;
import app.account2.SdkModuleImpl;
import app.init.lifecycle.LifecycleInitializer;
import app.init.provider.ProviderInitializer;
import app.init.service.ServiceInitializer;

import trade.raptor.matrix.tinker.TinkerBaseApplication;

public final class App extends TinkerBaseApplication {

    static {
        // These run when the class loads, so every SmartRefreshLayout created afterwards without
        // its own header or footer uses these two factories.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(App::createHeader);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(App::createFooter);
    }

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Companion Companion = new Companion(null);

    /**
     * Passes every argument unchanged to TinkerBaseApplication.
     */
    public App(Application application, int i, boolean z, long j, long j2, Intent intent) {
        super(application, i, z, j, j2, intent);
    }

    @NonNull
    public static final RefreshHeader createHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
        ClassicsHeader header = new ClassicsHeader(context);
        // The header takes its two primary colors from color resources, resolved with the layout's
        // context on each creation.
        header.setPrimaryColors(
                ContextCompat.getColor(context, R.color.nr),
                ContextCompat.getColor(context, R.color.nq)
        );

        return header;
    }

    @NonNull
    public static final RefreshFooter createFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
        ClassicsAbstract<ClassicsFooter> footer = new ClassicsFooter(context);
        // The footer title size is fixed at 20f and does not come from a resource.
        footer.setTextSizeTitle(20f);

        return (RefreshFooter) footer;
    }

    @NonNull
    private PopupConfig getNoxInitConfig() {
        return new NoxInitConfig();
    }

    /**
     * Calls HealthGuard.isHealthy, then loads a class whose name EventLogger decodes. If either
     * step throws, it logs an entry/runtime event and passes the exception message, which may be
     * null, to ProcessKiller.scheduleTermination. The failure therefore schedules the process to
     * end instead of propagating out of onCreate.
     */
    private void initAstroDarkMatter(@NonNull Context context) {
        try {
            HealthGuard guard = HealthGuard.INSTANCE;
            guard.isHealthy(context);

            Class.forName(EventLogger.decode(new byte[]{}));
        } catch (Throwable t) {
            EventLogger.logEvent("", "entry", "runtime", "", "", "");
            ProcessKiller.scheduleTermination(context, t.getMessage());
        }
    }

    private void initGlobalInterface() {
        // GlobalInterfaceProvider becomes the source of locale, region, RTL and theme answers for
        // code that reads AppUtils' plugin handle.
        AppUtils.setPluginHandle(new GlobalInterfaceProvider());
    }

    private void initSystemMonitor() {
        // Both receiver sets are registered together; onCreate calls this only from the background
        // task below.
        BroadcastDispatcher.INSTANCE.registerReceiver();
        StateNotifier.INSTANCE.registerReceivers();
    }

    @Override
    public void onAttributionComplete(@NonNull Application app, @NonNull AttributionData data, boolean isNewInstall) {
        AppVariants variants = AppVariants.Companion.getOrNull();
        if (variants != null)
            variants.onAttributionComplete(app, data, isNewInstall);

        if (isNewInstall) {
            SdkFacade.INSTANCE.openMain(app);
        }
    }

    @Override
    public void onBaseContextAttached(@NonNull Application app, boolean coldStart, boolean isTinkerPatch) {
        super.onBaseContextAttached(app, coldStart, isTinkerPatch);

        AppVariants variants = AppVariants.Companion.getOrNull();
        if (variants != null)
            variants.onBaseContextAttached(app, coldStart, isTinkerPatch);

        Companion.setColdStart(true);
    }

    @Override
    public void onCreate(@NonNull Application app, boolean inMainProcess, boolean agreePrivacyAgreement) {
        // The health check runs before everything else in onCreate, including the variant hook, so
        // a failing check schedules termination even in non-main processes.
        initAstroDarkMatter(app);

        AppVariants variants = AppVariants.Companion.getOrNull();
        if (variants != null)
            variants.onCreate(app, inMainProcess, agreePrivacyAgreement);

        // The Application is stored before initGlobalInterface, and Companion.isDebugBuild reads
        // the application from AppUtils.
        AppUtils.setApplication(app);
        initGlobalInterface();

        // SDK setup, startup init, receivers, foreground monitoring, the player and the scheduler
        // are set up only in the main process; other processes stop after the global interface.
        if (inMainProcess) {
            SdkInitializer.INSTANCE.initialize();
            Initializer.init(app);

            // Runs initSystemMonitor() off the main thread
            final class InitSystemMonitorTask extends SuspendLambda
                    implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                public int label;

                @Override
                public final Object invokeSuspend(Object result) {
                    Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    switch (label) {
                        case 0:
                            ResultKt.throwOnFailure(result);
                            App.this.initSystemMonitor();
                            return Unit.INSTANCE;

                        default:
                            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }

                public InitSystemMonitorTask(Continuation<? super InitSystemMonitorTask> continuation) {
                    super(2, (Continuation) continuation);
                }

                @Override
                public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
                    return (Continuation<Unit>) (Continuation) new InitSystemMonitorTask((Continuation) continuation);
                }

                @Override
                public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
                    return ((InitSystemMonitorTask) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                }
            }
            // AppForegroundMonitor and PlayerBridge are set up on the calling thread right after
            // this launch, so they do not wait for the receivers to register.
            CommonExtKt.launchBackground(new InitSystemMonitorTask(null));
            AppForegroundMonitor.INSTANCE.init(app);
            PlayerBridge.setApplication(app);
            // Reading the instance loads the scheduler class
            ReminderScheduler reminderScheduler = ReminderScheduler.INSTANCE;
        }
    }

    @Override
    public void onPrivacyAgreementAgreed(@NonNull Application app, boolean isNewInstall) {
        super.onPrivacyAgreementAgreed(app, isNewInstall);

        AppVariants variants = AppVariants.Companion.getOrNull();
        if (variants != null)
            variants.onPrivacyAgreementAgreed(app, isNewInstall);

        if (isNewInstall) {
            SessionManager.INSTANCE.clearState();
            Unit unit = Unit.INSTANCE;
            IoLauncher.INSTANCE.launchIo(new PrivacyAgreedCoroutine(null));
            ServiceLocator.initialize(app, getNoxInitConfig());
            SdkFacade.INSTANCE.openLogin(app);
        }
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(@NonNull Application app, boolean isNewInstall) {
        AppVariants variants = AppVariants.Companion.getOrNull();
        if (variants != null)
            variants.onPrivacyAgreementDisagreedWhenApplicationOnCreate(app, isNewInstall);
    }

    @NonNull
    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return ServiceRegistrant.INSTANCE;
    }

    @NonNull
    @Override
    public List collect() {
        List list = new ArrayList<>();

        list.add(new app.bootstrap.SdkInitializer());
        list.add(new LifecycleInitializer());
        list.add(new AttributionCallbackImpl());
        list.add(new SdkModuleImpl());
        list.add(new SdkModule());
        list.add(new ProviderInitializer());
        list.add(new ServiceInitializer());
        list.add(new AttributionInitializer());

        return list;
    }

    /**
     * Static, so onBaseContextAttached and the Companion accessors share one flag per process; it
     * starts as false.
     */
    public static boolean isColdStart;

    public static final class Companion {
        public boolean isColdStart() {
            return App.isColdStart;
        }

        public void setColdStart(boolean coldStart) {
            App.isColdStart = coldStart;
        }

        /**
         * Returns false while AppUtils.getApplication() is null. Otherwise it tests the
         * FLAG_DEBUGGABLE bit in the application's ApplicationInfo flags.
         */
        public boolean isDebugBuild() {
            Application application = AppUtils.getApplication();
            return application != null
                    && (application.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        public Companion() {
        }

        /**
         * Lets the static Companion field be built with a null marker; it only delegates to the
         * no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
