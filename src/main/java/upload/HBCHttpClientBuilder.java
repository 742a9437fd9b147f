/*
 * Configures the OkHttp client for uploads: 30 s to connect, 120 s per write while the body is
 * sent, and 60 s per read of the answer. Each build makes a new client from these same settings.
 */
package upload;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the HTTP client that uploads go through.
 */
public class HBCHttpClientBuilder {

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS);

    public static HBCHttpClientBuilder create() {
        return new HBCHttpClientBuilder();
    }

    public HBCHttpClient build() {
        return new HBCHttpClient(builder.build());
    }
}
