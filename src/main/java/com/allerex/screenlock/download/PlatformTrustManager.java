/*
 * Delegates every X509 trust check to the platform's default trust manager, looked up once at
 * construction. Initialising TrustManagerFactory with a null KeyStore selects the system default
 * certificates. The first X509TrustManager found is kept, and construction fails with
 * KeyStoreException if there is none. TlsSocketFactory passes itself in and uses this manager to
 * initialise its TLS context.
 */
package com.allerex.screenlock.download;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 *  实现 X509TrustManager
 *  (checks certificates against the platform's default trust store)
 *
 */
final class PlatformTrustManager implements X509TrustManager {
	/**
	 * Kept as a back-reference to the owning factory; no method here reads it.
	 */
	final TlsSocketFactory factory;
	private final X509TrustManager defaultTrustManager;

	PlatformTrustManager(TlsSocketFactory tlsSocketFactory)
			throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = tlsSocketFactory;
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init((KeyStore) null);
		X509TrustManager found = null;
		// Only the first X509 manager in the returned array is used; any later ones are ignored.
		for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No default X509TrustManager");
		}
		this.defaultTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
	
		return defaultTrustManager.getAcceptedIssuers();
	}
}
