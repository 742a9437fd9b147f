/*
 * Mediates between a screen (BaseView) and network requests, holding the view in one field that
 * attachView sets and detachView clears. requestData wraps sendRequest with a listener that routes
 * a response to onSuccess, a logic failure to onLogicError and a network failure to
 * onNetworkError2, and subclasses override these hooks. The view calls made here are guarded by
 * isViewDetached, so responses that arrive after detachView are not shown.
 */
package app.base.presenter;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiListener;

import app.request.ApiRequest;
import app.request.BaseRequest;
import view.BaseView;

/**
 * 负责业务处理，内存对象需要在onDestroy中销毁，同时需要也需要销毁引用的对象，例如view
 */
public class BasePresenter<T,V extends BaseView> {

    V view;

    public void attachView(V v) {
        this.view = v;
    }

    public void detachView() {
        // Calls hideLoading on the current view before dropping it, so a view must be attached
        // when this runs.
        view.hideLoading();
        this.view = null;
    }

    public boolean isViewDetached(){
        return view == null;
    }

    public V getView() {
        return view;
    }

    public void requestData(boolean showLoading, final BaseRequest request) {
        sendRequest(showLoading, request, new ApiListener<T>() {
            @Override
            public void onResponse(T entity) {
                // onSuccess still runs when the view is gone, so overriding hooks must check
                // isViewDetached themselves.
                if(!isViewDetached()){
                    getView().hideLoading();
                }
                onSuccess(request, entity);
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                onLogicError(request, result);
            }

            @Override
            public void onNetworkError(APIException exception) {
                onNetworkError2(exception);
            }
        });
    }

    public void sendRequest(boolean showLoading, BaseRequest request, ApiListener<T> listener) {
        if (!isViewDetached()) {
            if (showLoading) {
                getView().showLoading();
            }
        }
        request.send(request, listener);
    }

    public void onSuccess(BaseRequest request, T entity) {

    }

    public void onNetworkError2(APIException e) {
        if(!isViewDetached()) {
            getView().hideLoading();
            getView().showNetErrorToastMsg(e);
        }
    }

    public void onLogicError(ApiRequest request, RequestResult result) {
        if (!isViewDetached()) {
            getView().hideLoading();
            getView().showLogicExecption(request, result);
        }
    }

}
