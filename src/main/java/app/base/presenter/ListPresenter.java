/*
 * Base for paged lists. Subclasses build a request in loadPage with pageSize as the limit and set
 * refresh, and onDataLoaded receives each page cast to T. The error hooks call postError on the
 * list view after the base handling has hidden loading and shown the message.
 */
package app.base.presenter;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;

import app.request.ApiRequest;
import app.request.BaseRequest;
import view.BaseView;
import view.ListView2;

public abstract class ListPresenter<T,V extends ListView2> extends BasePresenter{

    public static final int DEFAULT_PAGE_SIZE = 10;

    public int pageIndex = 0;
    public boolean refresh;
    public boolean hasMore = true;

    public int pageSize = DEFAULT_PAGE_SIZE;

    public void setPageSize(int size){
        pageSize = size;
    }

    public int getPageSize(){
        return pageSize;
    }

    public abstract void loadPage(boolean refresh, int offset);

    public abstract void onDataLoaded(T data);

    @Override
    public BaseView getView() {
        return getTypedView();
    }

    public V getTypedView() {
        return (V) super.getView();
    }

    @Override
    public void onSuccess(BaseRequest request, Object data) {
        super.onSuccess(request, data);
        // The raw BasePresenter parent passes Object here, so the cast to T is unchecked, and a
        // response of another type fails when the onDataLoaded override receives it.
        onDataLoaded((T)data);
    }

    @Override
    public void onNetworkError2(APIException e) {
        super.onNetworkError2(e);
        if(!isViewDetached()) {
            getTypedView().postError();
        }
    }

    @Override
    public void onLogicError(ApiRequest request, RequestResult result) {
        super.onLogicError(request, result);
        if (!isViewDetached()) {
            getTypedView().postError();
        }
    }
}
