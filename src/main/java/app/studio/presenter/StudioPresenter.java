/*
 * Loads studio details and a forced message for a PostInfoView. loadStudioInfo goes through
 * requestData without a loading indicator. Its result arrives in onSuccess and reaches
 * postStudioInfo only while a view is attached. loadForceMsg sends its own RequestTask with a
 * separate listener and does not touch the loading indicator.
 */
package app.studio.presenter;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.bean.ForceMsgBean;
import com.evnevex.guide.data.entity.GuideStudioEntity;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiListener;
import com.evnevex.guide.utils.net.RequestTask;

import app.base.presenter.BasePresenter;
import app.request.BaseRequest;
import app.request.ForceMessageRequest;
import app.request.GuideStudioDetailRequest;
import app.shareholder.view.PostInfoView;
import app.util.ErrorDialogHandler;

public class StudioPresenter extends BasePresenter<GuideStudioEntity,PostInfoView> {


    public void loadStudioInfo(){
        GuideStudioDetailRequest request = new GuideStudioDetailRequest();
        requestData(false, request);
    }

    public void loadForceMsg(){
        ForceMessageRequest forceMessageRequest = new ForceMessageRequest(ForceMsgBean.STUDIO_FORCE_MSG);
        // Uses the application context rather than the view. Success is shown only while a view is
        // attached, logic failures are dropped, and network errors go to ErrorDialogHandler
        // whether or not a view is attached.
        RequestTask apiRequest = new RequestTask(HBCApplication.instance, forceMessageRequest, new ApiListener<ForceMsgBean>() {
            @Override
            public void onResponse(ForceMsgBean entity) {
                if(!isViewDetached()){
                    getView().postForceMsgInfo(entity);
                }
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {

            }

            @Override
            public void onNetworkError(APIException exception) {
                ErrorDialogHandler.showNetworkError(HBCApplication.instance, exception);
            }

        });
        apiRequest.send();
    }

    @Override
    public void onSuccess(BaseRequest request, GuideStudioEntity guideStudioEntity) {
        super.onSuccess(request, guideStudioEntity);
        if(!isViewDetached()){
            getView().postStudioInfo(guideStudioEntity);
        }
    }
}
