package app.net.body;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The account requests' session state: the nonce of the request last built (RequestBodyFactory), the headers,
 * access token and last-modified value of the answer last received, and the server's stop flag read from it
 * (ResultParser). One per process.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private String nonce;
    private Map<String, String> headers;
    private String accessToken;
    private String lastModified;
    private boolean enabled;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the nonce the request last built was sent with. */
    public synchronized void saveValue(String nonce) {
        this.nonce = nonce;
    }

    public synchronized String getValue() {
        return nonce;
    }

    /** Keeps the stop flag the server's answer carried. */
    public synchronized void saveFlag(boolean flag) {
        this.enabled = flag;
    }

    /** The stop flag the last answer carried. */
    public synchronized boolean isEnabled() {
        return enabled;
    }

    /** Keeps what the last answer's headers said: all headers, its access token and its last-modified value. */
    public synchronized void saveResponse(Map<String, String> headers, String accessToken, String lastModified) {
        this.headers = headers == null ? null : new HashMap<>(headers);
        this.accessToken = accessToken;
        this.lastModified = lastModified;
    }

    /** The last answer's headers (read-only), or null before an answer came. */
    public synchronized Map<String, String> getHeaders() {
        return headers == null ? null : Collections.unmodifiableMap(headers);
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized String getLastModified() {
        return lastModified;
    }

    /** Forgets the session (logout). */
    public synchronized void clear() {
        nonce = null;
        headers = null;
        accessToken = null;
        lastModified = null;
        enabled = false;
    }
}
