package app.receiver2;

/**
 * Listener for state change events with priority support.
 */
public abstract class StateListener {

    public abstract void onStateChanged(boolean isAvailable);

    public int getPriority() {
        return 0;
    }

    public void onReady() {
    }
}
