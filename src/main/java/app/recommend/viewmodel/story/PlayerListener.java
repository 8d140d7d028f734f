/*
 * Extends ExoPlayer's Player.Listener with callbacks for progress-state and repeat-mode changes.
 */
package app.recommend.viewmodel.story;

import com.google.android.exoplayer2.Player;

public interface PlayerListener extends Player.Listener {
    void updateProgress(int state);

    void repeatModeChanged(int repeatMode);
}
