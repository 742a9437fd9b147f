package com.evnevex.im.callback;

/**
 * Receives avatar taps and long presses, each given the account of the tapped avatar.
 */
public interface HbcSessionCallback {


    /**
     * 头像点击回调
     *
     * @param account 被点击头像的account
     */
    void onAvatarClicked(String account);

    /**
     * 长按头像回调
     *
     * @param account 被点击头像的account
     */
    void onAvatarLongClicked(String account);


}
