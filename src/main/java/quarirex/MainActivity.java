/*
 * Runs the tabbed main screen. onCreate inflates the binding and builds a TabViewModel and a
 * TabController, then adds the home fragment as tab 0. After that it follows the tabs pushed by
 * TabViewModel, swapping cached fragments in one layout id through showFragment. Int extras on the
 * intent pick a requested tab and sub-tab; they are read on create and again in onNewIntent, which
 * first replaces the stored intent. onResume posts delayed coroutine steps that may show a
 * full-screen dialog and an anchored popup with an overlay view. Back presses go first to a back
 * handler, then send other tabs home, and on the home tab leave only on a second press within two
 * seconds or through the confirm dialog.
 */
package quarirex;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import app.params.Launcher;
import app.base.BaseActivity;
import app.base.CallbackFragment;
import app.base.Checkable2;
import app.attribution.util.AppUtils;
import app.attribution.util.AppForegroundMonitor;
import app.attribution.util.StoreRegistry;
import app.codec.StringDecoder;
import app.ui.binding.SleepFragmentBinding;
import app.notification.controller.ReminderScheduler;
import app.page.dialog.FullScreenDialog;
import app.page.dialog.PageLauncher;
import so_p.b_rma.les.les.popup.SleepPopupWindow;
import app.sdk.facade.SdkFacade;
import app.ui.dialog.ConfirmDialogFragment;
import app.ui.dialog.HomeSleepFragment;
import app.ui.dialog.PopupGate;
import app.ui.dialog.PopupHelper;
import app.recommend.viewmodel.HomeFragment;
import app.timer.PermissionRequestType;
import app.library.dialog.SleepFragment;
import ui.home.tabs.TabController;
import app.sleep.util.timer.SessionTimer;
import app.sleep.tab.viewmodel.StartupViewModel;
import app.sleep.tab.viewmodel.TabViewModel;
import app.startup.AppInitializer;
import com.gyf.immersionbar.ImmersionBar;
import app.report.core.ReportFacade;

import com.selberex.bbhszs.sleep.App;
import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.data.bean.Tab;
import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.common.utils.VMStore;

import kotlin.Result;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

