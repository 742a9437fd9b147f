package android.net.http;

import org.apache.http.client.HttpClient;

/**
 * Stand-in for android.net.http.AndroidHttpClient, which left the public SDK with API 23 (it
 * lives on only in the legacy Apache library). The monitoring agent only compares a client's
 * class with it, so it is a type and nothing more.
 */
public abstract class AndroidHttpClient implements HttpClient {
    private AndroidHttpClient() {
    }
}
