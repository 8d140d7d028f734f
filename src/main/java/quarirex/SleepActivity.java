/*
 * Sleep-sound player screen that works on a playlist and start position placed in static fields by
 * Companion.buildIntent before launch. onCreate finishes at once when that list is missing or
 * empty, and finish clears the list again. When the player service connects, the list and index
 * are passed to CacheType. Player callbacks then refresh the title, subtitle, favourite icon,
 * playing badge and a countdown whose end pauses playback. Button clicks reach the instance
 * methods through debounced listener classes and the static on…Clicked relays, and many actions
 * also report through Launcher.launchTask with a small AdParams callback.
 */
package quarirex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import app.params.Launcher;
import app.params.PayloadBuilder;
import app.attribution.util.AppUtils;
import app.player.DownloadListener;
import app.player.PlayerBridge;
import app.favorites.PlaylistRepository;
import app.player.store.local.FavoriteStore;
import app.player.DownloadTasks.DownloadTask;
import app.launcher.LicenseStatus;
import so_p.oyslby.les.callbacks.ResultListener2;
import app.codec.StringDecoder;
import app.ui.base.BaseServiceActivity;
import app.ui.binding.ImageGridBinding;
import app.page.dialog.PageDialog;
import app.page.dialog.SessionChecker;
import app.timer.PermissionRequestType;
import app.ui.dialog.RecordListFragment;
import app.library.loader.CacheType;
import app.library.loader.CountDownTimer;
import app.library.loader.ItemPickerDialog;
import app.library.loader.SleepTimerFragment;
import app.sdk.facade.SdkFacade;

import com.selberex.bbhszs.sleep.util.CommonExtKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

public final class SleepActivity extends BaseServiceActivity implements ResultListener2 {

    /**
     * Set in onCreate right after inflation; every use below checks it for null first.
     */
    public ImageGridBinding binding;
    /**
     * Session dialog from SessionChecker. Each scheduleDelayedCheck call replaces it, possibly
     * with null.
     */
    public PageDialog mediaController;

    /**
     * Null until startCountdown first builds a timer, and null again after cancelCountdown.
     */
    public CountDownTimer countdownTimer;
    /**
     * Countdown length. It starts from 15 minutes (900000 ms) passed through
     * PlayerBridge.convertTime and is replaced by the value chosen in the timer picker.
     */
    public long timerMillis = PlayerBridge.convertTime(15 * 60 * 1000L);
    /**
     * Replaced in onCreate by the intent's string extra; stays empty when there is none.
     */
    public String soundKey = "";

    /**
     * Static handoff written by Companion.storePlaylist and read by onCreate and
     * onServiceConnected; null once cleared.
     */
    public static ArrayList<DownloadTask> pendingPlaylist = null;
    /**
     * Start index paired with pendingPlaylist; reset to 0 whenever the list is cleared.
     */
    public static int pendingTrack = 0;

    public static final Companion COMPANION = new Companion(null);

    @Override
    public Class<? extends Activity> getActivityClass() {
        return SleepActivity.class;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        ImageGridBinding v = ImageGridBinding.inflate(getLayoutInflater());
        setContentView(v.getRoot());
        this.binding = v;

        // Without a playlist there is nothing to play. The screen closes before any buttons are
        // wired or the SdkFacade listener is added.
        if (pendingPlaylist == null || pendingPlaylist.isEmpty()) {
            finish();
            return;
        }

        // Falls back to an empty key when there is no intent or no extra under the decoded name.
        String extra = "";
        Intent intent = getIntent();
        if (intent != null) {
            String value = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (value != null) {
                extra = value;
            }
        }
        this.soundKey = extra;

        // Adds the current sound key to the launch payload
        final class PayloadSetter extends Lambda implements Function1 {
            PayloadSetter() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                apply((PayloadBuilder) o);
                return Unit.INSTANCE;
            }

            /**
             * Reads soundKey only when the launcher invokes this callback, and soundKey is already
             * assigned above by then.
             */
            public final void apply(PayloadBuilder payload) {
                payload.payload = getSoundKey(SleepActivity.this);
            }
        }

