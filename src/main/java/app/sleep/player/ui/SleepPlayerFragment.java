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
import app.media.exo.listener.PlayerListenerDefaults;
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
    public static final Companion companion;

    public PlayerItemBinding binding;
    public ExoPlayer player;
    public final Lazy argumentLazy;
    public final Lazy viewModelLazy;

    public SleepPlayerFragment() {
        final class PresetArgumentLambda extends Lambda<Preset> implements Function0<Preset> {
            @Override
            public final Preset invoke() {
                Bundle arguments = SleepPlayerFragment.this.getArguments();
                Serializable serializable;
                if (arguments == null) {
                    serializable = null;
                } else {
                    serializable = arguments.getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                return serializable instanceof Preset ? (Preset) serializable : null;
            }

            public PresetArgumentLambda() {
                super(0);
            }
        }
        this.argumentLazy = LazyKt.lazy(new PresetArgumentLambda());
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
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(CounterViewModel.class),
                new ActivityViewModelStoreProvider(this), new ActivityViewModelFactoryProvider(this));
    }

    public final CounterViewModel getViewModel() {
        return (CounterViewModel) this.viewModelLazy.getValue();
    }

    public final void setupClickListeners() {
        PlayerItemBinding itemBinding = this.binding;
        if (itemBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }

        View subtitleView = itemBinding.subtitleText;
        subtitleView.setOnClickListener(new ThrottledClickListener(subtitleView, 800L, this));
        itemBinding = this.binding;
        if (itemBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }

        View titleView = itemBinding.titleText;
        titleView.setOnClickListener(new ThrottledSecondClickListener(titleView, 800L, this));
    }

    public final Preset getModelArgument() {
        return (Preset) this.argumentLazy.getValue();
    }

    public final void startPlayback() {
        this.player = PlayerManager.Companion.createPlayer();
        PlayerItemBinding itemBinding = this.binding;
        if (itemBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }

        PlayerView playerView = itemBinding.playerView;
        playerView.sbe_(this.player);
        playerView.ecmae(false);
        playerView.setKeepScreenOn(true);
        playerView.byobb(2);
        PlayerManager.Companion manager = PlayerManager.Companion;
        Context context = AppUtils.getFragmentContext(this);
        MediaSource source;
        if (this.getModelArgument() == null) {
            source = manager.createRawMediaSource(context, com.selberex.bbhszs.sleep.R.raw.z);
        } else {
            Preset preset = this.getModelArgument();
            source = manager.createRawMediaSource(context, preset.getRawResId());
        }

        if (source != null) {
            ExoPlayer currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.ep_ey(source);
            }
        }

        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.b_rma(0.0F);
        }

        currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.sbsmb_();
        }

        currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.pshm(true);
        }

        currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.sbazbym_(new Player.Listener() {
                @Override
                public void blsyar() {
                    PlayerListenerDefaults.onRenderedFirstFrame(this);
                    if (!CommonExtKt.isFragmentActive(SleepPlayerFragment.this)) {
                        return;
                    }
                    PlayerItemBinding itemBinding = bindingOf(SleepPlayerFragment.this);
                    if (itemBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }

                    itemBinding.icon.setTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    itemBinding = bindingOf(SleepPlayerFragment.this);
                    if (itemBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }

                    ViewPropertyAnimator animator = itemBinding.icon.animate();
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

                @Override
                public void bpe_rs(boolean playing) {
                    PlayerListenerDefaults.onIsPlayingChanged(this, playing);
                    PlayerItemBinding itemBinding = bindingOf(SleepPlayerFragment.this);
                    if (itemBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }

                    if (itemBinding.icon.getTag() != null && playing) {
                        if (!CommonExtKt.isFragmentActive(SleepPlayerFragment.this)) {
                            return;
                        }

                        itemBinding = bindingOf(SleepPlayerFragment.this);
                        if (itemBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }

                        ViewPropertyAnimator animator = itemBinding.icon.animate();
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

                @Override
                public void hsee_zb(PlaybackException error) {
                    PlayerListenerDefaults.onPlayerError(this, error);
                    if (error instanceof ExoPlaybackException) {
                        PlayerItemBinding itemBinding = bindingOf(SleepPlayerFragment.this);
                        if (itemBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }

                        itemBinding.icon.setVisibility(View.VISIBLE);
                        itemBinding = bindingOf(SleepPlayerFragment.this);
                        if (itemBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }

                        itemBinding.icon.setAlpha(1.0F);
                    }

                }

                @Override
                public void srsss(int state) {
                    PlayerListenerDefaults.onPlaybackStateChanged(this, state);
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

                        itemBinding.subtitleText.setVisibility(View.GONE);
                        itemBinding = bindingOf(SleepPlayerFragment.this);
                        if (itemBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }

                        itemBinding.container.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void _e(float volume) {
                    PlayerListenerDefaults.onVolumeChanged(this, volume);
                }

                @Override
                public void _se(long value) {
                    PlayerListenerDefaults.onSeekBackIncrementChanged(this, value);
                }

                @Override
                public void _she(VideoSize size) {
                    PlayerListenerDefaults.onVideoSizeChanged(this, size);
                }

                @Override
                public void b_bos_mbs(@Nullable MediaItem item, int reason) {
                    PlayerListenerDefaults.onMediaItemTransition(this, item, reason);
                }

                @Override
                public void b_sc(Timeline timeline, int reason) {
                    PlayerListenerDefaults.onTimelineChanged(this, timeline, reason);
                }

                @Override
                @Deprecated
                public void byobb(boolean value) {
                    PlayerListenerDefaults.onLoadingChanged(this, value);
                }

                @Override
                public void ecse(DeviceInfo info) {
                    PlayerListenerDefaults.onDeviceInfoChanged(this, info);
                }

                @Override
                public void ees_y_bc(int width, int height) {
                    PlayerListenerDefaults.onSurfaceSizeChanged(this, width, height);
                }

                @Override
                public void hbzbcebs(boolean value) {
                    PlayerListenerDefaults.onIsLoadingChanged(this, value);
                }

                @Override
                public void hs(CueGroup group) {
                    PlayerListenerDefaults.onCues(this, group);
                }

                @Override
                public void lceeabahe(long value) {
                    PlayerListenerDefaults.onSeekForwardIncrementChanged(this, value);
                }

                @Override
                public void leeseeobs(MediaMetadata metadata) {
                    PlayerListenerDefaults.onMediaMetadataChanged(this, metadata);
                }

                @Override
                public void les(boolean value) {
                    PlayerListenerDefaults.onShuffleModeEnabledChanged(this, value);
                }

                @Override
                public void lmlebpb(int value) {
                    PlayerListenerDefaults.onRepeatModeChanged(this, value);
                }

                @Override
                public void meomy_be(Player eventPlayer, Player.Events events) {
                    PlayerListenerDefaults.onEvents(this, eventPlayer, events);
                }

                @Override
                public void ob(Metadata metadata) {
                    PlayerListenerDefaults.onMetadata(this, metadata);
                }

                @Override
                public void oyslby(int value) {
                    PlayerListenerDefaults.onPlaybackSuppressionReasonChanged(this, value);
                }

                @Override
                public void pb(PlaybackParameters parameters) {
                    PlayerListenerDefaults.onPlaybackParametersChanged(this, parameters);
                }

                @Override
                public void pyo(Tracks tracks) {
                    PlayerListenerDefaults.onTracksChanged(this, tracks);
                }

                @Override
                public void ra(Player.Commands commands) {
                    PlayerListenerDefaults.onAvailableCommandsChanged(this, commands);
                }

                @Override
                public void s__(boolean value, int reason) {
                    PlayerListenerDefaults.onPlayWhenReadyChanged(this, value, reason);
                }

                @Override
                public void s_hssps(MediaMetadata metadata) {
                    PlayerListenerDefaults.onPlaylistMetadataChanged(this, metadata);
                }

                @Override
                public void sbebmze(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                    PlayerListenerDefaults.onPositionDiscontinuity(this, oldPosition, newPosition, reason);
                }

                @Override
                public void sbl(int volume, boolean muted) {
                    PlayerListenerDefaults.onDeviceVolumeChanged(this, volume, muted);
                }

                @Override
                @Deprecated
                public void sbobyr() {
                    PlayerListenerDefaults.onSeekProcessed(this);
                }

                @Override
                public void shbbmcs__(TrackSelectionParameters parameters) {
                    PlayerListenerDefaults.onTrackSelectionParametersChanged(this, parameters);
                }

                @Override
                @Deprecated
                public void shebe(boolean value, int state) {
                    PlayerListenerDefaults.onPlayerStateChanged(this, value, state);
                }

                @Override
                public void smbs(@Nullable PlaybackException error) {
                    PlayerListenerDefaults.onPlayerErrorChanged(this, error);
                }

                @Override
                @Deprecated
                public void so_p(List<Cue> cues) {
                    PlayerListenerDefaults.onCuesList(this, cues);
                }

                @Override
                public void sssl_lb(AudioAttributes attributes) {
                    PlayerListenerDefaults.onAudioAttributesChanged(this, attributes);
                }

                @Override
                @Deprecated
                public void yrzbm_bhr(int reason) {
                    PlayerListenerDefaults.onPositionDiscontinuityReason(this, reason);
                }

                @Override
                public void zbh(boolean value) {
                    PlayerListenerDefaults.onSkipSilenceEnabledChanged(this, value);
                }

                @Override
                public void zscc(long value) {
                    PlayerListenerDefaults.onMaxSeekToPreviousPositionChanged(this, value);
                }
            });
        }

    }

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

    @Override
    public void onPause() {
        super.onPause();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.ysezbhp();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Launcher.launch(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
        this.setupClickListeners();
        this.startPlayback();
    }

    public static final PlayerItemBinding bindingOf(SleepPlayerFragment fragment) {
        return fragment.binding;
    }

    public static final CounterViewModel viewModelOf(SleepPlayerFragment fragment) {
        return fragment.getViewModel();
    }

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        companion = new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public final SleepPlayerFragment newInstance(Preset preset, String text) {
            SleepPlayerFragment fragment = new SleepPlayerFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}), preset);
            arguments.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
            fragment.setArguments(arguments);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
