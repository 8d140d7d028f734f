package app.recording.player;

import com.common.entity.Recording;

public interface PlaybackListener {
    void onPlaybackStopped(Recording recording);

    void onPlaybackChanged(Recording recording, boolean isPlaying);
}