        // Called after soundKey is assigned, so the payload carries the value from the intent.
        Launcher.launchPayload(StringDecoder.decode(new byte[]{}, new byte[]{}), new PayloadSetter());

        setupViews();

        // onDestroy removes this listener again; onResult ignores the events.
        SdkFacade.INSTANCE.addListener(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder svc) {
        super.onServiceConnected(name, svc);

        // The static list can already be null if finish ran before the service connected.
        ArrayList<DownloadTask> list = pendingPlaylist;
        if (list != null) {
            CacheType.INSTANCE.reportItemSelected(list, pendingTrack, this);
        }
    }

    @Override
    public void onProgress(long currentPos, long duration) {
        super.onProgress(currentPos, duration);

        // A progress update refreshes only the badge and the favourite icon, and does so on the UI
        // thread.
        runOnUiThread(() -> refreshPlayState(this));
    }

    @Override
    public void onDestroy() {
        SdkFacade.INSTANCE.removeListener(this);
        super.onDestroy();
        // Cancelling the timer here keeps its onFinish from pausing playback after the screen is
        // gone.
        cancelCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();

        ImageGridBinding b = this.binding;
        if (b != null) {
            ViewGroup view = b.getRoot();
            // Posting to the root view delays the session-dialog check until the view's queue runs
            // it, after onResume has returned.
            if (view != null) view.post(() -> scheduleDelayedCheck(this));
        }
    }

    @Override
    public void finish() {
        // Clearing the static playlist first means a later start without a fresh buildIntent finds
        // it null and finishes in onCreate.
        Companion.clearStatic(COMPANION);

        super.finish();
    }

    @Override
    public void onStatusChanged(boolean hasMedia, boolean playing, long durationMs) {
        // A status change can alter the title, the icon and the timer, so the work moves to the UI
        // thread.
        runOnUiThread(() -> updateUi(this, hasMedia, playing));
    }

    @Override
    public void onTaskChanged(DownloadTask task) {
        ImageGridBinding b = this.binding;
        if (b != null) {
            // A new task leaves the badge hidden and pulsing; refreshPlayState shows it and stops
            // the pulse once playback is seen.
            BadgeView cb = b.badge;
            if (cb != null) {
                cb.hide();
                cb.setPulsing(true);
            }
        }

        boolean isFav = PlaylistRepository.INSTANCE.hasTrack(task);

        ImageGridBinding b2 = this.binding;
        TextView tv1 = b2 == null ? null : b2.caption;
        if (tv1 != null) tv1.setText(task.getTitle());

        ImageGridBinding b3 = this.binding;
        TextView tv2 = b3 == null ? null : b3.titleText;
        if (tv2 != null) tv2.setText(CacheType.INSTANCE.getTitleFor(task.getKey()));

        updateFavoriteIcon(isFav);
    }

    @Override
    public void onResult(LicenseStatus event) {
    }

    /**
     * Full refresh run on status changes: title, category title, favourite icon and countdown. It
     * is skipped when the activity is no longer alive or no item is current.
     */
    public static final void updateUi(SleepActivity activity, boolean hasMedia, boolean playing) {
        if (!CommonExtKt.isActivityAlive(activity)) return;

        DownloadTask task = PlayerBridge.getCurrentItem();
        if (task == null) return;

        final boolean isFav = PlaylistRepository.INSTANCE.hasTrack(task);

        ImageGridBinding b = activity.binding;
        TextView tv1 = b == null ? null : b.caption;
        if (tv1 != null) tv1.setText(task.getTitle());

        ImageGridBinding b2 = activity.binding;
        TextView tv2 = b2 == null ? null : b2.titleText;
        if (tv2 != null) tv2.setText(CacheType.INSTANCE.getTitleFor(task.getKey()));

        activity.updateFavoriteIcon(isFav);
        activity.startCountdown(hasMedia, playing);
    }

