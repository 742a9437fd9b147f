/*
 * Static hooks called from instrumented app code report Apache HttpClient and HttpURLConnection
 * calls, UI actions, Activity lifecycle steps and WebView setup to AgentInstrumentation and the
 * related trackers. Each HTTP hook builds an event or transaction and sends a PRE_EXEC update
 * before the real call. After the call it sends a POST_EXEC_OK or POST_EXEC_ERR update, and any
 * failure is rethrown unchanged. The first Activity or Application onCreate seen before the agent
 * is initialized starts it. UI hooks come as _ENTER/_EXIT pairs. Shared state includes the cached
 * getTitle method, AgentInstrumentation.handlerRecords and the agent's initialized flag.
 */
package com.pelrovo.agent.android.ruem.callback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import com.mato.sdk.instrumentation.ApacheHttpClientInstrumentation;
import com.mato.sdk.instrumentation.Instrumented;
import com.pelrovo.agent.android.ruem.agent.AdkSettings;
import com.pelrovo.agent.android.ruem.agent.JsNativeBridge;
import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.SessionClock;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.crash.CrashCatcher;
import com.pelrovo.agent.android.ruem.app.ActivityLifecycleTracker;
import com.pelrovo.agent.android.ruem.util.BridgeScript;
import com.pelrovo.agent.android.ruem.util.RuemUtils;
import com.pelrovo.agent.android.ruem.util.SharedPreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

@Instrumented
public final class Callback {
	/**
	 * Evaluates to "caa-aCallback".
	 */
	private static final String LOG_TAG = "caa-a" + Callback.class.getSimpleName();

	/**
	 * Cached after a successful lookup and looked up again when a non-MenuItem object is not an
	 * instance of the class declaring the cached method.
	 */
	private static Method menuItemGetTitle;

	// Reads the whole page and inserts the bridge script behind the head tag; returns null if nothing was inserted.
	public static InputStream addBiAgent(InputStream inputStream) {
		// Filled in the finally block, so bytes read before an IOException are still scanned.
		StringBuilder sb = new StringBuilder();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] bytes = new byte[4096];
			int len = -1;
			// All bytes are collected first and decoded once with the platform charset.
			while ((len = inputStream.read(bytes)) != -1) {
				bos.write(bytes, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs even after a read error, so a partly read page is still used. The stream is
			// closed here in every case, so when null is returned the caller can no longer read
			// the original body.
			sb.append(bos.toString());
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			if (!TextUtils.isEmpty(sb.toString())) {
				int[] positions = RuemUtils.findHeadRange(sb.toString());
				int headIndex = positions[0];
				int headerLength = positions[1];
				// A head tag at index 0 is found as well, so a page starting directly with its
				// head tag also gets the script; a length of 0 means no head tag was found.
				if (headerLength > 0) {
					sb.insert(headIndex + headerLength, BridgeScript.getScriptTag());
					// The edited text is encoded again with the platform default charset, the same
					// one used to decode it.
					return new ByteArrayInputStream(sb.toString().getBytes());
				}
			}
		} catch (Exception e) {
		}
		// Reached for an empty page, a page without a head tag, or any exception while locating or
		// inserting. The input stream is already closed at this point.
		return null;
	}

