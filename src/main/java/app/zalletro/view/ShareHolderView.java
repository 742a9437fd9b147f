package app.zalletro.view;

import com.evnevex.guide.data.entity.ShareHolderEntity;

import java.util.List;

import view.BaseView;

/**
 * View for the shareholder screen: share info, scrolling lamp messages, privileges, a countdown
 * and a tip.
 */
public interface ShareHolderView extends BaseView{

    public void showShareInfo(ShareHolderEntity.GuideShareInfo data);
    public void showHorseRaceLamps(List<ShareHolderEntity.HorseRaceLamp> data);
    public void showPrivileges(List<ShareHolderEntity.ShareholderPrivilege> data);
    /**
     * Time parts arrive split as seconds, minutes and hours, in that argument order.
     */
    public void showTime(int s, int m, int h);
    public void showTip(String tip);
}
