/*
 * Sends recommendation saves and association deletes through requestData and reacts to them in
 * onSuccess. submitInfo sends an association add through its own ApiRequest instead, showing
 * loading first and hiding it in each callback.
 */
package app.shareholder.presenter;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiListener;

import app.base.presenter.BasePresenter;
import app.request.AddAssociateGuideRequest;
import app.request.ApiRequest;
import app.request.BaseRequest;
import app.request.DeleteAssociateGuideRequest;
import app.request.SaveRecommendedRequest;
import app.zalletro.view.InputView;

/**
 * Edits recommendation and association data; submitInfo bypasses requestData and uses its own
 * ApiRequest callbacks.
 */
public class ProfileEditPresenter extends BasePresenter<Object, InputView> {

    public void updateInfo(String param, String value) {
        requestData(true, new SaveRecommendedRequest(param, value));
    }

    public void deleteInfo(String param) {
        // The same request type removes an association; onSuccess then asks the view to show its
        // empty state.
        requestData(true, new DeleteAssociateGuideRequest(param));
    }

    public void submitInfo(String param, final String value) {
        AddAssociateGuideRequest request = new AddAssociateGuideRequest(param, value);
        // Loading is shown before sending; each of the three callbacks hides it.
        getView().showLoading();
        new com.evnevex.guide.utils.net.ApiRequest(HBCApplication.instance, request, new ApiListener() {

            @Override
            public void onFailure(BaseRequest apiRequest, RequestResult baseEntity) {
                getView().hideLoading();
                // A failure hides both loading indicators and shows no message.
                getView().hideLoading2();
            }

            @Override
            public void onNetworkError(APIException apiException) {
                getView().hideLoading();
                getView().showNetErrorToastMsg(apiException);
            }

            @Override
            public void onResponse(Object response) {
                getView().hideLoading();

                // On success the view's showError gets the submitted value, not the response.
                getView().showError(value);
            }
        }).send();
    }

    @Override
    public void onSuccess(BaseRequest request, Object result) {
        super.onSuccess(request, result);
        if (request instanceof DeleteAssociateGuideRequest) {
            getView().showEmpty();
        } else if (request instanceof SaveRecommendedRequest) {
            // The message comes from the reason held by the request that was sent, not from the
            // result.
            getView().showMessage(((SaveRecommendedRequest) request).getRecommendedReason());
        }
    }
}
