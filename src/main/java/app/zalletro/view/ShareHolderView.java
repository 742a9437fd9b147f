package app.zalletro.view;

import com.evnevex.guide.data.entity.ShareHolderEntity;

import java.util.List;

import view.BaseView;

/**
 * View for the shareholder screen: share info, scrolling lamp messages, privileges, the guest
 * count with both bonuses, and a tip.
 */
public interface ShareHolderView extends BaseView{

    public void showShareInfo(ShareHolderEntity.GuideShareInfo data);
    public void showHorseRaceLamps(List<ShareHolderEntity.HorseRaceLamp> data);
    public void showPrivileges(List<ShareHolderEntity.ShareholderPrivilege> data);
    public void showBonusSummary(int myGuests, int orderBonus, int registeredBonus);
    public void showTip(String tip);
}
