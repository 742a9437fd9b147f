/*
 * Loads guide summary data one page at a time and passes each page to the list view, which
 * replaces its list on reload and appends otherwise.
 */
package app.income;

import com.evnevex.guide.data.entity.DataCenter;

import app.base.presenter.ListPresenter;
import app.request.BaseRequest;
import app.request.GuideSummaryRequest;
import view.ListView2;

import java.util.ArrayList;
import java.util.List;

public class DataCenterPresenter extends ListPresenter<List<DataCenter>, ListView2> {

    @Override
    public void loadPage(boolean isReload, int offset) {
        // Remember whether this load replaces the list; onDataLoaded passes it to the view as the
        // replace flag.
        refresh = isReload;
        // A reload restarts from the first page and ignores the caller's offset; for example,
        // loadPage(true, 40) sends offset 0.
        if (isReload) {
            offset = 0;
        }
        BaseRequest request = new GuideSummaryRequest();
        request.getParams().put("offset", offset);
        request.getParams().put("limit", pageSize);
        requestData(false, request);
    }

    @Override
    public void onDataLoaded(List<DataCenter> data) {
        // A null page becomes an empty list, so the view is still called with the replace flag.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (!isViewDetached()) {
            getTypedView().addListData(data, refresh);
        }
    }
}
