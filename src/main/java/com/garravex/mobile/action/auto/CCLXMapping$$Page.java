/*
 * Builds a fixed lookup table from integer ids to fully qualified class names of page actions,
 * stored as strings only. Its ids overlap with the function table: 52 names CarListAction here but
 * SaveImageFunction there. An id therefore means nothing without knowing which of the two tables
 * it belongs to.
 */
package com.garravex.mobile.action.auto;

import java.util.HashMap;

/**
 * Page 映射表
 */
public class CCLXMapping$$Page {

    /**
     * A new map is built on every call, so changes a caller makes never reach later callers. All
     * 34 keys are distinct. Repeating a key would let the later put replace the earlier class name
     * without any error.
     */
    public static HashMap<Integer, String> getMappingMap(){
        HashMap<Integer, String> mapping = new HashMap<>();
        mapping.put(52,"com.evnevex.guide.data.action.CarListAction");
        mapping.put(46,"com.evnevex.guide.data.action.CollegeAction");
        mapping.put(61,"com.evnevex.guide.data.action.CommentAction");
        mapping.put(1,"com.evnevex.guide.data.action.CommonWebAction");
        mapping.put(14,"com.evnevex.guide.data.action.HomepageAction");
        mapping.put(73,"com.evnevex.guide.data.action.IdentityAuthAction");
        mapping.put(63,"com.evnevex.guide.data.action.ImSettingAction");
        mapping.put(42,"com.evnevex.guide.data.action.InviteAction");
        mapping.put(60,"com.evnevex.guide.data.action.LevelPageAction");
        mapping.put(62,"com.evnevex.guide.data.action.LineAction");
        mapping.put(27,"com.evnevex.guide.data.action.LoginAction");
        mapping.put(70,"com.evnevex.guide.data.action.MainTabDataCenterAction");
        mapping.put(57,"com.evnevex.guide.data.action.MainTabDrpAction");
        mapping.put(48,"com.evnevex.guide.data.action.MainTabHomeAction");
        mapping.put(30,"com.evnevex.guide.data.action.MainTabMessageAction");
        mapping.put(13,"com.evnevex.guide.data.action.MainTabMineAction");
        mapping.put(50,"com.evnevex.guide.data.action.MessageAction");
        mapping.put(54,"com.evnevex.guide.data.action.OrderDyncAction");
        mapping.put(58,"com.evnevex.guide.data.action.PlatformAction");
        mapping.put(47,"com.evnevex.guide.data.action.PrivageAction");
        mapping.put(45,"com.evnevex.guide.data.action.PunishAction");
        mapping.put(51,"com.evnevex.guide.data.action.RegisteResultAction");
        mapping.put(53,"com.evnevex.guide.data.action.ServiceAction");
        mapping.put(71,"com.evnevex.guide.data.action.ShareholderAction");
        mapping.put(72,"com.evnevex.guide.data.action.ShareholderPlanAction");
        mapping.put(59,"com.evnevex.guide.data.action.TravelAssistantAction");
        mapping.put(56,"com.evnevex.guide.data.action.UnContactOrderAction");
        mapping.put(40,"com.evnevex.guide.data.action.WaitOrderInfoAction");
        mapping.put(44,"com.evnevex.guide.data.action.WalletAction");
        mapping.put(43,"com.evnevex.guide.data.action.WalletDetailAction");
        mapping.put(41,"com.evnevex.guide.data.action.WorkOrderInfoAction");
        mapping.put(65,"com.evnevex.guide.data.action.WorkbenchAction");
        // The last two entries fall outside the name ordering used above, but HashMap ignores
        // insertion order, so their position changes no lookup.
        mapping.put(75,"com.evnevex.guide.data.action.CustomGoodsCardAction");
        mapping.put(37,"com.evnevex.guide.data.action.CustomWebAction");
        // An id that is absent, such as 0, gives null from get instead of a class name.
        return mapping;
    }

}