    /**
     * Lighter refresh run on each progress update: only the favourite icon and the badge.
     */
    public static final void refreshPlayState(SleepActivity activity) {
        if (!CommonExtKt.isActivityAlive(activity)) return;

        DownloadTask task = PlayerBridge.getCurrentItem();
        if (task == null) return;

        boolean isPlaying = PlayerBridge.isPlaying();
        final boolean isFav = PlaylistRepository.INSTANCE.hasTrack(task);

        activity.updateFavoriteIcon(isFav);

        ImageGridBinding binding = activity.binding;
        if (binding != null) {
            BadgeView cb = binding.badge;
            if (cb != null) {
                // The badge changes only on a switch between playing and not playing, so repeated
                // ticks in the same state leave it alone.
                if (isPlaying && !cb.isShowing()) {
                    cb.show();
                    cb.setPulsing(false);
                } else if (!isPlaying && cb.isShowing()) {
                    cb.hide();
                }
            }
        }
    }

    public final void updateFavoriteIcon(boolean isFav) {
        ImageGridBinding b = this.binding;
        if (b != null) {
            ImageView iv = b.firstIcon;
            if (iv != null) {
                // A track held in PlaylistRepository gets drawable db at full opacity; any other
                // track gets da at 70 percent.
                if (isFav) {
                    iv.setAlpha(1F);
                    iv.setImageResource(com.selberex.bbhszs.sleep.R.drawable.db);
                } else {
                    iv.setAlpha(0.7F);
                    iv.setImageResource(com.selberex.bbhszs.sleep.R.drawable.da);
                }
            }
        }
    }

