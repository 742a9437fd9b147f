/*
 * Parses a message-list response into one combined list of Letter objects, with the service
 * entries from "serviceBean" first and then the ordinary entries from "resultBean", along with the
 * paging fields. parseSessions keeps every service entry and counts them, while parseShareList
 * keeps only service entries of target type 10. Both mark service entries with msgType 99, flag
 * the last one, and return null for null or empty input or a JSON error.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;
import com.evnevex.guide.data.entity.Letter;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  消息列表
 */
public class ImListBean implements Serializable{
    /**
     * Copied from the same-named response keys; optInt leaves 0 when a key is missing.
     */
    public int totalSize=0;
    public int offset=0;
    public int guideIdentityFlag=0;
    /**
     * Set only by parseSessions, to the full length of "serviceBean".
     */
    public int serviceBeanSize = 0;

    public ArrayList<Letter> resultBean = new ArrayList<>();
    /**
     * Elements that are not JSON objects fail the cast with ClassCastException, which is not
     * caught here.
     */
    public static ImListBean parseSessions(String mListJson) {

        ImListBean imListBean;
        if (mListJson != null && !mListJson.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(mListJson);
                imListBean = new ImListBean();
                imListBean.totalSize = jsonObject.optInt("totalSize");
                imListBean.offset = jsonObject.optInt("offset");
                imListBean.guideIdentityFlag = jsonObject.optInt("guideIdentityFlag");
                ArrayList<Letter> l = new ArrayList<>();

                JSONArray serviceBeanJSONArray = jsonObject.optJSONArray("serviceBean");
                if (serviceBeanJSONArray != null) {
                    imListBean.serviceBeanSize = serviceBeanJSONArray.length();
                    for (int i = 0; i < serviceBeanJSONArray.length(); i++) {
                        JSONObject serviceBeanObject = (JSONObject) serviceBeanJSONArray.get(i);

                        Gson gson = new Gson();
                        String s = serviceBeanObject.toString();
                        Letter letter = gson.fromJson(s, Letter.class);
                        // The flag goes on the entry at the last array index, so a one-element
                        // array flags its only entry.
                        if (i == serviceBeanJSONArray.length() - 1) {
                            letter.isLastServiceBean = true;
                        }
                        // msgType 99 sets service entries apart from the resultBean entries, which
                        // keep whatever msgType Gson gives them.
                        letter.msgType = 99;
                        l.add(letter);
                    }
                }

                JSONArray resultBeanJSONArray = jsonObject.optJSONArray("resultBean");
                if (resultBeanJSONArray != null) {
                    for (int i = 0; i < resultBeanJSONArray.length(); i++) {
                        JSONObject resultBeanObject = (JSONObject) resultBeanJSONArray.get(i);

                        Gson gson = new Gson();
                        String s = resultBeanObject.toString();
                        Letter msg = gson.fromJson(s, Letter.class);
                        l.add(msg);
                    }
                    // The combined list is added only when "resultBean" is present; without it,
                    // resultBean stays empty even if service entries were parsed.
                    imListBean.resultBean.addAll(l);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

        return imListBean;
    }

    /**
     * Works like parseSessions, except that serviceBeanSize stays 0 and only service entries whose
     * target type is 10 are kept.
     */
    public static ImListBean parseShareList(String mListJson){
        ImListBean imListBean;
        if (mListJson != null && !mListJson.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(mListJson);
                imListBean=new ImListBean();
                imListBean.totalSize=jsonObject.optInt("totalSize");
                imListBean.offset=jsonObject.optInt("offset");
                imListBean.guideIdentityFlag=jsonObject.optInt("guideIdentityFlag");
                ArrayList<Letter> l = new ArrayList<>();

                JSONArray serviceBeanJSONArray=jsonObject.optJSONArray("serviceBean");
                if (serviceBeanJSONArray != null) {
                    for (int i = 0; i < serviceBeanJSONArray.length(); i++) {
                        JSONObject serviceBeanObject = (JSONObject) serviceBeanJSONArray.get(i);

                        Gson gson = new Gson();
                        String s = serviceBeanObject.toString();
                        Letter letter = gson.fromJson(s, Letter.class);
                        // The last-entry flag follows the full array index, so if the last service
                        // entry is not type 10, no kept entry is flagged. E.g. with types [10, 3],
                        // the type 10 entry is kept unflagged.
                        if (i == serviceBeanJSONArray.length() - 1) {
                            letter.isLastServiceBean = true;
                        }
                        letter.msgType=99;
                        if(letter.getTargetType() == 10){
                            l.add(letter);
                        }
                    }
                    
                }

                JSONArray resultBeanJSONArray=jsonObject.optJSONArray("resultBean");
                if (resultBeanJSONArray != null) {
                    for (int i = 0; i < resultBeanJSONArray.length(); i++) {
                        JSONObject resultBeanObject = (JSONObject) resultBeanJSONArray.get(i);

                        Gson gson = new Gson();
                        String s = resultBeanObject.toString();
                        Letter msg =gson.fromJson(s,Letter.class);
                        l.add(msg);
                    }
                    imListBean.resultBean.addAll(l);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
        return imListBean;
    }

}
