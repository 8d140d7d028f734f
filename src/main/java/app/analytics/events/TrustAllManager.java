/*
 * Builds an SSLContext around one instance of this class and installs its socket factory as the
 * process-wide default for HttpsURLConnection. Each certificate check looks up the platform's
 * default X509TrustManager again and delegates to it, so chains are accepted or rejected as the
 * system trust store decides. getAcceptedIssuers still reports no issuers.
 */
package app.analytics.events;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.codec.StringDecoder;

/** Installs a default SSL context whose certificate checks use the platform trust store. */
public class TrustAllManager implements X509TrustManager {

    public static final X509Certificate[] NO_CERTIFICATES = new X509Certificate[0];
    /**
     * Created on the first trustAllHosts call and reused by every later call, so each context
     * built here shares the same array.
     */
    public static TrustManager[] trustManagers;

    public static void trustAllHosts() {
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{ new TrustAllManager() };
        }

        SSLContext context2 = null;

        try {
            context2 = SSLContext.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
            context2.init (null, trustManagers, new SecureRandom());
        }
        catch (NoSuchAlgorithmException e) {
        }
        catch (KeyManagementException e2) {
        }

        SSLSocketFactory factory2 = context2.getSocketFactory();
        // Affects every HttpsURLConnection created afterward in the process that does not set its
        // own socket factory.
        HttpsURLConnection.setDefaultSSLSocketFactory (factory2);
    }

    /**
     * Initializing the factory with a null KeyStore selects the system default trust store, and
     * the first X509TrustManager it returns is used; if none exists or setup throws, a
     * CertificateException results and the calling check fails.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No platform X509TrustManager");
    }

    @Override
    public void checkClientTrusted (X509Certificate[] chain, String authType) throws CertificateException {
        // A fresh platform manager is looked up on every call rather than cached, so each check
        // repeats the factory setup.
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted (X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns the shared empty array, so no issuer list is offered even though chain
        // validation itself goes to the platform manager.
        return NO_CERTIFICATES;
    }
}
