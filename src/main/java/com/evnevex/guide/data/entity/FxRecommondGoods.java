/*
 * newInstance builds this page from the answer's data with Gson; null or empty data gives an
 * instance with listCount 0 and listData null.
 */
package com.evnevex.guide.data.entity;

import android.text.TextUtils;

import com.evnevex.guide.data.bean.FxGoods;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐线路一页
 */
public class FxRecommondGoods implements Serializable {
    public int listCount;
    public List<FxGoods> listData;

    public static FxRecommondGoods newInstance(String data) {
        return TextUtils.isEmpty(data) ? new FxRecommondGoods() : new Gson().fromJson(data, FxRecommondGoods.class);
    }
}
