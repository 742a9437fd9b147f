package com.evnevex.guide.data.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A photo of the guide's album or of a skill. photoType 1 is the "add a photo" placeholder;
 * uploadStatus 1 uploaded, 2 waiting, 3 uploading (uploadPercent), 4 failed. A photo picked on this
 * device keeps its path in localFilePath and a unique id for the upload's callbacks.
 */
public class Photo implements Serializable {

    public String guideCardId;
    public String cardPhotoSrc;
    public String cardPhotoSrcL;
    public String localFilePath;
    public int photoType;
    public int uploadStatus;
    public String uploadPercent;
    public int unquineId;
    public boolean addPhotos;

    public void parse(JSONObject object) {
        if (object != null) {
            guideCardId = object.optString("guideCardId");
            cardPhotoSrc = object.optString("cardPhotoSrc");
            cardPhotoSrcL = object.optString("cardPhotoSrcL");
            uploadStatus = 1;
        }
    }
}
