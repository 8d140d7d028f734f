/*
 * Plays a raw video resource, muted, in a PlayerView and updates the surrounding views from player
 * events. onCreateView inflates the binding. onViewCreated then calls Launcher.launch, attaches
 * throttled click listeners to the subtitle and duration views, and builds the player, in that
 * order, because the last two steps read the binding. The clip comes from the Preset argument when
 * one was supplied, otherwise from a fixed fallback resource. The player lives from onViewCreated
 * to onDestroyView and is paused and resumed with the fragment, while accepted clicks raise a
 * shared CounterViewModel counter.
 */
package app.sleep.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.Serializable;
import java.util.List;

import app.params.Launcher;
import app.common.ui.BaseFragment;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.PlayerItemBinding;
import app.recording.player.PlayerManager;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * 播放器 Fragment，负责播放本地原始资源视频，并绑定播放器 UI 与计数 ViewModel。
 */
public final class SleepPlayerFragment extends BaseFragment {
    /**
     * Created in the static initializer; its newInstance builds the fragment together with its
     * arguments bundle.
     */
    public static final Companion companion;

    /**
     * Set in onCreateView; each reader checks it for null first and throws if the view has not
     * been created yet.
     */
    public PlayerItemBinding binding;
    /**
     * Non-null from startPlayback until onDestroyView; every lifecycle callback here skips its
     * player call while it is null.
     */
    public ExoPlayer player;
    /**
     * Caches the Preset argument on first access, so later reads return the same object without
     * touching the bundle again.
     */
    public final Lazy argumentLazy;
    /**
     * Resolves the CounterViewModel once, through the store and factory providers built from this
     * fragment; both click listeners reach the same instance through viewModelOf.
     */
    public final Lazy viewModelLazy;

