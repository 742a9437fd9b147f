package app.order.presenter;

import app.base.presenter.BasePresenter;
import app.order.view.OrderCountView;
import app.request.BaseRequest;
import app.request.TakingConfirmDistanceRequest;

/**
 * 订单量和显示
 */
public class OrderCountPresenter extends BasePresenter<Integer, OrderCountView> {

    /**
     * Both strings are passed through unchanged; no loading indicator is shown for this request.
     */
    public void loadOrderCount(String startDayTime, String endDayTime) {
        requestData(false, new TakingConfirmDistanceRequest(startDayTime, endDayTime));
    }

    @Override
    public void onSuccess(BaseRequest request, Integer orderCount) {
        // The count is delivered only while a view is attached, and it may be null.
        super.onSuccess(request, orderCount);
        if (!isViewDetached()) {
            getView().showCount(orderCount);
        }
    }

}
