/*
 * Trusts a certificate chain when either the platform's default trust store or an optional
 * caller-supplied key store accepts it. The constructor wraps the default store (a null key store
 * makes the factory load the system defaults) and, if given, the key store in DefaultTrustManager
 * instances, then merges their issuers once into a fixed array. Each check asks the system manager
 * first and asks the local one only when the system manager throws.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public class CombinedTrustManager implements X509TrustManager {
	/**
	 * System issuers come first, then local ones; a certificate present in both stores appears
	 * twice.
	 */
	private X509Certificate[] acceptedIssuers;
	/**
	 * Stays null when no key store was given, so a rejection by the system manager is then final.
	 */
	private X509TrustManager localTrustManager = null;
	private X509TrustManager systemTrustManager = null;
	private boolean skipValidation = false;

	public CombinedTrustManager(KeyStore keyStore, boolean skipValidation)
			throws NoSuchAlgorithmException, KeyStoreException {
		this.skipValidation = skipValidation;
		List acceptedList = new ArrayList();

		systemTrustManager = new DefaultTrustManager((KeyStore) null);

		if (systemTrustManager == null) {
			throw new NoSuchAlgorithmException("No global trust manager found");
		}

		X509Certificate[] systemCerts = systemTrustManager.getAcceptedIssuers();
		for (X509Certificate cert : systemCerts) {
			acceptedList.add(cert);
		}

		if (keyStore != null) {
			localTrustManager = new DefaultTrustManager(keyStore);

			if (localTrustManager == null) {
				throw new NoSuchAlgorithmException(
						"No local trust manager found");
			}

			X509Certificate[] localCerts = localTrustManager
					.getAcceptedIssuers();
			for (X509Certificate localCert : localCerts) {
				acceptedList.add(localCert);
			}

		}

		acceptedIssuers = (X509Certificate[]) acceptedList
				.toArray(new X509Certificate[acceptedList.size()]);
	}

	/**
	 * When both managers reject the chain, the local manager's exception propagates and the system
	 * one is dropped.
	 */
	private void checkTrusted(X509Certificate[] chain, String authType,
			boolean server) throws CertificateException {
		if (server) {
			try {
				systemTrustManager.checkServerTrusted(chain, authType);
			} catch (CertificateException e) {
				if (localTrustManager == null) {
					throw e;
				}

				localTrustManager.checkServerTrusted(chain, authType);
			}
		} else {
			try {
				systemTrustManager.checkClientTrusted(chain, authType);
			} catch (CertificateException e) {
				if (localTrustManager == null) {
					throw e;
				}

				localTrustManager.checkClientTrusted(chain, authType);
			}
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		checkTrusted(chain, authType, false);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		checkTrusted(chain, authType, true);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return acceptedIssuers;
	}
}
