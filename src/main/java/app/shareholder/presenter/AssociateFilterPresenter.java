/*
 * Loads goods that can be associated, filtered by the days, city and visit-scope values held in
 * the presenter. setFilter stores them, and the next loadPage builds a request from them.
 * loadQueryConditions fetches the filter options through a separate request. onSuccess routes each
 * response by request type: goods go through the base list handling, and conditions go straight to
 * the view.
 */
package app.shareholder.presenter;

import com.evnevex.guide.data.bean.DaysCountVo;
import com.evnevex.guide.data.bean.GuideAssociateAggVo;
import com.evnevex.guide.data.bean.GuideQueryConditionVo;
import com.evnevex.guide.data.bean.GuideServiceCityVo;
import com.evnevex.guide.data.bean.VisitScopeVo;

import app.base.presenter.ListPresenter;
import app.request.AssociableGoodsRequest;
import app.request.AssociateConditionRequest;
import app.request.BaseRequest;
import app.zalletro.view.GuideQueryView;

import java.util.ArrayList;

public class AssociateFilterPresenter extends ListPresenter<GuideAssociateAggVo, GuideQueryView> {

    /**
     * Null until setFilter runs; they are passed unchanged to AssociableGoodsRequest on each page
     * load.
     */
    DaysCountVo daysCount;
    GuideServiceCityVo serviceCity;
    VisitScopeVo visitScope;

    public void loadQueryConditions() {
        requestData(true, new AssociateConditionRequest());
    }

    public void setFilter(DaysCountVo daysCount, GuideServiceCityVo serviceCity, VisitScopeVo visitScope) {
        this.daysCount = daysCount;
        this.serviceCity = serviceCity;
        this.visitScope = visitScope;
    }

    @Override
    public void loadPage(boolean refresh, int page) {
        this.refresh = refresh;
        // The offset parameter takes the page value as given, not page times pageSize: refresh
        // gives 0, and page 3 without refresh gives offset 3.
        int pageIndex = refresh ? 0 : page;
        BaseRequest baseRequest = new AssociableGoodsRequest(daysCount, serviceCity, visitScope);
        baseRequest.getParams().put("offset", pageIndex);
        baseRequest.getParams().put("limit", pageSize);
        requestData(false, baseRequest);
    }

    @Override
    public void onSuccess(BaseRequest request, Object result) {
        // Only goods responses reach the base list handling; any request type other than these two
        // is ignored.
        if (request instanceof AssociableGoodsRequest) {
            super.onSuccess(request, result);
        } else if (request instanceof AssociateConditionRequest) {
            // The view is checked for detachment here, as in onDataLoaded.
            if (!isViewDetached()) {
                getTypedView().showQueryCondition((GuideQueryConditionVo) result);
            }
        }
    }

    @Override
    public void onDataLoaded(GuideAssociateAggVo result) {
        // A null goods list is replaced by an empty one, so the view always gets a non-null list.
        if (result.getGuideAssociateGoods() == null) {
            result.setGuideAssociateGoods(new ArrayList<>());
        }
        if (!isViewDetached()) {
            getTypedView().addListData(result.getGuideAssociateGoods(), refresh);
        }
    }
}