    public final void startCountdown(boolean hasMedia, boolean playing) {
        // The countdown only runs while its text is shown
        ImageGridBinding b = this.binding;
        if (b != null) {
            View sv = b.subtitle;
            if (sv != null) {
                // 0 is View.VISIBLE. A hidden or gone subtitle returns before the timer is built
                // or touched.
                if (!(sv.getVisibility() == 0)) {
                    return;
                }
            }
        }

        if (!CommonExtKt.isActivityAlive(this)) return;
        if (!hasMedia) return;

        // A zero length only writes the formatted zero text and never builds a timer.
        if (timerMillis == 0L) {
            postRemainingTime(0L);
            return;
        }

        int state = CountDownTimer.STATE_FINISHED;
        CountDownTimer timer = this.countdownTimer;

        // A finished timer is left as it is. stopTimerIfIdle or cancelCountdown must drop it
        // before a new one can be built here.
        if (timer != null && state == timer.getState()) return;

        CountDownTimer it = this.countdownTimer;

        if (it == null) {
            // The timer takes timerMillis when it is created and steps every 1000 ms. A new length
            // applies only after cancelCountdown has cleared the old timer.
            long total = timerMillis;
            CountDownTimer ct = new CountDownTimer(
                    total,
                    1000L
            ) {
                @Override
                public void onTick(long millisUntilFinished) {
                    showRemainingTime(SleepActivity.this, millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Shows zero and pauses playback when the time runs out.
                    showRemainingTime(SleepActivity.this, 0L);
                    PlayerBridge.pausePlayback();
                }
            };

            this.countdownTimer = ct;

            // A new timer is resumed only while playing; otherwise it stays as created until a
            // later call.
            if (playing && ct != null) ct.resume();
        } else {
            int s1 = CountDownTimer.STATE_INITIAL;
            CountDownTimer cur = this.countdownTimer;

            // A timer still in its initial state is resumed once playback is on.
            if (playing && cur != null && s1 == cur.getState()) {
                CountDownTimer ctx = this.countdownTimer;
                if (ctx != null) ctx.resume();
            }

            int s2 = CountDownTimer.STATE_STOPPED;
            CountDownTimer cur2 = this.countdownTimer;

            // The state is read again here, after any resume above. A stopped timer restarts while
            // playing; any timer not stopped is paused when playback is off.
            if (playing) {
                if (cur2 != null && s2 == cur2.getState()) {
                    CountDownTimer ctx = this.countdownTimer;
                    if (ctx != null) ctx.start();
                }
            } else if (!(cur2 != null && s2 == cur2.getState())) {
                CountDownTimer running = this.countdownTimer;
                if (running != null) running.pause();
            }
        }
    }

    public final void cancelCountdown() {
        CountDownTimer it = this.countdownTimer;

        if (it != null) {
            CountDownTimer ctx = this.countdownTimer;
            if (ctx != null) ctx.cancel();
            // Setting the field to null lets the next startCountdown build a fresh timer from the
            // current timerMillis.
            this.countdownTimer = null;
        }
    }

    public final void setupViews() {
        ImageGridBinding binding = this.binding;

        if (binding != null) {
            // Seven controls are shown only when soundKey differs from the decoded constant.
            // titleText keeps its space when hidden while the others collapse. A hidden subtitle
            // also makes startCountdown return early.
            boolean has = !Intrinsics.areEqual(StringDecoder.decode(new byte[]{}, new byte[]{}), soundKey);

            binding.titleText.setVisibility(has ? View.VISIBLE : View.INVISIBLE);
            binding.frame.setVisibility(has ? View.VISIBLE : View.GONE);
            binding.lastIcon.setVisibility(has ? View.VISIBLE : View.GONE);
            binding.thirdIcon.setVisibility(has ? View.VISIBLE : View.GONE);
            binding.secondaryImage.setVisibility(has ? View.VISIBLE : View.GONE);
            binding.subtitle.setVisibility(has ? View.VISIBLE : View.GONE);
            binding.secondIcon.setVisibility(has ? View.VISIBLE : View.GONE);
        }

        ImageGridBinding binding2 = this.binding;
        if (binding2 != null) {
            View photo = binding2.photo;

            if (photo != null) {
                // Every button gets its own listener with an 800 ms debounce; this one closes the
                // screen.
                photo.setOnClickListener(new BackClickListener(photo, 800L, this));
            }
        }

        ImageGridBinding binding3 = this.binding;
        if (binding3 != null) {
            View thumbnail = binding3.thumbnail;

            if (thumbnail != null) {
                // Shows the volume popup under the thumbnail.
                thumbnail.setOnClickListener(new MenuClickListener(thumbnail, 800L, this));
            }
        }

        ImageGridBinding binding4 = this.binding;

        if (binding4 != null) {
            View avatar = binding4.secondaryImage;

            if (avatar != null) {
                // Opens the sleep timer picker.
                avatar.setOnClickListener(new TimerClickListener(avatar, 800L, this));
            }
        }

        ImageGridBinding binding5 = this.binding;
        if (binding5 != null) {
            View two = binding5.secondIcon;

            if (two != null) {
                // Opens the sound picker.
                two.setOnClickListener(new PickerClickListener(two, 800L, this));
            }
        }

        ImageGridBinding binding6 = this.binding;
        if (binding6 != null) {
            View badge = binding6.badge;

            if (badge != null) {
                // Stops playback and clears the queue.
                badge.setOnClickListener(new StopClickListener(badge, 800L, this));
            }
        }

        ImageGridBinding binding7 = this.binding;
        if (binding7 != null) {
            View three = binding7.thirdIcon;

            if (three != null) {
                // Skips to the next sound.
                three.setOnClickListener(new ShowRemainingClickListener(three, 800L, this));
            }
        }

        ImageGridBinding binding8 = this.binding;
        if (binding8 != null) {
            View five = binding8.lastIcon;

            if (five != null) {
                // Moves to the previous sound.
                five.setOnClickListener(new PlayClickListener(five, 800L, this));
            }
        }

        ImageGridBinding binding9 = this.binding;
        if (binding9 != null) {
            View one = binding9.firstIcon;

            if (one != null) {
                // Saves the current track to PlaylistRepository.
                one.setOnClickListener(new SaveClickListener(one, 800L, this));
            }
        }
    }

    public final void startPlayback() {
        // When hasPreviousSound is true, this opens a URL with the default request type value and
        // returns without changing track; otherwise it logs, then moves back one track.
        if (hasPreviousSound()) {
            SdkFacade.INSTANCE.openUrl(this, PermissionRequestType.DEFAULT.getValue());
            return;
        } else {
            Launcher.launchTask(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StartPlaybackLog.INSTANCE
            );
        }

        // When idle, a finished timer is dropped so the next status update can start a new
        // countdown.
        stopTimerIfIdle();
        PlayerBridge.skipToPrevious();
    }

    public final void onNextSound() {
        // Same shape as startPlayback: a true hasNextSound opens the URL and returns, while false
        // logs and skips forward.
        if (hasNextSound()) {
            SdkFacade.INSTANCE.openUrl(this, PermissionRequestType.DEFAULT.getValue());
            return;
        } else {
            Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), NextTrackLog.INSTANCE);
        }

