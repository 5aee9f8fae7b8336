package com.allerex.screenlock.download;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 基于 TLS SSLContext 的 SSLSocketFactory
 *
 */
final class TlsSocketFactory extends SSLSocketFactory {

    SSLContext sslContext;

    /**
     * The truststore goes to the parent class. Sockets are built from the TLS context below, which
     * uses PlatformTrustManager.
     */
    public TlsSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        sslContext = SSLContext.getInstance("TLS");
        TrustManager tm = new PlatformTrustManager(this);
        // Passing null key managers means no client certificate is offered. Passing a null
        // SecureRandom uses the default source.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * Both overrides hand out sockets from sslContext instead of the parent's own factory. The
     * layered one checks the host name with the parent's verifier, as the parent's own does.
     */
    @Override
    public Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException, UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host,
                port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

}