public final class MainActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);
    public SleepFragmentBinding binding;
    /**
     * Position of the tab on screen, -1 until addDefaultFragment sets 0; selectTab,
     * handleIntentTarget and onBackPressed branch on it, and onTabSelected$lambda$8 uses it to
     * drop repeat selections.
     */
    public int currentTab = -1;
    /**
     * Milliseconds of the last recorded home-tab back press or confirm-dialog dismissal; a back
     * press within 2000 ms of it leaves the activity.
     */
    public long lastBackPressTime;
    /**
     * These three fragments are created lazily by getHomeFragment, getMineFragment and getRouter
     * and then reused, so showFragment finds the same instance in the fragment manager on later
     * visits.
     */
    public HomeSleepFragment homeFragment;
    public HomeFragment mineRouter;
    public SleepFragment router;
    /**
     * Yields the StartupViewModel from the VMStore chosen in the constructor; the view model is
     * created on the first getViewModel call.
     */
    public final Lazy viewModelDelegate;
    public TabController tabController;
    public TabViewModel viewModel;
    /**
     * Replaced on each resume on API 29+ by PageLauncher.create, which may give null; the delayed
     * dialog task reads it through getDialog.
     */
    public FullScreenDialog dialog;
    /**
     * Replaced on each resume by PopupGate.createPopupIfAllowed and null when that returns null;
     * read by the delayed popup task.
     */
    public SleepPopupWindow popupWindow;

    public MainActivity() {
        VMStore store;
        // VMStores are kept in StoreRegistry by this key: the first construction creates and
        // registers one, and later constructions reuse the same store.
        final String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StoreRegistry.getStores().keySet().contains(key)) {
            Object tempStore = StoreRegistry.getStores().get(key);
            // The key was just found in the map, so only a stored null value could fail here;
            // checkNotNull throws instead of casting null.
            Intrinsics.checkNotNull(tempStore);
            store = (VMStore) tempStore;
        }
        else {
            store = new VMStore();
            StoreRegistry.getStores().put(key, store);
        }
        store.register(this);
        // Resolves StartupViewModel lazily against the shared store's ViewModelStore with a
        // NewInstanceFactory, which requires a no-argument constructor.
        this.viewModelDelegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(StartupViewModel.class),
                () -> {
                    return store.getViewModelStore();
                },
                () -> {
                    return null == null ? (ViewModelProvider.Factory) (new ViewModelProvider.NewInstanceFactory()) : null;
                });
    }

    /**
     * Static accessors like this one let the lambdas and local coroutine classes below read and
     * write the activity's fields.
     */
    public static final void setLastBackPressTime(MainActivity activity, long time) {
        activity.lastBackPressTime = time;
    }

    public static final void onTabSelected$lambda$8(MainActivity this$0, Tab tab) {
        // Ignores the tab already shown, so a repeat emission (for example position 0 right after
        // addDefaultFragment) does not rerun the fragment transaction or the launch task.
        if (this$0.currentTab == tab.getPosition()) return;
        this$0.selectTab(tab);
    }

    public static final FullScreenDialog getDialog(MainActivity activity) {
        return activity.dialog;
    }

    /**
     * Runs the platform back handling directly, skipping this class's onBackPressed with its
     * back-handler check and confirm dialog.
     */
    public static final void callSuperOnBackPressed(MainActivity activity) {
        activity.superOnBackPressed();
    }

    public static final SleepFragmentBinding getBinding(MainActivity activity) {
        return activity.binding;
    }

    public static final SleepPopupWindow getPopupWindow(MainActivity activity) {
        return activity.popupWindow;
    }

    /**
     * Posted by setupTabs, so the intent's requested tab is applied after the home fragment and
     * the tab observer are in place.
     */
    public static final void onCreate$lambda$10(MainActivity this$0) {
        this$0.handleIntentTarget();
    }

    public static final void onResume$lambda$18$lambda$12(MainActivity this$0) {
        try {
            // Waits briefly, then shows the pending dialog if the activity is still usable and nothing is showing.
            final class ShowDialogTask extends SuspendLambda
                    implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                /**
                 * Coroutine state: 0 before the delay, 1 after resuming from it.
                 */
                public int label;

                @Override
                public final Object invokeSuspend(Object result) {
                    // On first entry (label 0) it sets label 1 and starts a 200 ms delay; if that
                    // suspends it returns the marker and is re-entered with label 1 when the delay
                    // ends, then falls through to the checks. Any other label throws.
                    Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    int state = label;
                    if (state != 0) {
                        if (state != 1) {
                            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        ResultKt.throwOnFailure(result);
                    } else {
                        ResultKt.throwOnFailure(result);
                        label = 1;
                        if (DelayKt.delay(200L, this) == suspended) {
                            return suspended;
                        }
                    }
                    // Re-checked after the delay because the activity may have finished during
                    // those 200 ms; a dialog that is already showing is left alone.
                    if (CommonExtKt.isAlive(this$0)) {
                        Dialog current = getDialog(this$0);
                        if (current == null || !current.isShowing()) {
                            FullScreenDialog pending = getDialog(this$0);
                            if (pending != null) {
                                AppUtils.showDialog(pending);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }

                public ShowDialogTask(Continuation<? super ShowDialogTask> completion) {
                    super(2, (Continuation) completion);
                }

                @Override
                public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                    return (Continuation<Unit>) (Continuation) new ShowDialogTask((Continuation) completion);
                }

                @Override
                public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                    // Builds a fresh task for the given completion and runs it from its first
                    // state.
                    return ((ShowDialogTask) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
                }
            }
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            // A new dialog is requested on every resume and replaces the field; when create yields
            // null no task is launched.
            this$0.dialog = PageLauncher.create(this$0);
            FullScreenDialog fullScreenDialog = this$0.dialog;
            Object value = fullScreenDialog == null ? Unit.INSTANCE : this$0.launchOnMain(new ShowDialogTask(null));
        }
        catch (Throwable th) {
            // Any exception from creating the dialog or launching the task stops here, so the
            // posted runnable does not throw on the main thread.
            kotlin.Result.Companion companion2 = kotlin.Result.Companion;
            Object failure = ResultKt.createFailure(th);
        }
    }

    public static final void onResume$lambda$18$lambda$14(MainActivity this$0) {
        try {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            // When PopupGate returns null, nothing is launched and no dismiss listener is set.
            this$0.popupWindow = PopupGate.createPopupIfAllowed(this$0);
            SleepPopupWindow it = this$0.popupWindow;
            Unit unit = null;
            if (it != null) {
                // Waits briefly, reveals the overlay and shows the popup at its anchor if nothing is showing yet.
                final class ShowPopupTask extends SuspendLambda
                        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                    public int label;

                    @Override
                    public final Object invokeSuspend(Object result) {
                        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                        int state = label;
                        if (state != 0) {
                            if (state != 1) {
                                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            ResultKt.throwOnFailure(result);
                        } else {
                            ResultKt.throwOnFailure(result);
                            label = 1;
                            // Waits 220 ms, 20 ms longer than the dialog task, using the same
                            // label 0/1 state machine.
                            if (DelayKt.delay(220L, this) == suspended) {
                                return suspended;
                            }
                        }
                        SleepFragmentBinding binding1 = getBinding(this$0);
                        // The binding is checked on each read because the task runs after a delay;
                        // null means onCreate never set it.
                        if (binding1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }
                        // The overlay is made visible before the liveness check; the dismiss
                        // listener set in the outer method hides it again.
                        binding1.panel.overlay.setVisibility(View.VISIBLE);
                        if (CommonExtKt.isAlive(this$0)) {
                            PopupWindow current = getPopupWindow(this$0);
                            // Shows only when no popup is showing; the field is read now, so if a
                            // later resume replaced it, the newer popup is the one shown.
                            if (current == null || !current.isShowing()) {
                                PopupHelper helper = PopupHelper.INSTANCE;
                                SleepPopupWindow popup = getPopupWindow(this$0);
                                SleepFragmentBinding binding2 = getBinding(this$0);
                                if (binding2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    throw null;
                                }
                                // Anchored to panel.anchor from the binding; placement is left to
                                // PopupHelper.
                                helper.show(popup, binding2.panel.anchor);
                            }
                        }
                        return Unit.INSTANCE;
                    }

                    public ShowPopupTask(Continuation<? super ShowPopupTask> completion) {
                        super(2, (Continuation) completion);
                    }

                    @Override
                    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                        return (Continuation<Unit>) (Continuation) new ShowPopupTask((Continuation) completion);
                    }

                    @Override
                    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                        return ((ShowPopupTask) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
                    }
                }
                this$0.launchOnMain(new ShowPopupTask(null));
                // Hides the overlay whenever this popup is dismissed; it is attached right after
                // launch, while the task is still in its 220 ms delay.
                it.setOnDismissListener(() -> {
                    onResume$lambda$18$lambda$14$lambda$13$lambda$11(this$0);
                });
                unit = Unit.INSTANCE;
            }
            Object value = unit;
        }
        catch (Throwable th) {
            kotlin.Result.Companion companion2 = kotlin.Result.Companion;
            Object failure = ResultKt.createFailure(th);
        }
    }

    /**
     * Dismiss handler: sets the overlay GONE, undoing the VISIBLE set by the popup task.
     */
    public static final void onResume$lambda$18$lambda$14$lambda$13$lambda$11(MainActivity this$0) {
        SleepFragmentBinding sleepFragmentBinding = this$0.binding;
        if (sleepFragmentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        sleepFragmentBinding.panel.overlay.setVisibility(View.GONE);
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Stores the caller's string under a decoded extra key in an explicit MainActivity intent.
         */
        public final Intent createIntent(Context context, String str) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
            return intent;
        }

        /**
         * For a non-empty target both intents start together; with startActivities the last one,
         * the SDK intent, ends on top, and MainActivity sits beneath it in the back stack.
         */
        public final void start(Context context, String str) {
            Intent sptIntent = createIntent(context, str);
            String target = resolveTargetUrl(str);
            // A null or empty target launches only MainActivity.
            if (target == null || target.length() == 0) {
                context.startActivity(sptIntent);
            }
            else {
                Intent sdkIntent = SdkFacade.INSTANCE.createIntent(context, target);
                context.startActivities(new Intent[]{sptIntent, sdkIntent});
            }
        }

        /**
         * Returns null whenever the SDK is unavailable. If str matches the first constant in a
         * debug build, the SESSION_TIMER value comes back only when the SessionTimer has expired,
         * and the timestamp is saved then, so later calls within the period get null. Otherwise a
         * match on the second constant returns the DEFAULT value, and any other string gives null.
         */
        public final String resolveTargetUrl(String str) {
            if (!SdkFacade.INSTANCE.isAvailable()) return null;
            final boolean isDebug = App.Companion.isDebugBuild();
            if (Intrinsics.areEqual(StringDecoder.decode(new byte[]{}, new byte[]{}), str) && isDebug) {
                SessionTimer timer = new SessionTimer();
                if (!timer.isExpired()) return null;
                timer.saveTimestamp();
                return PermissionRequestType.SESSION_TIMER.getValue();
            }
            else if (Intrinsics.areEqual(StringDecoder.decode(new byte[]{}, new byte[]{}), str)) {
                return PermissionRequestType.DEFAULT.getValue();
            }
            else return null;
        }

        /**
         * Constructor taking an unused marker; it only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Lazily creates and caches the fragment for tab 4; later calls return the same instance.
     */
    public final CallbackFragment getRouter() {
        if (this.router == null) {
            this.router = SleepFragment.Companion.newInstance();
        }
        SleepFragment sleepFragment = this.router;
        if (sleepFragment != null) {
            return sleepFragment;
        }
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final void registerEventListeners() {
        // Registers two extras actions; each sets its builder's type from the current notification
        // state when Launcher invokes it.
        Launcher.launchExtras(StringDecoder.decode(new byte[]{}, new byte[]{}), SleepModeAction.INSTANCE);
        Launcher.launchExtras(StringDecoder.decode(new byte[]{}, new byte[]{}), WakeModeAction.INSTANCE);
    }

    @Override
    public void setupGuard() {
        // Both system bars take the same color resource, and dark font is off so status-bar icons
        // stay light. The layout is not full screen and fits system windows, so content is not
        // drawn under the bars; init applies the settings.
        ImmersionBar controller = ImmersionBar.with(this);
        controller.statusBarColor(R.color.oe);
        controller.navigationBarColor(R.color.oe);
        controller.statusBarDarkFont(false);
        controller.fullScreen(false);
        controller.fitsSystemWindows(true);
        controller.init();
    }

    public final void showFragment(Fragment fragment) {
        // A finishing activity gets no transaction.
        if (isFinishing()) {
            return;
        }
        Object result;
        try {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            // A fragment already in the manager is brought forward by hiding every listed fragment
            // and then showing it; a new one is only added under the layout id, without hiding the
            // others.
            boolean contains = getSupportFragmentManager().getFragments().contains(fragment);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (contains) {
                for (Fragment fragment2 : getSupportFragmentManager().getFragments()) {
                    transaction.hide(fragment2);
                }
                transaction.show(fragment);
            }
            else {
                transaction.add(R.id.iz, fragment);
            }
            // commitNow applies the change at once, so the fragment state is settled before
            // selectTab goes on to its launch task.
            transaction.commitNow();
            result = Unit.INSTANCE;
        }
        catch (Throwable th) {
            kotlin.Result.Companion companion2 = kotlin.Result.Companion;
            result = ResultKt.createFailure(th);
        }
        // Any exception from the transaction, such as the IllegalStateException commitNow throws
        // after state is saved, falls back to AppUtils.replaceFragment with the same id and
        // fragment.
        if (result instanceof kotlin.Result.Failure) {
            AppUtils.replaceFragment(this, R.id.iz, fragment);
        }
    }

    /**
     * Lazily creates and caches the fragment for tab 3.
     */
    public final CallbackFragment getMineFragment() {
        if (this.mineRouter == null) {
            this.mineRouter = HomeFragment.Companion.newInstance();
        }
        HomeFragment homeFragment = this.mineRouter;
        if (homeFragment != null) {
            return homeFragment;
        }
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = SleepFragmentBinding.inflate(getLayoutInflater());
        SleepFragmentBinding binding1 = this.binding;
        if (binding1 != null) {
            setContentView(binding1.getRoot());
            this.viewModel = new ViewModelProvider(this).get(TabViewModel.class);
            SleepFragmentBinding binding2 = this.binding;
            if (binding2 != null) {
                // TabController needs the binding and must exist before setupTabs, because
                // addDefaultFragment calls selectDefaultTab on it.
                this.tabController = new TabController(this, binding2);
                // handleIntent runs before setupTabs; both read the launch intent's extras.
                handleIntent(getIntent());
                setupTabs();
                initExtras();
                registerEventListeners();
                return;
            }
            // A null binding takes the lateinit failure path:
            // throwUninitializedPropertyAccessException throws, so the throw null after it is
            // never reached. The same pattern guards binding, viewModel and tabController
            // throughout.
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntentTab, getRequestedTab and getRequestedSubTab read the new extras
        // instead of the launch intent's.
        setIntent(intent);
        handleIntent(getIntent());
        // Applied directly rather than posted, since the views and the tab observer already exist.
        handleIntentTarget();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog step is scheduled only on API 29 and above; the popup step is scheduled on
        // every version.
        if (Build.VERSION.SDK_INT >= 29) {
            SleepFragmentBinding binding1 = this.binding;
            if (binding1 != null) {
                // Posting to the root view queues the work on the main thread, so it runs after
                // the current resume pass.
                binding1.getRoot().post(() -> {
                    onResume$lambda$18$lambda$12(this);
                });
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
        }
        SleepFragmentBinding binding2 = this.binding;
        if (binding2 != null) {
            binding2.getRoot().post(() -> {
                onResume$lambda$18$lambda$14(this);
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the app as not in the foreground whenever this activity pauses.
        AppForegroundMonitor.INSTANCE.setForeground(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        ReportFacade.clearUserId();
        ReportFacade.flush();
        AppInitializer.init();
    }

    public final StartupViewModel getViewModel() {
        // The first call creates StartupViewModel through the lazy delegate from the constructor;
        // later calls return the same instance.
        return (StartupViewModel) this.viewModelDelegate.getValue();
    }

    public final void handleIntent(Intent intent) {
        // Calling getViewModel here creates StartupViewModel if it does not exist yet.
        getViewModel().setIntent(intent);
        // Both extras default to -1 when missing, so dispatchCancel gets -1 for an absent tab or
        // sub-tab.
        ReminderScheduler.INSTANCE.dispatchCancel(getIntentTab(), getRequestedSubTab());
    }

    public final int getIntentTab() {
        // Reads the current intent, which onNewIntent replaces, and falls back to -1 when the
        // extra is absent.
        return getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
    }

    public final void setupTabs() {
        // The home fragment is committed and currentTab set to 0 before observing, so an incoming
        // position 0 is ignored as a repeat.
        addDefaultFragment();
        TabViewModel tabViewModel = this.viewModel;
        if (tabViewModel != null) {
            // Each emitted tab goes through onTabSelected$lambda$8, with this activity as
            // lifecycle owner.
            tabViewModel.getTab().observe(this, tab -> {
                onTabSelected$lambda$8(MainActivity.this, tab);
            });
            SleepFragmentBinding binding1 = this.binding;
            if (binding1 != null) {
                // Posting defers handleIntentTarget past onCreate, so the requested tab is applied
                // on top of the default one.
                binding1.fragmentContainer.post(() -> {
                    onCreate$lambda$10(MainActivity.this);
                });
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    public final void selectTab(Tab tab) {
        // currentTab is set first, even for positions that show no fragment.
        this.currentTab = tab.getPosition();
        TabController tabController = this.tabController;
        if (tabController != null) {
            tabController.selectTab(tab);
            // Positions 0, 3 and 4 each show their cached fragment and launch a task with a naming
            // action; 1, 2 and any other position only update currentTab and the TabController.
            // For example, position 4 shows the getRouter fragment and passes StatsTabAction to
            // Launcher.launchTask.
            switch (tab.getPosition()) {
                case 0:
                    showFragment(getHomeFragment());
                    Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), HomeTabAction.INSTANCE);
                    return;
                case 1:
                case 2:
                default:
                    return;
                case 3:
                    showFragment(getMineFragment());
                    Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), MineTabAction.INSTANCE);
                    return;
                case 4:
                    showFragment(getRouter());
                    Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), StatsTabAction.INSTANCE);
                    return;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    public final void addDefaultFragment() {
        // Adds the home fragment directly and commits at once, so it is in the manager before any
        // tab emission; later showFragment calls find it there and only hide or show it.
        getSupportFragmentManager().beginTransaction().add(R.id.iz, getHomeFragment()).commitNow();
        this.currentTab = 0;
        TabController tabController = this.tabController;
        if (tabController != null) {
            tabController.selectDefaultTab();
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
    }

    public final void handleIntentTarget() {
        // The requested-tab extra is -1 when absent, which falls to default and does nothing.
        int target = getRequestedTab();
        switch (target) {
            case 1:
            case 2:
            case 3:
                // Requested tabs 1 to 3 all lead home: off tab 0, TabViewModel is asked for the
                // home tab, and an already added home fragment is then refreshed. For example, a
                // request for 2 while on tab 4 calls setHomeTab and then refreshContent.
                if (this.currentTab != 0) {
                    TabViewModel tabViewModel = this.viewModel;
                    if (tabViewModel != null) {
                        tabViewModel.setHomeTab();
                    }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }
                }
                HomeSleepFragment homeSleepFragment = this.homeFragment;
                Boolean hasAdded = homeSleepFragment != null ? Boolean.valueOf(homeSleepFragment.isAdded()) : null;
                // A home fragment that was never created or is not added is not refreshed.
                if (hasAdded == null || !hasAdded.booleanValue()) {
                    return;
                }
                HomeSleepFragment it = this.homeFragment;
                if (it != null) {
                    it.refreshContent();
                    return;
                }
                return;
            case 4:
                // Request 4 calls setStoryTab only when tab 3 is not already current.
                if (this.currentTab != 3) {
                    TabViewModel tabViewModel2 = this.viewModel;
                    if (tabViewModel2 != null) {
                        tabViewModel2.setStoryTab();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }
                }
                return;
            default:
                return;
        }
    }

    public final int getRequestedTab() {
        // Same lookup pattern as getIntentTab, with -1 when the extra is absent.
        return getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
    }

    public final int getRequestedSubTab() {
        return getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
    }

    public final CallbackFragment getHomeFragment() {
        // Lazily creates and caches the fragment for tab 0; addDefaultFragment and selectTab share
        // this instance.
        if (this.homeFragment == null) {
            this.homeFragment = HomeSleepFragment.Companion.newInstance();
        }
        HomeSleepFragment homeSleepFragment = this.homeFragment;
        if (homeSleepFragment != null) {
            return homeSleepFragment;
        }
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void initExtras() {
    }

    @Override
    public void onBackPressed() {
        // A back handler that reports checked takes the press, and nothing else runs.
        Checkable2 fragment = getBackHandler();
        if (fragment != null ? fragment.isChecked() : false) {
            return;
        }
        // On any tab other than home, back returns to home through TabViewModel instead of
        // leaving.
        if (this.currentTab == 0) {
            long time = System.currentTimeMillis();
            // Leaves when this press comes within 2000 ms of the last recorded time. For example,
            // with 10000 recorded, a press at 11500 gives 1500 ≤ 2000 and the default back runs;
            // at 12500 the gap is 2500 and the dialog is shown instead.
            if (time - this.lastBackPressTime <= 2000) {
                super.onBackPressed();
                return;
            }
            // The time is recorded before the dialog is shown, so a quick second press still
            // leaves.
            this.lastBackPressTime = time;
            final ConfirmDialogFragment dialog = ConfirmDialogFragment.Companion2.newInstance(true, false);
            // Cancel dismisses the dialog and runs the default back handling; confirm only
            // dismisses it and keeps the activity.
            dialog.setOnCancelListener(() -> {
                dialog.dismiss();
                super.onBackPressed();
                return Unit.INSTANCE;
            });
            dialog.setOnConfirmListener(() -> {
                dialog.dismiss();
                return Unit.INSTANCE;
            });
            // Every dismissal restarts the 2000 ms window from that moment, so a press just after
            // the dialog closes leaves directly.
            dialog.setOnDismissListener(() -> {
                setLastBackPressTime(MainActivity.this, System.currentTimeMillis());
                return Unit.INSTANCE;
            });
            dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
            return;
        }
        TabViewModel tabViewModel = this.viewModel;
        if (tabViewModel != null) {
            tabViewModel.setHomeTab();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    /**
     * Backs callSuperOnBackPressed; calling super here bypasses this class's onBackPressed
     * override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

}
