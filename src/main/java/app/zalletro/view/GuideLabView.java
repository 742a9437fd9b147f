/*
 * View that receives a GuideLabData to display.
 */
package app.zalletro.view;

import com.evnevex.guide.data.entity.GuideLabData;

import view.BaseView;

public interface GuideLabView extends BaseView{

    public void showLabData(GuideLabData guideLabData);
}
