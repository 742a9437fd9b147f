/*
 * Holds one guide skill label, its sign state and its photos, parsed from org.json objects and
 * written back out as an upload payload. getSelectSkills turns a JSON array string into beans by
 * calling parse on each element. getUploadSkillJsonContent and getUploadSkillJson walk a list of
 * beans and build the same {"skillLabels": [...]} structure, the first as a string and the second
 * as the object. Both builders skip photos of photoType 1 and drop skills that have neither a
 * remark nor more than one photo.
 */
package com.evnevex.guide.data.bean;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideSkillDetailBean implements Serializable {

    public int labelId;
    public int labelPhotoMax;
    public String labelName;
    public String labelPhotoReq;

    public String guideId;
    public String guideRemak;
    public String signRemark;
    /**
     * Starts at DEFAULT_STATUS (-1) and keeps that value when the JSON has no "signStatus" key, so
     * an absent status stays distinct from a sent 0 (SAVE_STATUS).
     */
    public int signStatus = DEFAULT_STATUS;

    /**
     * parse appends to this list rather than replacing it, so parsing twice into one instance
     * duplicates the photos.
     */
    public List<Photo> skillPhotos = new ArrayList<Photo>();
    public List<Photo> tmpUploadList = new ArrayList<>();
    public boolean needExamin = false;

    public static final int DEFAULT_STATUS = -1;
    public static final int SAVE_STATUS = 0;
    public static final int ERROR_STATUS = 3;

    /**
     * Missing keys give optInt's 0 and optString's empty string; a null object throws
     * NullPointerException.
     */
    public void parse(JSONObject object) {
        labelId = object.optInt("labelId");
        labelPhotoMax = object.optInt("labelPhotoMax");
        labelName = object.optString("labelName");
        labelPhotoReq = object.optString("labelPhotoReq");

        guideId = object.optString("guideId");
        guideRemak = object.optString("guideRemak");
        signRemark = object.optString("signRemark");
        if (object.has("signStatus")) {
            signStatus = object.optInt("signStatus");
        }


        JSONArray skillPhotoArray = object.optJSONArray("skillPhotos");
        if (skillPhotoArray != null) {
            for (int i=0;i<skillPhotoArray.length();i++) {
                Photo photo = new Photo();
                photo.parse(skillPhotoArray.optJSONObject(i));
                skillPhotos.add(photo);
            }
        }
    }

    /**
     * A string that is not a JSON array makes the constructor throw; the exception is swallowed
     * and an empty list comes back. A failure later in the loop returns the beans added so far.
     */
    public static List<GuideSkillDetailBean> getSelectSkills(String spJson) {
        List<GuideSkillDetailBean> selectSkills = new ArrayList<GuideSkillDetailBean>();
        try {
            JSONArray jsonArray = new JSONArray(spJson);
            for (int i=0;i<jsonArray.length();i++) {
                GuideSkillDetailBean detailBean = new GuideSkillDetailBean();
                detailBean.parse(jsonArray.optJSONObject(i));
                selectSkills.add(detailBean);
            }
        } catch (Exception e) {
        }
        return selectSkills;
    }

    public static String getUploadSkillJsonContent(List<GuideSkillDetailBean> skills) {
        String jsonStr = "";
        try {
            JSONObject rootObj = new JSONObject();
            JSONArray rootArray = new JSONArray();
            for (int i = 0; i < skills.size(); i++) {
                GuideSkillDetailBean detailBean = skills.get(i);
                JSONObject skillObj = new JSONObject();
                skillObj.put("labelId", detailBean.labelId);
                skillObj.put("labelName", detailBean.labelName);
                skillObj.put("guideRemak", detailBean.guideRemak);
                JSONArray cardPhotosArray = new JSONArray();
                List<Photo> photos = detailBean.skillPhotos;
                if (photos != null) {
                    for (Photo photo : photos) {
                        // Photos of photoType 1 are left out of the payload but still count toward
                        // the photo size check below.
                        if (photo.photoType == 1) continue;
                        JSONObject cardPhotoObj = new JSONObject();
                        cardPhotoObj.put("cardPhotoSrc", photo.cardPhotoSrc);
                        // guideCardId is sent only when non-empty, so a photo without one carries
                        // only cardPhotoSrc.
                        if (!TextUtils.isEmpty(photo.guideCardId)) cardPhotoObj.put("guideCardId", photo.guideCardId);
                        cardPhotosArray.put(cardPhotoObj);
                    }
                }
                skillObj.put("skillPhotos", cardPhotosArray);

                // A skill is sent when it has a non-empty remark or more than one entry in
                // skillPhotos. E.g. an empty remark with one photo is dropped, while an empty
                // remark with two photos, one of photoType 1, is sent with one cardPhoto entry.
                if (!TextUtils.isEmpty(detailBean.guideRemak) || (photos != null && photos.size() > 1)) {
                    rootArray.put(skillObj);
                }

            }
            rootObj.put("skillLabels", rootArray);
            jsonStr = rootObj.toString();
        } catch (Exception e) {
            // Any exception, including one from a null skills list, yields an empty string.
            jsonStr = "";
        }
        return jsonStr;
    }

    /**
     * rootObj is created before anything can throw, so a failure returns the object as built so
     * far; a null skills list gives an empty object without "skillLabels".
     */
    public static JSONObject getUploadSkillJson(List<GuideSkillDetailBean> skills) {
        JSONObject rootObj = null;
        try {
            rootObj = new JSONObject();
            JSONArray rootArray = new JSONArray();
            for (int i = 0; i < skills.size(); i++) {
                GuideSkillDetailBean detailBean = skills.get(i);
                JSONObject skillObj = new JSONObject();
                skillObj.put("labelId", detailBean.labelId);
                skillObj.put("labelName", detailBean.labelName);
                skillObj.put("guideRemak", detailBean.guideRemak);
                JSONArray cardPhotosArray = new JSONArray();
                List<Photo> photos = detailBean.skillPhotos;
                if (photos != null) {
                    for (Photo photo : photos) {
                        if (photo.photoType == 1) continue;
                        JSONObject cardPhotoObj = new JSONObject();
                        cardPhotoObj.put("cardPhotoSrc", photo.cardPhotoSrc);
                        if (!TextUtils.isEmpty(photo.guideCardId)) cardPhotoObj.put("guideCardId", photo.guideCardId);
                        cardPhotosArray.put(cardPhotoObj);
                    }
                }
                skillObj.put("skillPhotos", cardPhotosArray);

                if (!TextUtils.isEmpty(detailBean.guideRemak) || (photos != null && photos.size() > 1)) {
                    rootArray.put(skillObj);
                }

            }
            rootObj.put("skillLabels", rootArray);
        } catch (Exception e) {
        }
        return rootObj;
    }


}
