/*
 * Holds one crash record (log text, timestamp, label and handled flag); the constructor and
 * setLabel turn null text into empty strings.
 */
package app.anr.watch;

public final class CrashInfo {
    public String label;
    public String content;
    public boolean handled;
    public long timestamp;

    /**
     * A null log becomes empty content; label starts empty and handled starts false until setLabel
     * or setHandled changes them.
     */
    public CrashInfo(String log, long ts) {
        this.label = "";
        this.content = "";
        this.handled = false;
        this.content = (log == null) ? "" : log;
        this.timestamp = ts;
        this.handled = false;
    }

    public final void setLabel(String label) {
        this.label = (label == null) ? "" : label;
    }

    public final void setHandled(boolean handled) {
        this.handled = handled;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final boolean isHandled() {
        return this.handled;
    }
}
