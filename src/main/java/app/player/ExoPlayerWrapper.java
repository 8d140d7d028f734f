/*
 * Wraps one ExoPlayer for audio playback inside SleepPlaybackService and reports what happens as
 * Handler messages. The constructor builds the player with music attributes and a local wake mode
 * and registers this object as its listener. play hands the url to startPlayback, which builds a
 * source through createMediaSource: a raw app resource, or a network item read through the shared
 * MediaCache as HLS or progressive media. onPlaybackStateChanged and onPlayerError turn player
 * events into numbered messages, so setHandler must be called before playback starts. The loaded
 * and ready flags track setup success and first readiness and are reset by stop, startPlayback and
 * onPlayerError.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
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
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import quarirex.SleepPlaybackService;

import java.lang.ref.WeakReference;
import java.util.List;

import app.codec.StringDecoder;

public class ExoPlayerWrapper  implements Player.Listener {
    
    /**
     * Kept final so the player rebuilt in onPlayerError gets the same attributes as the first one.
     */
    public final AudioAttributes audioAttributes ;
    /**
     * Held weakly; it is read only when playback ends, to reach the service's wake lock.
     */
    public final WeakReference<SleepPlaybackService> hostRef;
    /**
     * Every status message goes through this handler, and it is used without a null check, so it
     * must be set before any player callback or sendBufferPercent call.
     */
    public Handler handler;
    /**
     * Replaced by a new instance in onPlayerError, so callers should not keep their own reference
     * to it.
     */
    public ExoPlayer player;

    public ExoPlayerWrapper(SleepPlaybackService service) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        loaded = false;
        ready = false;
        cache = null;
        //setup player and audio attributes
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setContentType(C.CONTENT_TYPE_MUSIC);
        builder.setUsage(C.USAGE_MEDIA);
        audioAttributes = builder.build();
        hostRef = new WeakReference<>(service);
        ExoPlayer.Builder builder3 = new ExoPlayer.Builder(PlayerBridge.getApplication());
        // Passing false means the player does not manage audio focus itself.
        builder3.setAudioAttributes(audioAttributes, false);
        player = builder3.build();
        // WAKE_MODE_LOCAL makes ExoPlayer hold a partial wake lock while it plays, so the CPU
        // stays awake with the screen off.
        player.setWakeMode(C.WAKE_MODE_LOCAL);
        // Registers this wrapper so the overrides below receive player events.
        player.addListener(this);
    }

    public void seekTo(long positionMs)
    {
        player.seekTo(positionMs);
    }
    
    public  long getCurrentPosition()
    {
        try {
            return player.getCurrentPosition();
        } catch (Exception ignored) {
        }
        // Any exception from the player yields -1 instead of a position.
        return -1;
    }
    
    public void setPlaybackSpeed(float speed) {
        // Pitch stays at 1.0, so only the tempo changes.
        player.setPlaybackParameters(new PlaybackParameters(speed, 1.0f));
    }

    /**
     * 获取当前播放倍速
     */
    public float getPlaybackSpeed() {
        return player.getPlaybackParameters().speed;
    }

	public void pause()
    {
		player.pause();
    }
	
    /**
     * Works on the player it is given, not necessarily the field. Returns false for a null url or
     * any exception during setup. True only means prepare was requested; readiness is reported
     * later by onPlaybackStateChanged.
     */
    public final boolean startPlayback(ExoPlayer player, String url) {
        if(url==null) 
		{ 
			return false; 
		}
        try {
            if (player.isPlaying()) {
                player.stop();
            }
            // Cleared before preparing so the next STATE_READY sends the ready message again for
            // the new item.
            ready = false;
            // Clears old items so the new source becomes the only item.
            player.clearMediaItems();
            player.setMediaSource(createMediaSource(PlayerBridge.getApplication(),url) );
            player.prepare();
            // With playWhenReady set, playback begins by itself once enough media is buffered.
            player.setPlayWhenReady(true);
        } catch (Exception ignored) {
            return  false;
        }
        return  true;
	}
	
