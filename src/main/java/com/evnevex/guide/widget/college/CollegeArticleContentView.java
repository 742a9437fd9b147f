/*
 * Shows one article: setData loads the item's contentUrl into the web view and, when the article's
 * showThumbs is 1, reveals a bottom bar with support and oppose buttons. The bar's starting state
 * comes from a GetCollegeViewRequest whose response replaces the held item and sets the icons from
 * its evaluate type (1 support, -1 oppose, anything else neither). Tapping a button sends an
 * EvaluateArticleRequest that toggles the vote, and onResponse writes the new type into the held
 * item and redraws the icons. initIcons has to run before updateEvaluateIcons, and setData calls
 * it only on the path that shows the bar.
 */
package com.evnevex.guide.widget.college;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.request.EvaluateArticleRequest;
import app.request.GetCollegeViewRequest;
import app.util.StatisticsTracker;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.CollegeArticleEvaluate;
import com.evnevex.guide.data.bean.CollegeListItem;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.ZWebView;
import com.mato.sdk.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@Instrumented
public class CollegeArticleContentView extends RelativeLayout {

    Context context;

    @ViewInject(R.id.college_content_webview)
    ZWebView webView;

    @ViewInject(R.id.college_article_content_bottom_layout)
    View bottomLayout;
    @ViewInject(R.id.college_content_support)
    TextView supportView;
    @ViewInject(R.id.college_content_oppose)
    TextView opposeView;

    /**
     * These stay null until initIcons runs from setData.
     */
    Drawable supportIcon;
    Drawable supportSelectedIcon;
    Drawable opposeIcon;
    Drawable opposeSelectedIcon;

    /**
     * The article on screen; loadEvaluate replaces it with the server copy, and each vote response
     * writes the new type into its evaluate field so the next tap toggles from the right state.
     */
    CollegeListItem item;

    public CollegeArticleContentView(Context context) {
        this(context, null);
    }

    public CollegeArticleContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates the layout into this view and then binds the annotated fields, so webView and
        // the other fields are set before the key listener below uses them.
        View rootView = inflate(context, R.layout.college_article_content_view, this);
        ViewInjector.getInstance().inject(this, rootView);

