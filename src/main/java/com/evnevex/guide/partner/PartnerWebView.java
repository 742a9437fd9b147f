/*
 * A WebView for partner pages that enables JavaScript, zoom and DOM storage, exposes a bridge
 * named javaObj to page scripts, and forwards page events to a host through WebViewCallback.
 * loadUrl first checks for a stored partner id. Without one, it requests the id from the server,
 * saves it and calls loadUrl again with the remembered url; with one, it writes an hbcGuideId
 * cookie for the url and then loads it. The back key walks history and, once history is exhausted,
 * asks the host to finish.
 */
package com.evnevex.guide.partner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import preference.UserPreferences;

import request.PartnerIdRequest;

import app.util.WechatShare;
import com.evnevex.tools.CallUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.widget.ZWebView;
import com.evnevex.tools.Logger;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

public class PartnerWebView extends WebView {
	/**
	 * Host callback; every use checks for null, so events are dropped until setzCallBack is
	 * called.
	 */
	private WebViewCallback callBack;
	/**
	 * The last url passed to loadUrl, kept so a successful partner-id response can retry it.
	 */
	String url;

	/**
	 * Acts only on back-key release. It goes back in history when possible and otherwise asks the
	 * host to finish; either way the event is consumed, and other keys return false.
	 */
	View.OnKeyListener keyListener = new OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean handled = false;
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (canGoBack()) {
						goBack();
					} else {
						if (callBack != null) {
							callBack.onFinish();
						}
					}
					handled = true;
				}
			}
			return handled;
		}

	};

	public void setzCallBack(WebViewCallback callBack) {
		this.callBack = callBack;
	}

	public PartnerWebView(Context context) {
		super(context);
		// Settings are skipped in the layout editor's preview.
		if (!isInEditMode()) {
			initWebSettings();
		}
	}

	public PartnerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			initWebSettings();
		}
	}

	/**
	 * Called once from each constructor. It attaches the back-key listener, applies the page
	 * settings, installs the bridge and the client, and turns off web-content debugging on KitKat
	 * and later.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {
		setOnKeyListener(keyListener);
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		// Page scripts reach JsBridge as window.javaObj; only its @JavascriptInterface methods are
		// callable from the page.
		addJavascriptInterface(new JsBridge(), "javaObj");
		setWebViewClient(new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every navigation inside this WebView instead of handing it
				// to another app.
				return false;
			}

			// On a certificate error the user decides: the positive button calls proceed and the
			// negative button calls cancel.
			@SuppressLint("NewApi")
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage(R.string.webview_ssl_error);
				builder.setPositiveButton(R.string.webview_ssl_go, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
					}
				});
				builder.setNegativeButton(R.string.webview_ssl_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setWebContentsDebuggingEnabled(false);
		}
	}

	/**
	 * The stored partner id gates every load. When it is empty, requestPartnerId runs, and on
	 * success it re-enters here with the saved url; otherwise the cookie is set and the page
	 * loads. The javascript: urls from showDialog pass the same gate.
	 */
	@SuppressLint("NewApi")
	public void loadUrl(String url) {
		this.url=url;
		if (TextUtils.isEmpty(UserPreferences.getInstance(HBCApplication.instance).getString("partner_wdgc_userid", ""))) {
			requestPartnerId();
		} else {
			setWebViewCookies(url);
			super.loadUrl(url);
		}
	}

	/**
	 * Sends PartnerIdRequest for the stored user id with a progress dialog. Only a non-empty
	 * String response is saved and reloads url; null, non-String or empty responses show a failure
	 * toast and leave the page unloaded. Pages can also trigger this through requestHbcGuideId.
	 */
	public void requestPartnerId() {
		String usrId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
		PartnerIdRequest request = new PartnerIdRequest(usrId);
		RequestTask task = new RequestTask(getContext(), request, new ResponseCallback(getContext()) {
			@Override
			public void onResponse(Object response) {
				if (response != null && response instanceof String) {
					String partnerID = (String) response;
					if (!TextUtils.isEmpty(partnerID)) {
						UserPreferences.getInstance(HBCApplication.instance).putString("partner_wdgc_userid", partnerID);
						loadUrl(url);
					} else {
						Toast.makeText(HBCApplication.instance, "获取第三方ID失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(HBCApplication.instance, "获取第三方ID失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		task.setShowDialog(true);
		task.send();
	}

	private void showDialog(String title, String message, String btnText, final String callBack) {
		final AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).setPositiveButton(btnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs the page function named by callBack; for example, "done" loads
				// javascript:done().
				loadUrl("javascript:" + callBack + "()");
			}
		}).create();
		dialog.show();
	}

	/**
	 * 给webview设置访问带有cookie的url
	 *
	 * @param url
	 */
	@SuppressLint("NewApi")
	public static void setWebViewCookies(String url) {
		// Enables cookies and writes hbcGuideId with the partner id for url, but only when both
		// are non-empty. The store is then persisted with CookieSyncManager before Lollipop and
		// flush from Lollipop on.
		CookieManager.setAcceptFileSchemeCookies(true);
		CookieManager.setAcceptFileSchemeCookies(true);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String partnerID = UserPreferences.getInstance(HBCApplication.instance).getString("partner_wdgc_userid", "");
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(partnerID)) {
			cookieManager.setCookie(url, "hbcGuideId=" + partnerID);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().sync();
		} else {
			CookieManager.getInstance().flush();
		}
	}

	/**
	 * Page calls arrive off the UI thread, so each method that touches the view, the dialog or the
	 * host callback posts a Runnable to the view's thread.
	 */
	class JsBridge {

		@JavascriptInterface
		public void requestHbcGuideId() {
			requestPartnerId();
		}

		@JavascriptInterface
		public void saveImageToNative(final String js) {
			ZWebView.downloadImage(HBCApplication.instance, js);
		}

		@JavascriptInterface
		public void doAction(final String action) {
			// Forwards the page's action string to the host unchanged.
			post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onAction(action);
					}
				}
			});
		}

		@JavascriptInterface
		public void callPhone(final String phone) {
			Logger.debug("ZWebView-callPhone===>phone:" + phone);
			post(new Runnable() {
				@Override
				public void run() {
					if (null != getContext()) {
						// The dialing goes through CallUtils and is skipped if the view has no
						// context.
						CallUtils.dial(getContext(), phone, null);
					}
				}
			});
		}

		@JavascriptInterface
		public void finish() {
			post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onFinish();
					}
				}
			});
		}

		@JavascriptInterface
		public void backUrl() {
			post(new Runnable() {
				@Override
				public void run() {
					Logger.debug("ZWebView-backUrl===>canGoBack =" + canGoBack());
					// Goes back only when history exists; otherwise it does nothing, unlike the
					// back key, which finishes.
					if (canGoBack()) {
						goBack();
					}
				}
			});
		}

		@JavascriptInterface
		public void wxShare(final String picUrl, final String title, final String content, final String goUrl) {
			Logger.debug("ZWebView-wxShare===>" + "picUrl:" + picUrl + " title:" + title + " content:" + content + " goUrl:" + goUrl);
			post(new Runnable() {
				@Override
				public void run() {
					WechatShare.getInstance(PartnerWebView.this.getContext()).shareWebpage(0, picUrl, title, content, goUrl);
				}
			});
		}

		@JavascriptInterface
		public void redirect(final String url) {
			Logger.info("ZWebView-Redirect===>" + url);
			post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onRedirect(url);
					}
				}
			});
		}

		@JavascriptInterface
		public void gotoLogin(final String countryName, final String countryCode, final String phoneNumber, final String inviteCode) {
			Logger.debug("ZWebView-gotoLogin===>" + "countryName:" + countryName + " countryCode:" + countryCode + " phone:" + phoneNumber +" message:"+inviteCode);
			post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onGotoLogin(countryName, countryCode, phoneNumber,inviteCode);
					}
				}
			});
		}

		@JavascriptInterface
		public void setBackBtn(final String value) {
			post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onSetBackBtn(value);
					}
				}
			});
		}

		/**
		 * This callBack parameter shadows the outer field; it is a JavaScript function name that
		 * the dialog's button later runs.
		 */
		@JavascriptInterface
		public void show(final String title, final String content, final String btnTxt, final String callBack) {
			post(new Runnable() {
				@Override
				public void run() {
					Logger.debug("title:"+title+" content:"+content+" btnTxt:"+btnTxt+" callBack:"+callBack);
					showDialog(title, content, btnTxt, callBack);
				}
			});
		}
	}

	/**
	 * Confirms the JsResult given at construction when the dialog button is clicked.
	 */
	public static class JsResultConfirmListener implements DialogInterface.OnClickListener {
		JsResult result;

		public JsResultConfirmListener(JsResult result) {
			this.result = result;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			result.confirm();
		}
	}

	/**
	 * Cancels the JsResult both on a button click and on a dialog cancel, so dismissing the dialog
	 * also resolves the pending result.
	 */
	public static class JsResultCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
		JsResult result;

		public JsResultCancelListener(JsResult result) {
			this.result = result;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			result.cancel();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			result.cancel();
		}
	}

	/**
	 * Events passed to the host; within this class only onFinish, onRedirect, onSetBackBtn,
	 * onAction and onGotoLogin are invoked.
	 */
	public interface WebViewCallback {
		void onFinish();

		void onRedirect(String url);

		void onEvent();

		void onMessage(String message);

		void onKeyValue(String key, String value);

		void onUrl(String url);

		void onSetBackBtn(String title);

		void onAction(String action);

		void onGotoLogin(String countryName, String countryCode, String phoneNumber,String message);
	}
}
