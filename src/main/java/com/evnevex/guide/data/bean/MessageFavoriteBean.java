/*
 * Reads a favorite-messages response that holds a target user, a list of favorites and a count, in
 * two ways. parseResource walks the JSON by hand into a map and leaves this bean unfilled, while
 * getMessageFavoriteBean lets Gson build a new bean. getImFavoriteList takes that Gson result and
 * flattens it into one MessageFavoriteAllInfo per favorite, each carrying the same target user,
 * count and current guide values.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;
import com.evnevex.guide.HBCApplication;

import preference.UserPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *收藏消息
 */
public class MessageFavoriteBean implements Serializable{

    public TargetInfoVo targetInfo;
    public List<MessageFavoriteVo> listData;
    public int listCount;

    Map<String, Object> data;

    /**
     * Throws a NullPointerException if "targetInfo" or "listData" is absent, and a JSONException
     * if any inner key is missing. listData is read as a list of favorites. listCount is
     * stored as a String. Fields of this bean are not filled.
     */
    public Map<String, Object> parseResource(String jsonStr) throws JSONException {

        // The map holds a TargetInfoVo under "targetInfo", a list of MessageFavoriteVo under
        // "listData" and the count under "listCount".
        Map<String, Object> resultData = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject targetInfo=jsonObject.optJSONObject("targetInfo");
        TargetInfoVo vo = new TargetInfoVo();
        vo.userId=targetInfo.getString("userId");
        vo.userName = targetInfo.getString("userName");
        vo.userAvatar = targetInfo.getString("userAvatar");
        resultData.put("targetInfo", vo);


        JSONArray listArray=jsonObject.optJSONArray("listData");
        List<MessageFavoriteVo> items = new ArrayList<MessageFavoriteVo>();
        // Favorites keep the array order; an empty array gives an empty list.
        for (int i = 0; i < listArray.length(); i++) {
            JSONObject listData = listArray.getJSONObject(i);
            MessageFavoriteVo v = new MessageFavoriteVo();
            v.messageFavoriteId=listData.getInt("messageFavoriteId");
            v.favoriteContent = listData.getString("favoriteContent");
            v.messageCreateTime = listData.getString("messageCreateTime");
            v.messageSendTime = listData.getString("messageSendTime");
            v.messageSource=listData.getInt("messageSource");
            items.add(v);
        }
        resultData.put("listData", items);
        // A missing or non-numeric count becomes optInt's 0, so the map then holds "0".
        String listCount=jsonObject.optInt("listCount")+"";
        resultData.put("listCount", listCount);

        return resultData;
    }

    /**
     * Target user fields, filled by parseResource and by Gson from the "targetInfo" object.
     */
    public class TargetInfoVo {
        public String userId;
        public String userName;
        public String userAvatar;
    }

    /**
     * One favorite message; its Integer fields are null when Gson finds no matching key.
     */
    public class MessageFavoriteVo{
        public Integer messageFavoriteId;
        public String messageSendTime;
        public String messageCreateTime;
        public String favoriteContent;
        public Integer messageSource;
    }

    /**
     * Flattened row for one favorite; the empty-string and 0 defaults remain for any field the
     * source does not supply.
     */
    public static class MessageFavoriteAllInfo{
        public Integer messageFavoriteId=0;
        public String messageSendTime="";
        public String messageCreateTime="";
        public String favoriteContent="";
        public Integer messageSource= 0;
        public String userId="";
        public String userName="";
        public String userAvatar="";
        public int listCount=0;
        public String guideId="";
        public String guideName="";
    }

    /**
     * Returns a new bean rather than filling this one; Gson gives null for null or empty input.
     */
    public MessageFavoriteBean getMessageFavoriteBean(String data){
        Gson gson = new Gson();
        return gson.fromJson(data, MessageFavoriteBean.class);
    }

    /**
     * Returns an empty list when parsing gives null or no favorites. E.g. three favorites with one
     * targetInfo give three rows that share its user fields, listCount and guide values.
     */
    public ArrayList<MessageFavoriteAllInfo> getImFavoriteList(String data){
        ArrayList<MessageFavoriteAllInfo> list = new ArrayList<>();
        MessageFavoriteBean messageFavoriteBean = getMessageFavoriteBean(data);
        if(messageFavoriteBean!=null&&messageFavoriteBean.listData!=null&&messageFavoriteBean.listData.size()>0){
            for(int i=0;i<messageFavoriteBean.listData.size();i++){
                MessageFavoriteBean.MessageFavoriteAllInfo allInfo = new MessageFavoriteBean.MessageFavoriteAllInfo();
                allInfo.favoriteContent = messageFavoriteBean.listData.get(i).favoriteContent;
                allInfo.messageCreateTime = messageFavoriteBean.listData.get(i).messageCreateTime;
                allInfo.messageFavoriteId = messageFavoriteBean.listData.get(i).messageFavoriteId;
                allInfo.messageSendTime = messageFavoriteBean.listData.get(i).messageSendTime;
                allInfo.messageSource = messageFavoriteBean.listData.get(i).messageSource;
                // Without targetInfo, the user fields keep their empty-string defaults.
                if(messageFavoriteBean!=null&&messageFavoriteBean.targetInfo!=null) {
                    allInfo.userId = messageFavoriteBean.targetInfo.userId;
                    allInfo.userAvatar = messageFavoriteBean.targetInfo.userAvatar;
                    allInfo.userName = messageFavoriteBean.targetInfo.userName;
                }
                // listCount comes from the Gson-filled int field, which is 0 when the key is
                // absent.
                allInfo.listCount = messageFavoriteBean.listCount;
                // The guide's id and name are read from UserPreferences under "userid" and
                // "username", with "" as the fallback, for each row.
                String guideId = UserPreferences.getInstance(HBCApplication.instance).getString("userid","");
                String userName = UserPreferences.getInstance(HBCApplication.instance).getString("username","");
                allInfo.guideId = guideId;
                allInfo.guideName = userName;
                list.add(allInfo);
            }
        }
        return list;
    }
}