	/**
	 * A client whose exact class is DefaultHttpClient or AndroidHttpClient is handed to the
	 * context overload with a fresh BasicHttpContext. Otherwise the event is built with no context
	 * and the bytes feature off.
	 */
	public static Object execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<?> responseHandler) throws Exception {
		if (useHttpBytesFeature(httpClient) == true) {
			return execute(httpClient, httpHost, httpRequest, responseHandler, new BasicHttpContext());
		}

		HttpClientEvent event = new HttpClientEvent(httpClient, httpHost, httpRequest, null, HttpCallMethod.execute, ExecPhase.PRE_EXEC, 0, false);
		try {
			// The response handler is passed only with the PRE_EXEC update; the later updates pass
			// null. handleResponse_ENTER looks up an event by this handler in
			// AgentInstrumentation.handlerRecords.
			updateRequest(event, responseHandler);
			// The call goes through ApacheHttpClientInstrumentation.execute whenever httpClient is
			// an HttpClient, which holds for every non-null argument of this declared type.
			Object result = ((!(httpClient instanceof HttpClient)) ? (httpClient.execute(httpHost, httpRequest, responseHandler))
					: (ApacheHttpClientInstrumentation.execute(httpClient, httpHost, httpRequest, responseHandler)));

			event.phase = ExecPhase.POST_EXEC_OK;
			updateRequest(event, null);

			return result;
		} catch (Exception e) {
			// Status 0 marks a call that produced no response. The message is the exception's
			// toString, so it includes the class name.
			event.statusCode = 0;
			event.statusMessage = e.toString();

			event.setErrorFromException(e);

			event.phase = ExecPhase.POST_EXEC_ERR;
			updateRequest(event, null);
			// The original exception is rethrown, so the app sees the same failure it would see
			// without the hook.
			throw e;
		}

	}

	/**
	 * A null context is replaced only when the bytes feature is on, so a caller's own context is
	 * never swapped. With the feature off, a null context is passed on as is.
	 */
	public static Object execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<?> responseHandler, HttpContext httpContext) throws Exception {
		boolean httpBytesEnabled = useHttpBytesFeature(httpClient);
		if 	(httpContext == null && httpBytesEnabled == true) {
			httpContext = new BasicHttpContext();
		}

		HttpClientEvent event = new HttpClientEvent(httpClient, httpHost, httpRequest, httpContext, HttpCallMethod.execute, ExecPhase.PRE_EXEC, 0, httpBytesEnabled);
		try {
			updateRequest(event, responseHandler);
			Object result = ((!(httpClient instanceof HttpClient)) ? (httpClient.execute(httpHost, httpRequest, responseHandler, httpContext))
					: (ApacheHttpClientInstrumentation.execute(httpClient, httpHost, httpRequest, responseHandler, httpContext)));

			event.phase = ExecPhase.POST_EXEC_OK;
			updateRequest(event, null);

			return result;
		} catch (Exception e) {
			event.statusCode = 0;

			event.setErrorFromException(e);
			event.statusMessage = e.toString();

			event.phase = ExecPhase.POST_EXEC_ERR;
			updateRequest(event, null);
			throw e;
		}

	}

	/**
	 * Same flow as the host-and-request overload, but the event carries a null host.
	 */
	public static Object execute(HttpClient httpClient, HttpUriRequest httpUriRequest, ResponseHandler<?> responseHandler) throws Exception {
		if (useHttpBytesFeature(httpClient) == true) {
			return execute(httpClient, httpUriRequest, responseHandler, new BasicHttpContext());
		}

		HttpClientEvent event = new HttpClientEvent(httpClient, null, httpUriRequest, null, HttpCallMethod.execute, ExecPhase.PRE_EXEC, 0, false);
		try {
			updateRequest(event, responseHandler);
			Object result = ((!(httpClient instanceof HttpClient)) ? (httpClient.execute(httpUriRequest, responseHandler))
					: (ApacheHttpClientInstrumentation.execute(httpClient, httpUriRequest, responseHandler)));

			event.phase = ExecPhase.POST_EXEC_OK;
			updateRequest(event, null);

			return result;
		} catch (Exception e) {
			event.statusCode = 0;

			event.setErrorFromException(e);

			event.statusMessage = e.toString();
			event.phase = ExecPhase.POST_EXEC_ERR;
			updateRequest(event, null);
			throw e;
		}

	}

	/**
	 * Context handling as in the host-based overload with a context. The event again has a null
	 * host.
	 */
	public static Object execute(HttpClient httpClient, HttpUriRequest httpUriRequest, ResponseHandler<?> responseHandler, HttpContext httpContext) throws Exception {
		boolean httpBytesEnabled = useHttpBytesFeature(httpClient);
		if ((httpContext == null) && (httpBytesEnabled == true)) {
			httpContext = new BasicHttpContext();
		}

		HttpClientEvent event = new HttpClientEvent(httpClient, null, httpUriRequest, httpContext, HttpCallMethod.execute, ExecPhase.PRE_EXEC, 0, httpBytesEnabled);
		try {
			updateRequest(event, responseHandler);
			Object result = ((!(httpClient instanceof HttpClient)) ? (httpClient.execute(httpUriRequest, responseHandler, httpContext))
					: (ApacheHttpClientInstrumentation.execute(httpClient, httpUriRequest, responseHandler, httpContext)));

			event.phase = ExecPhase.POST_EXEC_OK;
			updateRequest(event, null);

			return result;
		} catch (Exception e) {
			event.statusCode = 0;

			event.setErrorFromException(e);

			event.statusMessage = e.toString();
			event.phase = ExecPhase.POST_EXEC_ERR;

			updateRequest(event, null);
			throw e;
		}

	}

	/**
	 * Overloads without a response handler get the HttpResponse back directly. Its status, reason
	 * phrase and headers are therefore copied into the event before the POST_EXEC_OK update.
	 */
	public static HttpResponse execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest) throws Exception {
		if (useHttpBytesFeature(httpClient) == true) {
			return execute(httpClient, httpHost, httpRequest, new BasicHttpContext());
		}

		HttpClientEvent event = new HttpClientEvent(httpClient, httpHost, httpRequest, null, HttpCallMethod.execute, ExecPhase.PRE_EXEC, 0, false);
		try {
			updateRequest(event, null);

			HttpResponse httpResponse = null;
			if (!(httpClient instanceof HttpClient)) {
				httpResponse = httpClient.execute(httpHost, httpRequest);
			} else {
				httpResponse = ApacheHttpClientInstrumentation.execute(httpClient, httpHost, httpRequest);
			}
			// getRespCodeFromResp catches its own exceptions. A problem reading the response is
			// recorded on the event and does not turn a successful call into POST_EXEC_ERR.
			getRespCodeFromResp(httpResponse, event);

			event.phase = ExecPhase.POST_EXEC_OK;
			updateRequest(event, null);
			return httpResponse;
		} catch (Exception e) {
			event.statusCode = 0;

			event.setErrorFromException(e);
			event.statusMessage = e.toString();

			event.phase = ExecPhase.POST_EXEC_ERR;
			updateRequest(event, null);
			throw e;
		}

	}

	/**
	 * A response from this overload is passed to the event only when the client class enabled the
	 * bytes feature.
	 */
	public static HttpResponse execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest, HttpContext httpContext) throws Exception {
		boolean httpBytesEnabled = useHttpBytesFeature(httpClient);
		if ((httpContext == null) && (httpBytesEnabled == true)) {
			httpContext = new BasicHttpContext();
		}

		HttpClientEvent event = new HttpClientEvent(httpClient, httpHost, httpRequest, httpContext, HttpCallMethod.execute, ExecPhase.PRE_EXEC, 0, httpBytesEnabled);
		try {
			updateRequest(event, null);

			HttpResponse httpResponse = null;
			if (!(httpClient instanceof HttpClient)) {
				httpResponse = httpClient.execute(httpHost, httpRequest, httpContext);
			} else {
				httpResponse = ApacheHttpClientInstrumentation.execute(httpClient, httpHost, httpRequest, httpContext);
			}

			getRespCodeFromResp(httpResponse, event);

			event.phase = ExecPhase.POST_EXEC_OK;
			updateRequest(event, null);
			return httpResponse;
		} catch (Exception e) {
			event.statusCode = 0;

			event.setErrorFromException(e);
			event.statusMessage = e.toString();

			event.phase = ExecPhase.POST_EXEC_ERR;
			updateRequest(event, null);
			throw e;
		}

	}

	public static HttpResponse execute(HttpClient httpClient, HttpUriRequest httpUriRequest) throws Exception {
		if (useHttpBytesFeature(httpClient) == true) {
			return execute(httpClient, httpUriRequest, new BasicHttpContext());
		}

		HttpClientEvent event = new HttpClientEvent(httpClient, null, httpUriRequest, null, HttpCallMethod.execute, ExecPhase.PRE_EXEC, 0, false);
		try {
			updateRequest(event, null);
			HttpResponse httpResponse = null;
			if (!(httpClient instanceof HttpClient)) {
				httpResponse = httpClient.execute(httpUriRequest);
			} else {
				httpResponse = ApacheHttpClientInstrumentation.execute(httpClient, httpUriRequest);
			}

			getRespCodeFromResp(httpResponse, event);

			event.phase = ExecPhase.POST_EXEC_OK;
			updateRequest(event, null);
			return httpResponse;
		} catch (Exception e) {

			// In this overload the exception is recorded before the error update is sent.
			event.statusCode = 0;

			event.statusMessage = e.toString();
			event.phase = ExecPhase.POST_EXEC_ERR;
			event.setErrorFromException(e);

			updateRequest(event, null);

			throw e;
		}

	}

	public static HttpResponse execute(HttpClient httpClient, HttpUriRequest httpUriRequest, HttpContext httpContext) throws Exception {
		boolean httpBytesEnabled = useHttpBytesFeature(httpClient);
		if ((httpContext == null) && (httpBytesEnabled == true)) {
			httpContext = new BasicHttpContext();
		}

		HttpClientEvent event = new HttpClientEvent(httpClient, null, httpUriRequest, httpContext, HttpCallMethod.execute, ExecPhase.PRE_EXEC, 0, httpBytesEnabled);
		try {
			updateRequest(event, null);
			HttpResponse httpResponse = null;
			if (!(httpClient instanceof HttpClient)) {
				httpResponse = httpClient.execute(httpUriRequest, httpContext);
			} else {
				httpResponse = ApacheHttpClientInstrumentation.execute(httpClient, httpUriRequest, httpContext);
			}

			getRespCodeFromResp(httpResponse, event);

			event.phase = ExecPhase.POST_EXEC_OK;
			updateRequest(event, null);
			return httpResponse;
		} catch (Exception e) {
			event.statusCode = 0;

			event.statusMessage = e.toString();
			event.phase = ExecPhase.POST_EXEC_ERR;

			event.setErrorFromException(e);

			updateRequest(event, null);

			throw e;
		}

	}

	/**
	 * Precondition: fileName starts with the asset URL prefix. That prefix's length is cut off
	 * without checking, and a shorter name throws StringIndexOutOfBoundsException, which is not
	 * caught here.
	 */
	private static InputStream getAssetsFile(String fileName) {
		try {
			Context context = AdkSettings.getInstance().getContext();
			InputStream is = context.getResources().getAssets().open(fileName.substring("file:///android_asset/".length()));
			return is;
		} catch (IOException e) {
			AgentLog.debug(LOG_TAG, "get file://xxx.html failed...");
			e.printStackTrace();
		}
		// Only an IOException from opening the asset leads here; it is logged and null is
		// returned.
		return null;
	}

	public static InputStream getErrorStream(HttpURLConnection connection) {
		return null;
	}

	/**
	 * When the wrapper could be created, the caller receives the CallbackRequest built by
	 * getResponseCodeFromConn instead of the raw stream. That wrapper pairs the connection's input
	 * stream with a ResponseStreamHandler.
	 */
	public static InputStream getInputStream(HttpURLConnection connection) throws Exception {
		HttpUrlConnectionTransaction transaction = new HttpUrlConnectionTransaction(connection, HttpCallMethod.getInputStream, ExecPhase.PRE_EXEC, 0);
		try {
			updateConnection(transaction);

			transaction.responseHeaders = RuemUtils.responseHeadersToJson(connection);

			getResponseCodeFromConn(connection, transaction);

			// The status, headers and an update are reported by getResponseCodeFromConn above.
			return ((transaction.callbackRequest != null) ? (transaction.callbackRequest) : (connection.getInputStream()));
		} catch (Exception e) {
			transaction.statusMessage = e.toString();
			// On this path both the message and the content type hold the exception's text.
			transaction.contentType = e.toString();

			transaction.setErrorFromException(e);
			transaction.phase = ExecPhase.POST_EXEC_ERR;
			updateConnection(transaction);
			throw e;
		}

	}

	/**
	 * The finally block always runs, so even a successful call ends with a POST_EXEC_ERR update
	 * after the POST_EXEC_OK one; that update clears the end time the OK one set, as the request
	 * is still being written (see TrackedRequest.updateFromEvent).
	 */
	public static OutputStream getOutputStream(HttpURLConnection connection) throws Exception {
		HttpUrlConnectionTransaction transaction = new HttpUrlConnectionTransaction(connection, HttpCallMethod.getOutputStream, ExecPhase.PRE_EXEC, 0);
		try {
			updateConnection(transaction);
			OutputStream outputStream = connection.getOutputStream();

			transaction.phase = ExecPhase.POST_EXEC_OK;
			updateConnection(transaction);
			return outputStream;
		} catch (Exception e) {
			// No update is sent here; the finally block sends the POST_EXEC_ERR update for a
			// failed call.
			transaction.statusMessage = e.toString();

			transaction.setErrorFromException(e);
			throw e;
		} finally {
			transaction.phase = ExecPhase.POST_EXEC_ERR;
			updateConnection(transaction);
		}
	}

	/**
	 * Returns 0 and leaves the event untouched when the response or the event is null. A status
	 * line "404 Not Found" gives statusCode 404 and message "Not Found". A missing status line
	 * leaves the code at 0, while the headers and time are still set.
	 */
	private static int getRespCodeFromResp(HttpResponse httpResponse, HttpClientEvent event) {
		int statusCode = 0;
		if ((httpResponse != null) && (event != null)) {
			try {
				StatusLine statusLine = httpResponse.getStatusLine();
				if (statusLine != null) {
					statusCode = statusLine.getStatusCode();
					event.statusMessage = statusLine.getReasonPhrase();
				}

				// totalTime gets the session clock's current reading, not a difference of two
				// readings.
				event.totalTime = SessionClock.getInstance().currentTime();

				event.responseHeaders = RuemUtils.httpResponseToJson(httpResponse);

				// The response is handed to the event only for the exact client classes accepted
				// by useHttpBytesFeature.
				if (event.httpBytesEnabled == true) {
					event.setResponse(httpResponse);
				}

			} catch (Exception e) {
				// An exception fills the error fields only when no reason phrase was set yet; an
				// earlier status message is kept.
				if (event.statusMessage == null) {
					event.setErrorFromException(e);
					event.statusMessage = e.getMessage();
				}
			}
			// Written even after an exception, so a code read before the failure is kept.
			event.statusCode = statusCode;
		}

		return statusCode;
	}

	/**
	 * Returns -1 only by throwing; on failure the catch block reports status -1 with phase
	 * POST_EXEC_ERR.
	 */
	public static int getResponseCode(HttpURLConnection urlConnection) throws Exception {
		int responseCode = -1;
		HttpUrlConnectionTransaction transaction = new HttpUrlConnectionTransaction(urlConnection, HttpCallMethod.getResponseCode, ExecPhase.PRE_EXEC, 0);
		try {
			updateConnection(transaction);
			responseCode = urlConnection.getResponseCode();

			// getResponseCodeFromConn also sends a POST_EXEC_OK update, so a successful call
			// reports that phase twice, the second time just below.
			getResponseCodeFromConn(urlConnection, transaction);

			transaction.phase = ExecPhase.POST_EXEC_OK;
			updateConnection(transaction);
			return responseCode;
		} catch (Exception e) {
			transaction.setErrorFromException(e);
			transaction.statusMessage = e.getMessage();
			// responseCode is still -1 when the connection's getResponseCode threw. A refused
			// connection is therefore reported with status -1.
			transaction.statusCode = responseCode;
			transaction.phase = ExecPhase.POST_EXEC_ERR;

			updateConnection(transaction);
			throw e;
		}
	}

	/**
	 * Never throws; failures are recorded on the transaction. The code defaults to -1 and is
	 * written to the transaction at the end in every case.
	 */
	private static int getResponseCodeFromConn(HttpURLConnection httpURLConnection, HttpUrlConnectionTransaction transaction) {
		int responseCode = -1;
		try {
			responseCode = httpURLConnection.getResponseCode();
			transaction.statusMessage = httpURLConnection.getResponseMessage();
			transaction.totalTime = SessionClock.getInstance().currentTime();

			transaction.responseHeaders = RuemUtils.responseHeadersToJson(httpURLConnection);

			try {
				// An existing wrapper is kept, so the input stream is wrapped at most once per
				// transaction object.
				if (transaction.callbackRequest == null) {
					transaction.callbackRequest = new CallbackRequest(httpURLConnection.getInputStream(), new ResponseStreamHandler(transaction, responseCode), true);
				}
			} catch (Exception e) {
				// If opening the input stream fails, callbackRequest stays null, and measuring and
				// the POST_EXEC_OK update still go ahead.
				e.printStackTrace();
			}
			transaction.measure();

			transaction.phase = ExecPhase.POST_EXEC_OK;
			updateConnection(transaction);

		} catch (Exception e) {
			// If the response message was already read before the failure, it is kept and no error
			// is attached.
			if (transaction.statusMessage == null) {
				transaction.setErrorFromException(e);
				transaction.statusMessage = e.getMessage();
			}
		}

		transaction.statusCode = responseCode;
		return responseCode;
	}

	// Builds a placeholder view carrying the menu item's title as content description.
	@TargetApi(4)
	private static View getView(Object menuItemObj) {
		String title = null;
		// Needs both an object and AgentInstrumentation.appContext, since the view is created with
		// that context. Otherwise null is returned, and callers pass null on to trackViewAction.
		if ((menuItemObj != null) && (AgentInstrumentation.appContext != null)) {
			if (menuItemObj instanceof MenuItem) {
				// MenuItem instances are read through toString, not through reflection.
				title = menuItemObj.toString();
			} else {
				try {
					// The cached method is reused only while its declaring class matches the
					// object. An object of an unrelated class triggers a new lookup, which
					// replaces the cache.
					if (menuItemGetTitle == null || !menuItemGetTitle.getDeclaringClass().isInstance(menuItemObj)) {
						// getMethod finds public methods only. Without a public getTitle,
						// NoSuchMethodException is caught below and the title stays null.
						menuItemGetTitle = menuItemObj.getClass().getMethod("getTitle", new Class[0]);
					}

					if (menuItemGetTitle != null) {
						// A getTitle returning something other than a CharSequence throws
						// ClassCastException, which is caught below.
						CharSequence titleSequence = (CharSequence) menuItemGetTitle.invoke(menuItemObj, (Object[]) null);
						if (titleSequence != null) {
							title = titleSequence.toString();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (title != null) {
				View view = new View(AgentInstrumentation.appContext);
				view.setContentDescription(title);
				return view;
			}
		}
		return null;
	}

	public static void handleResponse_ENTER(ResponseHandler<?> httpResHandler, HttpResponse httpResponse) {
		if ((httpResHandler != null) && (httpResponse != null) && (AgentInstrumentation.handlerRecords != null)) {
			// remove lets each stored event be handled once; a second call for the same handler
			// finds nothing. Only the event's status fields are filled here, and no update is
			// sent.
			HttpClientEvent event = AgentInstrumentation.handlerRecords.remove(httpResHandler);
			if (event != null) {
				getRespCodeFromResp(httpResponse, event);
			}
		}
	}

	/**
	 * The suffix test is case-sensitive and looks at the whole string. "app.js" is ignored, but
	 * "APP.JS", "photo.jpeg" and "app.js?v=2" are not. A null urlPath throws NullPointerException.
	 */
	private static boolean ignoredWebRes(String urlPath) {
		boolean isIgnored = false;
		if (urlPath.endsWith(".js")) {
			isIgnored = true;
		} else if (urlPath.endsWith(".css")) {
			isIgnored = true;
		} else if (urlPath.endsWith(".png")) {
			isIgnored = true;
		} else if (urlPath.endsWith(".svg")) {
			isIgnored = true;
		} else if (urlPath.endsWith(".jpg")) {
			isIgnored = true;
		} else if (urlPath.endsWith(".gif")) {
			isIgnored = true;
		}

		return isIgnored;
	}

	public static void newInstance(URLConnection urlConnection) {
		// Passes false to startConnectionWrapper, where openConnection passes true.
		AgentInstrumentation.startConnectionWrapper(urlConnection, false);
	}

	public static void newInstance(HttpRequestBase httpReqBase) {
		AgentInstrumentation.createRequestRecord(httpReqBase);
	}

	/**
	 * _ENTER hooks hand the event type and a view, possibly null, to trackViewAction. The matching
	 * _EXIT hook repeats the type for trackUserAction.
	 */
	public static void onClick_ENTER(View view) {
		AgentInstrumentation.trackViewAction(UiEventType.Clicked, view);
	}

	public static void onClick_EXIT() {
		AgentInstrumentation.trackUserAction(UiEventType.Clicked);
	}

	public static void onCreate(Activity activity) {
		// Only a call made before initialization starts the agent, and it uses the application
		// context, not the activity. Later calls go straight to the lifecycle dispatch.
		if ((AgentInstrumentation.initialized.get() == false) && (activity != null)) {
			if (AgentConfig2.debugEnabled) {
				AgentLog.debug(LOG_TAG, "Initializing from activity onCreate");
			}
			AgentInstrumentation.initialize(activity.getApplicationContext());
		}

		// Dispatch also runs on the call that just initialized the agent. A Throwable from
		// dispatch is logged and does not reach the app's onCreate.
		if (ActivityLifecycleTracker.getInstance().hasLifecycleData()) {
			try {
				ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchCreate(activity);
			} catch (Throwable e) {
				AgentLog.error(LOG_TAG, e.toString(), e);
			}
		}
	}

	public static void onCreate(Application app) {
		if ((AgentInstrumentation.initialized.get() == false) && (app != null)) {
			if (AgentConfig2.debugEnabled) {
				AgentLog.debug(LOG_TAG, "Initializing from application onCreate");
			}

			// The preference helper receives the context before initialize runs. Unlike the
			// Activity variant, no lifecycle dispatch happens here.
			SharedPreferenceUtil.setContext(app.getApplicationContext());

			AgentInstrumentation.initialize(app.getApplicationContext());
		}
	}

	public static void onItemClick_ENTER(AdapterView<?> adapterView, View view, int position, long id) {
		AgentInstrumentation.trackViewAction(UiEventType.ItemClicked, view);
	}

	public static void onItemClick_EXIT() {
		AgentInstrumentation.trackUserAction(UiEventType.ItemClicked);
	}

	public static void onItemSelected_ENTER(AdapterView<?> adapterView, View view, int position, long id) {
		AgentInstrumentation.trackViewAction(UiEventType.ItemSelected, view);
	}

	public static void onItemSelected_EXIT() {
		AgentInstrumentation.trackUserAction(UiEventType.ItemSelected);
	}

	/**
	 * Both location hooks accept the call and do nothing.
	 */
	public static void onLocationChanged_ENTER(Location location) {
	}

	public static void onLocationChanged_EXIT() {
	}

	public static void onMenuItemClick_ENTER(Object menuItemObj) {
		// getView turns a menu item into a placeholder view carrying its title, or returns null
		// when no title could be obtained.
		AgentInstrumentation.trackViewAction(UiEventType.MenuItemClick, getView(menuItemObj));
	}

	public static void onMenuItemClick_EXIT() {
		AgentInstrumentation.trackUserAction(UiEventType.MenuItemClick);
	}

	/**
	 * This overload is chosen when the argument's static type is MenuItem; any other type goes to
	 * the Object overload. Both end in getView.
	 */
	public static void onOptionsItemSelected_ENTER(MenuItem menuItem) {
		AgentInstrumentation.trackViewAction(UiEventType.OptionsItemSelected, getView(menuItem));
	}

	public static void onOptionsItemSelected_ENTER(Object menuObj) {
		AgentInstrumentation.trackViewAction(UiEventType.OptionsItemSelected, getView(menuObj));
	}

	public static void onOptionsItemSelected_EXIT() {
		AgentInstrumentation.trackUserAction(UiEventType.OptionsItemSelected);
	}

	public static void onPageSelected_ENTER(int position) {
		// Page and refresh events have no view, so null is passed. The position is not used.
		AgentInstrumentation.trackViewAction(UiEventType.PageSelected, null);
	}

	public static void onPageSelected_EXIT() {
		AgentInstrumentation.trackUserAction(UiEventType.PageSelected);
	}

	/**
	 * Each lifecycle hook forwards to its dispatch method only while the tracker holds lifecycle
	 * data. Any Throwable is logged instead of reaching the activity.
	 */
	public static void onPause(Activity activity) {

		if (ActivityLifecycleTracker.getInstance().hasLifecycleData()) {
			try {
				ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchPause(activity);
			} catch (Throwable e) {
				AgentLog.error(LOG_TAG, e.toString(), e);
			}
		}
	}

	public static void onPostCreate(Activity activity, Bundle bundle) {
		if (ActivityLifecycleTracker.getInstance().hasLifecycleData()) {
			try {
				ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchPostCreate(activity, bundle);
			} catch (Throwable e) {
				AgentLog.error(LOG_TAG, e.toString(), e);
			}
		}
	}

	public static void onPostResume(Activity activity) {
		if (ActivityLifecycleTracker.getInstance().hasLifecycleData()) {
			try {
				ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchPostResume(activity);
			} catch (Throwable e) {
				AgentLog.error(LOG_TAG, e.toString(), e);
			}
		}
	}

	public static void onRefresh_ENTER() {
		AgentInstrumentation.trackViewAction(UiEventType.SwipeToRefresh, null);
	}

	public static void onRefresh_EXIT() {
		AgentInstrumentation.trackUserAction(UiEventType.SwipeToRefresh);
	}

	public static void onRestart(Activity activity) {
		if (ActivityLifecycleTracker.getInstance().hasLifecycleData()) {
			try {
				ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchRestart(activity);
			} catch (Throwable e) {
				AgentLog.error(LOG_TAG, e.toString(), e);
			}
		}
	}

	public static void onResume(Activity activity) {
		if (ActivityLifecycleTracker.getInstance().hasLifecycleData()) {
			try {
				ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchResume(activity);
			} catch (Throwable e) {
				AgentLog.error(LOG_TAG, e.toString(), e);
			}
		}
	}

	public static void onStart(Activity activity) {
		if (ActivityLifecycleTracker.getInstance().hasLifecycleData()) {
			try {
				ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStart(activity);
			} catch (Throwable e) {
				AgentLog.error(LOG_TAG, e.toString(), e);
			}
		}
	}

	public static void onStop(Activity activity) {
		if (ActivityLifecycleTracker.getInstance().hasLifecycleData()) {
			try {
				ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStop(activity);
			} catch (Throwable e) {
				AgentLog.error(LOG_TAG, e.toString(), e);
			}
		}
	}

	public static URLConnection openConnection(URLConnection urlConn) {
		// Starts the wrapper and returns the same connection object to the caller.
		AgentInstrumentation.startConnectionWrapper(urlConn, true);

		return urlConn;
	}

	public static URLConnection openConnectionWithProxy(URLConnection urlConn) {
		// Returns the connection untouched and starts no wrapper.
		return urlConn;
	}

	/**
	 * Both cookie hooks do nothing.
	 */
	public static void restoreCookies() {
	}

	public static void retrieveCookies() {
	}

	/**
	 * The handler passed in is installed first; the agent's crash catcher is installed after it.
	 */
	public static void setDefaultUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtHandler) {
		Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
		CrashCatcher.installUncaughtExceptionHandler();
	}

	public static void setWebViewClient(WebView webView, WebViewClient webViewClient) {
		// The WebView is registered with the JS bridge first. The result and the app's own client
		// go into a BridgeWebViewClient, which replaces the client the app passed.
		boolean isRegistered = JsNativeBridge.getInstance().registerWebView(webView);
		BridgeWebViewClient bridgeWebViewClient = new BridgeWebViewClient(isRegistered, webViewClient);
		webView.setWebViewClient(bridgeWebViewClient);
	}

	public static void setWebViewClient(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.WebViewClient webViewClient) {
		boolean isRegistered = JsNativeBridge.getInstance().registerX5WebView(webView);
		// BridgedWebViewClient takes the client first and the flag second, the reverse of
		// BridgeWebViewClient.
		BridgedWebViewClient bridgedWebViewClient = new BridgedWebViewClient(webViewClient, isRegistered);
		webView.setWebViewClient(bridgedWebViewClient);
	}

	private static void updateConnection(HttpUrlConnectionTransaction transaction) {
		try {
			// An Exception from the agent is attached to the transaction and logged only in debug
			// mode, so reporting does not fail the app's call with an Exception; Errors still
			// propagate.
			AgentInstrumentation.onRequestEvent(transaction);
		} catch (Exception e) {
			transaction.setErrorFromException(e);
			if (AgentConfig2.debugEnabled) {
				AgentLog.debug(LOG_TAG, transaction.toString(), e);
			}
		}
	}

	static void updateRequest(HttpClientEvent event, ResponseHandler<?> responseHandler) {
		try {
			// Same handling as updateConnection, for Apache client events. This method is
			// package-visible.
			AgentInstrumentation.onResponseEvent(event, responseHandler);
		} catch (Exception e) {
			event.setErrorFromException(e);
			if (AgentConfig2.debugEnabled) {
				AgentLog.debug(LOG_TAG, event.toString(), e);
			}
		}
	}

	private static boolean useHttpBytesFeature(HttpClient httpClient) {
		// Compares exact classes, so a subclass of DefaultHttpClient returns false and runs
		// without the bytes feature. A null client throws NullPointerException here, before any
		// event is created.
		return (httpClient.getClass() == DefaultHttpClient.class) || (httpClient.getClass() == AndroidHttpClient.class);
	}

}
