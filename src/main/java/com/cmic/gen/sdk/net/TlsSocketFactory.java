/*
 * Wraps a given SSLSocketFactory so that every socket made by any of the six createSocket variants
 * goes through configureSocket before it is returned. That step changes only SSLSockets on devices
 * below API 20, replacing their enabled protocols and cipher suites. For every socket it stores
 * the local address in the SdkStore. The cipher-suite queries and the arguments to each creation
 * call are passed straight to the delegate, which the constructor assigns to a field declared in
 * the parent class.
 */
package com.cmic.gen.sdk.net;

import android.os.Build;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.util.SdkLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.codec.StringDecoder;

public class TlsSocketFactory extends SocketFactoryWrapper {
    public final static String[] enabledProtocols;

    static {
        enabledProtocols = new String[]{};
    }

    public final SdkStore logger;

    public TlsSocketFactory(SSLSocketFactory delegate, SdkStore logger) {
        this.delegate = delegate;
        this.logger = logger;
    }

    private Socket configureSocket(Socket socket) {
        // Plain sockets, and SSL sockets on API 20 and above, pass through with their settings
        // unchanged. Only the address is recorded for them.
        if (socket instanceof SSLSocket && Build.VERSION.SDK_INT < 20) {
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            SSLSocket sslSocket = (SSLSocket) socket;
            // Each currently enabled protocol is logged before the list is replaced.
            for (String s : sslSocket.getEnabledProtocols()) {
                SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), s);

            }
            sslSocket.setEnabledProtocols(enabledProtocols);
            sslSocket.setEnabledCipherSuites(new String[0]);
        }
        // Sockets from the no-argument createSocket are not yet bound, so for them this stores the
        // wildcard address that getLocalAddress reports.
        logger.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), socket.getLocalAddress().getHostAddress());
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return configureSocket(delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return configureSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return configureSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return configureSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return configureSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        // In the layered variant the delegate wraps the existing socket, and the delegate decides
        // how autoClose is handled.
        return configureSocket(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

}
