/*
 * Builds a fixed lookup table from integer ids to fully qualified class names of function
 * handlers. The class names are held as plain strings, so nothing here loads those classes or
 * checks that they exist. The ids are not contiguous, so a caller cannot treat them as list
 * indexes.
 */
package com.garravex.mobile.action.auto;

import java.util.HashMap;

/**
 * Function 映射表
 */
public class CCLXMapping$$Function {

    /**
     * Each call allocates and fills a new HashMap, so a caller may change the returned map without
     * affecting any other caller. All 30 keys here are distinct. If a key were ever repeated,
     * HashMap.put would keep only the later class name and silently drop the earlier one.
     */
    public static HashMap<Integer, String> getMappingMap(){
        HashMap<Integer, String> mapping = new HashMap<>();
        // Insertion order has no effect, because HashMap does not keep it. Entries can be added
        // anywhere in this list.
        mapping.put(15,"com.evnevex.guide.data.function.CallPhoneFunction");
        mapping.put(67,"com.evnevex.guide.data.function.FinishWebFunction");
        mapping.put(50,"com.evnevex.guide.data.function.GuideInfoFunction");
        mapping.put(53,"com.evnevex.guide.data.function.GuideRecommendFunction");
        mapping.put(6,"com.evnevex.guide.data.function.JsFinishFunction");
        mapping.put(11,"com.evnevex.guide.data.function.LoginFunction");
        mapping.put(46,"com.evnevex.guide.data.function.NetRequestExFunction");
        mapping.put(0,"com.evnevex.guide.data.function.NetRequestFunction");
        mapping.put(55,"com.evnevex.guide.data.function.OpenExternalPageFunction");
        mapping.put(72,"com.evnevex.guide.data.function.OpenPdfFunction");
        mapping.put(69,"com.evnevex.guide.data.function.ReadDataFunction");
        mapping.put(57,"com.evnevex.guide.data.function.RedirectUrlFunction");
        mapping.put(66,"com.evnevex.guide.data.function.SaveBase64ImageFunction");
        mapping.put(68,"com.evnevex.guide.data.function.SaveDataFunction");
        mapping.put(52,"com.evnevex.guide.data.function.SaveImageFunction");
        mapping.put(54,"com.evnevex.guide.data.function.SearchCityFunction");
        mapping.put(56,"com.evnevex.guide.data.function.ServiceLineFunction");
        mapping.put(4,"com.evnevex.guide.data.function.ShareFunction");
        mapping.put(10,"com.evnevex.guide.data.function.ShowBackFunction");
        mapping.put(59,"com.evnevex.guide.data.function.ShowTitleExFunction");
        mapping.put(58,"com.evnevex.guide.data.function.ShowTitleFunction");
        mapping.put(37,"com.evnevex.guide.data.function.StateNavigationBarFunction");
        mapping.put(71,"com.evnevex.guide.data.function.TitleAlphaFunction");
        mapping.put(47,"com.evnevex.guide.data.function.UploadPicFunction");
        mapping.put(8,"com.evnevex.guide.data.function.WebDialogMethodFunction");
        mapping.put(61,"com.evnevex.guide.data.function.WebFinishExFunction");
        mapping.put(7,"com.evnevex.guide.data.function.WebFinishFunction");
        mapping.put(51,"com.evnevex.guide.data.function.WithdrawFunction");
        mapping.put(49,"com.evnevex.guide.data.function.WxShareExFunction");
        mapping.put(48,"com.evnevex.guide.data.function.WxShareFunction");
        // Looking up an id that is not listed, such as 1, makes get return null, so callers must
        // handle a missing entry.
        return mapping;
    }
}
