package hs.fornax;

/**
 * Whether the app runs in its reduced ("fornax") mode: while it is on, production builds keep the fuller screens
 * and device look-ups off (callers: HomeFragment tabs, NetworkUtil device name and interfaces, media-button flags).
 * The mode is chosen by the setting {@code fornax.ready} (system property, "true" turns it on); it is off otherwise.
 */
public final class FornaxCheck {

    public static final String PROPERTY = "fornax.ready";

    private FornaxCheck() {
    }

    public static boolean isFornaxReady() {
        return Boolean.parseBoolean(System.getProperty(PROPERTY, "false"));
    }
}
