/*
 * Full-screen landscape sleep screen that loops a muted video behind a cover image and runs a
 * countdown which, when it ends, calls PlayerBridge.pausePlayback. onCreate inflates the binding,
 * then initViews wires the four buttons and builds the ExoPlayer, and setupPlayer attaches the
 * player listener and loads the first catalog sound, so initViews must run first. Status callbacks
 * arrive in onStatusChanged, which updates the play icon and the local player and feeds
 * refreshSleepTimer. The timer dialog, sound picker and status path share the sleepTimer,
 * sleepDurationMillis and selectedMinutes fields. onDestroy cancels the timer and releases the
 * player.
 */
package quarirex;

import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import app.params.Launcher;
import app.params.PayloadBuilder;
import app.attribution.util.AppUtils;
import app.player.DownloadListener;
import app.player.PlayerBridge;
import app.player.DownloadTasks.DownloadTask;
import app.codec.StringDecoder;
import app.ui.base.BaseServiceActivity;
import app.ui.binding.SleepVideoBinding;
import app.recording.player.PlayerManager;
import app.library.loader.CacheType;
import app.library.loader.CountDownTimer;
import app.sleep.picker.SleepTimerDialog;
import app.sleep.picker.SoundCatalog;
import app.sleep.picker.SoundItem;
import app.sleep.picker.SoundPickerDialog;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import app.bootstrap.params.AdParams;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * CancelAdapt is the AndroidAutoSize marker that opts this activity out of its screen-size
 * adaptation; DownloadListener supplies the onStatusChanged callback.
 */
public final class SleepPlayerActivity extends BaseServiceActivity implements DownloadListener, CancelAdapt {

    public static final Companion company = new Companion(null);

    /**
     * Set in onCreate; every use is null-checked, so a missing binding only skips the view work.
     */
    public SleepVideoBinding binding;

    /**
     * Null until refreshSleepTimer first builds one; cancelTimer resets it to null, so the next
     * refresh builds a new timer from the current sleepDurationMillis.
     */
    public CountDownTimer sleepTimer;

    /**
     * Holds the index of the last sound picked, not a minute count, and is passed back to the
     * picker as the current selection.
     */
    public int selectedMinutes;
    /**
     * 15 * 60 * 1000 = 900000 ms is passed to getSleepTimer; a result of 0 makes refreshSleepTimer
     * show 0 and start no countdown.
     */
    public long sleepDurationMillis = PlayerBridge.getSleepTimer(15 * 60 * 1000L);
    public ExoPlayer player;

    public static final class Companion {
        public Companion() {
        }

        /**
         * Starts the activity with a plain explicit intent and no extras or flags.
         */
        public  final void launch(Context context) {
            Intent intent = new Intent(context, SleepPlayerActivity.class);
            context.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 26 alone gets sensor landscape, which may flip between both landscape sides; all
        // other versions get fixed landscape.
        setRequestedOrientation(Build.VERSION.SDK_INT == Build.VERSION_CODES.O ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        binding = SleepVideoBinding.inflate(getLayoutInflater());
        setContentView(binding == null ? null : binding.getRoot());

        // Sends a payload with an empty builder callback, so only the decoded key is reported.
        Launcher.launchPayload(StringDecoder.decode(new byte[]{},new byte[]{}), new Function1<PayloadBuilder, Unit>() {
            @Override
            public Unit invoke(PayloadBuilder builder) {
                return Unit.INSTANCE;
            }
        });

        // Makes the status bar transparent and hides the navigation bar; nothing takes effect
        // until init() runs.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
        immersionBar.init();

        // initViews creates the player and setupPlayer adds its listener and media, so swapping
        // these calls would leave setupPlayer with a null player.
        initViews();
        setupPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the player is released, so no tick or finish callback
        // outlives the screen; nulling player makes later null checks skip it.
        cancelTimer();
        if(player!=null){player.release();};
        player = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // requestPermissions runs only once the service is bound, because it calls PlayerBridge.
        requestPermissions();
    }

    @Override
    public void onStatusChanged(boolean playing, boolean hasError, long durationMs) {

        // Coroutine body handed to launchInMain; it runs once, and a label other than 0 means it
        // was resumed, which it never expects.
        final class StatusUpdate extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public int label;

            public StatusUpdate(Continuation<?> completion) {
                super(2, (Continuation) completion);
            }

            @Override
            public final Object invokeSuspend(Object o) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                if (this.label != 0) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{},new byte[]{}));
                }
                ResultKt.throwOnFailure(o);
                if (binding != null) {
                    // The second flag chooses between the two play-icon drawables.
                    binding.imageThird.setImageResource(hasError ? R.drawable.dm : R.drawable.dn);
                }

