/*
 * Logs a guide in with area, phone and verification code. On success it saves the area and phone
 * details kept from the request, the avatar URL and the user, and sets the IM user id. Then the
 * sign status picks the next screen. Logic errors with status 10003 call the view's onStart, and
 * all other errors are shown.
 */
package app.shareholder.presenter;

import android.text.TextUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.User;
import com.evnevex.guide.widget.HbcWidget;
import com.evnevex.im.ImHelper;

import app.base.presenter.BasePresenter;
import app.request.ApiRequest;
import app.request.BaseRequest;
import app.request.LoginRequest;
import app.util.PushRegistrar;
import app.zalletro.view.ContentView2;
import preference.UserPreferences;

public class LoginPresenter extends BasePresenter<User, ContentView2> {

    /**
     * These fields hold the input of the latest loadLoginInfo call until its onSuccess writes them
     * to preferences; a second call before the response overwrites them.
     */
    private String areaId;
    private String areaCode;
    private String areaName;
    private String userPhone;

    public void loadLoginInfo(String areaId, String phone, String verificationCode, String areaCode,String name) {
        this.areaId = areaId;
        this.userPhone = phone;
        this.areaCode = areaCode;
        this.areaName = name;
        requestData(true, new LoginRequest(areaId, phone, verificationCode));
    }

    @Override
    public void onSuccess(BaseRequest request, User result) {
        UserPreferences.getInstance(HBCApplication.instance).putString("areaId", areaCode);
        UserPreferences.getInstance(HBCApplication.instance).putString("areaName", areaName);
        UserPreferences.getInstance(HBCApplication.instance).putString("areaCode", areaId);

        UserPreferences.getInstance(HBCApplication.instance).putString("userphone", userPhone);
        UserPreferences.getInstance(HBCApplication.instance).putString("guideAvatarUrl", result.getGuideAvatarUrl());
        UserPreferences.getInstance(HBCApplication.instance).saveUser(result);
        // The IM layer is keyed by the guide id from the response.
        ImHelper.setUserId(result.getGuideId());
        // With an empty sign status there is no navigation and no push binding; only the widget
        // update below runs.
        if (!TextUtils.isEmpty(result.getSignStatus())) {
            // These statuses open the register centre instead of finishing; any other non-empty status
            // finishes and saves the user again.
            switch (result.getSignStatus()) {
                case "-2":
                case "-1":
                case "-3":
                case "-4":
                case "1":
                case "4":
                    if (!isViewDetached()) {
                        getView().openRegisterCenter(result.getSignStatus());
                    }
                    break;
                default:
                    if (!isViewDetached()) {
                        getView().onFinish();
                    }
                    UserPreferences.getInstance(HBCApplication.instance).saveUser(result);
                    break;
            }
            // Push binding runs for every non-empty status, both those that open the register
            // centre and those that finish.
            PushRegistrar.bindAccount(HBCApplication.instance);
        }
        // Runs on every successful login, whatever the sign status.
        HbcWidget.updateWidget(HBCApplication.instance, 0);
    }

    @Override
    public void onLogicError(ApiRequest request, RequestResult result) {
        if (!isViewDetached()) {
            // Loading is hidden before either branch, so the indicator clears whether or not the
            // error is shown.
            getView().hideLoading();
        }
        if (result.getStatus() == 10003) {
            if (!isViewDetached()) {
                getView().onStart();
            }
        } else {
            if (!isViewDetached()) {
                getView().showLogicExecption(request, result);
            }
        }
    }
}
