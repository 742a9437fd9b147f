package app.shareholder.presenter;

import android.text.TextUtils;

import com.evnevex.guide.data.bean.GuideAssociateAggVo;

import app.base.presenter.ListPresenter;
import app.request.AssociatedGoodsRequest;
import app.request.BaseRequest;
import app.request.DeleteAssociateGuideRequest;
import app.zalletro.view.EmptyStateView;

import java.util.ArrayList;

/**
 * Paged list of associated goods; removeGoods sends a DeleteAssociateGuideRequest with the given
 * goods number.
 */
public class AssociateListPresenter extends ListPresenter<GuideAssociateAggVo, EmptyStateView> {
    @Override
    public void loadPage(boolean refresh, int page) {
        this.refresh = refresh;
        int pageIndex = refresh ? 0 : page;
        BaseRequest baseRequest = new AssociatedGoodsRequest();
        baseRequest.getParams().put("offset", pageIndex);
        baseRequest.getParams().put("limit", pageSize);
        requestData(false, baseRequest);
    }

    public void removeGoods(String goodsNo) {
        // An empty or null goods number sends nothing.
        if (TextUtils.isEmpty(goodsNo)){
            return ;
        }
        BaseRequest baseRequest = new DeleteAssociateGuideRequest(goodsNo);
        requestData(true, baseRequest);
    }

    @Override
    public void onSuccess(BaseRequest request, Object result) {
        // Only list responses go into the paging pipeline; the removal only tells the view that
        // the goods are gone.
        if (request instanceof AssociatedGoodsRequest) {
            super.onSuccess(request, result);
        } else if (request instanceof DeleteAssociateGuideRequest) {
            if (!isViewDetached()) {
                getTypedView().onGoodsRemoved();
            }
        }
    }

    @Override
    public void onDataLoaded(GuideAssociateAggVo result) {
        if (result.getGuideAssociateGoods() == null) {
            result.setGuideAssociateGoods(new ArrayList<>());
        }
        if (!isViewDetached()) {
            getTypedView().addListData(result.getGuideAssociateGoods(), refresh);
        }
    }
}
