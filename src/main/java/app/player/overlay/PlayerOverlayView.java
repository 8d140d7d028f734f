package app.player.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DeviceInfo;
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
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

import app.attribution.util.ImageLoader;
import app.media.player.events.PlayerEventDispatcher;
import app.ui.binding.ShapeableImageBinding;
import quarirex.BadgeView;

public final class PlayerOverlayView extends DraggableFrameLayout implements PlayerControls {
    public final ShapeableImageBinding binding;
    public ExoPlayer player;
    public TapListener listener;
    public int progressMax = 100;

    public PlayerOverlayView(Context context) {
        super(context, null);
        binding = ShapeableImageBinding.inflate(LayoutInflater.from(context), this, true);
        BadgeView badge = binding.badge;
        badge.setOnClickListener(new ClickHandler(badge, 800, this));
        setClickListener(v -> onOverlayClick(this, v));
    }

    @Override
    public void showInfo(String title, String message, String target, String details) {
        binding.title.setText(title == null ? "" : title);
        ImageLoader.load(ImageLoader.INSTANCE, getContext(), details == null ? "" : details, binding.image, null, null, 24, null);
    }

    @Override
    public void setListener(TapListener listener) {
        this.listener = listener;
    }

    @Override
    public void hsee_zb(PlaybackException playbackException) {
        PlayerEventDispatcher.onPlayerError(this, playbackException);
        binding.badge.setActive(false);
    }

    @Override
    public void meomy_be(Player player, Player.Events events) {
        PlayerEventDispatcher.onEvents(this, player, events);
        this.player = player instanceof ExoPlayer ? ((ExoPlayer) player) : null;
    }

    @Override
    public void updateProgress(int seconds) {
        binding.badge.setProgress((seconds * 1f) / progressMax);
    }

    @Override
    public void setDuration(int length) {
        progressMax = length;
    }

    @Override
    public void zbh(boolean isPlayingVideo) {
        PlayerEventDispatcher.onIsPlayingChanged(this, isPlayingVideo);
        binding.badge.setVisibleState(isPlayingVideo);
    }

    @Override
    public void bpe_rs(boolean loading) {
        PlayerEventDispatcher.onIsLoadingChanged(this, loading);
        BadgeView badge = binding.badge;
        boolean active = badge.isShowing();
        if (loading && !active) {
            badge.show();
            badge.setVisibleState(false);
        } else if (!loading && active) {
            badge.hide();
        }
    }

    public static final ExoPlayer getPlayer(PlayerOverlayView v) {
        return v.player;
    }

    public static final void onOverlayClick(PlayerOverlayView this$0, View v) {
        if (this$0.listener != null) {
            this$0.listener.onTap();
        }
    }

    @Override
    public void _e(float f) {
        PlayerEventDispatcher.onVolumeChanged(this, f);
    }

    @Override
    public void _se(long j) {
        PlayerEventDispatcher.onSeekBackIncrementChanged(this, j);
    }

    @Override
    public void _she(VideoSize videoSize) {
        PlayerEventDispatcher.onVideoSizeChanged(this, videoSize);
    }

    @Override
    public void b_bos_mbs(@Nullable MediaItem mediaItem, int i) {
        PlayerEventDispatcher.onMediaItemTransition(this, mediaItem, i);
    }

    @Override
    public void b_sc(Timeline timeline, int i) {
        PlayerEventDispatcher.onTimelineChanged(this, timeline, i);
    }

    @Override
    @Deprecated
    public void byobb(boolean z) {
        PlayerEventDispatcher.onLoadingChanged(this, z);
    }

    @Override
    public void ecse(DeviceInfo deviceInfo) {
        PlayerEventDispatcher.onDeviceInfoChanged(this, deviceInfo);
    }

    @Override
    public void ees_y_bc(int i, int i2) {
        PlayerEventDispatcher.onSurfaceSizeChanged(this, i, i2);
    }

    @Override
    public void blsyar() {
        PlayerEventDispatcher.onRenderedFirstFrame(this);
    }

    @Override
    public void hbzbcebs(boolean z) {
        PlayerEventDispatcher.onShuffleModeEnabledChanged(this, z);
    }

    @Override
    public void hs(CueGroup cueGroup) {
        PlayerEventDispatcher.onCues(this, cueGroup);
    }

    @Override
    public void lceeabahe(long j) {
        PlayerEventDispatcher.onSeekForwardIncrementChanged(this, j);
    }

    @Override
    public void leeseeobs(MediaMetadata mediaMetadata) {
        PlayerEventDispatcher.onMediaMetadataChanged(this, mediaMetadata);
    }

    @Override
    public void les(boolean z) {
        PlayerEventDispatcher.onSkipSilenceEnabledChanged(this, z);
    }

    @Override
    public void lmlebpb(int i) {
        PlayerEventDispatcher.onPlaybackStateChanged(this, i);
    }

    @Override
    public void ob(Metadata metadata) {
        PlayerEventDispatcher.onMetadata(this, metadata);
    }

    @Override
    public void oyslby(int i) {
        PlayerEventDispatcher.onPlaybackSuppressionReasonChanged(this, i);
    }

    @Override
    public void pb(PlaybackParameters playbackParameters) {
        PlayerEventDispatcher.onPlaybackParametersChanged(this, playbackParameters);
    }

    @Override
    public void pyo(Tracks tracks) {
        PlayerEventDispatcher.onTracksChanged(this, tracks);
    }

    @Override
    public void ra(Player.Commands commands) {
        PlayerEventDispatcher.onAvailableCommandsChanged(this, commands);
    }

    @Override
    public void s__(boolean z, int i) {
        PlayerEventDispatcher.onPlayWhenReadyChanged(this, z, i);
    }

    @Override
    public void s_hssps(MediaMetadata mediaMetadata) {
        PlayerEventDispatcher.onPlaylistMetadataChanged(this, mediaMetadata);
    }

    @Override
    public void sbebmze(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
        PlayerEventDispatcher.onPositionDiscontinuity(this, positionInfo, positionInfo2, i);
    }

    @Override
    public void sbl(int i, boolean z) {
        PlayerEventDispatcher.onDeviceVolumeChanged(this, i, z);
    }

    @Override
    @Deprecated
    public void sbobyr() {
        PlayerEventDispatcher.onSeekProcessed(this);
    }

    @Override
    public void shbbmcs__(TrackSelectionParameters trackSelectionParameters) {
        PlayerEventDispatcher.onTrackSelectionParametersChanged(this, trackSelectionParameters);
    }

    @Override
    @Deprecated
    public void shebe(boolean z, int i) {
        PlayerEventDispatcher.onPlayerStateChanged(this, z, i);
    }

    @Override
    public void smbs(@Nullable PlaybackException playbackException) {
        PlayerEventDispatcher.onPlayerErrorChanged(this, playbackException);
    }

    @Override
    @Deprecated
    public void so_p(List<Cue> list) {
        PlayerEventDispatcher.onCueList(this, list);
    }

    @Override
    public void srsss(int i) {
        PlayerEventDispatcher.onRepeatModeChanged(this, i);
    }

    @Override
    public void sssl_lb(AudioAttributes audioAttributes) {
        PlayerEventDispatcher.onAudioAttributesChanged(this, audioAttributes);
    }

    @Override
    @Deprecated
    public void yrzbm_bhr(int i) {
        PlayerEventDispatcher.onPositionDiscontinuityReason(this, i);
    }

    @Override
    public void zscc(long j) {
        PlayerEventDispatcher.onMaxSeekToPreviousPositionChanged(this, j);
    }
}
