package app.network2;

/**
 * Where the app's own backend is. The address is a setting: the system property {@value #PROPERTY}
 * (e.g. "http://host:port"), read each time so that a test or the launcher may set it before use.
 * Without it the app has no backend address and its requests stop where the empty address stops them.
 */
public final class ServerAddress {
    public static final String PROPERTY = "sleep.server.url";

    private ServerAddress() {
    }

    /** The backend's address without a trailing '/', or "" when none is set. */
    public static String domain() {
        String value = System.getProperty(PROPERTY);
        if (value == null) {
            return "";
        }
        value = value.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /** The backend's address with a trailing '/', or "" when none is set. */
    public static String baseUrl() {
        String domain = domain();
        return domain.isEmpty() ? "" : domain + "/";
    }

    /** An address under the backend: a full URL stays as it is, a path is put after the base. */
    public static String resolve(String pathOrUrl) {
        if (pathOrUrl == null) {
            pathOrUrl = "";
        }
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        while (pathOrUrl.startsWith("/")) {
            pathOrUrl = pathOrUrl.substring(1);
        }
        return baseUrl() + pathOrUrl;
    }
}
