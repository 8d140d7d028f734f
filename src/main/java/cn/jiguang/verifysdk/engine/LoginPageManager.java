/*
 * Tracks the lifecycle of activities that the verifier accepts and, on the first start of each
 * one, scans its view tree for a button, a text view and a checkbox, then shows an
 * AuthPageController for that activity. Static state is shared by the lifecycle, click,
 * orientation and close paths: pageState, controllerRef, the per-activity flags in activityFlags
 * and the loading state. Because pageState and controllerRef are static, a single page is tracked
 * at a time. Clicks on the controller's own buttons are forwarded to the found button with
 * performClick, up to three attempts, while a loading indicator is shown and later hidden through
 * the main-thread handler. Closing a page, through the lifecycle or closePage, clears the
 * activity's flag, releases the controller, resets the dispatcher and marks the login page as no
 * longer shown.
 */
package cn.jiguang.verifysdk.engine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.auth.ClickEvent;
import cn.jiguang.verifysdk.auth.ClickListener;
import cn.jiguang.verifysdk.core.VerifyManager;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.util.Logger;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.codec.StringDecoder;

@TargetApi(14)
public class LoginPageManager implements Application.ActivityLifecycleCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener, ClickListener, OrientationListener2 {
    /**
     * Set to true when a handled activity or a CtLoginActivity starts, and back to false when
     * closePage tears a page down.
     */
    public static AtomicBoolean loginShown = new AtomicBoolean(false);
    /**
     * Views and text found by bindPage for the current page; clearPage sets it to null.
     */
    @SuppressLint("StaticFieldLeak")
    public static PageState pageState;
    /**
     * Held softly, so get() can return null once the controller is collected or after clearPage
     * clears the reference.
     */
    public static SoftReference<AuthPageController> controllerRef;
    /**
     * Default for closePage when its argument is null; showPage sets it to true when there is no
     * UI config or the config asks for a close animation.
     */
    public static boolean closeAnim = true;
    /**
     * Keyed by activity.hashCode(); an entry exists only while that activity's page is bound, and
     * getAndSetFlag locks on this map.
     */
    public final static SparseArray<AtomicBoolean> activityFlags = new SparseArray<>();
    /**
     * onActivityDestroyed removes all of its pending callbacks, which drops any queued refresh or
     * resume work.
     */
    public static  Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 0 after a fresh bind, 1 while loading is shown (restorePage), 2 after refreshPage;
     * resumePage replays it onto a rebuilt controller.
     */
    public static  int state = 0;

    /**
     * The constructor value selects the UI config in onActivityStarted; showPage replaces it with
     * the current configuration unless called from onOrientationChanged.
     */
    public int orientation;

