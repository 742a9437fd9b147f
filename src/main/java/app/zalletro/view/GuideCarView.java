package app.zalletro.view;

import com.evnevex.guide.data.bean.CarSubInfo;
import com.evnevex.guide.data.entity.GuideCar;

import view.BaseView;

/**
 * View contract for the guide car screen: car deletion, the car itself and its sub info.
 */
public interface GuideCarView extends BaseView {

    public void onCarDeleted();

    public void showGuideCar(GuideCar guideCar);

    public void showCarSubInfo(CarSubInfo carSubInfo);

}
