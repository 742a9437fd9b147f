/*
 * Wraps one Retrofit service for calls to full URLs. A Builder collects timeouts, interceptors and
 * factories, and the constructor builds the OkHttp client and service once. Each asynchronous call
 * subscribes an Observable on the I/O scheduler and delivers through a Handler on the main looper,
 * while getExecute runs a blocking GET and returns the body text directly. executResponse picks a
 * form POST or a query GET from the request, and json sends a raw JSON body.
 */
package tk.hongbo.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;
import tk.hongbo.network.request.RetrofitRequest;

/**
 * A Retrofit client for absolute URLs: requests run on an I/O thread and their answers
 * (retrofit2.Response of the raw body, any HTTP status) come back on the main thread.
 */
public class RetrofitTools {

    /** GET: parameters in the query; POST: parameters as a form; BODY: a JSON text as the body. */
    public enum RequestType {
        GET, POST, BODY
    }

    interface Service {
        @GET
        Observable<Response<ResponseBody>> get(@Url String url, @QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Observable<Response<ResponseBody>> post(@Url String url, @FieldMap Map<String, Object> params);

        @POST
        Observable<Response<ResponseBody>> json(@Url String url, @Body RequestBody body);

        @GET
        retrofit2.Call<ResponseBody> getSync(@Url String url, @QueryMap Map<String, Object> params);
    }

    /**
     * RequestBody.create uses the charset in this media type to encode the JSON text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Service service;
    private final Scheduler mainThread;

    private RetrofitTools(Builder builder) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(builder.connectTimeout, TimeUnit.SECONDS);
        if (builder.connectionPool != null) {
            client.connectionPool(builder.connectionPool);
        }
        // Builder interceptors are added first, so the log interceptor added after them sees the
        // request as they left it and the response before they handle it.
        for (Interceptor interceptor : builder.interceptors) {
            client.addInterceptor(interceptor);
        }
        if (builder.log) {
            client.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    okhttp3.Response response = chain.proceed(chain.request());
                    Log.d("RetrofitTools", chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                    return response;
                }
            });
        }
        // Retrofit will not build without a base URL even though every call here passes an
        // absolute one, so baseUrl must be set on the Builder.
        Retrofit.Builder retrofit = new Retrofit.Builder().baseUrl(builder.baseUrl).client(client.build());
        for (CallAdapter.Factory factory : builder.callAdapterFactories) {
            retrofit.addCallAdapterFactory(factory);
        }
        for (Converter.Factory factory : builder.converterFactories) {
            retrofit.addConverterFactory(factory);
        }
        service = retrofit.build().create(Service.class);
        // getMainLooper works from any thread, so the client can be built off the main thread
        // while results still land on it.
        final Handler handler = new Handler(Looper.getMainLooper());
        mainThread = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Posting each task to the main Handler makes this Executor, and so the Scheduler,
                // run observer callbacks on the Android main thread.
                handler.post(command);
            }
        });
    }

    /**
     * Posts the JSON text as the request body.
     */
    public void json(String url, String json, BaseSubscriber subscriber) {
        // A null text is sent as an empty body instead of being passed to RequestBody.create.
        subscribe(service.json(url, RequestBody.create(JSON, json == null ? "" : json)), subscriber);
    }

    public void executResponse(RetrofitRequest request, BaseSubscriber subscriber) {
        // Only the POST flag is consulted: any request that is not POST goes out as a GET with
        // query parameters.
        if (request.isPost()) {
            subscribe(service.post(request.getUrl(), request.getParams()), subscriber);
        } else {
            subscribe(service.get(request.getUrl(), request.getParams()), subscriber);
        }
    }

    /**
     * A blocking GET; the body text, or null when the request fails.
     */
    public String getExecute(String url, Map<String, Object> params) {
        try {
            // execute blocks the calling thread, so this must not run on the main thread, where
            // Android rejects network access.
            Response<ResponseBody> response = service.getSync(url, params).execute();
            // A non-2xx status returns the error body's text, so a non-null result does not mean
            // success; null comes only from a missing body or an IOException, including one thrown
            // while reading the body.
            ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
            return body == null ? null : body.string();
        } catch (IOException e) {
            Log.w("RetrofitTools", "request failed: " + e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void subscribe(Observable<Response<ResponseBody>> observable, BaseSubscriber subscriber) {
        // Subscribing starts the request at once on the I/O scheduler; onNext, onError and
        // onCompleted are then delivered on the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(subscriber);
    }

    public static class Builder {
        /**
         * Defaults of 30 seconds apply when the matching setter is not called.
         */
        private long connectTimeout = 30;
        private long writeTimeout = 30;
        private String baseUrl;
        private boolean log;
        /**
         * Left null, OkHttp keeps its own default connection pool.
         */
        private ConnectionPool connectionPool;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();

        /**
         * The context is neither stored nor used.
         */
        public Builder(Context context) {
        }

        public Builder connectTimeout(long seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Builder writeTimeout(long seconds) {
            this.writeTimeout = seconds;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder connectionPool(ConnectionPool connectionPool) {
            this.connectionPool = connectionPool;
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        /**
         * Logging is off unless turned on here; when on, each request's method, URL and status
         * code go to logcat.
         */
        public Builder addLog(boolean log) {
            this.log = log;
            return this;
        }

        /**
         * Each call builds a new client and service from the Builder's current state, so later
         * Builder changes do not affect an instance already built.
         */
        public RetrofitTools build() {
            return new RetrofitTools(this);
        }
    }
}
