/*
 * Runs one BaseRequest through a shared, lazily built Retrofit client and reports the outcome to
 * an ApiListener. The constructor prepares a subscriber; send() disables an optional target view,
 * shows a loading dialog for Activity contexts, prunes empty parameters, picks a JSON body, GET or
 * POST call, and executes it. The subscriber re-enables the view, closes the dialog and calls
 * onResponse for status 200, onFailure for other statuses, or onNetworkError for unreadable
 * responses and transport errors. HeaderInterceptor rebuilds the header set from preferences and
 * device info on every request.
 */
package com.evnevex.guide.utils.net;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.okhttp.HttpException;
import com.evnevex.guide.widget.LoadingDialog;
import com.evnevex.tools.Logger;

import app.util.AppInfo;
import app.util.BuildFlavorUtils;
import app.util.DeviceInfo;
import app.util.ErrorDialogHandler;
import app.util.PrefsStore;
import app.util.ResponseParser;

import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.ResponseBody;

import preference.UserPreferences;

import app.request.BaseRequest;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import tk.hongbo.network.BaseSubscriber;
import tk.hongbo.network.RetrofitTools;
import tk.hongbo.network.request.RetrofitRequest;

public class ApiRequest {
    private LoadingDialog loadingDialog;
    private Context context;
    private BaseRequest request;
    private BaseSubscriber<Response<ResponseBody>> subscriber;
    /**
     * Static, so one client is shared by every ApiRequest in the process and built only by the
     * first send or executeSync.
     */
    private static RetrofitTools retrofitTools;
    private View targetView;
    /**
     * Defaults to true; set false through setShowDialog before send() to run without the loading
     * dialog.
     */
    private Boolean showDialog = true;

