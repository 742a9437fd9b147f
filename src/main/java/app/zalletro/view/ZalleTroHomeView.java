/*
 * View to which ZalleTroHomePresenter passes the loaded ZalleTroHome data.
 */
package app.zalletro.view;

import com.evnevex.guide.data.entity.ZalleTroHome;

import view.BaseView;

public interface ZalleTroHomeView extends BaseView{

    public void showOrderHome(ZalleTroHome zalleTroHome);

}
