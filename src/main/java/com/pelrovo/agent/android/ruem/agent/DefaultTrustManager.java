package com.pelrovo.agent.android.ruem.agent;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager with customizable root certificates.
 */
public class DefaultTrustManager implements X509TrustManager {
	private X509TrustManager trustManager = null;
	private X509Certificate[] acceptedIssuers = null;

	public DefaultTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

		factory.init(keyStore);

		trustManager = findX509TrustManager(factory);

		if (trustManager == null) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}

		acceptedIssuers = trustManager.getAcceptedIssuers();
	}

	/**
	 * Search the trust manager factory for the X509 verifier.
	 * 
	 * @param factory
	 *            trust manager factory list.
	 * @return X509 trust manager or null if one was not found.
	 */
	private X509TrustManager findX509TrustManager(TrustManagerFactory factory) {
		X509TrustManager trust = null;

		for (TrustManager trustManager : factory.getTrustManagers()) {
			if (trustManager instanceof X509TrustManager) {
				trust = (X509TrustManager) trustManager;
				break;
			}
		}

		return trust;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		trustManager.checkClientTrusted(chain, authType);
	}

	/*
	 * Checks whether a server trusted or not
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// a single valid certificate that is itself an accepted issuer is trusted directly
		if ((chain == null || chain.length != 1 || chain[0] == null) || !checkTrustedManually(chain[0])) {
			trustManager.checkServerTrusted(chain, authType);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return acceptedIssuers;
	}

	/*
	 * Checks the certificate's validity and whether it is one of the accepted issuers
	 */
	private boolean checkTrustedManually(X509Certificate certificate) throws CertificateException {
		// Check certificate expiration
		certificate.checkValidity();
		// Iterate through accepted certificate list to compare with input certificate
		X509Certificate[] certList = getAcceptedIssuers();
		if (certList != null) {
			for (int i = 0; i < certList.length; i++) {
				if (certificate.equals(certList[i])) {
					return true;
				}
			}
		}
		return false;
	}
}
