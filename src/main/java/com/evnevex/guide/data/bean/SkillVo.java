package com.evnevex.guide.data.bean;

import java.util.ArrayList;

/**
 * The guide's skill tags on the homepage: the shown ones, the ones waiting to be chosen, and
 * whether another one may be added (showAddBtn 1).
 */
public class SkillVo {

    public int showAddBtn;
    public ArrayList<GuideSkillDetailBean> showList;
    public ArrayList<GuideSkillDetailBean> waitList;

    public int getShowAddBtn() {
        return showAddBtn;
    }

    public ArrayList<GuideSkillDetailBean> getShowList() {
        return showList;
    }

    public ArrayList<GuideSkillDetailBean> getWaitList() {
        return waitList;
    }
}
