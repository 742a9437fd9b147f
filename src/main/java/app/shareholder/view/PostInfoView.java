/*
 * View callbacks that receive studio info and a force-message bean.
 */
package app.shareholder.view;

import com.evnevex.guide.data.bean.ForceMsgBean;
import com.evnevex.guide.data.entity.GuideStudioEntity;

import view.BaseView;

public interface PostInfoView extends BaseView{
    void postStudioInfo(GuideStudioEntity entity);

    void postForceMsgInfo(ForceMsgBean entity);
}
