/*
 * Turns a JSON array string into a list of items, each with a creation date and a message, mapped
 * one element at a time by Gson.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class FxLampItem {
    public String createDate;
    public String message;

    public static List<FxLampItem> newInstance(String jsonArrayStr) {
        JsonParser parser = new JsonParser();
        // Input that is not a JSON array throws from parse or getAsJsonArray and is not caught; an
        // empty array gives an empty list.
        JsonArray JsonArray = parser.parse(jsonArrayStr).getAsJsonArray();

        Gson gson = new Gson();
        List<FxLampItem> list = new ArrayList<>();
        if (JsonArray != null && JsonArray.size() > 0) {
            for (JsonElement jsonElement : JsonArray) {
                FxLampItem lampItem = gson.fromJson(jsonElement, FxLampItem.class);
                list.add(lampItem);
            }
        }
        return list;
    }
}
