package app.recording.player;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.common.entity.Recording;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.HashSet;
import java.util.Iterator;

import kotlin.Result;

import app.attribution.util.AppUtils;

public final class RecordingPlayer implements Player.Listener {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public ExoPlayer player;
    public final HashSet<PlaybackListener> listeners = new HashSet<>();
    public Recording currentRecording;

    public static final Recording getCurrentRecording(RecordingPlayer recordingPlayer) {
        return recordingPlayer.currentRecording;
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public final boolean isPlayingRecording(Recording recording) {
        return currentRecording != null &&
                (Intrinsics.areEqual(recording, currentRecording) &&
                        (player != null && player.isPlaying())
                );
    }

    public final void play(Recording recording) {
        if (Intrinsics.areEqual(currentRecording, recording) && player != null && player.isPlaying()) {
            stopPlayback();
            return;
        }

        stopPlayback();

        currentRecording = recording;
        notifyPlaybackChanged(true);

        Uri uri = Uri.parse(recording.getFilePath());
        ProgressiveMediaSource mediaSource = (new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(AppUtils.getApplication(), Util.getUserAgent(AppUtils.getApplication(), AppUtils.getApplication().getPackageName())))).createMediaSource(MediaItem.fromUri(uri));
        if (player == null) {
            ExoPlayer newPlayer = (new ExoPlayer.Builder(AppUtils.getApplication())).build();
            player = newPlayer;
            if (player != null) {
                newPlayer.addListener(this);
            }
        }

        if (player != null) {
            player.setMediaSource(mediaSource);
        }

        if (player != null) {
            player.prepare();
        }

        if (player != null) {
            player.setPlayWhenReady(true);
        }

        if (player != null) {
            player.setVolume(1.0F);
        }

    }

    public final void stopPlayback() {
        if (player != null && player.isPlaying()) {
            notifyPlaybackChanged(false);
            handler.removeCallbacksAndMessages((Object) null);
            ExoPlayer player = this.player;
            if (player != null) {
                player.stop();
            }
            this.forEachListener(new StopNotifier());
        }

    }

    public final void addListener(PlaybackListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }

        listeners.add(listener);
    }

    public final void release() {
        ExoPlayer player = this.player;
        if (player != null) {
            player.stop();
        }

        player = this.player;
        if (player != null) {
            player.release();
        }

        this.player = null;
        handler.removeCallbacksAndMessages((Object) null);
        listeners.clear();
    }

    public final void forEachListener(Function1<? super PlaybackListener, Unit> action) {
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            ((Function1) action).invoke(iterator.next());
        }

    }

    public final void notifyPlaybackChanged(boolean isPlaying) {
        this.forEachListener(new ChangeNotifier(isPlaying));
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Player.Listener.super.onPlaybackStateChanged(state);
        // 4：播放结束
        if (state == 4) {
            stopPlayback();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
        notifyPlaybackChanged(isPlaying);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
        notifyPlaybackChanged(false);
    }

    final class ChangeNotifier extends Lambda implements Function1 {
        private final boolean isPlaying;

        @Override
        public Object invoke(Object listener) {
            this.notifyListener((PlaybackListener) listener);
            return Unit.INSTANCE;
        }

        ChangeNotifier(boolean isPlaying) {
            super(1);
            this.isPlaying = isPlaying;
        }

        public final void notifyListener(PlaybackListener listener) {
            RecordingPlayer recordingPlayer = RecordingPlayer.this;
            boolean playing = this.isPlaying;
            try {
                Result.Companion companion = Result.Companion;
                listener.onPlaybackChanged(RecordingPlayer.getCurrentRecording(recordingPlayer), playing);
                Object unusedResult = Unit.INSTANCE;
            } catch (Throwable e) {
                Result.Companion companion = Result.Companion;
                ResultKt.createFailure(e);
            }
        }
    }

    final class StopNotifier extends Lambda implements Function1 {
        @Override
        public Object invoke(Object listener) {
            this.notifyListener((PlaybackListener) listener);
            return Unit.INSTANCE;
        }

        StopNotifier() {
            super(1);
        }

        public final void notifyListener(PlaybackListener listener) {
            RecordingPlayer recordingPlayer = RecordingPlayer.this;
            try {
                Result.Companion companion = Result.Companion;
                listener.onPlaybackStopped(RecordingPlayer.getCurrentRecording(recordingPlayer));
                Object unusedResult = Unit.INSTANCE;
            } catch (Throwable e) {
                Result.Companion companion = Result.Companion;
                ResultKt.createFailure(e);
            }
        }
    }
}
