/*
 * Searches places by city and keyword, paging by the token each response returns rather than by
 * page number. The keyword and city must be set before loadPage, which reads them for every
 * request.
 */
package app.shareholder.presenter;

import android.text.TextUtils;

import com.evnevex.guide.data.bean.SearchAddrSBean;

import app.base.presenter.ListPresenter;
import app.request.BaseRequest;
import app.request.PlaceSearchRequest;
import app.zalletro.view.RetryView;

import java.util.ArrayList;

public class PlaceSearchPresenter extends ListPresenter<SearchAddrSBean, RetryView> {

    /**
     * The token is the paging cursor: cleared on refresh and replaced by each response's token.
     */
    private String keyword;
    private String city;
    private String pageToken;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public void loadPage(boolean refresh, int page) {
        this.refresh = refresh;
        // A refresh resets the cursor, so the first page goes out without a pageToken parameter.
        if (refresh) {
            this.pageToken = "";
        }

        BaseRequest request = new PlaceSearchRequest(city, keyword);
        // With an empty token the parameter is left out, so the server gets a request for the
        // first page.
        if (!TextUtils.isEmpty(pageToken)) {
            request.getParams().put("pageToken", pageToken);
        }
        requestData(false, request);
    }

    @Override
    public void onDataLoaded(SearchAddrSBean result) {

        // A null places list becomes empty, so the view gets a non-null list.
        if (result.getPlaces() == null) {
            result.setPlaces(new ArrayList<>());
        }
        if (!isViewDetached()) {
            getTypedView().addListData(result.getPlaces(), refresh);
        }
        // An empty returned token means no further page; the view is told through onLastPageLoaded.
        pageToken = result.getPageToken();
        if (TextUtils.isEmpty(pageToken)) {
            if (!isViewDetached()) {
                getTypedView().onLastPageLoaded();
            }
        }

    }
}
