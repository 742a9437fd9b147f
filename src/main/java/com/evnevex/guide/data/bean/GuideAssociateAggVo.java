package com.evnevex.guide.data.bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * A page of lines: the guide's own ones, or the ones the guide can add.
 */
public class GuideAssociateAggVo {
    private List<GuideGoodsVo> guideAssociateGoods;

    public GuideAssociateAggVo parse(String json) {
        return new Gson().fromJson(json, getClass());
    }

    public List<GuideGoodsVo> getGuideAssociateGoods() {
        return guideAssociateGoods;
    }

    public void setGuideAssociateGoods(List<GuideGoodsVo> guideAssociateGoods) {
        this.guideAssociateGoods = guideAssociateGoods;
    }
}
