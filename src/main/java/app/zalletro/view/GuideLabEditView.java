/*
 * View contract for label editing: it is told to show, update or remove a label item, each given
 * as GuideLabData.
 */
package app.zalletro.view;

import com.evnevex.guide.data.entity.GuideLabData;

import view.BaseView;

public interface GuideLabEditView extends BaseView{

     public void showLabItem(GuideLabData guideLabData);

     public void updateLabItem(GuideLabData guideLabData);

     public void removeLabItem(GuideLabData guideLabData);
}