                if (player != null) {
                    // The local video plays whenever the same flag is true, keeping it in step
                    // with the icon.
                    player.setPlayWhenReady(hasError);
                }
                // Passes both flags as (playing, paused); refreshSleepTimer returns at once unless
                // the first is true.
                refreshSleepTimer(playing, hasError);
                return Unit.INSTANCE;
            }

            @Override
            public final Continuation<Unit> create(Object o, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new StatusUpdate(completion);
            }

            @Override
            public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                return ((StatusUpdate) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
            }
        }
        // Each callback launches a new StatusUpdate, so nothing is kept between status changes.
        CommonExtKt.launchInMain(new StatusUpdate(null));
    }

    public final void initViews() {

        if (binding != null) {
            // Each of the four buttons debounces the same way: the last accepted click time is
            // kept in a long tag on the view.
            View imageFourth = binding.imageFourth;
            imageFourth.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    long currentTime = System.currentTimeMillis();
                    long lastTime= AppUtils.getViewLongTag(imageFourth);
                    // Example: accepted at 1000 ms, a click at 1500 ms (500 ≤ 800) is dropped and
                    // the tag stays 1000; at 1900 ms (900) it is handled and the tag becomes 1900.
                    // Checkable views skip the debounce.
                    if (currentTime - lastTime <= 800 && !(imageFourth instanceof Checkable)) {
                        return;
                    }
                    AppUtils.setViewLongTag(imageFourth,currentTime);

                    SleepTimerDialog dialog = SleepTimerDialog.Companion.newInstance$default(SleepTimerDialog.Companion, null, 1, null);
                    dialog.setOnTimerSelected(new Function1<Long, Unit>() {
                        @Override
                        public Unit invoke(Long value) {
                            // The new duration applies only to a newly built timer, which is why
                            // the old one is cancelled and nulled next.
                            sleepDurationMillis = value;
                            cancelTimer();
                            // Rebuilds the countdown at once using the bridge's current state
                            // rather than waiting for the next status callback.
                            refreshSleepTimer(PlayerBridge.isPlayingRemote(), PlayerBridge.isPlaying());
                            return Unit.INSTANCE;
                        }
                    });
                    CommonExtKt.showDialogSafely(dialog, getSupportFragmentManager(), StringDecoder.decode(new byte[]{},new byte[]{}));
                }
            });
        }

        if (binding != null) {
            View imageThird = binding.imageThird;
            imageThird.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    long currentTime = System.currentTimeMillis();
                    long lastTime= AppUtils.getViewLongTag(imageThird);
                    if (currentTime - lastTime <= 800 && !(imageThird instanceof Checkable)) {
                        return;
                    }
                    AppUtils.setViewLongTag(imageThird,currentTime);

                    // Clears a finished timer if playback is idle, then asks the bridge to skip to
                    // the previous item.
                    stopSleep();
                }
            });
        }

        if (binding != null) {
            View imageFirst = binding.imageFirst;
            imageFirst.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    long currentTime = System.currentTimeMillis();
                    long lastTime= AppUtils.getViewLongTag(imageFirst);
                    if (currentTime - lastTime <= 800 && !(imageFirst instanceof Checkable)) {
                        return;
                    }
                    AppUtils.setViewLongTag(imageFirst,currentTime);

                    // Closes the screen; onDestroy then cancels the timer and frees the player.
                    finish();
                }
            });
        }

        if (binding != null) {
            View imageFifth = binding.imageFifth;
            imageFifth.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    long currentTime = System.currentTimeMillis();
                    long lastTime= AppUtils.getViewLongTag(imageFifth);
                    if (currentTime - lastTime <= 800 && !(imageFifth instanceof Checkable)) {
                        return;
                    }
                    AppUtils.setViewLongTag(imageFifth,currentTime);

                    // Fires a task launch with a no-op callback before the picker opens.
                    Launcher.launchTask(StringDecoder.decode(new byte[]{},new byte[]{}), new Function1<AdParams, Unit>() {
                        @Override
                        public Unit invoke(AdParams params) {
                            return Unit.INSTANCE;
                        }
                    });
                    SoundPickerDialog dialog = SoundPickerDialog.Companion.newInstance(new Function1<SoundItem, Unit>() {
                        @Override
                        public Unit invoke(SoundItem choice) {
                            // Remembers the pick before loading it, so reopening the picker shows
                            // this sound as selected.
                            selectedMinutes = choice.getIndex();
                            loadAndPlay(choice);
                            return Unit.INSTANCE;
                        }
                    }, selectedMinutes);
                    CommonExtKt.showDialogSafely(dialog, getSupportFragmentManager(), StringDecoder.decode(new byte[]{},new byte[]{}));
                }
            });
        }

        // Decoder fallback lets ExoPlayer try another decoder when the first fails to initialise.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(AppUtils.getApplication());
        renderersFactory.setEnableDecoderFallback(true);
        renderersFactory.setEnableAudioTrackPlaybackParams(true);

        // Mode 2 is ExoPlayer's EXTENSION_RENDERER_MODE_PREFER: extension renderers are tried
        // before built-in ones.
        renderersFactory.setExtensionRendererMode(2);
        renderersFactory.setAllowedVideoJoiningTimeMs(5000L);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        DefaultTrackSelector.Parameters.Builder pb = trackSelector.buildUponParameters();
        pb.setExceedRendererCapabilitiesIfNecessary(true);
        // Caps track selection at SD video, and exceeding renderer capabilities lets a track still
        // be picked if none fits.
        pb.setMaxVideoSizeSd();
        pb.setForceHighestSupportedBitrate(false);
        trackSelector.setParameters(pb.build());
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory);
        builder.setTrackSelector(trackSelector);
        // Seek steps of 3000 ms both ways; the controller is hidden later, so these apply only to
        // programmatic seeks.
        builder.setSeekBackIncrementMs(3000L);
        builder.setSeekForwardIncrementMs(3000L);
        player = builder.build();
    }

    public final void setupPlayer() {
        if (player != null) {
            player.addListener(new Player.Listener() {
                @Override
                public void onRenderedFirstFrame() {
                    // 标记封面并淡出
                    if (!AppUtils.isActivityAlive(SleepPlayerActivity.this)) {
                        return;
                    }
                    if(binding!=null){
                        // The tag marks that a first frame has rendered; onIsPlayingChanged does
                        // nothing until it is set.
                        binding.imageSecond.setTag(StringDecoder.decode(new byte[]{},new byte[]{}));
                    }
                    if (binding != null) {
                        ImageView imageSecond = binding.imageSecond;
                        if (imageSecond !=null) {
                            ViewPropertyAnimator animate = imageSecond.animate();
                            if(animate !=null){
                                // Fades the cover out over 200 ms to reveal the video.
                                ViewPropertyAnimator alpha = animate.alpha(0.0f);
                                if(alpha!=null){
                                    ViewPropertyAnimator duration = alpha.setDuration(200L);
                                    if(duration!=null){
                                        duration.start();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean playing) {
                    if(binding!=null){
                        // Before the first frame the cover stays as it is, whatever the play
                        // state.
                        if(binding!=null && binding.imageSecond.getTag()!=null){
                            if (!AppUtils.isActivityAlive(SleepPlayerActivity.this)) {
                                return;
                            }
                            if (playing) {
                                if (binding != null) {
                                    ImageView imageSecond = binding.imageSecond;
                                    if (imageSecond !=null) {
                                        ViewPropertyAnimator animate = imageSecond.animate();
                                        if(animate !=null){
                                            ViewPropertyAnimator alpha = animate.alpha(0.0f);
                                            if(alpha!=null){
                                                ViewPropertyAnimator duration = alpha.setDuration(200L);
                                                if(duration!=null){
                                                    duration.start();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if(binding!=null){
                                    // On pause the cover snaps back to full opacity with no
                                    // animation.
                                    binding.imageSecond.setAlpha(1.0f);
                                }

                            }
                        }
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    // 播放出错时显示封面。
                    if (error instanceof ExoPlaybackException) {
                        if(binding!=null){
                            binding.imageSecond.setVisibility(View.VISIBLE);
                        }
                        if(binding!=null){
                            binding.imageSecond.setAlpha(1.0f);
                        }
                    }
                }
            });
        }
        if(binding!=null){

            PlayerView playerView = binding.player;
            if(playerView!=null) {
                // No on-screen controls; keep-screen-on stops the display sleeping while the view
                // is shown, and resize mode 3 is RESIZE_MODE_FILL, stretching video to the view.
                playerView.setUseController(false);
                playerView.setPlayer(player);
                playerView.setKeepScreenOn(true);
                playerView.setResizeMode(3);
            }
        }


        // CollectionsKt.first throws NoSuchElementException if the catalog is empty, so at least
        // one sound is required.
        SoundItem soundItem = CollectionsKt.first(SoundCatalog.INSTANCE.getSounds());

        Launcher.launchPayload(StringDecoder.decode(new byte[]{},new byte[]{}), new Function1<PayloadBuilder, Unit>() {
            @Override
            public Unit invoke(PayloadBuilder builder) {
                // The payload carries the title of the sound loaded on open.
                builder.payload = soundItem.getTitle();
                return Unit.INSTANCE;
            }
        });

        if(binding!=null){
            binding.imageSecond.setImageResource(R.drawable.li);
        }
        // If no media source is built, the player keeps its current source, but repeat, volume and
        // prepare still run.
        MediaSource mediaSource = PlayerManager.Companion.createMediaSource(this, soundItem.getAltSoundRes());
        if (mediaSource != null) {
            if (player != null) {
                player.setMediaSource(mediaSource);
            }
        }
        if (player != null) {
            // Repeat mode 1 is REPEAT_MODE_ONE, looping the single item.
            player.setRepeatMode(1);
        }

        if (player != null){
            // Volume 0 keeps the local video silent.
            player.setVolume(0.0F);
        }
        if (player != null) {
            player.prepare();
        }
    }

    /**
     * Repeats setupPlayer's media steps for the chosen item, then swaps the cover and moves the
     * bridge to the item's index.
     */
    public final void loadAndPlay(SoundItem item) {
        MediaSource mediaSource = PlayerManager.Companion.createMediaSource(this, item.getAltSoundRes());
        if (mediaSource != null) {
            if (player != null) {
                player.setMediaSource(mediaSource);
            }
        }
        if (player != null) {
            player.setRepeatMode(1);
        }
        if (player != null) {
            player.setVolume(0.0F);
        }
        if (player != null) {
            player.prepare();
        }
        if (binding != null) {
            binding.imageSecond.setImageResource(item.getIconRes());
        }
        // A finished timer is cleared only when the bridge is not playing, so the next refresh can
        // build a fresh countdown.
        cancelTimerIfRunning();
        PlayerBridge.skipToIndex(item.getIndex());
    }

    public final void stopSleep() {
        cancelTimerIfRunning();
        PlayerBridge.skipToPrevious();
    }

    /**
     * Builds, resumes, starts or cancels the countdown from the bridge state; a finished timer is
     * left alone until cancelTimer nulls it.
     */
    public final void refreshSleepTimer(boolean playing, boolean paused) {
        if (!AppUtils.isActivityAlive(this)) {
            return;
        }
        // Nothing changes while not playing, so a running timer is neither cancelled nor restarted
        // by this call.
        if (!playing) {
            return;
        }
        // A duration of 0 means no countdown: the caption shows 0 and no timer is made.
        if (sleepDurationMillis == 0L) {
            showRemaining(0L);
            return;
        }
        // A finished timer stays finished; only cancelTimer, via the dialog or
        // cancelTimerIfRunning, allows a new one.
        if (sleepTimer != null && CountDownTimer.STATE_FINISHED == sleepTimer.getState()) {
            return;
        }
        if (sleepTimer == null) {
            // Ticks every 1000 ms; with 900000 ms that is 900 caption updates before onFinish
            // shows 0 and pauses the bridge.
            sleepTimer = new CountDownTimer(sleepDurationMillis, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    showRemaining(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    showRemaining(0L);
                    PlayerBridge.pausePlayback();
                }
            };
            // A new timer is resumed only when the paused flag is true; otherwise it stays
            // unstarted until a later refresh.
            if (paused && sleepTimer != null) {
                sleepTimer.resume();
            }
        } else {
            // An existing timer in STATE_INITIAL is resumed when the flag is true.
            if (paused && sleepTimer != null && CountDownTimer.STATE_INITIAL == sleepTimer.getState()) {
                sleepTimer.resume();
            }
            // A stopped timer restarts with start() when the flag is true; when false, any timer
            // not already stopped is cancelled.
            if (paused) {
                if (sleepTimer != null && CountDownTimer.STATE_STOPPED == sleepTimer.getState()) {
                    sleepTimer.start();
                }
            } else {
                if (sleepTimer != null && CountDownTimer.STATE_STOPPED != sleepTimer.getState()) {
                    sleepTimer.cancel();
                }
            }
        }
    }

    public final void showRemaining(long millisUntilFinished) {
        // Same single-run coroutine shape as StatusUpdate, used so tick callbacks update the
        // caption through launchInMain.
        final class RemainingUpdate extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public int label;

            public RemainingUpdate(Continuation<?> completion) {
                super(2, (Continuation) completion);
            }

            @Override
            public final Object invokeSuspend(Object o) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                if (this.label != 0) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{},new byte[]{}));
                }
                ResultKt.throwOnFailure(o);
                if (binding != null) {
                   TextView caption =  binding.caption;
                   if(caption!=null){
                       // formatDuration turns the remaining milliseconds into the caption text.
                       caption.setText(CommonExtKt.formatDuration(millisUntilFinished));
                   }

                }
                return Unit.INSTANCE;
            }

            @Override
            public final Continuation<Unit> create(Object o, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new RemainingUpdate(completion);
            }

            @Override
            public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                return ((RemainingUpdate) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
            }
        }
        CommonExtKt.launchInMain(new RemainingUpdate(null));
    }

    /**
     * Cancelling and nulling together make the next refreshSleepTimer build a timer from the
     * current sleepDurationMillis.
     */
    public final void cancelTimer() {
        if (sleepTimer != null) {
            if (sleepTimer !=null){
                sleepTimer.cancel();
            }
            CountDownTimer countDownTimer = null;
            sleepTimer = countDownTimer;
        }
    }

    /**
     * Acts only when both hold: the bridge is not playing and the timer is in STATE_FINISHED; a
     * running timer is left untouched.
     */
    public final void cancelTimerIfRunning() {
        if (!PlayerBridge.isPlaying() && sleepTimer != null && CountDownTimer.STATE_FINISHED == sleepTimer.getState()) {
            cancelTimer();
        }
    }

    /**
     * Moves the bridge to the previous item if it is playing, then reports item 0 of a freshly
     * built untitled list with this activity as context.
     */
    public final void requestPermissions() {
        if (PlayerBridge.isPlaying()) {
            PlayerBridge.skipToPrevious();
        }
        List<DownloadTask> items = new app.library.loader.SoundCatalog().createUntitledItems();
        CacheType.INSTANCE.reportItemSelected(items, 0, this);
    }

    /**
     * Gives the base service activity this concrete class.
     */
    @Override
    public Class<? extends Activity> getActivityClass() {
        return SleepPlayerActivity.class;
    }
}
