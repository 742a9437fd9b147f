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
    public void loadDistance(String orderNo, String guideLocation) {
        requestData(false, new TakingConfirmDistanceRequest(orderNo, guideLocation));
    }

    @Override
    public void onSuccess(BaseRequest request, Integer distance) {
        // The distance is delivered only while a view is attached, and it may be null.
        super.onSuccess(request, distance);
        if (!isViewDetached()) {
            getView().showDistance(distance);
        }
    }

}