        // Back key handling: step back through the page history when possible, otherwise return
        // false so the key event keeps propagating to the host.
        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP keeps one back press from being handled twice, once for
                // down and once for up.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if ( webView.canGoBack()) {
                            webView.goBack();	// 返回上一页面
                            return true;
                        }
                        else {
                            if(webView != null) {
                                webView.destroy();
                            }
                            return false;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Resumes the WebView timers that release pauses; WebView timers are process-wide, so this
     * also affects any other WebView in the app.
     */
    public void resume() {
        webView.resumeTimers();
    }

    /**
     * item must be non-null. A blank contentUrl loads nothing new.
     */
    public void setData(CollegeListItem item) {
        this.item = item;
        if(!TextUtils.isEmpty(item.contentUrl)) {
            WebviewInstrumentation.loadUrl(webView, item.contentUrl);
        }
        // Without an article or with showThumbs other than 1, the bar stays hidden and no evaluate
        // request is made.
        if(item.article != null && item.article.showThumbs == 1) {
            // show bottom layout
            bottomLayout.setVisibility(VISIBLE);
            initIcons();
            loadEvaluate(item);
        } else {
            bottomLayout.setVisibility(GONE);
        }
    }

    /**
     * Fetches the view by viewId without a progress dialog. On a CollegeListItem response, that
     * object becomes the held item, so later taps read the server's evaluate state.
     */
    public void loadEvaluate(CollegeListItem item) {
        GetCollegeViewRequest request = new GetCollegeViewRequest(item.viewId);
        ApiRequest apiRequest = new ApiRequest(context, request, new ErrorHandlingCallback(context) {
            @Override
            public void onResponse(Object data) {
                if(data != null && data instanceof CollegeListItem) {
                    CollegeListItem response = (CollegeListItem)data;
                    CollegeArticleContentView.this.item = response;
                    if(response.article != null) {
                        // A response with no evaluate record counts as type 0, which shows both
                        // buttons unselected.
                        int type = 0;
                        if(response.evaluate == null) {
                            type = 0;
                        } else {
                            type = response.evaluate.evaluateType;
                        }
                        updateEvaluateIcons(type);
                    }
                }
            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    /**
     * Bounds must be set here because setCompoundDrawables draws a drawable at its existing bounds
     * rather than its intrinsic size.
     */
    private void initIcons() {
        supportIcon = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.icon_support_nor);
        supportSelectedIcon = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.icon_support_hig);
        opposeIcon = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.icon_oppose_nor);
        opposeSelectedIcon = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.icon_oppose_hig);

        supportIcon.setBounds(0, 0, supportIcon.getIntrinsicWidth(), supportIcon.getIntrinsicHeight());
        supportSelectedIcon.setBounds(0, 0, supportSelectedIcon.getIntrinsicWidth(), supportSelectedIcon.getIntrinsicHeight());

        opposeIcon.setBounds(0, 0, opposeIcon.getIntrinsicWidth(), opposeIcon.getIntrinsicHeight());
        opposeSelectedIcon.setBounds(0, 0, opposeSelectedIcon.getIntrinsicWidth(), opposeSelectedIcon.getIntrinsicHeight());
    }

    /**
     * Each branch sets both buttons, so switching from one side to the other never leaves both
     * highlighted.
     */
    private void updateEvaluateIcons(int evaluateType) {
        if(evaluateType == 1) {
            // 选中支持
            supportView.setCompoundDrawables(null, supportSelectedIcon, null, null);
            opposeView.setCompoundDrawables(null, opposeIcon, null, null);
        } else if(evaluateType == -1) {
            // 选中反对
            opposeView.setCompoundDrawables(null, opposeSelectedIcon, null, null);
            supportView.setCompoundDrawables(null, supportIcon, null, null);
        } else {
            opposeView.setCompoundDrawables(null, opposeIcon, null, null);
            supportView.setCompoundDrawables(null, supportIcon, null, null);
        }
    }


    @Event({R.id.college_content_support, R.id.college_content_oppose})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.college_content_support:
                // Toggle rule: if the held type is already 1, tapping support sends 0; if the type
                // is 0, -1 or there is no evaluate record, it sends 1. The analytics event fires
                // on every tap, before any response arrives.
                if(item.evaluate != null && item.evaluate.evaluateType == 1){
                    submitEvaluate(0);
                } else {
                    submitEvaluate(1);
                }
                StatisticsTracker.getInstance().trackEventWithParam("hbc_college", "view_collegeArticle", "点击赞同");
                break;
            case R.id.college_content_oppose:
                // Same rule for oppose: a current -1 sends 0, anything else sends -1.
                if(item.evaluate != null && item.evaluate.evaluateType == -1){
                    submitEvaluate(0);
                } else {
                    submitEvaluate(-1);
                }
                StatisticsTracker.getInstance().trackEventWithParam("hbc_college", "view_collegeArticle", "点击反对");
                break;
        }
    }

    /**
     * Returns without a request when the held item has no article. Unlike loadEvaluate, this
     * request shows a dialog while it runs.
     */
    private void submitEvaluate(final int evaluateType) {
        if(item.article == null) {
            return;
        }
        EvaluateArticleRequest request = new EvaluateArticleRequest(item.article.articleId, evaluateType);

        ApiRequest apiRequest = new ApiRequest(context, request, new ErrorHandlingCallback(context) {
            @Override
            public void onResponse(Object data) {
                // Creates the evaluate record if the item had none, so the next tap reads the type
                // just sent.
                if(item.evaluate == null) {
                    item.evaluate = new CollegeArticleEvaluate();
                }
                item.evaluate.evaluateType = evaluateType;
                updateEvaluateIcons(evaluateType);
            }
        });
        apiRequest.setShowDialog(true);
        apiRequest.send();
    }

    /**
     * Pauses timers and then destroys the web view; after this the web view should not be loaded
     * or resumed again.
     */
    public void release() {
        if (webView != null) {
            webView.pauseTimers();
            webView.destroy();
        }
    }
}
