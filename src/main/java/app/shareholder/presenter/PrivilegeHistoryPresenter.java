/*
 * Loads the privilege change log in pages of 30 and appends each page's log data to the view.
 */
package app.shareholder.presenter;

import com.evnevex.guide.data.bean.PrivilegeHistoryBean;

import app.base.presenter.ListPresenter;
import app.request.PrivilegeLogRequest;
import app.zalletro.view.AuthView;

public class PrivilegeHistoryPresenter extends ListPresenter<PrivilegeHistoryBean, AuthView> {
    @Override
    public void loadPage(boolean refresh, int page) {
        this.refresh = refresh;
        int pageIndex = refresh ? 0 : page;
        PrivilegeLogRequest request = new PrivilegeLogRequest();
        // The page size is forced to 30 on every call before limit is read, so limit is always 30
        // here.
        setPageSize(30);
        request.getParams().put("offset", pageIndex);
        request.getParams().put("limit", pageSize);
        requestData(false, request);
    }

    @Override
    public void onDataLoaded(PrivilegeHistoryBean result) {

        if (!isViewDetached()) {
            getTypedView().addListData(result.getLogData(), refresh);
        }

    }
}
