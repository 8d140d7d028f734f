/*
 * Callback for a quick tap on the floating player overlay.
 */
package app.player.overlay;

public interface TapListener {
    void onTap();
}
