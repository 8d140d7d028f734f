/*
 * Decides, from the local hour and stored flags and timestamps, whether a reminder stage is due,
 * and forwards it to a lazily built delegate. Triggers come from two listeners registered in the
 * static block. Each listener calls start(), which uses the shared busy flag to drop overlapping
 * runs. It then launches ResetBusyCoroutine, which runs checkAndNotify and clears the flag. The
 * show* calls launch one coroutine each, and that coroutine calls the same-named method on the
 * delegate. recordAndDispatch stores a stage's flag and time, then hands a Stage*Display lambda to
 * the report callback; dispatchCancel does the same with Stage*Cancel lambdas.
 */
package app.notification.controller;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;

import android.os.Build;

import com.selberex.bbhszs.sleep.util.CommonExtKt;

import java.util.Calendar;
import java.util.Random;

import kotlin.Result;

import app.receiver2.BroadcastDispatcher;
import app.receiver2.StateListener;
import app.receiver2.StateNotifier;
import app.attribution.report.CommonRulesKt;
import app.settings.store2.PreferenceStore;
import app.attribution.util.AppContainer;
import app.attribution.util.AppUtils;
import app.attribution.util.CacheType;
import app.codec.StringDecoder;
import app.notification.core.base.controller.model.ReminderContent;
import app.storage.log.Logger;

/**
 * Decides which reminder stage is due at the current hour of the day and hands it to the lazily
 * created delegate; also records a dispatched stage and forwards the matching reports.
 */
public final class ReminderScheduler implements ReminderSink {

    /**
     * The single shared object that the listeners, coroutines and stage lambdas all call through.
     */
    public static final ReminderScheduler INSTANCE;

    // Lazily created delegate that the show* calls are forwarded to.
    public static final Lazy lazyScheduler;

    /**
     * Set by start() before launching the check and cleared by ResetBusyCoroutine afterwards;
     * while it is true, further triggers are dropped rather than queued.
     */
    public static volatile boolean busy;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        INSTANCE = new ReminderScheduler();
        // SettingsFactory is only the initializer, so no ReminderRouter is built until
        // getScheduler is first called.
        lazyScheduler = LazyKt.lazy(SettingsFactory.INSTANCE);
        AppContainer container = AppContainer.instance;

        // Re-check when the dispatcher fires, but only once five seconds have passed since the last refresh.
        BroadcastDispatcher.INSTANCE.addListener(new BroadcastDispatcher.ReceiverListener() {
            @Override
            public void onEvent() {
                // With the last refresh 3000 ms ago, the difference is below 5000 and the event is
                // ignored; at 5000 ms or more a check starts.
                if (System.currentTimeMillis() - CacheType.instance.lastRefreshTime() >= 5000L) {
                    INSTANCE.start();
                }
            }
        });

