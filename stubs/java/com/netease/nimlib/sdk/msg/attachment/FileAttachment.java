/* Stand-in for the NetEase NIM SDK (not served): an attachment that is a file at a URL (images). */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {

    protected String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("url", url).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