    public LoginPageManager(int orientation) {
        this.orientation = orientation;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity + StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle);
        try {
            // A non-null bundle means the activity is being recreated. Storing a true flag for the
            // new instance makes onActivityStarted reattach the existing controller instead of
            // binding a fresh page.
            if (canHandleActivity(activity) && bundle != null) {
                getAndSetFlag(activity.hashCode(), true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity + StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.isFinishing());
        try {
            // Only a finishing activity is torn down, so a destroy caused by a configuration
            // change keeps the page bound. closePage runs its teardown once per flag, so reaching
            // it again after onActivityPaused does nothing.
            if (activity.isFinishing()) {
                if (canHandleActivity(activity)) {
                    closePage(activity, closeAnim, null);
                }
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity + StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.isFinishing());
        try {
            // Tears the page down as soon as a finishing activity pauses; the flag it removes
            // turns the later call from onActivityDestroyed into a no-op.
            if (activity.isFinishing()) {
                if (canHandleActivity(activity)) {
                    closePage(activity, closeAnim, null);
                }
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity + StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity);
        try {
            if (canHandleActivity(activity)) {
                try {
                    // The first start finds no entry, so getAndSetFlag stores true and returns
                    // false, and the page is bound. Later starts see true and only reattach the
                    // controller to this activity.
                    if (!getAndSetFlag(activity.hashCode(), true)) {
                        bindPage(activity);
                        state = 0;
                        // The privacy state from the UI config sets the initial login mode passed
                        // to the controller.
                        boolean autoLogin = VerifyManager.getInstance().getUiConfig(orientation).privacyState();
                        boolean async = showPage(activity, autoLogin, false);
                        // The provider is told the page is shown only when controller.show returns
                        // true.
                        if (async) {
                            CarrierAuthProvider provider = SourceLoader.getProvider(activity.getApplicationContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (provider != null) {
                                provider.onPageShown();
                            }
                        }
                    } else {
                        if (controllerRef != null) {
                            AuthPageController controller = controllerRef.get();
                            if (controller != null) {
                                controller.reattach(activity);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Dropping the flag after any failure lets the next start try binding again.
                    activityFlags.remove(activity.hashCode());
                }
            }
            // CtLoginActivity is not bound here, but it still marks the login page shown and
            // dispatches event 2.
            if (canHandleActivity(activity) || activity instanceof CtLoginActivity) {
                loginShown.set(true);
                AuthEventDispatcher.markReady();
                AuthEventDispatcher.dispatchEvent(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity);
    }

    /**
     * Replaces pageState on each call and walks every descendant of the decor view. If several
     * CheckBoxes exist, the last one found in pre-order is kept and reset to the configured
     * privacy state. Fields whose views are absent stay null.
     */
    private void bindPage(Activity activity) {
        pageState = new PageState();
        List<View> views = collectChildViews(activity.getWindow().getDecorView());
        pageState.activity = activity;
        for (View view : views) {
            int id = view.getId();
            if (id == 17476) {
                pageState.button = view;
            } else if (id == 30583) {
                // The view with this id is cast to TextView; its text is stored and handed to the
                // verifier's dismiss.
                pageState.text = ((TextView) view).getText().toString();
                BaseVerifier verifier = BaseVerifier.createInstance(activity);
                verifier.dismiss(pageState.text);
            } else {
                if (view instanceof CheckBox) {
                    pageState.checkBox = (CheckBox) view;
                    JVerifyUIConfig uiConfig = VerifyManager.getInstance().getUiConfig(orientation);
                    pageState.checkBox.setChecked(uiConfig.privacyState());
                }
            }
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + pageState);
    }

    /**
     * Pre-order depth-first walk: each child is added before its own descendants. The root itself
     * is never included, and a non-ViewGroup root yields an empty list.
     */
    private List<View> collectChildViews(View root) {
        List<View> views = new ArrayList<>();
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                views.add(child);
                views.addAll(collectChildViews(child));
            }
        }
        return views;
    }

    /**
     * Returns false when no verifier instance can be created for the application context.
     */
    private boolean canHandleActivity(Activity activity) {
        BaseVerifier verifier = BaseVerifier.createInstance(activity.getApplicationContext());
        if (verifier != null) {
            return verifier.checkActivity(activity);
        }
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return false;
    }

    private boolean showPage(Activity activity, boolean autoLogin, boolean async) {
        // Called with async false from onActivityStarted, which takes the live configuration.
        // onOrientationChanged passes true so the orientation it just stored is kept.
        if (!async) {
            orientation = (activity.getResources().getConfiguration().orientation);
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (orientation == Configuration.ORIENTATION_PORTRAIT ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Builds a new controller on every call. The last argument pair's flag is true once three
        // or more attempts are recorded: after three clicks, retryCount is 3 and 3 >= 3.
        AuthPageController controller = new AuthPageController(AuthPageController.PageType.DEFAULT, pageState.text, autoLogin, orientation, pageState.getRetryCount().get() >= 3, this, this);
        controllerRef = new SoftReference<AuthPageController>(controller);
        controllerRef.get().setPageListener(this);
        closeAnim = controllerRef.get().getUiConfig() == null || controllerRef.get().getUiConfig().isNeedCloseAnim();
        // Start animations are skipped only when a config exists and says it does not need one.
        boolean ignore = controllerRef.get().getUiConfig() != null && !controllerRef.get().getUiConfig().isNeedStartAnim();
        if (!ignore) {
            int startAnim = controllerRef.get().getUiConfig().getEnterAnimResId();
            // Negative resource ids clamp to 0. The transition is overridden only if at least one
            // id is non-zero; otherwise the default transition stays.
            if (startAnim < 0) {
                startAnim = 0;
            }
            int stopAnim = controllerRef.get().getUiConfig().getExitAnimResId();
            if (stopAnim < 0) {
                stopAnim = 0;
            }
            if (startAnim != 0 || stopAnim != 0) {
                activity.overridePendingTransition(startAnim, stopAnim);
            }
        } else {
            // Passing 0, 0 disables the enter and exit transition.
            activity.overridePendingTransition(0, 0);
        }
        return controller.show(activity);
    }

    public static void closePage(Activity activity, Boolean closeAnim, RequestCallback<String> callback) {
        boolean anim;
        // A null argument falls back to the static default set by showPage.
        if (closeAnim == null) {
            anim = LoginPageManager.closeAnim;
        } else {
            anim = closeAnim;
        }
        if (activity == null)
            return;

        if (!anim) {
            activity.overridePendingTransition(0, 0);
        } else {
            if (controllerRef != null) {
                AuthPageController controller = controllerRef.get();
                if (controller != null) {
                    int startAnim = controller.getUiConfig().getEnterAnimResId();
                    if (startAnim < 0) {
                        startAnim = 0;
                    }
                    int stopAnim = controller.getUiConfig().getExitAnimResId();
                    if (stopAnim < 0) {
                        stopAnim = 0;
                    }
                    if (startAnim != 0 || stopAnim != 0)
                        activity.overridePendingTransition(startAnim, stopAnim);
                }
            }

        }

        // Passing false returns the previous flag and removes the entry, so this block runs at
        // most once per bound activity. A missing entry returns false, so a second close skips it
        // and the callback is not called.
        if (getAndSetFlag(activity.hashCode(), false)) {
            if (controllerRef != null) {
                AuthPageController controller = controllerRef.get();
                if (controller != null) {
                    // The controller is detached and released before clearPage, which still reads
                    // the controller's UI config and then clears the reference.
                    controller.detach(activity);
                    controller.release();
                }
            }
            CarrierAuthProvider provider = SourceLoader.getProvider(activity.getApplicationContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (provider != null) {
                provider.onPageClosed();
            }
            LoginPageManager.clearPage();
            AuthEventDispatcher.dispatchEvent(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            AuthEventDispatcher.reset(true);
            LoginPageManager.loginShown.set(false);
            AuthManager.getInstance().pageShowing.set(false);
            if (callback != null) {
                // The callback receives code 0 only when this close actually tore the page down.
                callback.onResult(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    public static void closePage(Boolean closeAnim, RequestCallback<String> callback) {
        PageState current = pageState;
        // Compares the runtime class name with PageState's, so only a plain PageState instance
        // proceeds.
        if (current != null && current.getClass().toString().equals(PageState.class.toString())) {
            Activity activity = pageState.activity;
            if (activity != null) {
                // The activity is finished first, then torn down at once; its later pause and
                // destroy callbacks find the flag gone and do nothing.
                activity.finish();
                closePage(pageState.activity, closeAnim, callback);
            }
        }
    }

    public static void clearPage() {
        if (controllerRef != null && controllerRef.get() != null) {
            AuthPageController controller = controllerRef.get();
            JVerifyUIConfig uiConfig = controller.getUiConfig();
            // A missing UI config records a create time of 0.
            long requestTime = (uiConfig == null) ? 0 : uiConfig.getCreateTime();
            AuthManager.getInstance().recordCreateTime(requestTime);
        }
        pageState = null;
        if (controllerRef != null) {
            // Clearing rather than nulling the reference leaves controllerRef non-null while get()
            // returns null.
            controllerRef.clear();
        }
    }

    /**
     * Holds the views bindPage found plus the attempt counter shared by both click paths. The
     * static wrappers call straight through to instance methods, so callers check pageState for
     * null first.
     */
    public static class PageState {
        public Activity activity;
        public View button;
        public CheckBox checkBox;
        public String text;
        /**
         * Raised on each attempt that reaches the increment, including attempts past the limit;
         * showPage and the loading refresh compare it with 3.
         */
        public AtomicInteger retryCount = new AtomicInteger(0);

        public static void applyChecked(PageState state, boolean checked) {
            state.applyChecked(checked);
        }

        private void applyChecked(boolean checked) {
            if (checkBox != null) {
                try {
                    // Failures while setting the checkbox are swallowed, so a bad view never
                    // breaks the checked-change path.
                    checkBox.setChecked(checked);
                } catch (Throwable t) {
                }
            }
        }

        public static boolean tryAutoClick(PageState state) {
            return state.tryAutoClick();
        }

        private boolean tryAutoClick() {
            // The checks short-circuit, so the counter rises only when a button exists and the box
            // is checked. Attempts 1 to 3 pass; the fourth raises it to 4 and fails.
            if (button != null && isChecked() && retryCount.addAndGet(1) <= 3) {
                clearAndClick();
                return true;
            }
            // Only an unchecked box reports a blocked login. A checked box that is over the limit
            // returns false silently.
            if (!isChecked() && controllerRef != null && controllerRef.get() != null) {
                AuthPageController controller = controllerRef.get();
                controller.notifyLoginBlocked((Context) activity);
            }
            return false;
        }

        public static boolean tryRetryClick(PageState state) {
            return state.tryRetryClick();
        }

        private boolean tryRetryClick() {
            // Ignores the checkbox. Any refusal, whether there is no button or the limit is
            // exceeded, reports a blocked login.
            if (button != null && retryCount.addAndGet(1) <= 3) {
                clearAndClick();
                return true;
            }
            if (controllerRef != null && controllerRef.get() != null) {
                AuthPageController controller = controllerRef.get();
                controller.notifyLoginBlocked((Context) activity);
            }
            return false;
        }

        private void clearAndClick() {
            // resets a field of the login activity before re-triggering the login button
            try {
                // getDeclaredField looks only at the activity's own class, not its superclasses.
                // Any failure is ignored and the click still happens.
                Field f = activity.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                f.setAccessible(true);
                f.set(activity, null);
            } catch (Throwable ignore) {
            }
            button.performClick();
        }

        public static boolean isChecked(PageState state) {
            return state.isChecked();
        }

        private boolean isChecked() {
            // A page without a checkbox counts as checked.
            return checkBox == null || checkBox.isChecked();
        }

        public AtomicInteger getRetryCount() {
            return retryCount;
        }

        @Override
        public String toString() {
            // Reports only whether each field is set, never the activity, view or text itself.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + (activity != null) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + (button != null) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + (checkBox != null) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + (text != null) +
                    '\'' + '}';
        }
    }


    public static SoftReference getControllerRef() {
        return controllerRef;
    }

    public static PageState getPageState() {
        return pageState;
    }

    // per-activity "page bound" flags, keyed by the activity's hashCode
    public static boolean getAndSetFlag(int flag, boolean newFlag) {
        // Missing entry with true stores a new true flag and returns false; missing with false
        // stores nothing and returns false. An existing entry is swapped and its old value
        // returned, and swapping to false also removes it.
        synchronized (activityFlags) {
            AtomicBoolean flag1 = activityFlags.get(flag);
            if (flag1 == null) {
                if (newFlag) {
                    activityFlags.put(flag, new AtomicBoolean(true));
                }
                return false;
            } else {
                boolean result = flag1.getAndSet(newFlag);
                if (!newFlag) {
                    activityFlags.remove(flag);
                }
                return result;
            }
        }
    }

    public static void updateState(int s) {
        setState(s);
        
    }


    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Copies the checked state onto the page's checkbox, so tryAutoClick reads the state the
        // user chose.
        if (pageState != null) {
            PageState.applyChecked(pageState, isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // 1001 dismisses the page. 1012 retries regardless of the checkbox. 1007 clicks only when
        // the box is checked.
        if(id == 1001) dismissPage(view.getContext());
        else if (id == 1012) {
            CarrierAuthProvider provider = SourceLoader.getProvider(view.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (pageState != null && PageState.tryRetryClick(pageState)) {
                // A successful attempt shows loading (state 1), notifies the provider and
                // dispatches event 8. A refused attempt does nothing more here beyond the blocked
                // notice raised inside PageState.
                restorePage();
                if (provider != null) {
                    provider.onLoginClicked();
                }
                AuthEventDispatcher.dispatchEvent(8, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else if (id == 1007) {
            CarrierAuthProvider provider = SourceLoader.getProvider(view.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (pageState != null && PageState.tryAutoClick(pageState)) {
                restorePage();
                if (provider != null) {
                    provider.onLoginClicked();
                }
                AuthEventDispatcher.dispatchEvent(8, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    private void dismissPage(Context context) {
        CarrierAuthProvider provider = SourceLoader.getProvider(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (provider != null) {
            // The provider is sent code 6002 before the activity handles the back press.
            provider.notifyCode(6002);
        }
        if (pageState != null && pageState.activity != null) {
            pageState.activity.onBackPressed();
        }
        // Closes with the current default animation; this path also finishes the activity and
        // tears the page down.
        closePage(Boolean.valueOf(closeAnim), null);
    }

    /**
     * Synchronized on the class, the same lock resumePage holds while reading state.
     */
    public static synchronized void setState(int state) {
        LoginPageManager.state = state;
    }

    public static synchronized void resumePage() {
        // State 1 shows loading at once on the calling thread. State 2 posts the hide and button
        // update to the main thread. State 0 does nothing.
        if (1 == state) {
            if (controllerRef.get() != null) {
                controllerRef.get().showLoading();
            }
        } else if (2 == state) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (controllerRef != null && controllerRef.get() != null) {
                        controllerRef.get().hideLoading();
                        if (pageState != null && pageState.getRetryCount() != null) {
                            // The login button is enabled while fewer than three attempts are
                            // recorded: 2 < 3 gives true, 3 gives false.
                            controllerRef.get().updateLoginButton(pageState.getRetryCount().get() < 3);
                        }
                    }
                }
            });
        }
    }

    public static void restorePage() {
        // Showing loading and setting state 1 together let a later resumePage restore the spinner
        // on a rebuilt controller.
        if (controllerRef.get() != null) {
            controllerRef.get().showLoading();
            setState(1);
        }
    }

    public static void refreshPage() {
        // Posted to the main thread, so it can be called from any thread. State becomes 2 only if
        // a controller still exists when the runnable runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (controllerRef != null && controllerRef.get() != null) {
                    controllerRef.get().hideLoading();
                    if (pageState != null && pageState.getRetryCount() != null) {
                        controllerRef.get().updateLoginButton(pageState.getRetryCount().get() < 3);
                    }
                    updateState(2);
                }
            }
        });
    }

    @Override
    public void onOrientationChanged(int orientation) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + orientation);
        // The stored value is then kept by showPage because async is true. The checkbox state
        // becomes the new page's login mode, and resumePage reapplies the loading state to the new
        // controller.
        this.orientation = orientation;
        if (pageState != null && canHandleActivity(pageState.activity)) {
            try {
                showPage(pageState.activity, PageState.isChecked(pageState), true);
                resumePage();
            } catch (Throwable t) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            }
        }
    }

    @Override
    public void onUiClick(ClickEvent event) {
        try {
            // The user callback runs before any dismiss. A page is dismissed only when the event
            // asks for it and one is bound, and any error is logged rather than thrown.
            JVerifyUIClickCallback callback = event.callback;
            Context context = event.view.getContext();
            boolean autoDismiss = event.dismissOnClick;
            if (callback != null) {
                callback.onClicked(context, event.view);
            }
            if (autoDismiss) {
                if (pageState != null) {
                    dismissPage(context);
                }
            }
        } catch (Throwable t) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
    }

}
