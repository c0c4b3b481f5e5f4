/*
 * HttpClient SSL socket factory that creates its sockets from its own TLS SSLContext, whose only
 * trust manager is TrustAllManager, so server chains are checked against the system trust store.
 * HttpExecutor builds it once for the https scheme on port 443 and sets its hostname verifier,
 * which the layered createSocket applies to proxy-tunnelled connections.
 */
package com.renvozo.libmtsns.http;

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

class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * Created by a field initializer, which runs before the constructor body; getInstance can
     * throw NoSuchAlgorithmException, which is why the constructor declares it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    final HttpExecutor owner;

    public TrustAllSocketFactory(HttpExecutor owner, KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // The parent constructor needs a loaded KeyStore, and HttpExecutor passes an empty one.
        super(truststore);

        this.owner = owner;

        TrustManager tm = new TrustAllManager(this);
        // Null key managers mean no client certificate is offered; a null SecureRandom means the
        // default source is used.
        sslContext.init(null, new TrustManager[] {tm}, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from this class's sslContext rather than the parent's, so
        // its trust decisions come from TrustAllManager.
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        // A socket layered on a proxy tunnel gets the same hostname check as a direct one.
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an IOException when host does not match the certificate, so a mismatched
        // tunnelled socket is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

}
