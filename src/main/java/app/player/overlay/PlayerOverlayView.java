/*
 * Floating, draggable player widget that shows a title, an icon and a badge that reflects
 * playback. It inflates its layout into itself and gives the badge a play/pause ClickHandler with
 * an 800 ms debounce. Short taps on the frame go to a TapListener. As a player listener it keeps
 * the ExoPlayer from the latest onEvents call, which the badge handler reads. It mirrors playing,
 * loading, error and progress onto the badge; the remaining callbacks delegate to the interface
 * defaults.
 */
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
import app.ui.binding.ShapeableImageBinding;
import quarirex.BadgeView;

public final class PlayerOverlayView extends DraggableFrameLayout implements PlayerControls {
    public final ShapeableImageBinding binding;
    /**
     * Set in onEvents, so it is null until the player sends its first event batch, and badge
     * clicks do nothing until then.
     */
    public ExoPlayer player;
    public TapListener listener;
    /**
     * Divisor for the badge progress. It starts at 100, and repeatModeChanged replaces it.
     */
    public int progressMax = 100;

    public PlayerOverlayView(Context context) {
        super(context, null);
        // With attachToRoot true, the inflated layout is added as this view's child.
        binding = ShapeableImageBinding.inflate(LayoutInflater.from(context), this, true);
        BadgeView badge = binding.iconBadgetext;
        badge.setOnClickListener(new ClickHandler(badge, 800, this));
        // Short presses found by the parent class's touch handling are passed to the TapListener,
        // if one is set.
        setClickListener(v -> onOverlayClick(this, v));
    }

    @Override
    public void showInfo(String title, String message, String target, String details) {
        // A null title or image source becomes an empty string. details is what ImageLoader loads
        // into the icon.
        binding.name.setText(title == null ? "" : title);
        ImageLoader.loadImageWithDefaults(ImageLoader.INSTANCE, getContext(), details == null ? "" : details, binding.icon, null, null, 24, null);
    }

    @Override
    public void setListener(TapListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPlayerError(PlaybackException playbackException) {
        PlayerControls.super.onPlayerError(playbackException);
        // Any playback error clears the badge's active state.
        binding.iconBadgetext.setActive(false);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        PlayerControls.super.onEvents(player, events);
        // A player that is not an ExoPlayer clears the reference, which turns off badge
        // play/pause.
        this.player = player instanceof ExoPlayer ? ((ExoPlayer) player) : null;
    }

    @Override
    public void updateProgress(int seconds) {
        // Example: 30 seconds with progressMax 120 gives 0.25. A progressMax of 0 gives Infinity,
        // or NaN at 0 seconds.
        binding.iconBadgetext.setProgress((seconds * 1f) / progressMax);
    }

    @Override
    public void repeatModeChanged(int length) {
        // The value passed here becomes the progress divisor, read as a total length in the same
        // unit as updateProgress.
        progressMax = length;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlayingVideo) {
        PlayerControls.super.onIsPlayingChanged(isPlayingVideo);
        // The badge's visible state follows whether the player is playing.
        binding.iconBadgetext.setVisibleState(isPlayingVideo);
    }

    @Override
    public void onIsLoadingChanged(boolean loading) {
        PlayerControls.super.onIsLoadingChanged(loading);
        BadgeView badge = binding.iconBadgetext;
        boolean active = badge.isShowing();
        // The badge is shown or hidden only when loading changes against its current state, so
        // repeated callbacks do nothing. When loading starts, the badge is shown with its visible
        // state off.
        if (loading && !active) {
            badge.show();
            badge.setVisibleState(false);
        } else if (!loading && active) {
            badge.hide();
        }
    }

    /**
     * Static accessor used by ClickHandler; it returns null until a player is known.
     */
    public static final ExoPlayer getPlayer(PlayerOverlayView v) {
        return v.player;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public static final void onOverlayClick(PlayerOverlayView this$0, View v) {
        if (this$0.listener != null) {
            this$0.listener.onTap();
        }
    }

    /**
     * This override and those below only call the PlayerControls default, so they behave as if
     * they were not overridden.
     */
    @Override
    public void onVolumeChanged(float f) {
        PlayerControls.super.onVolumeChanged(f);
    }

    @Override
    public void onSeekBackIncrementChanged(long j) {
        PlayerControls.super.onSeekBackIncrementChanged(j);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        PlayerControls.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int i) {
        PlayerControls.super.onMediaItemTransition(mediaItem, i);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int i) {
        PlayerControls.super.onTimelineChanged(timeline, i);
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean z) {
        PlayerControls.super.onLoadingChanged(z);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        PlayerControls.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onSurfaceSizeChanged(int i, int i2) {
        PlayerControls.super.onSurfaceSizeChanged(i, i2);
    }

    @Override
    public void onRenderedFirstFrame() {
        PlayerControls.super.onRenderedFirstFrame();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean z) {
        PlayerControls.super.onShuffleModeEnabledChanged(z);
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        PlayerControls.super.onCues(cueGroup);
    }

    @Override
    public void onSeekForwardIncrementChanged(long j) {
        PlayerControls.super.onSeekForwardIncrementChanged(j);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        PlayerControls.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean z) {
        PlayerControls.super.onSkipSilenceEnabledChanged(z);
    }

    @Override
    public void onPlaybackStateChanged(int i) {
        PlayerControls.super.onPlaybackStateChanged(i);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        PlayerControls.super.onMetadata(metadata);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
        PlayerControls.super.onPlaybackSuppressionReasonChanged(i);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        PlayerControls.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        PlayerControls.super.onTracksChanged(tracks);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        PlayerControls.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean z, int i) {
        PlayerControls.super.onPlayWhenReadyChanged(z, i);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        PlayerControls.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
        PlayerControls.super.onPositionDiscontinuity(positionInfo, positionInfo2, i);
    }

    @Override
    public void onDeviceVolumeChanged(int i, boolean z) {
        PlayerControls.super.onDeviceVolumeChanged(i, z);
    }


    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        PlayerControls.super.onTrackSelectionParametersChanged(trackSelectionParameters);
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean z, int i) {
        PlayerControls.super.onPlayerStateChanged(z, i);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException playbackException) {
        PlayerControls.super.onPlayerErrorChanged(playbackException);
    }

    @Override
    @Deprecated
    public void onCues(List<Cue> list) {
        PlayerControls.super.onCues(list);
    }

    @Override
    public void onRepeatModeChanged(int i) {
        PlayerControls.super.onRepeatModeChanged(i);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        PlayerControls.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int i) {
        PlayerControls.super.onPositionDiscontinuity(i);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long j) {
        PlayerControls.super.onMaxSeekToPreviousPositionChanged(j);
    }
}
