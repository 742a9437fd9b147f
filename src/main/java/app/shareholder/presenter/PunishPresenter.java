/*
 * Loads punishment records page by page for the user id stored in preferences. It passes the
 * stream and the whole result to the view.
 */
package app.shareholder.presenter;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.PunishRoot;

import app.base.presenter.ListPresenter;
import app.request.BaseRequest;
import app.request.PunishRequest;
import app.zalletro.view.PunishView;
import preference.UserPreferences;

import java.util.ArrayList;

public class PunishPresenter extends ListPresenter<PunishRoot, PunishView> {
    @Override
    public void loadPage(boolean refresh, int page) {
        this.refresh = refresh;
        int pageIndex = refresh ? 0 : page;
        // The user id is read from preferences on each page, defaulting to an empty string when
        // none is stored.
        BaseRequest baseRequest = new PunishRequest(UserPreferences.getInstance(HBCApplication.instance).getString("userid",""));

        baseRequest.getParams().put("offset", pageIndex);
        baseRequest.getParams().put("limit", pageSize);
        requestData(false, baseRequest);
    }

    @Override
    public void onDataLoaded(PunishRoot result) {
        // A null stream becomes empty before reaching the view.
        if (result.getStream() == null) {
            result.setStream(new ArrayList<>());
        }

        if (!isViewDetached()) {
            getTypedView().addListData(result.getStream(), refresh);
            // The whole result goes to showPunish after the list rows.
            getTypedView().showPunish(result);
        }

    }
}
