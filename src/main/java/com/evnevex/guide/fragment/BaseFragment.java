/*
 * Base for fragments that build their view through initViews and load data lazily once the user
 * can see them. Both onCreateView and setUserVisibleHint call isCanLoadData. It calls
 * loadDataFromVisible when the fragment is visible, or stopLoadFromVisible when it is hidden after
 * an earlier load. The class also supplies BaseView's loading dialog and error display, catching
 * and printing any exception these raise.
 */
package com.evnevex.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.widget.LoadingDialog;

import app.request.ApiRequest;

import app.util.ErrorDialogHandler;

import view.BaseView;

public abstract class BaseFragment extends Fragment implements BaseView {

    protected LayoutInflater inflater;
    protected ViewGroup container;
    private View view;
    private LoadingDialog zProgressDialog;
    /**
     * isInit is true between onCreateView and onDestroyView. isLoad records that
     * loadDataFromVisible has run since the view was created.
     */
    protected boolean isInit = false;
    protected boolean isLoad = false;
    protected final String TAG = "FgBaseTravel";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        isInit = true;
        view = initViews();
        isCanLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    //初始化视图
    protected abstract View initViews();

    /**
     * 可见时加載數據
     */
    protected void loadDataFromVisible() {

    }

    protected void stopLoadFromVisible() {

    }

    /**
     * Loading is not deduplicated. A fragment that is already visible at onCreateView and later
     * receives another true hint calls loadDataFromVisible both times.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        if (getUserVisibleHint()) {
            loadDataFromVisible();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoadFromVisible();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes a recreated view load again and ignore hints until it exists.
        isInit = false;
        isLoad = false;
    }

    @Override
    public void showLoading() {
        try {
            // A new dialog is made only when none is showing, so repeated calls do not stack
            // dialogs. getActivity returns null after detach, and the catch below absorbs the
            // resulting exception.
            if (zProgressDialog == null || !zProgressDialog.isShowing()) {
                if (!getActivity().isFinishing()) {
                    zProgressDialog = new LoadingDialog(getActivity());
                    zProgressDialog.setCancelable(false);
                    zProgressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (zProgressDialog != null && zProgressDialog.isShowing()) {
                zProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNetErrorToastMsg(final APIException e) {
        try {
            // Passes the application instance rather than the activity, so this call does not
            // depend on the fragment being attached.
            ErrorDialogHandler.showNetworkError(HBCApplication.instance, e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showLogicExecption(ApiRequest request, RequestResult requestResult) {
        try {
            ErrorDialogHandler.showErrorDialog(getActivity(), request, requestResult.getMessage(), requestResult.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
