/*
 * Callback invoked with an HbcIMMessage for the favorite-message action.
 */
package com.evnevex.im.callback;

import com.evnevex.im.entity.HbcIMMessage;

public interface HbcFavMessageCallback {
	/**
	 * 收藏消息操作
	 */
	void onFavMsg(HbcIMMessage imMessage);

}
