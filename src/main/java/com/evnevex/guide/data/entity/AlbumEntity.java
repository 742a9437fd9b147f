/*
 * Builds a list of Photo objects from the showList array of a JSON response. getAlbum turns the
 * text into a JSONObject and hands it to parse, which adds one Photo per array element. Exceptions
 * are swallowed, so getAlbum always returns an entity, whose list may be empty.
 */
package com.evnevex.guide.data.entity;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class AlbumEntity {

    ArrayList<Photo> showList;
    public AlbumEntity() {
        showList = new ArrayList<Photo>();
    }


    public ArrayList<Photo> getShowList() {
        return showList;
    }

    public void setShowList(ArrayList<Photo> showList) {
        this.showList = showList;
    }


    /**
     * Appends to the existing list rather than replacing it, so parsing twice doubles the entries.
     * A null object or a missing or empty array leaves the list unchanged.
     */
    public void parse(JSONObject object) {
        if (object != null) {
            JSONArray array = object.optJSONArray("showList");
            if (array != null && array.length() != 0) {
                for (int i = 0;i<array.length();i++) {
                    Photo photo = new Photo();
                    photo.parse(array.optJSONObject(i));
                    showList.add(photo);
                }
            }
        }
    }

    public static AlbumEntity getAlbum(String netData) {
        AlbumEntity albumEntity = new AlbumEntity();
        try {
            // An exception here or inside parse ends parsing; photos already added stay in the
            // list.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(netData);
            albumEntity.parse(jsonObject);
        } catch (Exception e) {

        }

        return albumEntity;
    }

}
