package app.timer;

/**
 * The places from which the VIP page (SdkFacade.openUrl / createIntent) is opened. Each entry carries the key that
 * names its source to the VIP page; the accessors are the several names the callers read it under.
 */
public enum PermissionRequestType {
    DEFAULT("default"),
    HOME("home"),
    LIMIT_REACHED("limit_reached"),
    LINK("link"),
    LOGIN("login"),
    RECOMMEND("recommend"),
    SESSION_TIMER("session_timer"),
    SETTINGS("settings"),
    settings("settings_item"),
    STORAGE("storage"),
    UPGRADE_LINKS("upgrade_links"),
    TIMER("timer"),
    INSTANCE("startup");

    public static final Companion Companion = new Companion();

    private final String value;

    PermissionRequestType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public final String value() {
        return value;
    }

    public final String getTypeName() {
        return value;
    }

    public final String getPermission() {
        return value;
    }

    public final String permission() {
        return value;
    }

    public final String getUrl() {
        return value;
    }

    public final String toUrl() {
        return value;
    }

    public final String code() {
        return value;
    }

    public final String getUpgradeUrl() {
        return value;
    }

    public final String settingsUrl() {
        return value;
    }

    public final String getLabel() {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The key of the sleep-timer entry (long timers are behind the VIP page). */
        public final String getTimerType() {
            return TIMER.getValue();
        }
    }
}
