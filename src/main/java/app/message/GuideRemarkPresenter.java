/*
 * Sends a remark for the given uid as a group name edit request. On success it calls the view's
 * show if the view is still attached; the returned string is not used.
 */
package app.message;

import app.base.presenter.BasePresenter;
import app.popup.GuideRemarkView;
import app.request.BaseRequest;
import app.request.GroupNameEditRequest;

public class GuideRemarkPresenter extends BasePresenter<String, GuideRemarkView> {

    public void sendMessage(String toUid, String remark) {
        BaseRequest request = new GroupNameEditRequest(remark, toUid);
        requestData(true, request);
    }

    @Override
    public void onSuccess(BaseRequest request, String result) {
        if (!isViewDetached()) {
            getView().show();
        }
    }
}
