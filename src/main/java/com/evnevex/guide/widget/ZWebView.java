/*
 * Hosts the app's H5 pages in a WebView subclass and connects them to native code. Each
 * constructor runs initWebView. It registers the view with FunctionObserver under a time-based
 * functionId, installs ZWebViewClient and chromeClient, and exposes JsInterface to page scripts as
 * javaObj. Page calls reach native code as actions, as FunctionCallback overrides or as JsBridge
 * methods, and most of them end in the single WebViewBackListener the host screen sets. Results go
 * back to the page by loading javascript: URLs built from a function name and a raw argument
 * string. Static helpers write the login cookies for cookieDomain, wipe them, and save downloaded
 * images to the gallery.
 */
package com.evnevex.guide.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.garravex.mobile.action.ActionUtils;
import com.google.gson.Gson;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;
import com.mato.sdk.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

import app.request.BaseRequest;
import app.request.UrlRequest;

import app.util.BuildFlavorUtils;
import app.util.ImageUtils;
import app.util.MediaUtils;
import app.util.SchemaTools;

import download.DownloadCallback;
import download.Downloader;

import preference.UserPreferences;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

@Instrumented
public class ZWebView extends WebView implements FunctionCallback {
    public static final String TAG = "ZWebView";
    /**
     * The leading dot matters to runAction, which prefixes the page host with a dot before testing
     * endsWith, so both the bare domain and its subdomains match.
     */
    public static final String cookieDomain = ".guideapp.example";

    /**
     * Receives each progress value from chromeClient, 0 to 100; when null, progress is not
     * reported.
     */
    private ProgressCallback progressCallback;

    /**
     * The one listener for page events such as title, close, upload and navigation bar.
     * setWebViewBackListener and setzCallBack replace it, and every caller null-checks it, so a
     * view without a listener ignores those events.
     */
    private WebViewBackListener backListener;
    /**
     * Set through setOnScrollChangeCallback; onScrollChanged forwards every scroll to it when it
     * is non-null.
     */
    ScrollCallback scrollCallback;

    public void setOnScrollChangeCallback(ScrollCallback sc) {
        this.scrollCallback = sc;
    }

    /**
     * Steps back through this view's own history first. Only when there is no history does it tell
     * the listener through onWebFinish, so a host can route its back key here and close only from
     * the first page.
     */
    public void navigateBack() {
        if (this.canGoBack()) {
            this.goBack();
            return;
        }
        if (backListener != null) {
            backListener.onWebFinish();
        }
    }

    /**
     * isInEditMode is true in the layout editor preview; each constructor then returns early, so
     * the preview shows a bare WebView with none of the setup below.
     */
    public ZWebView(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
        initWebView();
    }

