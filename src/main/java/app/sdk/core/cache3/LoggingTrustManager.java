/*
 * Implements an X509TrustManager whose client and server checks each write a debug log entry and
 * then pass the chain and auth type to the platform's default trust manager, so that delegate
 * alone decides acceptance or rejection. The delegate is looked up again on every check instead of
 * being cached, and any failure to find it reaches the caller as a CertificateException.
 */
package app.sdk.core.cache3;

import app.codec.StringDecoder;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class LoggingTrustManager implements X509TrustManager
{
    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException
    {
        CacheLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 交给系统默认的证书校验
        systemTrustManager().checkServerTrusted(chain, authType);
    }
    
    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        // Reports no accepted issuers; neither check method in this class reads this value.
        return new X509Certificate[0];
    }
    
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException
    {
        CacheLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 交给系统默认的证书校验
        systemTrustManager().checkClientTrusted(chain, authType);
    }
    
    /**
     * 获取系统默认的证书校验器
     */
    private static X509TrustManager systemTrustManager() throws CertificateException
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store; the first
            // X509TrustManager it yields is returned, and the throw after the loop covers a
            // factory that yields none.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers())
            {
                if (manager instanceof X509TrustManager)
                {
                    return (X509TrustManager) manager;
                }
            }
        }
        catch (GeneralSecurityException e)
        {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
