package com.evnevex.guide;

/**
 * The answer to deleting a missed order: accepted closes the screen, refused shows the server's
 * message, a failed request the network banner.
 */
public class DeleteOrderCallBack extends SubmitAssessmentCallback {

    public DeleteOrderCallBack(LostOrderInfoActivity activity) {
        super(activity, activity.networkLayout, "删除成功");
    }
}
