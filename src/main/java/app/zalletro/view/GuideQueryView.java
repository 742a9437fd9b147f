/*
 * List view that also receives the query conditions to display.
 */
package app.zalletro.view;

import com.evnevex.guide.data.bean.GuideQueryConditionVo;

import view.ListView2;

public interface GuideQueryView extends ListView2{

    public void showQueryCondition(GuideQueryConditionVo guideQueryConditionVo);

}
