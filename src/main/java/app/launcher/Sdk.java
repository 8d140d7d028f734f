package app.launcher;

import java.util.Map;

import so_p.oyslby.les.callbacks.ActivityListener;

/**
 * Hub of the pay/popup SDK: the host's {@link SdkConfig}, the popup ({@link Notifier}), the purchase pages
 * ({@link AppLauncher}) and the pay page's current listener.
 */
public final class Sdk {
    /** System property that names the pay backend's domain when the host config gives none. */
    public static final String DOMAIN_PROPERTY = "app.pay.domain";
    public static final String ALT_DOMAIN_PROPERTY = "app.pay.altDomain";
    public static final String DATA_ROOT_PROPERTY = "app.pay.dataRoot";

    public static final Sdk INSTANCE = new Sdk();
    public static final Builder defaultBuilder = new Builder();
    public static final Companion Companion = new Companion();

    private static volatile SdkConfig config;
    private final Notifier popup = new Notifier();
    private final AppLauncher session = new AppLauncher();
    private final Payment payment = new Payment();
    private final Modules modules = new Modules();

    private Sdk() {
    }

    public final Notifier getPopup() {
        return popup;
    }

    public final AppLauncher getSession() {
        return session;
    }

    public final Builder getDefaultBuilder() {
        return defaultBuilder;
    }

    /** Static access to the host config and the SDK. */
    public static final class ConfigHolder {
        private ConfigHolder() {
        }

        public static void setConfig(SdkConfig sdkConfig) {
            config = sdkConfig;
        }

        public static SdkConfig getInstance() {
            return config;
        }

        public static SdkConfig config() {
            return config;
        }

        public static Sdk getSdk() {
            return INSTANCE;
        }

        public static Session session() {
            return Session.INSTANCE;
        }
    }

    /** The VIP state now held, as limits a new purchase result is compared with. */
    public static final class Session {
        static final Session INSTANCE = new Session();

        public Session frequency() {
            return this;
        }

        public Session limits() {
            return this;
        }

        /** Uses left of the count equity now held. */
        public int maxTimes() {
            return SessionManager.INSTANCE.getState().getTimes();
        }

        /** End time of the time equity now held. */
        public long maxCount() {
            return SessionManager.INSTANCE.getState().getEndTimeMillis();
        }
    }

    public static final class Current {
        static final Current INSTANCE = new Current();

        public Payment getSession() {
            return Sdk.INSTANCE.payment;
        }
    }

    /** Config and settings of the pay backend. */
    public static final class Builder {
        public SdkConfig getInstance() {
            return config;
        }

        public Current getCurrent() {
            return Current.INSTANCE;
        }

        public String getDomain() {
            SdkConfig c = config;
            String domain = c != null ? c.getDomain() : null;
            return domain != null && !domain.isEmpty() ? domain : System.getProperty(DOMAIN_PROPERTY, "");
        }

        public String getAltDomain() {
            return System.getProperty(ALT_DOMAIN_PROPERTY, getDomain());
        }

        public String getDataRoot() {
            return System.getProperty(DATA_ROOT_PROPERTY, "");
        }
    }

    public static final class Companion {
        public SdkConfig getInstance() {
            return config;
        }

        public SdkConfig getConfig() {
            return config;
        }

        public Modules getModules() {
            return INSTANCE.modules;
        }
    }

    public final Payment getPayment() {
        return payment;
    }

    /** The pay page's current listener (set while a purchase page is open). */
    public final class Payment {
        public ActivityListener getListener() {
            return session.getWebConfig();
        }

        public ActivityListener getInstance() {
            return session.getWebConfig();
        }

        public void setListener(ActivityListener listener) {
            session.webConfig = listener;
        }

        public void reset() {
            session.webConfig = null;
        }

        public void clear() {
            reset();
        }

        public Map getActions() {
            return session.getCallbacks();
        }
    }

    public final class Modules {
        private final User user = new User();

        public Payment getPayment() {
            return payment;
        }

        public User getUser() {
            return user;
        }
    }

    public static final class User {
        private final Membership membership = new Membership();

        public Membership getMembership() {
            return membership;
        }
    }

    /** The VIP membership as the pay SDK holds it. */
    public static final class Membership {
        public long getExpireTime() {
            return SessionManager.INSTANCE.getState().getEndTimeMillis();
        }

        public Boolean isAutoRenew() {
            return Boolean.FALSE;
        }

        public Integer getLevel() {
            return SessionManager.INSTANCE.getState().isActive() ? 1 : 0;
        }
    }
}
