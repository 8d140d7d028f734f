package app.common.launch;

import app.attribution.api.AttributionData;

/** The launch mode (install attribution) that the splash settled on for this run of the app. */
public final class RequestUtils {
    public static final RequestUtils INSTANCE = new RequestUtils();

    private volatile AttributionData launchMode;

    private RequestUtils() {
    }

    public void setLaunchMode(AttributionData mode) {
        this.launchMode = mode;
    }

    /** The settled launch mode, or null while the splash has not settled one. */
    public AttributionData getLaunchMode() {
        return launchMode;
    }
}
