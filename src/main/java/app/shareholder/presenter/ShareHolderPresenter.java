/*
 * Fetches the shareholder home page in one request and spreads its parts over five view calls:
 * lamps, privileges, bonus summary, share info and the rule URL tip.
 */
package app.shareholder.presenter;

import com.evnevex.guide.data.entity.ShareHolderEntity;

import app.base.presenter.BasePresenter;
import app.request.BaseRequest;
import app.request.HomePageInfoRequest;
import app.zalletro.view.ShareHolderView;

public class ShareHolderPresenter extends BasePresenter<ShareHolderEntity, ShareHolderView>{

    public void loadShareholderInfo() {
        requestData(true, new HomePageInfoRequest());
    }


    @Override
    public void onSuccess(BaseRequest request, ShareHolderEntity result) {
        // The base onSuccess is not called here; the view is updated only while it is attached.
        if (!isViewDetached()) {
            getView().showHorseRaceLamps(result.horseRaceLamp);
            getView().showPrivileges(result.shareholderPrivilegeList);
            // Guest count, order bonus and registered bonus go to the view together in one call.
            getView().showBonusSummary(result.myGuests, result.orderBonus, result.registeredBonus);
            getView().showShareInfo(result.guideShareInfo);
            getView().showTip(result.ruleUrl);
        }
    }
}
