package com.evnevex.guide.data.bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * The filters for the lines the guide can add: day counts, departure cities, ranges.
 */
public class GuideQueryConditionVo {
    private List<DaysCountVo> daysCounts;
    private List<GuideServiceCityVo> serviceCitys;
    private List<VisitScopeVo> visitScopes;

    public GuideQueryConditionVo parse(String json) {
        return new Gson().fromJson(json, getClass());
    }

    public List<DaysCountVo> getDaysCounts() {
        return daysCounts;
    }

    public List<GuideServiceCityVo> getServiceCitys() {
        return serviceCitys;
    }

    public List<VisitScopeVo> getVisitScopes() {
        return visitScopes;
    }
}