    /**
     * Only sets up lazy holders; nothing reads the arguments or resolves the view model until
     * first access, which therefore has to come after setArguments.
     */
    public SleepPlayerFragment() {
        final class PresetArgumentLambda extends Lambda<Preset> implements Function0<Preset> {
            @Override
            public final Preset invoke() {
                // getArguments is null when the fragment was built with the plain constructor and
                // never given a bundle.
                Bundle arguments = SleepPlayerFragment.this.getArguments();
                Serializable serializable;
                if (arguments == null) {
                    serializable = null;
                } else {
                    serializable = arguments.getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                // A missing key, or a value of another type, yields null, and startPlayback then
                // falls back to the default clip.
                return serializable instanceof Preset ? (Preset) serializable : null;
            }

            public PresetArgumentLambda() {
                // Kotlin's Lambda base class takes the function's arity, which is zero for a
                // Function0.
                super(0);
            }
        }
        this.argumentLazy = LazyKt.lazy(new PresetArgumentLambda());
        // Reads the string argument stored by newInstance, or returns null when no bundle is
        // attached.
        final class TextArgumentLambda extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                Bundle arguments = SleepPlayerFragment.this.getArguments();
                String text;
                if (arguments == null) {
                    text = null;
                } else {
                    text = arguments.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                return text;
            }

            public TextArgumentLambda() {
                super(0);
            }
        }
        LazyKt.lazy(new TextArgumentLambda());
        // createViewModelLazy defers the lookup until getValue, and the providers supply the
        // ViewModelStore and factory, so the instance belongs to that store instead of being
        // created on each call.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(CounterViewModel.class),
                new ActivityViewModelStoreProvider(this), new ActivityViewModelFactoryProvider(this));
    }

    /**
     * Forces the lazy on the first call; later calls return the same instance.
     */
    public final CounterViewModel getViewModel() {
        return (CounterViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Requires onCreateView to have run: a null binding makes
     * throwUninitializedPropertyAccessException raise, and the throw after it only lets Java see
     * that the branch ends.
     */
    public final void setupClickListeners() {
        PlayerItemBinding itemBinding = this.binding;
        if (itemBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }

        View subtitleView = itemBinding.subtitle;
        // Subtitle clicks are throttled to one per 800 ms, and each accepted click raises the view
        // model counter.
        subtitleView.setOnClickListener(new ThrottledClickListener(subtitleView, 800L, this));
        itemBinding = this.binding;
        if (itemBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }

        View titleView = itemBinding.duration;
        // The duration view gets the same 800 ms throttle through a separate listener class.
        titleView.setOnClickListener(new ThrottledSecondClickListener(titleView, 800L, this));
    }

    /**
     * Returns the cached Preset, or null when the argument was absent or of another type.
     */
    public final Preset getModelArgument() {
        return (Preset) this.argumentLazy.getValue();
    }

    /**
     * Builds, configures and starts the player; it has to run after onCreateView because it reads
     * the binding, and onDestroyView later releases what it creates.
     */
    public final void startPlayback() {
        // Assigned first so the null-guarded steps below all act on this new instance.
        this.player = PlayerManager.Companion.createPlayer();
        PlayerItemBinding itemBinding = this.binding;
        if (itemBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }

        PlayerView playerView = itemBinding.playView;
        playerView.setPlayer(this.player);
        // No transport controls are shown, and the screen stays on while this view is attached.
        playerView.setUseController(false);
        playerView.setKeepScreenOn(true);
        // Resize mode 2 is the ExoPlayer fixed-height mode: the video fills the view's height and
        // its width follows the aspect ratio.
        playerView.setResizeMode(2);
        PlayerManager.Companion manager = PlayerManager.Companion;
        Context context = AppUtils.getFragmentContext(this);
        MediaSource source;
        // The lazy caches the Preset, so both getModelArgument calls return the same object and
        // the null check still holds for the second read.
        if (this.getModelArgument() == null) {
            // Fallback clip, used when no Preset was passed.
            source = manager.createRawMediaSource(context, com.selberex.bbhszs.sleep.R.raw.z);
        } else {
            Preset preset = this.getModelArgument();
            source = manager.createRawMediaSource(context, preset.getRawResId());
        }

        // A null source leaves the player without media, but the later steps still run.
        if (source != null) {
            ExoPlayer currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.setMediaSource(source);
            }
        }

        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            // Player volume 0 silences this clip's audio without changing the device volume.
            currentPlayer.setVolume(0.0F);
        }

        currentPlayer = this.player;
        if (currentPlayer != null) {
            // prepare starts loading, and because playWhenReady is set next, playback begins as
            // soon as the player is ready.
            currentPlayer.prepare();
        }

        currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(true);
        }

        currentPlayer = this.player;
        if (currentPlayer != null) {
            // Added after prepare. The listener turns first frame, play state, errors and end of
            // playback into changes on the image, subtitle and layout views, and hands every other
            // event to the interface defaults.
            currentPlayer.addListener(new Player.Listener() {
                // Once video is on screen, fades the cover image to transparent over 200 ms and
                // tags the image so onIsPlayingChanged knows a frame has been shown; returns early
                // when the fragment is no longer active.
                @Override
                public void onRenderedFirstFrame() {
                    Player.Listener.super.onRenderedFirstFrame();
                    if (!CommonExtKt.isFragmentActive(SleepPlayerFragment.this)) {
                        return;
                    }
                    PlayerItemBinding itemBinding = bindingOf(SleepPlayerFragment.this);
                    if (itemBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }

                    itemBinding.image.setTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    itemBinding = bindingOf(SleepPlayerFragment.this);
                    if (itemBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }

                    ViewPropertyAnimator animator = itemBinding.image.animate();
                    if (animator != null) {
                        animator = animator.alpha(0.0F);
                        if (animator != null) {
                            animator = animator.setDuration(200L);
                            if (animator != null) {
                                animator.start();
                            }
                        }
                    }

                }

                // Each time playback resumes after the image tag was stored, repeats the 200 ms
                // fade, which hides the image again if onPlayerError had made it opaque.
                @Override
                public void onIsPlayingChanged(boolean playing) {
                    Player.Listener.super.onIsPlayingChanged(playing);
                    PlayerItemBinding itemBinding = bindingOf(SleepPlayerFragment.this);
                    if (itemBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }

                    // Example: a pause and then a play after the first frame gives playing true
                    // with a non-null tag, so the fade runs; playing before any frame has been
                    // rendered leaves the tag null and does nothing.
                    if (itemBinding.image.getTag() != null && playing) {
                        if (!CommonExtKt.isFragmentActive(SleepPlayerFragment.this)) {
                            return;
                        }

                        itemBinding = bindingOf(SleepPlayerFragment.this);
                        if (itemBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }

                        ViewPropertyAnimator animator = itemBinding.image.animate();
                        if (animator != null) {
                            animator = animator.alpha(0.0F);
                            if (animator != null) {
                                animator = animator.setDuration(200L);
                                if (animator != null) {
                                    animator.start();
                                }
                            }
                        }
                    }

                }

                // Handles only ExoPlaybackException errors, making the image visible and fully
                // opaque so it covers the failed video.
                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                    if (error instanceof ExoPlaybackException) {
                        PlayerItemBinding itemBinding = bindingOf(SleepPlayerFragment.this);
                        if (itemBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }

                        itemBinding.image.setVisibility(View.VISIBLE);
                        itemBinding = bindingOf(SleepPlayerFragment.this);
                        if (itemBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }

                        itemBinding.image.setAlpha(1.0F);
                    }

                }

                // When playback ends, and only while the fragment is active, hides the subtitle
                // view and shows the layout view.
                @Override
                public void onPlaybackStateChanged(int state) {
                    Player.Listener.super.onPlaybackStateChanged(state);
                    // 状态 4：播放结束
                    if (state == 4) {
                        if (!CommonExtKt.isFragmentActive(SleepPlayerFragment.this)) {
                            return;
                        }

                        PlayerItemBinding itemBinding = bindingOf(SleepPlayerFragment.this);
                        if (itemBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }

                        itemBinding.subtitle.setVisibility(View.GONE);
                        itemBinding = bindingOf(SleepPlayerFragment.this);
                        if (itemBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }

                        itemBinding.layout.setVisibility(View.VISIBLE);
                    }

                }

                // This and the remaining overrides only call the Player.Listener defaults and add
                // no behaviour.
                @Override
                public void onVolumeChanged(float volume) {
                    Player.Listener.super.onVolumeChanged(volume);
                }

                @Override
                public void onSeekBackIncrementChanged(long value) {
                    Player.Listener.super.onSeekBackIncrementChanged(value);
                }

                @Override
                public void onVideoSizeChanged(VideoSize size) {
                    Player.Listener.super.onVideoSizeChanged(size);
                }

                @Override
                public void onMediaItemTransition(@Nullable MediaItem item, int reason) {
                    Player.Listener.super.onMediaItemTransition(item, reason);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Player.Listener.super.onTimelineChanged(timeline, reason);
                }

                @Override
                @Deprecated
                public void onLoadingChanged(boolean value) {
                    Player.Listener.super.onLoadingChanged(value);
                }

                @Override
                public void onDeviceInfoChanged(DeviceInfo info) {
                    Player.Listener.super.onDeviceInfoChanged(info);
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    Player.Listener.super.onSurfaceSizeChanged(width, height);
                }

                @Override
                public void onIsLoadingChanged(boolean value) {
                    Player.Listener.super.onIsLoadingChanged(value);
                }

                @Override
                public void onCues(CueGroup group) {
                    Player.Listener.super.onCues(group);
                }

                @Override
                public void onSeekForwardIncrementChanged(long value) {
                    Player.Listener.super.onSeekForwardIncrementChanged(value);
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata metadata) {
                    Player.Listener.super.onMediaMetadataChanged(metadata);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean value) {
                    Player.Listener.super.onShuffleModeEnabledChanged(value);
                }

                @Override
                public void onRepeatModeChanged(int value) {
                    Player.Listener.super.onRepeatModeChanged(value);
                }

                @Override
                public void onEvents(Player eventPlayer, Player.Events events) {
                    Player.Listener.super.onEvents(eventPlayer, events);
                }

                @Override
                public void onMetadata(Metadata metadata) {
                    Player.Listener.super.onMetadata(metadata);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int value) {
                    Player.Listener.super.onPlaybackSuppressionReasonChanged(value);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                    Player.Listener.super.onPlaybackParametersChanged(parameters);
                }

                @Override
                public void onTracksChanged(Tracks tracks) {
                    Player.Listener.super.onTracksChanged(tracks);
                }

                @Override
                public void onAvailableCommandsChanged(Player.Commands commands) {
                    Player.Listener.super.onAvailableCommandsChanged(commands);
                }

                @Override
                public void onPlayWhenReadyChanged(boolean value, int reason) {
                    Player.Listener.super.onPlayWhenReadyChanged(value, reason);
                }

                @Override
                public void onPlaylistMetadataChanged(MediaMetadata metadata) {
                    Player.Listener.super.onPlaylistMetadataChanged(metadata);
                }

                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                    Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
                }

                @Override
                public void onDeviceVolumeChanged(int volume, boolean muted) {
                    Player.Listener.super.onDeviceVolumeChanged(volume, muted);
                }


                @Override
                public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
                    Player.Listener.super.onTrackSelectionParametersChanged(parameters);
                }

                @Override
                @Deprecated
                public void onPlayerStateChanged(boolean value, int state) {
                    Player.Listener.super.onPlayerStateChanged(value, state);
                }

                @Override
                public void onPlayerErrorChanged(@Nullable PlaybackException error) {
                    Player.Listener.super.onPlayerErrorChanged(error);
                }

                @Override
                @Deprecated
                public void onCues(List<Cue> cues) {
                    Player.Listener.super.onCues(cues);
                }

                @Override
                public void onAudioAttributesChanged(AudioAttributes attributes) {
                    Player.Listener.super.onAudioAttributesChanged(attributes);
                }

                @Override
                @Deprecated
                public void onPositionDiscontinuity(int reason) {
                    Player.Listener.super.onPositionDiscontinuity(reason);
                }

                @Override
                public void onSkipSilenceEnabledChanged(boolean value) {
                    Player.Listener.super.onSkipSilenceEnabledChanged(value);
                }

                @Override
                public void onMaxSeekToPreviousPositionChanged(long value) {
                    Player.Listener.super.onMaxSeekToPreviousPositionChanged(value);
                }
            });
        }

    }

    /**
     * Stores the binding before returning its root so that onViewCreated and the listeners can
     * reach the child views; passing false leaves attaching the view to the container to the
     * fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PlayerItemBinding itemBinding = PlayerItemBinding.inflate(inflater, container, false);
        this.binding = itemBinding;
        if (itemBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }

        return itemBinding.getRoot();
    }

    /**
     * Runs the base teardown, then stops and releases the player and clears the field, so a later
     * onPause or onResume sees null and does nothing, and a new view gets a fresh player from
     * startPlayback.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.stop();
        }

        currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.release();
        }

        this.player = null;
    }

    /**
     * Pauses without releasing, which keeps the loaded media and position for onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.pause();
        }

    }

    /**
     * Resumes the existing player; on the first resume after onViewCreated, playWhenReady is
     * already set, so this play call changes nothing there.
     */
    @Override
    public void onResume() {
        super.onResume();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.play();
        }

    }

    /**
     * The click listeners and the player both need the binding set in onCreateView, and creating
     * the player here means it exists before the first onResume.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called once for each created view, before any listener or player is set up.
        Launcher.launch(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
        this.setupClickListeners();
        this.startPlayback();
    }

    /**
     * Static accessor the player listener uses to read the current binding; it returns the field
     * as it is, possibly null.
     */
    public static final PlayerItemBinding bindingOf(SleepPlayerFragment fragment) {
        return fragment.binding;
    }

    /**
     * Lets the click listeners reach the shared view model, which is created on first use.
     */
    public static final CounterViewModel viewModelOf(SleepPlayerFragment fragment) {
        return fragment.getViewModel();
    }

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Built after the two decode calls, which run once when the class is initialized.
        companion = new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Packs the Preset and the string into a new Bundle under the keys the lazy readers use; a
         * null preset makes startPlayback use the fallback clip.
         */
        public final SleepPlayerFragment newInstance(Preset preset, String text) {
            SleepPlayerFragment fragment = new SleepPlayerFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}), preset);
            arguments.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * Constructor that takes the Kotlin default-constructor marker, ignores it and delegates
         * to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
