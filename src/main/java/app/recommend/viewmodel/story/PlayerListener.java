package app.recommend.viewmodel.story;

import com.google.android.exoplayer2.Player;

public interface PlayerListener extends Player.Listener {
    void playbackStateChanged(int state);

    void repeatModeChanged(int repeatMode);
}
