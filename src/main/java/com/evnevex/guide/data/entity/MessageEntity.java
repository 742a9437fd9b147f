package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the message list: the count of all messages and the page's messages.
 */
public class MessageEntity implements Serializable {
    public int totalSize;
    public List<MineMessage> messages;

    public static MessageEntity parse(String json) {
        return new Gson().fromJson(json, MessageEntity.class);
    }
}
