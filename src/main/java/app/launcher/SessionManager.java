/*
 * Keeps one shared `LicenseStatus` in step with pay records. `startSession` checks the SDK
 * settings: if sync is enabled and the message is non-empty, `scheduleSync` runs `syncStatus` on
 * `TaskRunner`. `syncStatus` converts records with the lazily built `PayInfoProvider`, applies
 * them through `applyResult` and reports a `ClickParams` event; otherwise the state is cleared.
 * After `registerObserver`, each state change posts message 1099 to a main-thread handler, which
 * passes the state to every registered listener. `loadCachedState` restores the state from JSON
 * kept in `SharedPrefs`.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.codec.StringDecoder;
import so_p.oyslby.les.analytics.ClickParams;
import so_p.oyslby.les.analytics.EventLoggerKt;
import so_p.oyslby.les.cache.CacheDirs;
import so_p.oyslby.les.callbacks.ResultListener2;
import app.pay.check.PayInfoProvider;
import app.model.CacheType;
import app.model.EquityRecord;
import app.model.TimedEquityRecord;
import app.crypto.SharedPrefs;
import app.analytics.report2.EventReporter;
import app.pay.check.PayStatusResolver;

import app.core.SdkFacade;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import tasks.TaskRunner;

public final class SessionManager {
    public static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final SessionManager INSTANCE = new SessionManager();
    /**
     * Single mutable status shared by every method here; it is what listeners receive.
     */
    public static LicenseStatus state = new LicenseStatus();
    /**
     * Built from `ConfigHolder` on the first `getConfig` call and reused afterwards.
     */
    public static final Lazy configLazy = LazyKt.lazy(ConfigHolder.INSTANCE);
    /**
     * Bound to the main looper, so listeners are called on the main thread whichever thread
     * changed the state.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), SessionManager::handleMessage);
    /**
     * Listeners are called in registration order.
     */
    public static final List<ResultListener2> listeners = new ArrayList<>();

    public static final Unit syncStatus(EventReporter reporter) {
        Intrinsics.checkNotNullParameter(reporter, StringDecoder.decode(new byte[]{}, new byte[]{}));

        try {
            // Skipped only when disabled and the message is missing or non-empty
            boolean skipSync = !Sdk.defaultBuilder.getInstance().isEnabled();
            if (skipSync && Sdk.defaultBuilder.getInstance().getMessage() != null) {
                CharSequence message = Sdk.defaultBuilder.getInstance().getMessage();
                Intrinsics.checkNotNull(message);
                skipSync = message.length() > 0;
            }
            if (!skipSync) {
                EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
                List records = reporter.getRecords();
                EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + records, tag);

                // When records are null this stays an empty `CacheType`; it is still serialized
                // and reported, but `applyResult` is not called.
                CacheType result = new CacheType();
                if (records != null) {
                    result = INSTANCE.getConfig().convert(records);
                    INSTANCE.applyResult(result);
                }

                String s = new Gson().toJson(result);
                // Comparing the serialized result with a fixed string chooses the platform and tag
                // values of the event below.
                boolean isNewerVersion = !Intrinsics.areEqual(s, StringDecoder.decode(new byte[]{}, new byte[]{}));
                ClickParams event = new ClickParams();
                event.setColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
                event.setDuration(System.currentTimeMillis());
                // `getConfig` returns the same lazily created provider used for the conversion
                // above.
                event.setTitle(String.valueOf(SessionManager.INSTANCE.getConfig().getNames()));
                event.setPlatform(isNewerVersion ? s : StringDecoder.decode(new byte[]{}, new byte[]{}));
                event.setRegion(String.valueOf(Sdk.defaultBuilder.getInstance().getMessage()));
                event.setTag(isNewerVersion ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : StringDecoder.decode(new byte[]{}, new byte[]{}));
                event.build().onComplete();
            } else {
                // In the disabled branch the null result reaches `state.updateEquities(null)`
                // through `applyResult`.
                INSTANCE.applyResult(null);
                ClickParams event2 = new ClickParams();
                event2.setColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
                event2.setTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
                event2.setRegion(StringDecoder.decode(new byte[]{}, new byte[]{}));
                event2.build().onComplete();
            }
        } catch (Exception e) {
            // Errors are printed and swallowed; the method returns `Unit.INSTANCE` either way.
            e.printStackTrace();
            String s1 = StringDecoder.decode(new byte[]{}, new byte[]{});
            e.printStackTrace();
            String s2 = s1 + Unit.INSTANCE;
        }

        return Unit.INSTANCE;
    }

    public static final void onStateChanged(Observable observable, Object obj) {
        String logMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + state.isActive() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + state.getEndTimeMillis() + "," + state.getTimes();
        EventLoggerKt.logEvent(logMsg, tag);

        // Any notification argument other than one fixed string resets `paySuccess` to false
        // before listeners are told.
        if (!Intrinsics.areEqual(obj, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            state.setPaySuccess(false);
        }
        // Removing pending 1099 messages first means several changes before the handler runs leave
        // only one queued notification.
        handler.removeMessages(1099);
        handler.sendMessage(handler.obtainMessage(1099));
    }

    /**
     * Returns true for every message, marking it handled; only `what == 1099` reaches the
     * listeners.
     */
    public static final boolean handleMessage(Message message) {
        Intrinsics.checkNotNullParameter(message, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (message.what == 1099) {
            for (ResultListener2 listener : listeners) {
                listener.onResult(state);
            }
        }
        return true;
    }

    /**
     * Skips the update only when all three hold: the timed end time equals the state's, the
     * frequency count equals the state's, and the white-based equity is null. Example: equal end
     * time but times 3 against the state's 2 still updates. A null result always updates.
     */
    public final void applyResult(CacheType result) {
        EquityRecord timedResult = result != null ? result.getTimeBasedEquity() : null;
        boolean timedCheck = (timedResult != null && timedResult.getEndTime() == state.getEndTimeMillis());

        if (timedCheck) {
            TimedEquityRecord freqRecord = result != null ? result.getFrequencyBasedEquity() : null;
            boolean freqCheck = (freqRecord != null && freqRecord.getTimes() == state.getTimes());

            if (freqCheck) {
                Object whiteBasedEquity = result != null ? result.getWhiteBasedEquity() : null;
                if (whiteBasedEquity == null) {
                    EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
                    return;
                }
            }
        }

        state.updateEquities(result);
    }

    public final PayInfoProvider getConfig() {
        return (PayInfoProvider) configLazy.getValue();
    }

    public final void loadCachedState() {
        Context context = SdkFacade.getContext2();
        String cached = SharedPrefs.getString9(SharedPrefs.fileName, context, SharedPrefs.keyName, "");

        // A parse or update failure is printed and leaves the state as it was.
        try {
            String log = StringDecoder.decode(new byte[]{}, new byte[]{}) + cached;

            Gson gson = new Gson();
            CacheType result = gson.fromJson(cached, CacheType.class);

            state.updateEquities(result);
            // `describe` runs only after a successful update.
            state.describe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reporter is built on the calling thread; only `syncStatus` runs on `TaskRunner`.
     */
    public final void scheduleSync() {
        CacheDirs cacheDirs = CacheDirs.INSTANCE;
        String path = cacheDirs.getCookiePath();

        EventReporter task = new EventReporter(new PayStatusResolver(), cacheDirs.getBackupPath(), cacheDirs.getPrimaryPath(), path);
        TaskRunner.execute(() -> syncStatus(task));
    }

    public final void clearState() {
        applyResult(null);
    }

    public final void setLoading() {
        state.setPaySuccess(true);
    }

    /**
     * Until this is called, state changes reach neither `onStateChanged` nor the listeners.
     */
    public final void registerObserver() {
        state.addObserver(SessionManager::onStateChanged);
    }

    public final void addListener(ResultListener2 listener) {
        Intrinsics.checkNotNullParameter(listener, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Duplicates are allowed, and such a listener is then called once per registration.
        listeners.add(listener);
    }

    public final void removeListener(ResultListener2 listener) {
        Intrinsics.checkNotNullParameter(listener, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // `List.remove` drops only the first occurrence of a listener added more than once.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public final LicenseStatus getState() {
        String log = StringDecoder.decode(new byte[]{}, new byte[]{}) + state.isActive() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + state.getEndTimeMillis() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + state.getTimes();
        EventLoggerKt.logEvent(log, tag);
        // Returns the live shared object, so callers see later updates.
        return state;
    }

    public final void startSession() {
        CharSequence message = Sdk.defaultBuilder.getInstance().getMessage();
        // Sync needs both the enabled flag and a non-null, non-empty message; any other case
        // clears the state through `applyResult(null)`.
        boolean canSync = Sdk.defaultBuilder.getInstance().isEnabled() && message != null &&
                message.length() > 0;

        if (canSync) {
            scheduleSync();
        } else {
            clearState();
        }
    }
}