        // Re-check as soon as the notifier reports that it is ready.
        StateNotifier.INSTANCE.addListener(new StateListener() {
            @Override
            public void onStateChanged(boolean state) {
                // not used
            }

            @Override
            public void onReady() {
                super.onReady();
                // Runs after the base onReady, so any default handling happens before the check
                // starts.
                INSTANCE.start();
            }
        });
    }

    // Delegate that the show* calls are forwarded to.
    public final ReminderSink getScheduler() {
        // The first call builds the router through SettingsFactory; later calls return that same
        // instance.
        return (ReminderSink) lazyScheduler.getValue();
    }

    @Override
    public void showNotice(int stage, int type) {
        // Does not show anything here: the coroutine later calls showNotice with the same stage
        // and type on the delegate returned by getScheduler.
        CommonExtKt.launchCoroutine(new ShowNoticeCoroutine(stage, type, null));
    }

    @Override
    public void showReminder(int stage, int type) {
        // Forwards to the delegate's showReminder through ShowReminderCoroutine.
        CommonExtKt.launchCoroutine(new ShowReminderCoroutine(stage, type, null));
    }

    @Override
    public void showAlert(int stage, int type) {
        // Forwards to the delegate's showAlert through SchedulerCoroutine.
        CommonExtKt.launchCoroutine(new SchedulerCoroutine(stage, type, null));
    }

    //------------------------------------------------------------------------------------------//

    public final void checkAndNotify() {
        // A suspended state stops every check before any flag or time is read.
        if (CacheType.instance.isSuspended()) {
            return;
        }
        // Skip the check while the app is in the foreground.
        if (AppUtils.isAppInForeground(AppUtils.getApplication())) {
            return;
        }

        // One timestamp feeds both the hour and the overdue tests, so the two always agree on the
        // moment being checked.
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // HOUR_OF_DAY is 0 to 23 in the default time zone; at 22:15 it yields 22 and the
        // late-evening branch is taken.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Hours 0–1 and 21–23 use the daily test, hours 11–14 use the early test, and every other
        // hour (2–10, 15–20) uses the late test.
        switch (hour) {
            // Just after midnight
            case 0:
            case 1:
                if (shouldNotifyDaily(currentTime)) {
                    boolean preferReminder = flipCoin();
                    // Stage and type flip together: heads gives showAlert(5, 2) and tails gives
                    // showAlert(4, 3), never a mixed pair.
                    showAlert(preferReminder ? 5 : 4, preferReminder ? 2 : 3);
                }
                break;
            // Late evening
            case 21:
            case 22:
            case 23:
                if (shouldNotifyDaily(currentTime)) {
                    boolean preferNotice = flipCoin();
                    // Same pairing as the after-midnight branch: true gives (5, 2), false gives
                    // (4, 3).
                    showAlert(preferNotice ? 5 : 4, preferNotice ? 2 : 3);
                }
                break;
            // Midday
            case 11:
            case 12:
            case 13:
            case 14:
                if (shouldNotifyEarly(currentTime)) {
                    // The midday branch always uses stage 3 with type 2, with no random choice.
                    showReminder(3, 2);
                }
                break;
            // Any other hour
            default:
                if (shouldNotifyLate(currentTime)) {
                    // The stored flag picks the pair: set gives showNotice(2, 1), unset gives
                    // showNotice(1, 4).
                    boolean preferAdvanced = hasFlag();
                    showNotice(preferAdvanced ? 2 : 1, preferAdvanced ? 1 : 4);
                }
                break;
        }
    }

    //------------------------------------------------------------------------------------------//

    public final void dispatchNotice(int stage, int type) {
        // The stage picks which display lambda is passed to the callback; any value outside 1 to 5
        // matches no case, and nothing is reported.
        switch (stage) {
            case 1:
                CommonRulesKt.callback(StringDecoder.decode(new byte[]{}, new byte[]{}), new Stage1Display(type));
                break;
            case 2:
                CommonRulesKt.callback(StringDecoder.decode(new byte[]{}, new byte[]{}), new Stage2Display(type));
                break;
            case 3:
                CommonRulesKt.callback(StringDecoder.decode(new byte[]{}, new byte[]{}), new Stage3Display(type));
                break;
            case 4:
                CommonRulesKt.callback(StringDecoder.decode(new byte[]{}, new byte[]{}), new Stage4Display(type));
                break;
            case 5:
                CommonRulesKt.callback(StringDecoder.decode(new byte[]{}, new byte[]{}), new Stage5Display(type));
                break;
        }
    }

    public final void dispatchCancel(int stage, int type) {
        // Mirrors dispatchNotice, but passes the stage's cancel lambda to adCallback instead.
        switch (stage) {
            case 1:
                CommonRulesKt.adCallback(StringDecoder.decode(new byte[]{}, new byte[]{}), new Stage1Cancel(type));
                break;
            case 2:
                CommonRulesKt.adCallback(StringDecoder.decode(new byte[]{}, new byte[]{}), new Stage2Cancel(type));
                break;
            case 3:
                CommonRulesKt.adCallback(StringDecoder.decode(new byte[]{}, new byte[]{}), new Stage3Cancel(type));
                break;
            case 4:
                CommonRulesKt.adCallback(StringDecoder.decode(new byte[]{}, new byte[]{}), new Stage4Cancel(type));
                break;
            case 5:
                CommonRulesKt.adCallback(StringDecoder.decode(new byte[]{}, new byte[]{}), new Stage5Cancel(type));
                break;
        }
    }

    // Sets the stage's flag, stores the current time and dispatches the matching notice.
    public final void recordAndDispatch(int stage, final int type) {
        // Any Throwable from storage or dispatch is caught and wrapped in a Result that is then
        // dropped, so the caller never sees a failure.
        try {
            Result.Companion companion = Result.Companion;
            // For stages 1 to 5 the flag is written before the timestamp; any other stage skips
            // storage but still reaches dispatchNotice, which also ignores it.
            switch (stage) {
                case 1:
                    Logger.INSTANCE.writeFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    PreferenceStore.instance.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                    break;
                case 2:
                    Logger.INSTANCE.writeFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    PreferenceStore.instance.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                    break;
                case 3:
                    Logger.INSTANCE.writeFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    PreferenceStore.instance.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                    break;
                case 4:
                    Logger.INSTANCE.writeFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    PreferenceStore.instance.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                    break;
                case 5:
                    Logger.INSTANCE.writeFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    PreferenceStore.instance.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                    break;
            }

            // Reporting happens only after the flag and time are stored, so a throw during storage
            // skips the report.
            INSTANCE.dispatchNotice(stage, type);

            Unit unit = Unit.INSTANCE;
            Result.constructor_impl(unit);
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            Object obj3 = ResultKt.createFailure(th);
            Result.constructor_impl(obj3);
        }
    }

    //------------------------------------------------------------------------------------------//

    public final boolean shouldNotifyEarly(long now) {
        boolean shown = Logger.INSTANCE.readFlag(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // True only when the flag is unset and at least three hours have passed.
        return !shown && isOverdue(now);
    }

    public final boolean shouldNotifyLate(long now) {
        boolean shown = Logger.INSTANCE.readFlag(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean open = Logger.INSTANCE.readFlag(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Suppressed only when both flags are set; if either is missing, the result depends on the
        // three-hour test alone.
        if (shown && open) {
            return false;
        }
        return isOverdue(now);
    }

    public final boolean shouldNotifyDaily(long now) {
        boolean shown = Logger.INSTANCE.readFlag(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean shownEvening = Logger.INSTANCE.readFlag(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Same rule as shouldNotifyLate: both flags set blocks it, otherwise the overdue test
        // decides.
        if (shown && shownEvening) {
            return false;
        }
        return isOverdue(now);
    }

    public final boolean hasFlag() {
        // Read by the default branch of checkAndNotify to choose between stage 2 and stage 1.
        return Logger.INSTANCE.readFlag(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    //------------------------------------------------------------------------------------------//

    public final void start() {
        // An active run means this trigger is dropped.
        if (busy) {
            return;
        }
        // Checked before busy is set, so a blocked attempt leaves the flag clear and a later
        // trigger can try again.
        if (isBlockedByPermission()) {
            return;
        }
        // Set before the launch so that triggers arriving while the coroutine runs are dropped;
        // the coroutine clears it when it finishes.
        busy = true;
        CommonExtKt.launchDetached(new ResetBusyCoroutine(null));
    }

    public final boolean isBlockedByPermission() {
        // API 29 is Android 10; on earlier versions this never blocks. From 29 on, the
        // user-enabled check lets the run go ahead, and otherwise it is blocked when
        // areNotificationsEnabled2 returns false.
        if (Build.VERSION.SDK_INT >= 29) {
            if (NotificationChannels.isEnabledByUser()) {
                return false;
            }
            return !NotificationChannels.areNotificationsEnabled2();
        }
        return false;
    }

    public final boolean flipCoin() {
        // nextInt can be negative, and Java's remainder keeps the sign, so odd values give 1 or
        // -1; comparing with 0 still matches exactly the even values, which is about half of the
        // results.
        return new Random().nextInt() % 2 == 0;
    }

    public final String getMessage(int type) {
        // Types 1 to 3 map to fixed decoded texts; any other type, including 4, which
        // checkAndNotify's default branch can pass, yields the empty literal.
        switch (type) {
            case 1:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 2:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 3:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            default:
                return "";
        }
    }

    // Preset content for the given stage, or an empty one for any other value.
    public final ReminderContent getContent(int stage) {
        switch (stage) {
            case 1:
                return ReminderContent.Companion.forStage1();
            case 2:
                return ReminderContent.Companion.forStage2();
            case 3:
                return ReminderContent.Companion.forStage3();
            case 4:
                return ReminderContent.Companion.forStage4();
            case 5:
                return ReminderContent.Companion.forStage5();
            default:
                return new ReminderContent("", "", "", 0);
        }
    }

    // True once at least three hours have passed since the stored timestamp.
    public final boolean isOverdue(long now) {
        // 10800000 ms is 3 × 60 × 60 × 1000. With the stored time t, now = t + 2 h gives 7200000,
        // which is not overdue, while t + 3 h gives exactly 10800000, which is. When nothing is
        // stored, the default of 0 makes any current time overdue.
        return now - PreferenceStore.instance.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L) >= 10800000L;
    }

    // Intentionally left empty.
    public final void consume(Integer value) {}
}
