/*
 * Takes a socket that an HTTPS connection has already opened and replaces it with a fresh TLS
 * socket to the same remote endpoint, optionally bound to a given Network. The layered
 * createSocket(Socket, String, int, boolean) does all the work: it picks the host name, sets it
 * for SNI, lets getSession run the handshake and checks the host with the verifier before
 * returning. The other four creation methods return null, and both cipher-suite queries return
 * empty arrays. The connection supplies an optional host override from a request property, and the
 * SdkStore receives the new socket's local address.
 */
package com.cmic.gen.sdk.net;

import android.net.Network;
import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.util.SdkLog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import app.codec.StringDecoder;

public class HostnameVerifyingSocketFactory extends SocketFactoryWrapper {
    /**
     * Passed to setEnabledProtocols on devices below API 20, where it replaces the full supported
     * list set just before it.
     */
    public final static String[] enabledProtocols;

    static {
        enabledProtocols = new String[]{};
    }

    public final String tag = HostnameVerifyingSocketFactory.class.getSimpleName();
    public final HttpsURLConnection connection;
    public final Network network;
    public final SdkStore logger;
    /**
     * This field is public and not final, so it can be replaced after construction. Each layered
     * createSocket call reads it once, after the handshake.
     */
    public HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public HostnameVerifyingSocketFactory(HttpsURLConnection connection, Network network, SdkStore logger) {
        this.connection = connection;
        this.network = network;
        this.logger = logger;
    }

    @Override
    public Socket createSocket(String host, int port) {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        return null;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // When this request property is present it overrides the host argument, so both SNI and
        // verification use the header's name. When it is absent, the original host is kept.
        String headerHost = connection.getRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (headerHost != null)
            host = headerHost;
        SdkLog.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + host);
        SdkLog.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + s.getLocalAddress().getHostAddress());
        // Closing here is fine because a socket that was connected still reports its remote
        // address after close, and that address is read again below.
        if (autoClose) {
            SdkLog.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            s.close();
        }
        // A handshake timeout of 0 means the handshake has no time limit.
        final SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        SSLSocket socket = (SSLSocket) sslSocketFactory.createSocket();
        // Binding sends this socket's traffic over the given network. With a null network, or on
        // older releases, default routing is used.
        if (network != null && Build.VERSION.SDK_INT >= 21) {
            network.bindSocket(socket);
        }
        // This only connects the socket over TCP. The TLS handshake starts later, when getSession
        // is called.
        socket.connect(s.getRemoteSocketAddress());
        logger.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), socket.getLocalAddress().getHostAddress());
        // All supported protocols are enabled first. Below API 20, both the protocol list and the
        // cipher-suite list are replaced right after.
        socket.setEnabledProtocols(socket.getSupportedProtocols());
        if (Build.VERSION.SDK_INT < 20) {
            SdkLog.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            socket.setEnabledProtocols(enabledProtocols);
            socket.setEnabledCipherSuites(new String[0]);
        }
        // From API 17 the public setHostname sets SNI. Earlier releases look up a method on the
        // socket's class by name through reflection. If that fails, the error is logged and the
        // connection goes on without SNI.
        if (Build.VERSION.SDK_INT >= 17) {
            SdkLog.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            sslSocketFactory.setHostname(socket, host);
        } else {
            SdkLog.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                Method setHostnameMethod = socket.getClass().getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class);
                setHostnameMethod.invoke(socket, host);
            } catch (Exception e) {
                e.printStackTrace();
                SdkLog.logError(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        // getSession runs the handshake if it has not happened yet. A failed handshake yields a
        // session that the verifier rejects, so this method only returns a socket whose host has
        // passed verification.
        final SSLSession sslSession = socket.getSession();
        if (!hostnameVerifier.verify(host, sslSession)) {
            throw new SSLPeerUnverifiedException(StringDecoder.decode(new byte[]{}, new byte[]{}) + host);
        }
        SdkLog.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + sslSession.getProtocol() + StringDecoder.decode(new byte[]{}, new byte[]{}) + sslSession.getPeerHost() + StringDecoder.decode(new byte[]{}, new byte[]{}) + sslSession.getCipherSuite());
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

}
