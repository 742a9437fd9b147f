/*
 * Base activity that shows cached popup plans over its content view and dismisses them when the
 * activity stops. On each onResume, the first pending auto plan from PopupPlanCache is shown as
 * popupView; its onAction callback runs the same lookup again, so the plans appear one after
 * another. showCoverPopup shows a plan chosen by page number as a separate coverPopupView and logs
 * a tracking event. The static reportOrder sends a mark-read request without a dialog.
 */
package com.evnevex.guide.activity;

import android.view.ViewGroup;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.bean.PopupPlanGetRecord;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;

import app.request.MarkReadRequest;

import app.util.StatisticsTracker;
import app.util.PopupPlanCache;

import app.popup.PopupView;

import app.popup.callback.PopupListener;

/**
 * 展示弹窗计划并接收消息回调的基础Activity
 *
 */
public class BaseMessageHandlerActivity extends BasicActivity implements PopupListener{

    private ViewGroup rootView;
    PopupView popupView;
    PopupView coverPopupView;

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("onResume " + this);
        onAppForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissAllPopups();
    }

    @Override
    public void onAppForeground() {
        // Only the first pending auto plan is shown; onAction calls this again to show the
        // following one.
        PopupPlanGetRecord record = PopupPlanCache.getFirstAutoPlan();
        if(record!=null) {
            ensureRootView();
            if(rootView==null){
                return;
            }
            popupView = PopupView.create(this,record,rootView,this);
            popupView.show();
        }
    }

    /**
     * The content view is looked up once and cached; if the lookup fails, it stays null and popups
     * are skipped.
     */
    private void ensureRootView(){
        if(rootView==null) {
            try {
                rootView = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
            } catch (Exception e){
                Logger.error("获取rootview失败");
            }
        }
    }

    /**
     * Removes only the auto-plan popup; dismissAllPopups, which runs on every onStop, also removes
     * the cover popup.
     */
    public void dismissPopup() {
        if(popupView!=null) {
            popupView.dismiss(false);
            popupView = null;
        }
    }

    public void dismissAllPopups() {
        if(popupView!=null) {
            popupView.dismiss(false);
            popupView = null;
        }
        if(coverPopupView!=null) {
            coverPopupView.dismiss(false);
            coverPopupView = null;
        }
    }

    public void showCoverPopup(int popupPage, String pageName) {
        ensureRootView();
        // The root view is resolved before the lookup; if the record or the root view is missing,
        // nothing is shown and no event is logged.
        PopupPlanGetRecord record = PopupPlanCache.findRecordByPopupPage(popupPage);
        if(record!=null) {
            if(rootView==null){
                return;
            }
            StatisticsTracker.getInstance().trackEventWithTwoParams("event_get_screenCoverAd", "attr_title", record.getPlanName(), "attr_pages", pageName);
            coverPopupView = PopupView.create(this, record, rootView, this);
            coverPopupView.show();
        }
    }

    @Override
    public void onResult(Object msg){}

    @Override
    public void onAction() {
        onAppForeground();
    }

    /**
     * 用于提交“读过消息”的接口回调接口
     */
    public interface OrderReportCallback {
        void onReported();
    }

    public static void reportOrder(MarkReadRequest request){
        // Sends the same request with no completion callback.
        reportOrder(request,null);
    }

    /**
     * 提交“读过消息”的接口
     */
    public static void reportOrder(MarkReadRequest request, final OrderReportCallback callback){
        // Because the method is static, the application instance serves as the context; the
        // callback runs only on a successful response.
        ApiRequest apiRequest = new ApiRequest(HBCApplication.instance, request, new ErrorHandlingCallback(HBCApplication.instance) {
            @Override
            public void onResponse(Object data) {
                Logger.info("上报订单已读成功!");
                if(callback!=null) {
                    callback.onReported();
                }
            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }
}
