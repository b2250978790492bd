/*
 * Socket factory for Apache HttpClient whose sockets come from its own TLS context. That context
 * is set up with SystemTrustManager, no key managers and the default random source, and the
 * superclass supplies the host name verifier.
 */
package com.dalmeza.sdk.account.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Field initializers run after super(truststore) and before the constructor body; getInstance
     * can throw NoSuchAlgorithmException, which is why the constructor declares it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        sslContext.init(null, new TrustManager[]{new SystemTrustManager(this)}, null);
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket, which the caller then connects.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, e.g. one opened through a proxy; the host
        // name is checked as the superclass does.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws on a host name mismatch, so the socket is returned only after the check
        // passes.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

}