/**
 * 播放声音
 */		
    public void play(String url) {
        // loaded records only whether setup succeeded; stop and onPlayerError set it back to
        // false.
        loaded = startPlayback(player, url);
    }

    public void setVolume(float v) {
        player.setVolume(v);
    }

    public boolean isLoaded() {
        return loaded;
	}
	
    @Nullable
    public final MediaSource createRawResourceSource(Context context, String url) {
        try {
            if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                int resId = Integer.parseInt(url.substring(url.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1));
                final RawResourceDataSource dataSource = new RawResourceDataSource(context);
                DataSpec dataSpec = new DataSpec(RawResourceDataSource.buildRawResourceUri(resId));
                // Opening resolves the resource so getUri can supply the uri for the MediaItem;
                // the source is closed again once the media source exists.
                dataSource.open(dataSpec);        
                RawDataSourceFactory rawDataSourceFactory = new RawDataSourceFactory(dataSource);
                MediaItem mediaItem = MediaItem.fromUri(dataSource.getUri());
                MediaSource.Factory mediaFactory = new ProgressiveMediaSource.Factory(rawDataSourceFactory);
                final MediaSource mediaSource = mediaFactory.createMediaSource(mediaItem);
                dataSource.close();
                return mediaSource;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public final void sendBufferPercent(int percent) {
        // Sends message 7 with the percent as its boxed obj.
        Message msg = handler.obtainMessage(7, percent);
        handler.sendMessage(msg);
    }

    public final MediaSource createMediaSource(Context context, String url) {
        // Raw resources are tried first; only a null result falls through to the cached network
        // path.
        MediaSource mediaSource = createRawResourceSource(context, url);
        if(null != mediaSource) { 
			return mediaSource; 
		}
        MediaItem mediaItem = MediaItem.fromUri(url);

        // Every network item reads through the single cache kept by MediaCache.
        Cache localCache = MediaCache.getOrCreateCache(context,mediaItem);
        CacheDataSource.Factory factory= new CacheDataSource.Factory();
        factory.setCache(localCache);
        factory.setUpstreamDataSourceFactory(new DefaultDataSource.Factory(context));
        // If reading from the cache fails, the request bypasses the cache and reads straight from
        // upstream.
        factory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        // The url suffix chooses HLS; every other url is treated as progressive media.
        if (url.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            HlsMediaSource.Factory mediaFactory = new HlsMediaSource.Factory(factory);
            mediaSource=   mediaFactory.createMediaSource(mediaItem);
        }else {
            ProgressiveMediaSource.Factory mediaFactory = new ProgressiveMediaSource.Factory(factory);
            mediaSource=  mediaFactory.createMediaSource(mediaItem);
        }
        return mediaSource;
    }
    
    /**
     * release() frees and clears this cache when it is not null.
     */
    public Cache cache = null;
    
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }
	
    public long getDuration() {
        // Returns 0 until the player has reached STATE_READY, because the duration may not be
        // known before that.
        if (ready) {
            return player.getDuration();
        }
        return 0;
    }
	
    public void release() {
        // The player is released first, then the cache only if one is set.
        player.release();
        if (cache == null) {
            return;
        }
        cache.release();
        cache = null;
    }

    public float getVolume() {
        return player.getVolume();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    @Override
    public void onPlaybackStateChanged(int playBackState) {
        // The !ready guard sends message 8 only once per prepared item, so going back to READY
        // after rebuffering does not repeat it.
        if (playBackState == ExoPlayer.STATE_READY && !ready) {
            ready = true;
            Message msg;
            msg = handler.obtainMessage(8);
            handler.sendMessage(msg);
        }
        if (playBackState == ExoPlayer.STATE_BUFFERING) {
            // The buffered percentage is sent each time the state enters buffering.
            sendBufferPercent(player.getBufferedPercentage());
        }
        if (playBackState == ExoPlayer.STATE_ENDED) {
            // Keeps the CPU awake for up to 30 s (30 * 1000 ms) while the handler processes
            // message 4 and then message 3, which it receives in that order.
            hostRef.get().wakeLock.acquire(30 * 1000L);
            handler.sendEmptyMessage(4);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * loaded is true after a successful startPlayback; ready becomes true at the first STATE_READY
     * after it.
     */
    public boolean loaded ;
    public boolean ready ;
    public void resume() {
        // Only sets playWhenReady and does not prepare again, so after stop() this alone does not
        // restart playback.
        player.setPlayWhenReady(true);
    }
    
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        // The failed player is released and replaced by a fresh one with the same attributes, wake
        // mode and listener, so the next play call works; the failed media is not reloaded.
        loaded = false;
        player.release();
        // rebuild the player after an error
        ExoPlayer.Builder build = new ExoPlayer.Builder(PlayerBridge.getApplication());

        build.setAudioAttributes(audioAttributes, false);
        player = build.build();

        player.setWakeMode(C.WAKE_MODE_LOCAL);
        player.addListener(this);
        //
        Message msgPlayFail = handler.obtainMessage(5, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Sends failure message 5, with a decoded string as its obj, after a 500 ms delay.
        handler.sendMessageDelayed(msgPlayFail, 500);
    }
	
	public void stop() {
        try{
            // loaded and ready are cleared only if stop() does not throw.
            player.stop();
            loaded = false;
            ready = false;
        }catch (Exception e){
            e.printStackTrace();
        }
	}

    public static DataSource toDataSource(RawResourceDataSource source) {
        // A plain upcast; the raw source is returned as its DataSource supertype.
        return source;
    }

    /**
     * From here on, each override only forwards to the Player.Listener default, which does
     * nothing; only onPlaybackStateChanged and onPlayerError above act on events.
     */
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
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onIsLoadingChanged(boolean value) {
        Player.Listener.super.onIsLoadingChanged(value);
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
    public void onIsPlayingChanged(boolean value) {
        Player.Listener.super.onIsPlayingChanged(value);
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
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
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
	
}
