/*
 * Contract to attach, remove and expose the controls of a floating player view.
 */
package app.player.overlay;

import android.widget.FrameLayout;

public interface OverlayHolder {
    PlayerControls getControls();
    void remove();
    void attach(FrameLayout container);
}
