package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 平台消息（消息中心）
 */
public class PlatformMessage implements Serializable {
    public long push_id;
    public String title;
    public String content;
    public String push_time;
    public int message_type;
    public Integer template_id;
    public String extras;

    /**
     * The "data" of the message-centre list: a JSON array of messages, newest first. Empty or
     * missing data gives an empty list.
     */
    public static ArrayList<PlatformMessage> parseMessages(String json) throws JSONException {
        ArrayList<PlatformMessage> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        JSONArray array = new JSONArray(json);
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.getJSONObject(i).toString(), PlatformMessage.class));
        }
        return list;
    }
}
