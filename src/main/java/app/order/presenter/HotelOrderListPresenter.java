/*
 * Loads hotel orders in pages into a ListView2. It uses a chat-order request when a filter string
 * is given and the studio order list otherwise. Each page is sent with offset and pageSize, and
 * refresh is passed on to the view with the data.
 */
package app.order.presenter;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.HotelOrderListEntity;

import app.base.presenter.ListPresenter;
import app.request.BaseRequest;
import app.request.HotelChatOrderRequest;
import app.request.HotelStudioOrderListRequest;
import view.ListView2;

import java.util.ArrayList;

public class HotelOrderListPresenter extends ListPresenter<HotelOrderListEntity, ListView2> {

    public String filter;

    public HotelOrderListPresenter(){}

    public HotelOrderListPresenter(String filter){
        this.filter = filter;
    }

    @Override
    public void loadPage(boolean refresh, int offset) {
        this.refresh = refresh;
        // A refresh always restarts at offset 0, whatever offset the caller passed.
        if(refresh){
            offset = 0;
        }
        BaseRequest<HotelOrderListEntity> request;
        if(!TextUtils.isEmpty(filter)){
            request = new HotelChatOrderRequest(filter);
        }else {
            request = new HotelStudioOrderListRequest();
        }
        request.getParams().put("offset", offset);
        request.getParams().put("limit", pageSize);
        requestData(false, request);
    }

    @Override
    public void onDataLoaded(HotelOrderListEntity entity) {
        // A null orderList becomes an empty list, so addListData never receives null.
        if (entity.orderList == null) {
            entity.orderList = new ArrayList<>();
        }
        if(!isViewDetached()){
            getTypedView().addListData(entity.orderList, refresh);
        }
    }

}
