/*
 * Player listener extended with showing a title and icon and with setting a tap listener.
 */
package app.player.overlay;

import app.recommend.viewmodel.story.PlayerListener;

public interface PlayerControls extends PlayerListener {
    void showInfo(String title, String message, String target, String details);

    void setListener(TapListener listener);
}
