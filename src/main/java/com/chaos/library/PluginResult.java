package com.chaos.library;

/**
 * What a plugin answers to one call from the page: a status and a message (JSON text as a rule).
 */
public class PluginResult {
    public enum Status {
        NO_RESULT,
        OK,
        ERROR
    }

    public final Status status;
    public final String message;
    public boolean keepCallback;

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public PluginResult(Status status) {
        this(status, null);
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }
}
