/*
 * Supplies TLS sockets to Apache HttpClient's connection scheme, all from one SSLContext built on
 * the given key managers and a CombinedTrustManager over the given key store. The context is
 * created on the first socket request and reused afterwards. Both a fresh connect and layering
 * over an existing socket check the server's host name against its certificate with
 * browser-compatible rules before returning the socket.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * SSL socket factory enables use of {@link CombinedTrustManager}.
 */
class TlsSocketFactory implements LayeredSocketFactory {

	private SSLContext sslContext = null;
	private KeyStore keyStore = null;
	private boolean skipValidation = false;
	private KeyManager[] keyManagers = null;

	TlsSocketFactory(KeyManager[] keyManagers, KeyStore keyStore, boolean skipValidation) {
		this.keyManagers = keyManagers;
		this.keyStore = keyStore;
		this.skipValidation = skipValidation;
	}

	private SSLContext createSslContext() throws IOException {
		SSLContext context;

		try {
			context = SSLContext.getInstance("TLS");

			TrustManager[] trustManager = new TrustManager[] { new CombinedTrustManager(keyStore, skipValidation) };

			context.init(this.keyManagers, trustManager, null);
		} catch (Exception e) {
			// Any setup failure, such as a key store error, reaches callers as an IOException that
			// keeps only the message.
			throw new IOException(e.getMessage());
		}

		return context;
	}

	private SSLContext getSslContext() throws IOException {
		// Built on first use; later calls get the same context and so the same trust
		// configuration.
		if (sslContext == null) {
			sslContext = createSslContext();
		}

		return sslContext;
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params)
			throws IOException {

		// A caller-supplied socket must already be an SSLSocket, or the cast throws
		// ClassCastException.
		SSLSocket sslSocket = sock == null ? (SSLSocket) createSocket() : (SSLSocket) sock;

		// Binds locally only when an address or a positive port is requested; a negative port with
		// an address becomes 0, letting the system choose.
		if ((localAddress != null) || (localPort > 0)) {
			if (localPort < 0) {
				localPort = 0; // indicates "any"
			}
			InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslSocket.bind(isa);
		}

		int connectTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		sslSocket.connect(remoteAddress, connectTimeout);
		sslSocket.setSoTimeout(soTimeout);

		BrowserCompatHostnameVerifier verifier = new BrowserCompatHostnameVerifier();
		// Verifying starts the TLS handshake if it has not run yet, then throws an SSLException
		// when the certificate does not match the host.
		verifier.verify(host, sslSocket);

		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		Socket retVal = getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);

		if (retVal instanceof SSLSocket) {
			BrowserCompatHostnameVerifier verifier = new BrowserCompatHostnameVerifier();
			verifier.verify(host, (SSLSocket) retVal);
		}

		return retVal;
	}

	@Override
	public boolean equals(Object obj) {
		// Every instance of exactly this class equals every other, whatever its key managers or
		// key store; hashCode agrees by hashing the class.
		return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
	}

	@Override
	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}

	@Override
	public boolean isSecure(Socket socket) throws IllegalArgumentException {
		return true;
	}
}
