/*
 * Shows one web page per screen and answers the page's bridge calls, which the WebView passes on
 * through WebViewBackListener. This class turns them into toolbar changes, closing, login, results
 * for the caller or an image pick. A static list of the open screens lets one page close all of
 * them. An image pick leaves through startActivityForResult and comes back in onActivityResult.
 * There it either goes to the page's own file input, or it is copied to the cache and uploaded,
 * and the returned URL is passed to the page's named JavaScript function.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.okhttp.ImageUploader;
import com.evnevex.guide.utils.okhttp.UploadCallback;
import com.evnevex.guide.widget.DrpWebView;
import com.evnevex.guide.widget.ZWebView;
import com.evnevex.tools.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The app's web page screen: loads the page given as "url" into a DrpWebView, shows "key_title" (or the page's own
 * title when none is given) in its toolbar, which "key_top" = false hides. The page's bridge functions
 * (data.function.*) reach this screen through the WebView's WebViewBackListener.
 */
public class DrpDetailActivity extends BasicActivity implements ZWebView.WebViewBackListener {

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_TOP = "key_top";

    /**
     * This code ties the picker's result in onActivityResult back to onUploadPic.
     */
    private static final int REQUEST_PICK_IMAGE = 101;

    /** The open web pages, so that a page can close them all (FinishWebFunction). */
    private static final List<DrpDetailActivity> openPages = new ArrayList<>();

    Toolbar toolbar;
    TextView titleView;
    DrpWebView webView;

    /**
     * The caller's title. When it is set, titles reported by the page never replace it.
     */
    private String fixedTitle;
    /**
     * The JavaScript function named by the page through onSetBack. While it is non-empty, it takes
     * over the back key.
     */
    private String backFunction;
    private String uploadJsCallback;
    /**
     * Both answer paths are set together in onUploadPic, and onActivityResult prefers this
     * callback when it is present.
     */
    private ValueCallback<?> fileChooserCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drp_detail);
        toolbar = findViewById(R.id.drp_detail_toolbar);
        titleView = findViewById(R.id.drp_detail_title);
        webView = findViewById(R.id.drp_detail_webview);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Added here and removed in onDestroy, so the list also holds screens that are finishing
        // but not yet destroyed.
        openPages.add(this);

        fixedTitle = getIntent().getStringExtra(KEY_TITLE);
        titleView.setText(fixedTitle);
        // KEY_TOP defaults to true, so the toolbar shows unless the caller passes false.
        if (!getIntent().getBooleanExtra(KEY_TOP, true)) {
            toolbar.setVisibility(View.GONE);
        }
        webView.setWebViewBackListener(this);
        String url = getIntent().getStringExtra(KEY_URL);
        Logger.info("DrpDetailActivity url=" + url);
        // A missing or empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from a page that this one opened (redirectUrl): tell the page
        webView.notifyActionBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow uses the same back handling as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(backFunction)) {
            // The page handles back itself through its registered function, and the screen neither
            // navigates nor closes. Setting an empty function through onSetBack brings the normal
            // back handling back.
            webView.loadBackUrl(ZWebView.buildJsCall(backFunction, ""));
            return;
        }
        webView.navigateBack();
    }

    @Override
    protected void onDestroy() {
        // The screen is removed before the WebView is destroyed, so onWebFinishAll never reaches a
        // destroyed page.
        openPages.remove(this);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onJsFinish() {
        finish();
    }

    @Override
    public void onInitTitle(String title) {
        // The page's title is ignored when it starts with "http", which is a URL showing in place
        // of a title.
        if (TextUtils.isEmpty(fixedTitle) && title != null && !title.startsWith("http")) {
            titleView.setText(title);
        }
    }

    @Override
    public void onSearchCity(String data, String op) {
        // City search only logs its arguments here.
        Logger.info("searchCity data=" + data + " op=" + op);
    }

    @Override
    public void onGotoLogin(String title, String content, String btnTxt, String callBack) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(TextUtils.isEmpty(btnTxt) ? getString(R.string.web_login) : btnTxt, (dialog, which) -> {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // Tells the login screen which screen sent the user. This page closes, so
                    // after login it is not returned to.
                    intent.putExtra("from_source", DrpDetailActivity.class.getSimpleName());
                    startActivity(intent);
                    finish();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onUploadPic(String imagePath, String callback, boolean isAndroidOhebove, ValueCallback<?> valueCallback) {
        fileChooserCallback = valueCallback;
        uploadJsCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_IMAGE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        // A cancelled pick or an empty result gives a null uri.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (fileChooserCallback != null) {
            // the page's own <input type=file>: it takes the picked file (or nothing when cancelled)
            ((ValueCallback<Uri[]>) fileChooserCallback).onReceiveValue(uri == null ? null : new Uri[]{uri});
            fileChooserCallback = null;
        } else if (uri != null && !TextUtils.isEmpty(uploadJsCallback)) {
            final String jsCallback = uploadJsCallback;
            String path = copyToCache(uri);
            if (path == null) {
                return;
            }
            new ImageUploader(this, path, new UploadCallback() {
                @Override
                public void onNetworkError(APIException apiException) {
                    Logger.error("upload failed");
                }

                @Override
                public void onSuccess(String aliBackMsg, String url) {
                    // JSONObject.quote wraps the URL in quotes and escapes it, so the page gets it
                    // as one string argument.
                    webView.loadBackUrl(ZWebView.buildJsCall(jsCallback, JSONObject.quote(url)));
                }
            });
        }
    }

    private String copyToCache(Uri uri) {
        // The extension comes from the content's MIME type, for example image/png gives png. An
        // unknown type gives null, and the file then has no extension.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // The millisecond timestamp keeps the names of repeated picks apart, for example
        // upload_1700000000000.png.
        File file = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + (ext == null ? "" : "." + ext));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                Logger.error("upload failed");
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the copy.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            Logger.error("upload failed");
            return null;
        }
    }

    @Override
    public void onWebFinish() {
        finish();
    }

    @Override
    public void onNavigationBar(String isHide) {
        // Only "true" or "1" hides the toolbar. Any other value, including null, shows it.
        boolean hide = "true".equals(isHide) || "1".equals(isHide);
        toolbar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTranslucentTitle() {
        toolbar.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onWebFinishAll(String url) {
        // The list is iterated over a copy because each finished page later removes itself in
        // onDestroy.
        for (DrpDetailActivity page : new ArrayList<>(openPages)) {
            page.finish();
        }
        if (!TextUtils.isEmpty(url)) {
            // The new page is started after the others are told to finish, and it adds itself to
            // the list in its own onCreate.
            Intent intent = new Intent(this, DrpDetailActivity.class);
            intent.putExtra(KEY_URL, url);
            startActivity(intent);
        }
    }

    @Override
    public void onGuideRecommend(String guideRecommend) {
        Intent data = new Intent();
        data.putExtra("guideRecommend", guideRecommend);
        // The result is only set here and reaches the caller when this screen later closes.
        setResult(RESULT_OK, data);
    }

    @Override
    public void onSetBack(String backContent) {
        // An empty value clears the override, so back navigates normally again.
        backFunction = backContent;
    }
}