        stopTimerIfIdle();
        PlayerBridge.skipToNext();
    }

    public final void showSoundPicker() {
        Launcher.launchTask(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                SoundPickerLog.INSTANCE
        );

        // The picker gets the current key. Its callback stops a finished timer when idle, then
        // jumps to the picked index.
        ItemPickerDialog picker = ItemPickerDialog.FACTORY.newInstance(soundKey);

        picker.setSelectionCallback(new PickerCallback(this));
        CommonExtKt.showDialogSafely(picker, getSupportFragmentManager(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final void openTimerPicker() {
        Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), TimerPickerLog.INSTANCE);

        // Its callback stores the chosen length and rebuilds the countdown.
        SleepTimerFragment dialog = SleepTimerFragment.Companion.newInstance("");
        dialog.setDurationCallback(new TimerCallback(this));
        CommonExtKt.showDialogSafely(dialog, getSupportFragmentManager(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final void stopTimerIfIdle() {
        if (!PlayerBridge.isPlaying()) {
            int state = CountDownTimer.STATE_FINISHED;
            CountDownTimer timer = this.countdownTimer;
            // Only a finished timer is dropped, and only while nothing plays; a running or paused
            // countdown survives a track change.
            if (timer != null && state == timer.getState()) {
                cancelCountdown();
            }
        }
    }

    public final void saveCurrentTrack() {
        DownloadTask currentItem = PlayerBridge.getCurrentItem();
        if (currentItem == null) return;

        // The track is saved to the repository and persisted before any listener is notified.
        PlaylistRepository.INSTANCE.saveTrack(currentItem);
        FavoriteStore.persist();

        int i = 0;
        // Every player listener gets a status change with hasMedia true, so their favourite icons
        // can update. The count is read once, before the loop.
        int size = PlayerBridge.getListeners().size();

        while (i < size) {
            DownloadListener l = (DownloadListener) PlayerBridge.getListeners().get(i);
            l.onStatusChanged(true, PlayerBridge.isPlaying(), PlayerBridge.getDuration());
            i++;
        }

        // Logged only when a current item existed, because of the early return above.
        Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), SaveTrackLog.INSTANCE);
    }

    public final void stopPlayback() {
        Launcher.launchTask(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StopPlaybackLog.INSTANCE
        );

        // StopPlaybackLog picks its group from PlayerBridge.isPlaying when it is applied. The
        // timer check and clearQueue follow the launchTask call.
        stopTimerIfIdle();
        PlayerBridge.clearQueue();
    }

    public final boolean hasNextSound() {
        try {
            // Returns false at once when soundKey equals the decoded constant, the same test that
            // hides controls in setupViews.
            if (Intrinsics.areEqual(StringDecoder.decode(new byte[]{}, new byte[]{}), soundKey)) return false;

            List<DownloadTask> q = PlayerBridge.getQueue();
            int pos = PlayerBridge.getCurrentPlaybackIndex();

            // The index wraps around: with 3 items, position 2 gives 0 and position 0 gives 1.
            int next = (pos == CollectionsKt.getLastIndex(q)) ? 0 : (pos + 1);
            if (next >= 0) {
                String key = q.get(next).getKey();
                // A null key is passed as an empty string. Any exception, such as an index outside
                // the queue, ends in false below.
                return RecordListFragment.Companion.isOpenAllowed(key == null ? "" : key, next);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public final boolean hasPreviousSound() {
        try {
            if (Intrinsics.areEqual(StringDecoder.decode(new byte[]{}, new byte[]{}), soundKey)) return false;

            List<DownloadTask> q = PlayerBridge.getQueue();
            int pos = PlayerBridge.getCurrentPlaybackIndex();

            // Wraps backwards: with 3 items, position 0 gives 2. An empty queue at position 0
            // gives -1, which returns false.
            int prev = (pos == 0) ? CollectionsKt.getLastIndex(q) : (pos - 1);
            if (prev >= 0) {
                String key = q.get(prev).getKey();
                return RecordListFragment.Companion.isOpenAllowed(key == null ? "" : key, prev);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static final void scheduleDelayedCheck(final SleepActivity activity) {
        try {
            Result.Companion c = Result.Companion;

            // The assignment replaces mediaController on every call, possibly with null; only a
            // non-null dialog schedules the coroutine.
            if ((activity.mediaController = SessionChecker.createIfNeeded(activity)) != null) {
                // Shows the session dialog after a short delay if it is not already showing
                final class DismissDialogCoroutine extends SuspendLambda
                        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                    public int label;

                    DismissDialogCoroutine(Continuation<? super DismissDialogCoroutine> completion) {
                        super(2, (Continuation) completion);
                    }

                    @Override
                    public final Object invokeSuspend(Object result) {
                        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                        // Label 0 starts the 500 ms delay and moves to 1. Label 1 is the resume
                        // after the delay. Any other value throws.
                        int state = label;
                        if (state != 0) {
                            if (state != 1) {
                                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            ResultKt.throwOnFailure(result);
                        } else {
                            ResultKt.throwOnFailure(result);
                            label = 1;
                            if (DelayKt.delay(500L, this) == suspended) {
                                return suspended;
                            }
                        }
                        // The dialog is read again after the delay. It is shown only while the
                        // activity is in the foreground and the dialog is not already showing.
                        if (CommonExtKt.isActivityInForegroundState(activity)) {
                            Dialog dialog = getMediaController(activity);
                            if (dialog == null || !dialog.isShowing()) {
                                PageDialog pageDialog = getMediaController(activity);
                                if (pageDialog != null) {
                                    AppUtils.showDialog(pageDialog);
                                }
                            }
                        }
                        return Unit.INSTANCE;
                    }

                    @Override
                    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                        return (Continuation<Unit>) (Continuation) new DismissDialogCoroutine((Continuation) completion);
                    }

                    @Override
                    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                        return ((DismissDialogCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
                    }
                }
                activity.launchOnMain(new DismissDialogCoroutine(null));
            }

            Object unusedResult = Unit.INSTANCE;
        } catch (Throwable error) {
            Result.Companion c = Result.Companion;
            Object ex = ResultKt.createFailure(error);
            Object unusedResult = ex;
        }

    }

    public final void postRemainingTime(long millis) {
        // Goes through runOnUiThread, so the subtitle text is set on the UI thread whichever
        // thread the timer ticks on.
        runOnUiThread(() -> updateTimerText(this, millis));
    }

    /**
     * Receives the picked position from ItemPickerDialog as a Number.
     */
    static class PickerCallback implements Function1 {
        final SleepActivity activity;

        PickerCallback(SleepActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public Object invoke(Object position) {
            onItemSelected(((Number) position).intValue());
            return Unit.INSTANCE;
        }

        public void onItemSelected(int position) {
            // Stops a finished timer when idle, before jumping to the picked index.
            onSoundPicked(activity);
            PlayerBridge.skipToIndex(position);
        }
    }

    static class TimerCallback implements Function1 {

        final SleepActivity activity;

        TimerCallback(SleepActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public Object invoke(Object millis) {
            // Order matters: store the new length, cancel the old timer, then let startCountdown
            // build a new one from the new length. isPlayingRemote is used as the has-media flag.
            long v = ((Number) millis).longValue();
            setTimerMillis(activity, v);
            resetAfterPick(activity);

            refreshTimer(
                    activity,
                    PlayerBridge.isPlayingRemote(),
                    PlayerBridge.isPlaying()
            );
            return Unit.INSTANCE;
        }
    }

    /**
     * Static helpers that start this activity and manage the static playlist handoff.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Kotlin synthetic constructor used for the COMPANION field; the marker is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final void clearStatic(Companion companion) {
            companion.clearPlaylist();
        }

        public static final Intent createIntent(Companion companion, Context context, String soundKey, List playlist, int position) {
            return companion.buildIntent(context, soundKey, playlist, position);
        }

        public final void startFromContext(ActivityResultLauncher<Intent> launcher, Context context, String soundKey, List<? extends DownloadTask> playlist, int position) {
            // StartCoroutine builds the intent, which stores the playlist, and then hands it to
            // the launcher on the main dispatcher.
            CommonExtKt.launchInMain(new StartCoroutine(context, soundKey, playlist, position, launcher, null));
        }

        public final Intent buildIntent(Context context, String soundKey, List<? extends DownloadTask> playlist, int position) {
            // The playlist is stored before the intent is returned, so it is in place however the
            // intent is later started.
            this.storePlaylist(playlist, position);
            Intent intent = new Intent(context, SleepActivity.class);

            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // The sound key travels as a string extra; onCreate reads it into the soundKey field.
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), soundKey);

            return intent;
        }

        public final void storePlaylist(List<? extends DownloadTask> playlist, int position) {
            // The old list is cleared before it is replaced. The new list is a copy, so later
            // changes to the caller's list don't reach the activity, and the position is stored
            // without a range check.
            this.clearPlaylist();
            setPlaylist(new ArrayList<>(playlist));
            setPendingTrack(position);
        }

        public final void clearPlaylist() {
            // Empties the old list as well as dropping the reference to it.
            ArrayList list = getPlaylist();
            if (list != null) {
                list.clear();
            }

            setPlaylist(null);
            setPendingTrack(0);
        }
    }

    /**
     * 显示剩余时间
     * @param millis 毫秒
     */
    public static final void showRemainingTime(SleepActivity activity, long millis) {
        // CountDownTimer's onTick and onFinish reach the subtitle through here.
        activity.postRemainingTime(millis);
    }

    /**
     * 更新计时器文本
     * @param millis 毫秒
     */
    public static final void updateTimerText(SleepActivity activity, long millis) {
        ImageGridBinding binding = activity.binding;

        TextView subtitle = binding == null ? null : binding.subtitle;

        if (subtitle != null) subtitle.setText(CommonExtKt.formatDuration(millis));
    }

    /**
     * 刷新定时器
     * @param isPlaying true: 播放中, false: 未播放
     */
    public static final void refreshTimer(SleepActivity activity, boolean hasMedia, boolean isPlaying) {
        // When called from the timer picker, hasMedia comes from PlayerBridge.isPlayingRemote.
        activity.startCountdown(hasMedia, isPlaying);
    }

    public static final void resetAfterPick(SleepActivity activity) {
        activity.cancelCountdown();
    }

    public static final void setTimerMillis(SleepActivity activity, long l) {
        activity.timerMillis = l;
    }

    public static final void onStopClicked(SleepActivity activity) {
        activity.stopPlayback();
    }

    public static final void onPlayClicked(SleepActivity activity) {
        activity.startPlayback();
    }

    public static final void onNextClicked(SleepActivity activity) {
        activity.onNextSound();
    }

    public static final void onSaveClicked(SleepActivity activity) {
        activity.saveCurrentTrack();
    }

    public static final void onTimerClicked(SleepActivity activity) {
        activity.openTimerPicker();
    }

    public static final void onPickerClicked(SleepActivity activity) {
        activity.showSoundPicker();
    }

    public static final void onSoundPicked(SleepActivity activity) {
        // A sound picked from the picker gets the same idle timer check as a skip.
        activity.stopTimerIfIdle();
    }

    public static final String getSoundKey(SleepActivity activity) {
        return activity.soundKey;
    }

    public static final PageDialog getMediaController(SleepActivity activity) {
        return activity.mediaController;
    }

    /**
     * Accessors for the static handoff fields, used by Companion.
     */
    public static final ArrayList getPlaylist() {
        return pendingPlaylist;
    }

    public static final void setPlaylist(ArrayList list) {
        pendingPlaylist = list;
    }

    public static final void setPendingTrack(int n) {
        pendingTrack = n;
    }
}