    public ApiRequest(Context context, BaseRequest request, ApiListener apiListener) {
        this.context = context;
        this.request = request;
        // Only Activity contexts get a dialog, and send() shows it under the same Activity check,
        // so the dialog exists whenever it is shown.
        if (this.context != null && loadingDialog ==null && this.context instanceof Activity) {
            loadingDialog = new LoadingDialog(this.context);
        }
        if (subscriber==null) {
            subscriber = new BaseSubscriber() {
                @Override
                public void onNext(Object responses) {
                    handleResponse((Response<ResponseBody>) responses);
                }

                public void handleResponse(Response<ResponseBody> response) {
                    Logger.debug("request:"+request.getUrl()+" callback!");
                    dismissLoading();
                    if (targetView != null) {
                        targetView.setEnabled(true);
                    }
                    if (response != null) {
                        RequestResult requestResult = null;
                        if (response.body()!=null) {
                            try {
                                // The body is read into a string once here; everything after works
                                // from data, not from the stream.
                                String data = response.body().string();
                                Logger.debug("request:"+request.getUrl()+" result:"+data);
                                requestResult = ResponseParser.parseRequestResult(data);

                                if (apiListener != null) {
                                    // Only status 200 is converted by the request's parseResponse;
                                    // any other status is a business failure and goes to onFailure
                                    // with the parsed result.
                                    if(requestResult.getStatus() == 200){
                                        apiListener.onResponse(request.parseResponse(requestResult));
                                    }else{
                                        apiListener.onFailure(request,requestResult);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissLoading();
                                if (targetView != null) {
                                    targetView.setEnabled(true);
                                }
                                // onNetworkError is called only when parsing never produced a
                                // result; if the exception came later, from parseResponse or the
                                // listener itself, no further callback is made. The response's
                                // HTTP code goes into the exception.
                                if (requestResult == null && apiListener != null) {
                                    apiListener.onNetworkError(new APIException(new HttpException(response.code(), e.getMessage()), request.getRequestCode(), request.getUrl()));
                                }
                            }
                        } else {
                            // With no body, the error body text becomes the HttpException message;
                            // if reading it throws, exception stays null and the listener is still
                            // called with null.
                            String msg = null;
                            APIException exception = null;
                            try {
                                msg = response.errorBody().string();
                                Logger.debug("request:"+request.getUrl()+" logic exception:"+msg);
                                exception = new APIException(new HttpException(response.code(), msg), request.getRequestCode(), request.getUrl());
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            if (apiListener != null) {
                                apiListener.onNetworkError(exception);
                            }
                        }
                        // Every non-null response is tracked, even when requestResult is null
                        // because parsing failed or there was no body.
                        ErrorDialogHandler.trackHttpError(response, requestResult, request.getUrl());
                    } else {
                        Logger.debug("request:"+request.getUrl()+" response null");
                        ErrorDialogHandler.trackNetworkError("请求返回null", request.getUrl());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                    dismissLoading();
                    if (targetView != null) {
                        targetView.setEnabled(true);
                    }
                    // errorCode starts at 0 and changes only for an HttpException whose code
                    // parses as an integer: "404" gives 404, a non-numeric code leaves 0.
                    Integer errorCode = 0;
                    if(e instanceof HttpException){
                        try {
                            errorCode = Integer.parseInt(((HttpException)e).getErrorCode());
                        }catch (Exception exception){

                        }
                    }
                    APIException exception = new APIException(new HttpException(errorCode, e.getMessage()),request.getRequestCode(), request.getUrl());
                    if (apiListener != null) {
                        apiListener.onNetworkError(exception);
                    }
                    ErrorDialogHandler.trackNetworkError(e.getMessage(), request.getUrl());
                    if(e !=null && !TextUtils.isEmpty(e.getMessage())){
                        Logger.debug("request:"+request.getUrl()+" net error："+e.getMessage());
                    }else{
                        Logger.debug("request:"+request.getUrl()+" net error null");
                    }
                }
            };
        }
    }



    @SuppressWarnings("WeakerAccess")
    public void send() {
        try {
            // A null context or a finishing Activity ends the call silently: no request is made,
            // the listener is not called, and the target view and dialog are left untouched.
            if (context == null) {
                return;
            }
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            // Disabling the view blocks repeat taps while the request runs; both handleResponse
            // and onError re-enable it.
            if (targetView != null) {
                targetView.setEnabled(false);
            }
            if(context instanceof Activity && showDialog){
                loadingDialog.show();
            }
            initRetrofit(HBCApplication.instance);
            if(request.getParams() != null){
                // Prunes the map returned by getParams in place before it is used to build the
                // call.
                removeEmptyParams(request.getParams());
            }

            Logger.info(request.toString()+"==QUERY:==>"+getRequestUrl());
            // BODY requests post the tag as a JSON body, to the same (possibly swapped) URL.
            if (request.getRequestType().equals(RetrofitTools.RequestType.BODY)) {
                retrofitTools.json(getRequestUrl(), request.getTag(), subscriber);
            } else {
                RetrofitRequest retrofitRequest = null;
                // GET adds the params to a get() request, while POST hands them to post(); both
                // target the same possibly swapped URL.
                if (request.getRequestType().equals(RetrofitTools.RequestType.GET)) {
                    retrofitRequest = new RetrofitRequest.Builder().
                            addParams(request.getParams()).get().
                            url(getRequestUrl()).
                            build();
                } else if (request.getRequestType().equals(RetrofitTools.RequestType.POST)) {
                    retrofitRequest = new RetrofitRequest.Builder().
                            post(request.getParams()).
                            url(getRequestUrl()).
                            build();
                }
                retrofitTools.executResponse(retrofitRequest, subscriber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 测试环境下按配置替换请求地址的主机部分
     * @return
     */
    private String getRequestUrl() {
        String url = request.getUrl();
        try {
            // Only test builds with a stored env host swap the host; other builds return the url
            // unchanged. Example: hostA/gapp/user/info with stored host hostB/gapp/ becomes
            // hostB/gapp/user/info.
            if (BuildFlavorUtils.isTestBuild()) {
                String envHost = PrefsStore.getString(HBCApplication.instance,"env_config","ken_env_host");
                if (TextUtils.isEmpty(envHost)) {
                    return url;
                }
                // Replaces everything up to and including "/gapp/" (scheme, host and gateway) with
                // the stored host, which ends in "/gapp/" too.
                String old = url.substring(0, url.indexOf("/gapp/") + "/gapp/".length());
                url = url.replace(old, envHost);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally means any exception above still yields url as it stood when
            // the exception occurred.
            return url;
        }
    }

    private static void removeEmptyParams(Map map) {
        for (Iterator<?> iter = map.keySet().iterator();iter.hasNext();) {
            removeIfEmpty(map.get(iter.next()),iter);
        }
    }

    /**
     * Drops null values, strings that are empty or only whitespace, and empty Collections, Maps
     * and Object arrays; anything else, such as numbers, booleans or primitive arrays, is kept.
     * Removal goes through the iterator so the map can shrink during the loop. Example: {a=" ",
     * b=0, c=[]} leaves only b.
     */
    private static void removeIfEmpty(Object v,Iterator<?> iter) {
        if (v instanceof String) {
            String vStr = (String)v;
            if (isEmpty(vStr) || vStr.trim().length()==0) {
                iter.remove();
                return;
            }
        } else if (v instanceof Collection) {
            Collection coll = (Collection)v;
            if (coll==null || coll.isEmpty()) {
                iter.remove();
                return;
            }
        } else if (v instanceof Map) {
            Map map = (Map)v;
            if (map==null || map.isEmpty()) {
                iter.remove();
                return;
            }
        } else if (v instanceof Object[]) {
            Object[] arr = (Object[])v;
            if (arr==null || arr.length<=0) {
                iter.remove();
                return;
            }
        } else if (v==null) {
            iter.remove();
        }
    }

    /**
     * True for null or a value whose toString is empty; a whitespace-only string counts as
     * non-empty here, which is why removeIfEmpty also trims.
     */
    public static boolean isEmpty(Object s) {
        return (s==null || s.toString().length()==0);
    }



    /**
     * Must be set before send() for the view to be disabled during the request.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setShowDialog(Boolean showDialog) {
        this.showDialog = showDialog;
    }

    public BaseRequest getRequest() {
        return request;
    }

    /**
     * Dismisses only a dialog that exists and is showing, and swallows any exception so the
     * response handling that follows still runs.
     */
    private void dismissLoading() {
        try {
            if (context != null && context instanceof Activity && loadingDialog!=null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Goes straight to the shared client with the given url and params, skipping the loading
     * dialog, target view, empty-param pruning, test-host swap and listener; it returns whatever
     * getExecute returns.
     */
    public String executeSync(String url, Map<String, Object> params) {
        initRetrofit(HBCApplication.instance);
        return retrofitTools.getExecute(url,params);
    }

    /**
     * Rebuilt for every request by HeaderInterceptor, so ts is the send time and the session and
     * token reflect the current login; missing preferences become empty strings. The token itself
     * is logged only as *** or empty.
     */
    private static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        // 登入token
        headers.put("ak", UserPreferences.getInstance(context).getString("session", ""));
        headers.put("ut", UserPreferences.getInstance(context).getString("token", ""));
        Logger.debug("userToken:"+(TextUtils.isEmpty(UserPreferences.getInstance(context).getString("token", "")) ? "" : "***"));
        headers.put("ver", AppInfo.getVersionName());
        headers.put("ts", String.valueOf(System.currentTimeMillis()));
        headers.put("idfa", DeviceInfo.getUuid(context));
        headers.put("os", "1");
        headers.put("lc", DeviceInfo.language);
        headers.put("source", "g");
        headers.put("appChannel", HBCApplication.getChannel());
        headers.put("osVersion", Build.VERSION.RELEASE);
        // Test builds send an API key stored under env_config when one is set; otherwise, and in
        // every other build, the fixed key is sent.
        if (BuildFlavorUtils.isTestBuild()) {
            String apiKeyEnv = PrefsStore.getString(HBCApplication.instance,"env_config","ken_env_host_key");
            if(!TextUtils.isEmpty(apiKeyEnv)){
                headers.put("X-CCLX-Api-Key", apiKeyEnv);
            }else {
                headers.put("X-CCLX-Api-Key", "YOUR_API_KEY");
            }
        } else {
            headers.put("X-CCLX-Api-Key", "YOUR_API_KEY");
        }
        return headers;
    }

    private void initRetrofit(Context context) {
        // Built once; later calls reuse it, so its timeouts, base URL and interceptor stay as
        // first set for the life of the process. The pool keeps up to 5 idle connections for 5
        // minutes each.
        if (retrofitTools == null) {
            retrofitTools = new RetrofitTools.Builder(context).
                    connectTimeout(40).
                    writeTimeout(40).
                    baseUrl("https://api-gw.service.example/gapp/").
                    addInterceptor(new HeaderInterceptor()).
                    connectionPool(new ConnectionPool(5, 5L, TimeUnit.MINUTES)).
                    addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
                    addConverterFactory(GsonConverterFactory.create()).
                    addLog(false).
                    build();
        }
    }

    /**
     * 请求头拦截器
     */
    public static class HeaderInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            Logger.debug("Add base header!");
            // headers(...) replaces every header already on the request with the built set, then
            // User-Agent is added on top, so headers set earlier on the request do not survive.
            return chain.proceed(chain.request().newBuilder()
                    .headers(Headers.of(buildHeaders(HBCApplication.instance)))
                    .addHeader("User-Agent", getUserAgent())
                    .build());
        }
    }

    private static String getUserAgent() {
        return "HBCGAPP/5.6.0( " + DeviceInfo.getModel() + ";Android " + DeviceInfo.getOsVersion() + ")";
    }


}
