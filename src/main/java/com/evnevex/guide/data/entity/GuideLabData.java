/*
 * Holds lab and medal data parsed from JSON by the static parse, with public fields read directly
 * and nested lists of monthly rows and benefit pictures. Gson fills fields by name, so absent keys
 * leave references null.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

public class GuideLabData {

    public String medalPic;
    public String medalTitle;
    public String lastMedalStatusName;
    public String medalStatusName;
    /**
     * Int fields default to 0 when the key is absent, so a sent 0 cannot be told apart from a
     * missing value.
     */
    public int lastMonthDataStatus;
    public int medalStatus;
    public String lastMonthDataTitle;
    public String moreDesc;  //了解更多点击
    public String studioSecretTitle; //工作室机密标题
    public List<String> studioRemark; //开辟金卡车
    public List<MonthStandardData> monthStandardInfo; //月度达标数据
    public List<String> studioBenefitsRemark;//独家工作室福利
    public List<StudioBenefitsPic> studioBenefitsPicDesc;//独家福利描述图片
    public String studioSecretDesc;// 工作室机密描述
    public String studioBenefitsTitle; 
    
    public static GuideLabData parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, GuideLabData.class);
    }
    
    public static class StudioBenefitsPic{
        public String benefitsPic;
        public String benefitsName;
    }
    
    public static class MonthStandardData{
        public int achieveStatus;
        public String currentTargetValue;
        public String standardDataDesc;
        public String yourDataValue;
    }
}
