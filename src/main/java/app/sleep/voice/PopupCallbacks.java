package app.sleep.voice;

/** The record panel's buttons, reported to the screen that shows the panel. */
public interface PopupCallbacks {
    /** The panel went back to its start: the running take ends. */
    void onShown();

    /** The panel shows the running take: a new take starts. */
    void onHidden();

    /** The record permission is missing. */
    void onCancel();

    /** The take is confirmed for saving. */
    void onConfirm();

    /** Asked before the take is kept; true when the screen took over (no network, VIP page). */
    boolean isVisible();
}
