/*
 * Checks server certificate chains against one certificate parsed from a decoded PEM string. The
 * constructor loads that certificate into an empty key store and initializes a platform trust
 * manager factory from it. It keeps the first X509TrustManager the factory produces as the
 * delegate. checkServerTrusted forwards each check to the delegate, and getAcceptedIssuers returns
 * what the delegate reports. If construction fails, the delegate stays null and every server check
 * throws.
 */
package cn.jiguang.verifysdk.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.codec.StringDecoder;

public class PinnedTrustManager implements X509TrustManager {

    /**
     * This field is set only in the constructor and stays null if any step there throws or no
     * X509TrustManager is produced.
     */
    public X509TrustManager delegate;

    // Builds a trust manager backed by a key store holding only the bundled certificate.
    public PinnedTrustManager() {
        try {
            String certPem = StringDecoder.decode(new byte[]{}, new byte[]{});
            CertificateFactory factory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            InputStream inputStream = new ByteArrayInputStream(certPem.getBytes());
            X509Certificate server = (X509Certificate) factory.generateCertificate(inputStream);
            inputStream.close();
            KeyStore.Entry server_kse = new KeyStore.TrustedCertificateEntry(server);
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments creates an empty store, so the certificate added next is
            // its only entry.
            store.load(null, null);
            store.setEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), server_kse, null);
            TrustManagerFactory factory2 = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Because the store holds one trusted entry, the delegate accepts only chains that
            // lead to that certificate as their anchor.
            factory2.init(store);
            TrustManager[] trustManagers = factory2.getTrustManagers();
            for (int i = 0; i < trustManagers.length; i++) {
                if (trustManagers[i] instanceof X509TrustManager) {
                    this.delegate = (X509TrustManager) trustManagers[i];
                    break;
                }
            }
        } catch (Exception exception) {
            // The failure is logged and not rethrown, so the object is still created with a null
            // delegate.
            Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + exception);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificateArr, String str) {
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificateArr, String str) throws CertificateException {
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A missing delegate rejects the chain instead of letting it pass unchecked.
        if (this.delegate == null) {
            throw new CertificateException("No trust manager available");
        }
        this.delegate.checkServerTrusted(certificateArr, str);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return this.delegate.getAcceptedIssuers();
    }
}
