/*
 * Callbacks that TravelTimeLinePresenter drives for the journey timeline: the current date,
 * entries with a refresh flag, an empty layout given by resource id, the end of paging and error
 * states.
 */
package app.order.view;

import android.view.View;

import com.evnevex.guide.data.bean.TimeLineListOrderBean;

import java.util.List;

import view.BaseView;

public interface TimeLineView extends BaseView{


    public void setLoadMoreEnd();

    public void setCurrDate(String currentDate,long currenMS);

    public void addTravelInfo(List<TimeLineListOrderBean> convertDataList, boolean refresh);


    public void updateSelectDate();

    public void addEmptyView(int resId);

    public void postError();

    public void loadComplete();


    public void removeEmptyView(View emptyView);

    public void isEnoughOnePage();
}