    /**
     * Only this two-argument constructor, the one used when inflating from XML, pushes the stored
     * login cookies before setup; the other constructors leave cookies as they are.
     */
    public ZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        syncCookies();
        initWebView();
    }

    public ZWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
        initWebView();
    }

    @TargetApi(21)
    public ZWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (isInEditMode()) {
            return;
        }
        initWebView();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets, oldl and oldt the previous ones,
     * passed on unchanged.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Key under which this view is registered with FunctionObserver. It is also handed to
     * ActionUtils.doActionOfJson so actions started from this page are tied to the view. It is set
     * once in initWebView and removed again in destroy.
     */
    private String functionId;

    private void initWebView() {
        functionId = "webview_" + System.currentTimeMillis();
        // The registration happens before any page can load, because every ActionUtils call made
        // later from this view passes this id.
        FunctionObserver.getInstance().addtFunctionCallback(functionId, this);
        // The client is given this view so that onRenderProcessGone can detach and destroy it.
        this.setWebViewClient(new ZWebViewClient(this));
        // chromeClient is an instance field initialiser, which runs after the super constructor
        // and before this code, so it is already set here.
        setWebChromeClient(chromeClient);
        setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= 19) {
            // setWebContentsDebuggingEnabled is static, so this setting applies to every WebView
            // in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // The interface object is kept in a field and registered below under the name javaObj.
        jsInterface = new JsInterface();


        WebSettings webSettings = getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        // Appends the app's token to this view's default user agent, so every request the page
        // makes carries it.
        String userAgent = webSettings.getUserAgentString() + " HbcG/5.6.0";
        webSettings.setUserAgentString(userAgent);
        // Page scripts reach JsInterface as window.javaObj; only its @JavascriptInterface methods,
        // here doAction, can be called from JavaScript.
        addJavascriptInterface(jsInterface, "javaObj");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom works through the built-in controls, while setDisplayZoomControls(false)
        // below hides the on-screen zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE fetches every resource from the network and ignores the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= 21) {
          webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //兼容模式下有限允许https和http混合使用
        }
    }

    /**
     * h5请求接口
     *
     * @param requestType     请求头
     * @param method          请求方法
     * @param url             请求地址
     * @param parameterJson   请求参数
     * @param callBackMethod  成功回调
     * @param callBackMethod2 失败回调
     */
    public void sendRequest(String requestType, String method, String url, String parameterJson, final String callBackMethod, final String callBackMethod2) {
        Logger.info(ZWebView.this + "loadRequest => " + method + "; url=" + url + "; params=" + parameterJson + "; callBackMethod=" + callBackMethod);
        // UrlRequest wraps the four values the page supplied; ApiRequest sends it and reports the
        // outcome to the ErrorHandlingCallback below.
        UrlRequest urlRequest = new UrlRequest(requestType, method, url, parameterJson);

        ApiRequest apiRequester = new ApiRequest(getContext(), urlRequest, new ErrorHandlingCallback(getContext()) {

            @Override
            public void onResponse(Object response) {
                // The response is inserted unquoted as the argument, so its string form must
                // already be a JavaScript expression such as JSON. For example, callBackMethod
                // onOk with response {"a":1} gives javascript:onOk({"a":1}).
                String callback = "javascript:" + callBackMethod + "(" + response + ")";
                Logger.info("ZWebView=onResponse=>" + callback);
                if (!(ZWebView.this instanceof WebView)) {
                    ZWebView.this.loadUrl(callback);
                } else {
                    WebviewInstrumentation.loadUrl(ZWebView.this, callback);
                }
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult requestResult) {
                // Builds the failure object by hand. The status is written as a string, and the
                // message is escaped by JSONObject.quote, which also turns a null message into
                // "null". For example, status 500 with message Timeout gives
                // {"error":"500","message":"Timeout"}.
                String json = "{\"error\":\"" + requestResult.getStatus() +
                        "\",\"message\":" + JSONObject.quote(String.valueOf(requestResult.getMessage())) + "}";
                String callback = "javascript:" + callBackMethod2 + "(" + json + ")";
                Logger.info("ZWebView=onFailure=>" + callback);
                if (!(ZWebView.this instanceof WebView)) {
                    ZWebView.this.loadUrl(callback);
                } else {
                    WebviewInstrumentation.loadUrl(ZWebView.this, callback);
                }
                // For this one status the page callback is the only reaction; every other status
                // also goes through ErrorHandlingCallback's own failure handling after the page
                // has been told.
                if (requestResult.getStatus() != 40040026) {
                    super.onFailure(request, requestResult);
                }
            }
        });
        apiRequester.send();
    }

    /**
     * Shows a one-button dialog. Pressing the button calls the page function named by callBack
     * with no arguments, so done becomes javascript:done(); closing the dialog any other way calls
     * nothing.
     */
    private void showConfirmDialog(String title, String content, String btnTxt, final String callBack) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String callback = "javascript:" + callBack + "()";
                        if (!(ZWebView.this instanceof WebView)) {
                            ZWebView.this.loadUrl(callback);
                        } else {
                            WebviewInstrumentation.loadUrl(ZWebView.this, callback);
                        }
                    }
                }).create().show();
    }

    /**
     * Value the host hands to the page. setValue writes it, and getWithdrawValue and
     * JsBridge.getValue read it back unchanged; it stays null until set.
     */
    private String withdrawValue;

    /**
     * 设置提现数据
     *
     * @param value 提现数据
     */
    public void setValue(String value) {
        withdrawValue = value;
    }

    public void setWebProgress(ProgressCallback back) {
        progressCallback = back;
    }

    /**
     * Copies the stored login values into WebView cookies for cookieDomain: userid becomes
     * guideId, token becomes ut and session becomes ak. Each is written only when non-empty, so an
     * empty preference leaves any existing cookie of that name untouched. Test builds add a second
     * copy of ak named HbcAppAk, with explicit Domain and Path attributes.
     */
    public static void syncCookies() {
        // Placed before CookieManager.getInstance() because the file-scheme setting takes effect
        // only before the cookie manager is first created.
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String guideId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        String cookie = UserPreferences.getInstance(HBCApplication.instance).getString("token", "");
        String ak = UserPreferences.getInstance(HBCApplication.instance).getString("session", "");

        if (!TextUtils.isEmpty(guideId)) {
            cookieManager.setCookie(cookieDomain, "guideId=" + guideId);
        }
        if (!TextUtils.isEmpty(cookie)) {
            cookieManager.setCookie(cookieDomain, "ut=" + cookie);
        }
        if (!TextUtils.isEmpty(ak)) {
            cookieManager.setCookie(cookieDomain, "ak=" + ak);
        }
        if (BuildFlavorUtils.isTestBuild() && !TextUtils.isEmpty(ak)) {
            cookieManager.setCookie(cookieDomain, "HbcAppAk=" + ak + ";Domain=guideapp.example;Path=/");
        }

        // Cookie changes are persisted by CookieSyncManager.sync on releases before Lollipop and
        // by CookieManager.flush on Lollipop and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Clears app-wide WebView state. A throwaway WebView clears its history and form data, then
     * clears the cache, which clearCache(true) also deletes from disk and which all WebViews in
     * the app share; it is then destroyed. Creating that WebView ties this method to the main
     * thread.
     */
    public static void clearCookies() {
        WebView webView = new WebView(HBCApplication.instance);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.destroy();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Before Lollipop the removal is synchronous. Later releases remove cookies asynchronously
        // and the callback only logs, so cookies may still exist right after this returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookie();
        } else {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    Logger.debug("all cookies has removed!");
                }
            });
        }
    }

    /**
     * Reports progress, titles, JS alert and confirm dialogs, location prompts and file choosers
     * from the page to this view's callbacks and listener.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressCallback != null) {
                progressCallback.onProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            // post queues the title update on this view's message queue, so the listener runs
            // after this callback has returned rather than inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    initTitle(title);
                }
            });
        }

        private void initTitle(String title) {
            if (backListener != null) {
                backListener.onInitTitle(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            if (getContext() == null || !(getContext() instanceof Activity) ||
                    ((Activity) getContext()).isFinishing()) {
                return false;
            }
            new AlertDialog.Builder(getContext())
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(message)
                    .setOnCancelListener(new CancelClickListener(result))
                    .setPositiveButton("知道了", new ConfirmClickListener(result))
                    .create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(getContext())
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(message)
                    .setOnCancelListener(new CancelClickListener(result))
                    .setPositiveButton("确定", new ConfirmClickListener(result))
                    .setNegativeButton("取消", new CancelClickListener(result))
                    .create().show();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("位置信息");
            builder.setMessage(origin + "允许获取您的地理位置信息吗？").setCancelable(true).setPositiveButton("允许",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // origin, allow, remember
                            callback.invoke(origin, true, true);
                        }
                    }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // origin, allow, remember
                    callback.invoke(origin, false, true);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        @SuppressWarnings("unused")
        public void openFileChooser(final ValueCallback<Uri> uploadMsg, final String acceptType, final String capture) {
            if (backListener != null) {
                backListener.onUploadPic(null, null, true, uploadMsg);
            }
        }

        // 5.0版本及以上
        @Override
        public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         final FileChooserParams fileChooserParams) {
            if (backListener != null) {
                backListener.onUploadPic(null, null, true, filePathCallback);
            }
            return true;
        }
    };

    /**
     * Settles a JS dialog positively; together with CancelClickListener, it means every way of
     * closing the dialog settles the JsResult.
     */
    private class ConfirmClickListener implements DialogInterface.OnClickListener {

        JsResult result;

        public ConfirmClickListener(JsResult result) {
            this.result = result;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            result.confirm();
        }
    }

    /**
     * Serves both as the cancel listener, for a back press or outside tap, and as the
     * negative-button listener, so both paths end in result.cancel().
     */
    private class CancelClickListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        JsResult result;

        public CancelClickListener(JsResult result) {
            this.result = result;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            result.cancel();
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            result.cancel();
        }
    }

    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> uploadMessages;

    /**
     * The last action started by redirectUrl or redirectUrl2, as parsed by SchemaTools;
     * notifyActionBack reports it to the page. It stays null until one of those methods runs.
     */
    private SchemaTools.BaseAction action;

    class ZWebViewClient extends WebViewClient {

        /**
         * The view this client serves. onRenderProcessGone destroys it and then sets this field to
         * null, so a second call finds nothing to remove.
         */
        WebView webView;

        public ZWebViewClient(WebView webView) {
            this.webView = webView;
        }

        @TargetApi(26)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (!detail.didCrash()) {
                // Renderer was killed because the system ran out of memory.
                Log.e("MY_APP_TAG", "System killed the WebView rendering process " +
                        "to reclaim memory. Recreating...");
                if (webView != null) {
                    // The field holds this ZWebView, so the destroy() call below runs the override
                    // further down and also drops the FunctionObserver registration.
                    ViewParent parentViewGroup = webView.getParent();
                    if (parentViewGroup != null && view instanceof ViewGroup) {
                        ((ViewGroup) parentViewGroup).removeView(webView);
                        // Delete the problematic WebView instance.
                        webView.destroy();
                        webView = null;
                    }
                }
                return true;
            }
            // Renderer crashed because of an internal error, such as a memory
            // access violation.
            return false;
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request.isRedirect()) {
                view.loadUrl(request.getUrl().toString());
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Build.VERSION.SDK_INT < 26) {
                view.loadUrl(url);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.webview_ssl_error);
            builder.setPositiveButton(R.string.webview_ssl_go, ((dialog, which) -> {
                proceedSsl(handler, dialog, which);
            }));
            builder.setNegativeButton(R.string.webview_ssl_cancel, ((dialog, which) -> {
                cancelSsl(handler, dialog, which);
            }));
            builder.create().show();
        }

        private void proceedSsl(SslErrorHandler handler, DialogInterface dialog, int which) {
            handler.proceed();
        }

        private void cancelSsl(SslErrorHandler handler, DialogInterface dialog, int which) {
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.error("WebURL = onReceivedError errorCode:" + errorCode);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.error("WebURL = onReceivedError");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Logger.error("WebURL = onReceivedHttpError");
        }


    }

    /**
     * Undoes the registration made in initWebView, then tears the WebView down.
     */
    @Override
    public void destroy() {
        FunctionObserver.getInstance().removeFunctionCallback(functionId);
        super.destroy();
    }

    /**
     * Only http and https URLs are accepted; an empty or other URL returns quietly. The file name
     * is the text after the last slash plus .jpg, so a URL ending in /p1.png is saved as
     * p1.png.jpg in the app's external cache directory.
     */
    public static void downloadImage(final Context context, final String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        String fileName = (url.substring(url.lastIndexOf("/") + 1)) + ".jpg";
        String path = context.getExternalCacheDir().getPath() + File.separator + fileName;
        try {
            // On success the file is added to the gallery through MediaStore, a media-scan
            // broadcast is sent for the cached path, and a toast shows where the file was saved.
            // On error the downloader's message is shown as a toast.
            Downloader.getInstance().download(url, path, new DownloadCallback() {
                @Override
                public void onSuccess(File downloadFile) {
                    Logger.info("下载文件成功");
                    try {
                        // A FileNotFoundException here is only printed; the scan broadcast and the
                        // toast still follow.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                downloadFile.getAbsolutePath(), downloadFile.getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // 最后通知图库更新
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + downloadFile.getPath())));
                    Toast.makeText(HBCApplication.instance, "图片已经保存到" + downloadFile.getPath(),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(HBCApplication.instance, msg,
                            Toast.LENGTH_SHORT).show();
                }
            });
            Logger.info("下载文件地址：" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tells the page which action was last started by calling window._actionBack with the action
     * serialised by Gson. It does this only for a type 1 action with a non-empty u, or a type 2
     * action whose target has a non-empty u; otherwise nothing is sent.
     */
    public void notifyActionBack() {
        if (action != null
                && ((action.type == 1 && !TextUtils.isEmpty(action.u)) ||
                (action.type == 2 && action.target != null && !TextUtils.isEmpty(action.target.u)))) {
            Gson gson = new Gson();
            String json = gson.toJson(action);
            if (!TextUtils.isEmpty(json)) {
                String callback = "javascript:window._actionBack(" + json + ")";
                Logger.info("ZWebView=onResponse=>" + callback);
                if (!(this instanceof WebView)) {
                    this.loadUrl(callback);
                } else {
                    WebviewInstrumentation.loadUrl(this, callback);
                }
            }
        }
    }

    /**
     * param is inserted as written, so string arguments must bring their own quotes.
     * buildJsCall("show", "'hi'") gives javascript:show('hi'), while buildJsCall("show", "1")
     * gives javascript:show(1).
     */
    public static String buildJsCall(String functionName, String param) {
        return "javascript:" + functionName + "(" + param + ")";
    }

    /**
     * Mirrors the FunctionCallback overrides below, under names that mostly end in 2; each method
     * delegates to the same helpers or listener calls.
     */
    @Instrumented
    public class JsBridge {

        /**
         * 获取提现数据
         *
         * @return 提现数据
         */
        public String getValue() {
            return withdrawValue;
        }

        /**
         * h5请求接口
         *
         * @param requestType     请求头
         * @param method          请求方法
         * @param url             请求地址
         * @param parameterJson   请求参数
         * @param callBackMethod  成功回调
         * @param callBackMethod2 失败回调
         */
        public void sendRequest(String requestType, String method, String url, String parameterJson, final String callBackMethod, final String callBackMethod2) {
            ZWebView.this.sendRequest(requestType, method, url, parameterJson, callBackMethod, callBackMethod2);
        }

        /**
         * 在当前webView中加载地址
         */
        public void loadUrl2(String url) {
            // Loads url in this view, so the page can navigate itself or run a javascript: URL.
            if (!(ZWebView.this instanceof WebView)) {
                ZWebView.this.loadUrl(url);
            } else {
                WebviewInstrumentation.loadUrl(ZWebView.this, url);
            }
        }

        /**
         * 保存图片
         */
        public void showSaveImageDialog(final String imgUrl) {
            ZWebView.this.showSaveImageDialog(imgUrl);
        }

        /**
         * 保存base64文件转图片
         */
        public void saveBase64Image(String base64imgData) {
            // The Base64 text is decoded into a bitmap, with 10 * 1024 = 10240 as the decoder's
            // second argument, then written to the app directory. If the file exists it is added
            // to the gallery, a scan is broadcast and success is shown; otherwise failure is
            // shown.
            File file = ImageUtils.saveBitmapToFile(ImageUtils.decodeBase64Bitmap(base64imgData, 10 * 1024), MediaUtils.getAppDir());
            if (file.exists()) {
                try {
                    MediaStore.Images.Media.insertImage(HBCApplication.instance.getContentResolver(),
                            file.getAbsolutePath(), file.getName(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                //通知图库更新
                HBCApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + file.getPath())));
                Toast.makeText(HBCApplication.instance, "保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(HBCApplication.instance, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 执行跳转Action并记录下来
         *
         * @param url 新页面地址
         */
        public void redirectUrl2(String url) {
            // Builds a type 2 action for url, runs it through ActionUtils tied to functionId, then
            // parses the same JSON and keeps it in action for notifyActionBack.
            ActionUtils.doActionOfJson(getContext(), "{'t':2,'v':37,'d':{'u':'" + url + "','t':1}}", functionId);
            action = SchemaTools.getIns().getBaseAction("{'t':2,'v':37,'d':{'u':'" + url + "','t':1}}");
        }

        /**
         * h5显示对话框
         */
        public void showWebDialog(String title, String content, String btnTxt, final String callBack) {
            Logger.info("title:" + title + " content:" + content + " btnTxt:" + btnTxt + " callBack:" + callBack);
            showConfirmDialog(title, content, btnTxt, callBack);
        }

        /**
         * 关闭当前界面
         */
        public void finishPage() {
            if (backListener != null) {
                backListener.onJsFinish();
            }
        }

        public void closeWeb() {
            if (backListener != null) {
                backListener.onWebFinish();
            }
        }

        public void setBack2(String backContent) {
            if (backListener != null) {
                backListener.onSetBack(backContent);
            }
        }

        /**
         * 调用登录弹框
         *
         * @param title    弹框标题
         * @param content  弹框文字
         * @param btnTxt   弹框按钮文字
         * @param callBack 回调方法
         */
        public void gotoLogin2(String title, String content, String btnTxt, String callBack) {
            if (backListener != null) {
                backListener.onGotoLogin(title, content, btnTxt, callBack);
            }
        }

        /**
         * 隐藏或者显示顶部
         *
         * @param isHide true隐藏,false显示
         */
        public void setNavigationBar(String isHide) {
            // The page's string is passed on as is; how it is read is left to the listener.
            if (backListener != null) {
                backListener.onNavigationBar(isHide);
            }
        }

        /**
         * H5调用Native方法,选择照片并回调
         */
        public void upLoadPic2(String imagePath, String callback) {
            // A page-started picture pick passes no chooser callback and the flag false, unlike
            // the file-input path in chromeClient, which passes true and a callback.
            if (backListener != null) {
                backListener.onUploadPic(imagePath, callback, false, null);
            }
        }

        /**
         * H5通知native修改导游推荐状态
         */
        public void changeGuideRecommend2(String guideRecommend) {
            if (backListener != null) {
                backListener.onGuideRecommend(guideRecommend);
            }
        }

        /**
         * 搜索城市,参数取自jsonObject的data和op
         */
        public void searchCity2(JSONObject jsonObject) {
            if (backListener != null) {
                // optString returns an empty string when data or op is missing, so the listener
                // always gets non-null values.
                backListener.onSearchCity(jsonObject.optString("data"), jsonObject.optString("op"));
            }
        }

        /**
         * 初始化webView的Title
         */
        public void initTitle2(String title) {
            if (backListener != null) {
                backListener.onInitTitle(title);
            }
        }

        public void webFinishAll2(String webUrl) {
            if (backListener != null) {
                backListener.onWebFinishAll(webUrl);
            }
        }

        /**
         * 将string 保存到 文件中
         *
         * @param fileName      文件名 （包括后缀名)
         * @param stringContent string 内容
         */
        public void saveStringToFile2(String fileName, String stringContent) {
            MediaUtils.writeStringToFile(MediaUtils.getCacheFolder(HBCApplication.instance, Environment
                    .DIRECTORY_DOWNLOADS).getPath(), fileName, stringContent);
        }

        /**
         * 从文件中获取到string 并调用js
         *
         * @param fileName 文件名 （包括后缀名)
         * @param jsMethod js的call
         */
        public void getStringContentFromFile2(String fileName, String jsMethod) {
            // Reads from the same downloads cache folder that saveStringToFile2 writes. Empty
            // content calls nothing; otherwise the text is passed unquoted, so it must be a
            // JavaScript expression.
            String stringContent = MediaUtils.readFileText(MediaUtils.getCacheFolder(HBCApplication.instance, Environment
                    .DIRECTORY_DOWNLOADS).getPath(), fileName);
            if (!TextUtils.isEmpty(stringContent)) {
                String callback = "javascript:" + jsMethod + "(" + stringContent + ")";
                if (!(ZWebView.this instanceof WebView)) {
                    ZWebView.this.loadUrl(callback);
                } else {
                    WebviewInstrumentation.loadUrl(ZWebView.this, callback);
                }
            }
        }

        public void translucentTitle2() {
            if (backListener != null) {
                backListener.onTranslucentTitle();
            }
        }
    }

    JsInterface jsInterface;

    /**
     * 对JS暴露的接口
     */
    class JsInterface {
        /**
         * 客户调用doAction方法执行指定的业务逻辑
         */
        @JavascriptInterface
        public void doAction(final String s) {
            // @JavascriptInterface methods run on a WebView background thread, so the work is
            // posted to the UI thread, where getUrl() and ActionUtils are used.
            Logger.debug("doAction:" + s);
            post(new Runnable() {
                @Override
                public void run() {
                    runAction(s);
                }
            });
        }

        /**
         * 具体运行业务Action，只为本应用域名（cookieDomain）下的页面运行
         */
        private void runAction(String action) {
            // Runs only for pages on cookieDomain. The host gets a leading dot and must end with
            // cookieDomain, so the bare domain and its subdomains pass. A host that merely ends in
            // the same letters without the dot, or a null URL or host, is ignored.
            String host = getUrl() == null ? null : Uri.parse(getUrl()).getHost();
            if (host == null || !("." + host).endsWith(cookieDomain)) {
                return;
            }
            ActionUtils.doActionOfJson(getContext(), action, functionId);
        }
    }

    /**
     * 保存图片Dialog
     */
    private void showSaveImageDialog(final String imgUrl) {
        // The download is wired to the negative-slot button and the positive-slot button only
        // closes the dialog; the download uses the application context.
        new AlertDialog.Builder(getContext())
                .setMessage("确定要下载图片吗？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        //保存图片
                        downloadImage(HBCApplication.instance, imgUrl);
                    }
                })
                .setPositiveButton("取消", null)
                .show();
    }

    public interface ProgressCallback {
        void onProgress(int progress);
    }

    public interface ScrollCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    @Override
    public String getWithdrawValue() {
        return withdrawValue;
    }

    @Override
    public void requestUrl(String requestType, String method, String url, String parameterJson, String callBackMethod, String callBackMethod2) {
        sendRequest(requestType, method, url, parameterJson, callBackMethod, callBackMethod2);
    }

    @Override
    public void loadBackUrl(final String url) {
        if (!(ZWebView.this instanceof WebView)) {
            ZWebView.this.loadUrl(url);
        } else {
            WebviewInstrumentation.loadUrl(ZWebView.this, url);
        }
    }

    @Override
    public void saveImage(String imgUrl) {
        showSaveImageDialog(imgUrl);
    }

    @Override
    public void saveBase64ToImage(String base64imgData) {
        File file = ImageUtils.saveBitmapToFile(ImageUtils.decodeBase64Bitmap(base64imgData, 10 * 1024), MediaUtils.getAppDir());
        if (file.exists()) {
            try {
                MediaStore.Images.Media.insertImage(HBCApplication.instance.getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            //通知图库更新
            HBCApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + file.getPath())));
            Toast.makeText(HBCApplication.instance, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(HBCApplication.instance, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void redirectUrl(String url) {
        // JSONObject.quote escapes url and wraps it in double quotes inside the otherwise
        // single-quoted JSON, so url page1 gives {'t':2,'v':37,'d':{'u':"page1",'t':1}}. The
        // action runs with functionId and is kept in action for notifyActionBack.
        String actionJson = "{'t':2,'v':37,'d':{'u':" + JSONObject.quote(url) + ",'t':1}}";
        ActionUtils.doActionOfJson(getContext(), actionJson, functionId);
        action = SchemaTools.getIns().getBaseAction(actionJson);
    }

    @Override
    public void showWebDailogMethod(String title, String content, String btnTxt, String callBack) {
        Logger.info("title:" + title + " content:" + content + " btnTxt:" + btnTxt + " callBack:" + callBack);
        showConfirmDialog(title, content, btnTxt, callBack);
    }

    @Override
    public void jsFinish() {
        if (backListener != null) {
            backListener.onJsFinish();
        }
    }

    @Override
    public void webFinish() {
        if (backListener != null) {
            backListener.onWebFinish();
        }
    }

    @Override
    public void setBack(String backContent) {
        if (backListener != null) {
            backListener.onSetBack(backContent);
        }
    }

    @Override
    public void gotoLogin(String title, String content, String btnTxt, String callBack) {
        if (backListener != null) {
            backListener.onGotoLogin(title, content, btnTxt, callBack);
        }
    }

    @Override
    public void stateNavigationBar(String isHide) {
        if (backListener != null) {
            backListener.onNavigationBar(isHide);
        }
    }

    @Override
    public void upLoadPic(String imagePath, String callback) {
        if (backListener != null) {
            backListener.onUploadPic(imagePath, callback, false, null);
        }
    }

    @Override
    public void changeGuideRecommend(String guideRecommend) {
        if (backListener != null) {
            backListener.onGuideRecommend(guideRecommend);
        }
    }

    @Override
    public void searchCity(String data, String op) {
        if (backListener != null) {
            backListener.onSearchCity(data, op);
        }
    }

    @Override
    public void initTitle(String title) {
        if (backListener != null) {
            backListener.onInitTitle(title);
        }
    }

    @Override
    public void webFinishAll(String webUrl) {
        if (backListener != null) {
            backListener.onWebFinishAll(webUrl);
        }
    }

    @Override
    public void saveStringToFile(String fileName, String stringContent) {
        MediaUtils.writeStringToFile(MediaUtils.getCacheFolder(HBCApplication.instance, Environment
                .DIRECTORY_DOWNLOADS).getPath(), fileName, stringContent);
    }

    @Override
    public void getStringContentFromFile(String fileName, String jsMethod) {
        String stringContent = MediaUtils.readFileText(MediaUtils.getCacheFolder(HBCApplication.instance, Environment
                .DIRECTORY_DOWNLOADS).getPath(), fileName);
        if (!TextUtils.isEmpty(stringContent)) {
            String callback = "javascript:" + jsMethod + "(" + stringContent + ")";
            if (!(ZWebView.this instanceof WebView)) {
                ZWebView.this.loadUrl(callback);
            } else {
                WebviewInstrumentation.loadUrl(ZWebView.this, callback);
            }
        }
    }

    @Override
    public void translucentTitle() {
        if (backListener != null) {
            backListener.onTranslucentTitle();
        }
    }


    /**
     * The contract between this view and its host screen; page-driven UI changes are reported
     * through it, and EmptyBackListener supplies no-op defaults.
     */
    public interface WebViewBackListener {
        void onJsFinish();

        /**
         * 初始化WebView的Title方法
         */
        void onInitTitle(String title);

        /**
         * Receives data first and op second, in the order searchCity and searchCity2 pass them.
         */
        void onSearchCity(String isSearchCity, String data);

        void onGotoLogin(String title, String content, String callback, String callbackName);

        /**
         * H5调用Native方法,选择照片并回调
         */
        void onUploadPic(String imagePath, String callback, boolean isAndroidOhebove, ValueCallback<?> valueCallback);

        void onWebFinish();

        void onNavigationBar(String isHide);

        void onTranslucentTitle();

        void onWebFinishAll(String state);

        /**
         * H5通知native修改导游推荐状态
         */
        void onGuideRecommend(String guideRecommend);

        void onSetBack(String backContent);


    }


    /**
     * No-op implementation, so a host can subclass it and override only the events it needs, as
     * setzCallBack does.
     */
    public static class EmptyBackListener implements WebViewBackListener {
        @Override
        public void onJsFinish() {

        }

        @Override
        public void onInitTitle(String title) {

        }

        @Override
        public void onSearchCity(String isSearchCity, String data) {

        }

        @Override
        public void onGotoLogin(String title, String content, String callback, String callbackName) {

        }

        @Override
        public void onUploadPic(String imagePath, String callback, boolean isAndroidOhebove, ValueCallback<?> valueCallback) {

        }

        @Override
        public void onWebFinish() {

        }

        @Override
        public void onNavigationBar(String isHide) {

        }

        @Override
        public void onTranslucentTitle() {

        }

        @Override
        public void onWebFinishAll(String state) {

        }

        @Override
        public void onGuideRecommend(String guideRecommend) {

        }

        @Override
        public void onSetBack(String backContent) {

        }
    }

    /**
     * Replaces any earlier listener, including one installed by setzCallBack; passing null turns
     * those events off.
     */
    public void setWebViewBackListener(WebViewBackListener backListener) {
        this.backListener = backListener;
    }

    /** The older screens' page callbacks: each screen overrides those it handles. */
    public interface WebViewCallback {
        default void onTitle(String title) {}
        default void onClose() {}
        default void onFinish() {}
        default void onBack() {}
        default void onUploadImage(String sequence, String callback) {}
        default void onLoadPath(String urls) {}
        default void onBackButtonVisible(String visible) {}
        default void onBackButtonState(String from) {}
        default void onRelogin(String countryName, String countryCode, String phone, String message) {}
        default void onReloginJson(String params) {}
        default void onImLogin(String ticket, String platCode) {}
        default void onLoginSuccess(String data) {}
        default void onLogin(String userId, String sign) {}
        default void onUserInfo(String userIconUrl, String userName) {}
        default void onStatusChanged(String status) {}
        default void onCallOrder(String lastOrderId, String url, String callOrderType, String orderType) {}
        default void onCitySelected(String cityId) {}
        default void onMessage(String message) {}
        default void onMessageWithTitle(String title, String json) {}
        default void onEvent(String event) {}
        default void onPageEvent(String event, String json) {}
        default void onReady() {}
        default void onUrl(String url) {}
        default void onShare(String photo, String target, String title, String desc) {}
        default void onError(String json) {}
        default void onCustom(String targetUrl) {}
    }

    /** Hands the page's title, close and picture-upload calls to an older screen's callback. */
    public void setzCallBack(final WebViewCallback callBack) {
        // Only the title, the two close events and picture upload are mapped; the other
        // WebViewCallback methods are never called from here.
        setWebViewBackListener(new EmptyBackListener() {
            @Override
            public void onInitTitle(String title) {
                callBack.onTitle(title);
            }

            @Override
            public void onJsFinish() {
                callBack.onClose();
            }

            @Override
            public void onWebFinish() {
                callBack.onClose();
            }

            @Override
            public void onUploadPic(String imagePath, String callback, boolean isAndroidOhebove, ValueCallback<?> valueCallback) {
                // The chooser callback, when present, is answered with null at once, so WebView's
                // pending file request ends without a file and a later chooser can open; the path
                // and callback name still go to onUploadImage.
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                }
                callBack.onUploadImage(imagePath, callback);
            }
        });
    }
}
