/*
 * Loads the guide's whole car list in one request and passes it, along with the add-car button
 * flag, to the view.
 */
package app.shareholder.presenter;

import com.evnevex.guide.data.entity.GuideCarEntity;

import app.base.presenter.ListPresenter;
import app.request.GuideCarListRequest;
import app.zalletro.view.GuideStatusView;

import java.util.ArrayList;

public class GuideCarPresenter extends ListPresenter<GuideCarEntity, GuideStatusView> {
    @Override
    public void loadPage(boolean refresh, int page) {
        this.refresh = refresh;
        GuideCarListRequest carListRequest = new GuideCarListRequest();
        requestData(true, carListRequest);
    }

    @Override
    public void onDataLoaded(GuideCarEntity result) {
        if (result.getCarLists() == null) {
            result.setCarLists(new ArrayList<>());
        }
        if (!isViewDetached()) {
            getTypedView().addListData(result.getCarLists(), refresh);
            // The add-car flag from the response is passed as-is after the list.
            getTypedView().showAddCarButton(result.getAddCarFlag());
        }
    }
}
