/*
 * View-side contract for showing and hiding loading, logic errors tied to an API request and its
 * result, and network errors.
 */
package view;

import app.request.ApiRequest;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;

/**
 * v层基础接口
 */
public interface BaseView {

    public void showLoading();

    public void hideLoading();

    public void showLogicExecption(ApiRequest apiRequest, RequestResult result);

    public void showNetErrorToastMsg(APIException e);
}
