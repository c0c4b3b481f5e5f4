/*
 * X509 trust manager for the SSLContext of TrustAllSocketFactory that forwards every client check,
 * server check and issuer query to the platform's default trust manager. A certificate chain is
 * therefore accepted exactly when the system would accept it, and a rejected chain throws
 * CertificateException.
 */
package com.renvozo.libmtsns.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
    final TrustAllSocketFactory owner;
    // 证书校验交给系统默认的信任管理器
    private final X509TrustManager systemTrustManager;

    TrustAllManager(TrustAllSocketFactory owner) throws NoSuchAlgorithmException, KeyStoreException {
        this.owner = owner;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted CA certificates.
        factory.init((KeyStore) null);
        // Only the first manager is kept; if it is not an X509TrustManager the cast throws, and
        // the HttpExecutor constructor catches that and falls back to the default https factory.
        systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(cert, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        systemTrustManager.checkServerTrusted(cert, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
