/*
 * One chat message to save as a favorite: its id, send time, content as a string and a source
 * code.
 */
package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * 一条要收藏的聊天消息（AddMessageFavoriteRequest 的 messageFavorites 项）
 */
public class MessageFavoriteReqVo implements Serializable {
    public String uuId;
    public String messageSendTime;
    public String favoriteContent;
    public int messageSource;
}
