/*
 * Holds a guide story and builds the org.json request bodies for adding and editing it. The add
 * builders send the title and cover fields plus every content item of type 0, each with its text
 * and, when imgSrcL is non-empty, the image source and size. The edit builders send only the
 * cover, only the title, or the story fields with a separate content list that also carries item
 * ids. Each string builder returns an empty string if a JSONException is thrown.
 */
package com.evnevex.guide.data.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideStory implements Serializable {

    public String guideId;
    public int storyId = -1;
    public String storyTitle;
    public String storyCover;
    public String storyCoverDesc;
    public String createTime;
    public String updateTime;
    public int status;

    public List<StoryContent> storyContent;

    public boolean needExamine;

    public String localStoryCoverImage;

    /**
     * Only JSONException is caught, so a null guideStory throws NullPointerException to the
     * caller. E.g. contents [type 0 with text "a", type 1, type 0 with imgSrcL set] give a
     * two-element array whose second object also has imgSrc, imgWidth and imgHeight.
     */
    public static String getAddGuideStoryJson(GuideStory guideStory) {
        String jsonStr = "";
        try {
            JSONObject rootObj = new JSONObject();

            rootObj.put("storyTitle", guideStory.storyTitle);
            rootObj.put("storyCover", guideStory.storyCover);
            rootObj.put("storyCoverDesc", guideStory.storyTitle);
            JSONArray contentArray = new JSONArray();
            // A null or empty content list still sends "storyContent" as an empty array.
            if (guideStory.storyContent != null && guideStory.storyContent.size() > 0) {
                for (int i=0;i<guideStory.storyContent.size();i++) {
                    if (guideStory.storyContent.get(i).type != 0) continue;
                    JSONObject contentObj = new JSONObject();
                    StoryContent storyContent0 = guideStory.storyContent.get(i);
                    // A null text leaves the "text" key out, since org.json's put with a null
                    // value stores no mapping.
                    contentObj.put("text", storyContent0.text);
                    if (!TextUtils.isEmpty(storyContent0.imgSrcL)) {
                        contentObj.put("imgSrc", storyContent0.imgSrcL);
                        contentObj.put("imgWidth", storyContent0.imgWidth);
                        contentObj.put("imgHeight", storyContent0.imgHeight);
                    }
                    contentArray.put(contentObj);
                }

            }
            rootObj.put("storyContent", contentArray);
            jsonStr = rootObj.toString();
        } catch (JSONException e) {
        }

        return jsonStr;
    }

    /**
     * Builds the same body as getAddGuideStoryJson but returns the object; rootObj exists before
     * any put can throw, so a JSONException returns it partly filled rather than null.
     */
    public static JSONObject getGuideStoryJson(GuideStory guideStory) {
        JSONObject rootObj = null;
        try {
            rootObj = new JSONObject();

            rootObj.put("storyTitle", guideStory.storyTitle);
            rootObj.put("storyCover", guideStory.storyCover);
            rootObj.put("storyCoverDesc", guideStory.storyTitle);
            JSONArray contentArray = new JSONArray();
            if (guideStory.storyContent != null && guideStory.storyContent.size() > 0) {
                for (int i=0;i<guideStory.storyContent.size();i++) {
                    if (guideStory.storyContent.get(i).type != 0) continue;
                    JSONObject contentObj = new JSONObject();
                    StoryContent storyContent0 = guideStory.storyContent.get(i);
                    contentObj.put("text", storyContent0.text);
                    if (!TextUtils.isEmpty(storyContent0.imgSrcL)) {
                        contentObj.put("imgSrc", storyContent0.imgSrcL);
                        contentObj.put("imgWidth", storyContent0.imgWidth);
                        contentObj.put("imgHeight", storyContent0.imgHeight);
                    }
                    contentArray.put(contentObj);
                }

            }
            rootObj.put("storyContent", contentArray);
        } catch (JSONException e) {
        }

        return rootObj;
    }

    /**
     * Sends only the two cover keys; a null argument leaves its key out.
     */
    public static String getEditGuideStoryCoverJson(String storyCover, String storyCoverDesc) {
        String jsonStr = "";
        try {
            JSONObject rootObj = new JSONObject();
            rootObj.put("storyCover", storyCover);
            rootObj.put("storyCoverDesc", storyCoverDesc);
            jsonStr = rootObj.toString();
        } catch (JSONException e) {
        }
        return jsonStr;
    }

    /**
     * Sends only "storyTitle"; a null title gives an empty object.
     */
    public static String getEditGuideStoryTitleJson(String storyTitle) {
        String jsonStr = "";
        try {
            JSONObject rootObj = new JSONObject();
            rootObj.put("storyTitle", storyTitle);
            jsonStr = rootObj.toString();
        } catch (JSONException e) {
        }
        return jsonStr;
    }

    /**
     * Takes the content items from contents, not from guideStory.storyContent, and takes only the
     * title and cover from guideStory. Unlike the add builders, it can send each item's id and it
     * omits empty text.
     */
    public static String getEditGuideStoryContentJson(GuideStory guideStory, List<StoryContent> contents) {
        String jsonStr = "";
        try {
            JSONObject rootObj = new JSONObject();
            rootObj.put("storyTitle", guideStory.storyTitle);
            rootObj.put("storyCover", guideStory.storyCover);
            rootObj.put("storyCoverDesc", guideStory.storyTitle);
            JSONArray contentArray = new JSONArray();
            // A null or empty list sends an empty "storyContent" array.
            if (contents != null && contents.size() > 0) {
                for (StoryContent storyContent : contents) {
                    if (storyContent.type != 0) continue;
                    JSONObject contentObj = new JSONObject();
                    // ids prefixed with "tmpid" are local placeholders and are not sent
                    if (!TextUtils.isEmpty(storyContent.id) && !storyContent.id.startsWith("tmpid")) {
                        contentObj.put("id", storyContent.id);
                    }
                    // An item with empty text sends no text, only its image and its id if it has
                    // them, or an empty object.
                    if (!TextUtils.isEmpty(storyContent.text)) {
                        contentObj.put("text", storyContent.text);
                    }
                    if (!TextUtils.isEmpty(storyContent.imgSrcL)) {
                        contentObj.put("imgSrc", storyContent.imgSrcL);
                        contentObj.put("imgWidth", storyContent.imgWidth);
                        contentObj.put("imgHeight", storyContent.imgHeight);
                    }
                    contentArray.put(contentObj);
                }
            }
            rootObj.put("storyContent", contentArray);
            jsonStr = rootObj.toString();
        } catch (JSONException e) {
        }

        return jsonStr;
    }

}
