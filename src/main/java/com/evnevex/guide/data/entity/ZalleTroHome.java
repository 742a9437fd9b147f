/*
 * Maps a home-page response through Gson: an order link, an image, and a list of car-order
 * entries.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

public class ZalleTroHome {

    public String orderUrl; // 跳转连接
    public String assistGuestsImg;
    public List<CarOrderService> orderModelRsp;

    public static class CarOrderService {
        public String carOrderName;// 接机
        /**
         * The type is a String, so callers compare against text such as "1" rather than a number.
         */
        public String carOrderType; // 1 接机 2送机 3接送机，为0 则显示坐车包团文案
        public String carOrderUrl; // 首页代驾套餐 跳转链接
        public String carOrderImg; // 代驾套餐图片
        public String index; // 标记是  套餐类型
    }

    public static ZalleTroHome parse(String jsonData) {
        return new Gson().fromJson(jsonData, ZalleTroHome.class);
    }
}
